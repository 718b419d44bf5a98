/*
 * Shows the buy back guarantee options for a purchase and turns taps into changes to the shared
 * purchase request. refreshView binds the adapter to the qualified service types. onItemClick
 * either navigates onward for type six or toggles the first service's id and calls updatePurchase.
 * onRowAction sends info icon taps to an external document screen, and other row actions go
 * through onItemClick. onPurchaseError undoes all selections and redraws the list.
 */
package buyback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;

import app.base3.BaseActivity;
import app.bid.BidRequest;
import app.gartavan.GartaVanFragment;
import app.rowaction.RowActionListener;
import app.screens.ScreenName;
import app.services.Service;
import app.services.ServiceType;
import app.util.RequestCode;

public class BuyBackGuaranteeFragment extends GartaVanFragment<ServiceType> implements AdapterView.OnItemClickListener, RowActionListener {

	public static final String CLASS_NAME = BuyBackGuaranteeFragment.class.getCanonicalName();

	public BuyBackGuaranteeAdapter adapter;

	/**
	 * The purchase request travels as a Serializable argument under PURCHASE_STATE_KEY.
	 */
	public static BuyBackGuaranteeFragment newInstance(BidRequest purchaseState) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("PURCHASE_STATE_KEY", purchaseState);

		BuyBackGuaranteeFragment fragment = new BuyBackGuaranteeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final String getItemName() {
		return getString(R.string.buyBackGuarantee);
	}

	@Override
	public final ScreenName getAnalyticsScreenName() {
		return ScreenName.BID_BUY_BUY_BACK_GUARANTEE_OPTIONS;
	}

	@Override
	public final void onPurchaseError() {
		// Both resets run before the redraw, so bindRow sees no selected option and unticks every
		// row.
		purchaseState.resetBuybackGuaranteeOptionsId();
		purchaseState.clearSelectedBuyBackGuaranteeOptions();
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void refreshView() {
		listView.setVisibility(View.VISIBLE);

		// The adapter is built once; later refreshes swap in the current list and notify, keeping
		// the same instance.
		if (adapter == null) {
			adapter = new BuyBackGuaranteeAdapter(getActivity(), purchaseState, purchaseState.getContext().getQualifiedServiceTypes(), this);
		} else {
			adapter.items = purchaseState.getContext().getQualifiedServiceTypes();
			adapter.notifyDataSetChanged();
		}

		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the type up in the same list the adapter shows, so the tapped position matches the
		// row.
		ServiceType serviceType = purchaseState.getContext().getQualifiedServiceTypes().get(position);

		if (serviceType.isTypeSix()) {
			NavigationEvent navigationEvent = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_BUY_BACK_GUARANTEE_VALNEVEX_ASSURANCE_OPTIONS");
			navigationEvent.putParam(purchaseState, "PURCHASE_STATE_KEY");
			listener.onNavigationEvent(navigationEvent, (BaseActivity) getActivity());

		} else {

			adapter.selectedPosition = position;
			adapter.notifyDataSetChanged();

			Service service = serviceType.services.get(0);

			// Toggles the option: a selected id is removed and an unselected one is added, so
			// tapping a ticked row unticks it.
			if (purchaseState.isBuyBackGuaranteeOptionSelected(service.getServicesId())) {
				purchaseState.removeSelectedBuyBackGuaranteeOption(service.getServicesId());

			} else {
				purchaseState.addSelectedBuyBackGuaranteeOption(service.getServicesId());
			}

			// Tags the purchase request with this screen's request code before
			// updatePurchase(true) runs.
			purchaseState.setRequestCode(RequestCode.BUY_BACK_GUARANTEE_OPTIONS_REQUEST_CODE.getValue());
			updatePurchase(true);
		}
	}

	@Override
	public final void onRowAction(View view, int position, String title, String url) {
		if (view instanceof ImageView) {
			Intent intent = new Intent(getActivity(), ExternalDocumentActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			startActivity(intent);

		} else {
			// Non-image views are handled as a row tap; onItemClick does not use the null parent
			// or the zero id.
			onItemClick(null, view, position, 0);
		}
	}

}
