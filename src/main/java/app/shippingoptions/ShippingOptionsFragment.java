package app.shippingoptions;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.gartavan.GartaVanFragment;
import app.screens.ScreenName;
import app.services.Service;
import app.util.RequestCode;

/**
 * Simple single choice selection fragment that allows the user to select a
 * title shipping option. Note: The user's choice is saved into the purchase
 * state object.
 */
public class ShippingOptionsFragment extends GartaVanFragment<Service> implements AdapterView.OnItemClickListener {

  public static final String TAG = ShippingOptionsFragment.class.getCanonicalName();

  /**
   * Get a new instance of this fragment.
   * @param purchaseState
   * 		BidRequest object
   * @return new instance of {@link ShippingOptionsFragment}
   */
  public static ShippingOptionsFragment newInstance(BidRequest purchaseState) {
    // The purchase state is stored as a Serializable argument under PURCHASE_STATE_KEY.
    Bundle args = new Bundle();
    args.putSerializable("PURCHASE_STATE_KEY", purchaseState);
    ShippingOptionsFragment fragment = new ShippingOptionsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final String getItemName() {
    return getString(R.string.titleShippingOptions);
  }

  @Override
  public final void onPurchaseError() {
    // A failed purchase resets the choice to 0, the same id a cleared selection uses.
    purchaseState.setTitleShippingOptionId(0);
  }

  @Override
  public final void refreshView() {
    listView.setVisibility(View.VISIBLE);
    // The adapter is built once. Later refreshes swap its items and notify it, keeping the same
    // instance.
    if (adapter == null) {
      adapter = new ShippingOptionsAdapter(getActivity(), purchaseState, purchaseState.getContext().getActiveServices(true));
    } else {
      adapter.items = purchaseState.getContext().getActiveServices(true);
      adapter.notifyDataSetChanged();
    }
    // This is kept as text because the adapter compares it with String.valueOf of each service id.
    ((ShippingOptionsAdapter) adapter).selectedId = String.valueOf(purchaseState.getTitleShippingOptionId());
    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setOnItemClickListener(this);
  }

  @Override
  public final ScreenName getAnalyticsScreenName() {
    return ScreenName.BID_BUY_TITLE_SHIPPING_OPTIONS;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // clicking the already selected option clears the selection
    int serviceId = 0;
    if (adapter != null) {
      // The position indexes the same getActiveServices(true) list the adapter shows, so both must come
      // from that call.
      Service service = (Service) purchaseState.getContext().getActiveServices(true).get(position);
      // With 5 selected, tapping service 5 leaves serviceId 0 and clears it; tapping service 7
      // selects 7.
      if (purchaseState.getTitleShippingOptionId() != service.getServicesId()) {
        serviceId = service.getServicesId();
      }
      ((ShippingOptionsAdapter) adapter).selectedId = String.valueOf(serviceId);
      adapter.notifyDataSetChanged();
    }

    // The update is tagged as a title shipping change before updatePurchase(true) runs.
    purchaseState.setRequestCode(RequestCode.TITLE_SHIPPING_OPTIONS_REQUEST_CODE.getValue());
    purchaseState.setTitleShippingOptionId(serviceId);
    updatePurchase(true);
  }
}
