/*
 * Shows the post-sale inspection choices for a purchase or bid request and sends the choice back
 * through updatePurchase. refreshView uses the vendor service options when the context has any and
 * the plain services otherwise, keeping one adapter of each kind across refreshes. A tap toggles
 * the choice, writes it and a request code into the shared request, and asks for an update. A
 * failed purchase clears the chosen id.
 */
package app.purchase3;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.gartavan.GartaVanFragment;
import app.screens.ScreenName;
import app.services.Service;
import app.services.VendorOption;
import app.util.RequestCode;

public class PurchaseOptionsFragment extends GartaVanFragment<Service> implements
    AdapterView.OnItemClickListener
{

	public static final String TAG = PurchaseOptionsFragment.class.getCanonicalName();

	public BidOptionAdapter bidAdapter;
	public PurchaseOptionAdapter purchaseAdapter;

	public static PurchaseOptionsFragment newInstance(BidRequest purchaseState)
	{
		Bundle args = new Bundle();
		args.putSerializable("PURCHASE_STATE_KEY", purchaseState);
		PurchaseOptionsFragment fragment = new PurchaseOptionsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final String getItemName()
	{
		return getString(purchaseState.getContext().getInspectionOptionsResId());
	}

	@Override
	public final void refreshView()
	{
		listView.setVisibility(View.VISIBLE);
		ArrayList<VendorOption> vendorOptions = purchaseState.getContext().getServiceOptions();
		// A null or empty vendor list falls back to the services list.
		if (vendorOptions != null && !vendorOptions.isEmpty())
		{
			if (purchaseAdapter == null)
			{
				purchaseAdapter = new PurchaseOptionAdapter(getActivity(), purchaseState, vendorOptions);
			}
			else
			{
				// An existing adapter is pointed at the latest list and redrawn instead of being
				// replaced.
				purchaseAdapter.items = purchaseState.getContext().getServiceOptions();
				purchaseAdapter.notifyDataSetChanged();
			}
			// Only a positive id restores a checked row; 0 means nothing is chosen.
			if (purchaseState != null && purchaseState.getPostInspectionServiceId() > 0)
			{
				purchaseAdapter.selectedValue = String.valueOf(purchaseState.getPostInspectionServiceId());
			}
			listView.setAdapter(purchaseAdapter);
		}
		else
		{
			if (bidAdapter == null)
			{
				bidAdapter = new BidOptionAdapter(getActivity(), purchaseState,
						purchaseState.getContext().getServices());
			}
			else
			{
				bidAdapter.items = purchaseState.getContext().getServices();
				bidAdapter.notifyDataSetChanged();
			}

			if (purchaseState != null &&
				purchaseState.getPostInspectionId() > 0)
			{
				bidAdapter.selectedValue = String.valueOf(purchaseState.getPostInspectionId());
			}

			listView.setAdapter(bidAdapter);
		}

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
	}


	@Override
	public final void onPurchaseError()
	{
		purchaseState.setPostInspectionId(0);
	}

	@Override
	public final ScreenName getAnalyticsScreenName()
	{
		return ScreenName.BID_BUY_POST_SALE_INSPECTION_OPTIONS;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int serviceId = 0;

		// Which list is read depends on whether bidAdapter has been created.
		if (bidAdapter != null)
		{
			Service service = purchaseState.getContext().getServices().get(position);
			// Tapping the current choice deselects it: with post-inspection id 7, tapping service
			// 7 leaves serviceId at 0, while tapping service 9 sets it to 9.
			if (purchaseState.getPostInspectionId() != service.getServicesId())
			{
				serviceId = service.getServicesId();
			}

			bidAdapter.selectedValue = String.valueOf(serviceId);
			bidAdapter.notifyDataSetChanged();
		}
		else
		{
			VendorOption service = purchaseState.getContext().getServiceOptions().get(position);

			// Vendor option ids are text, so they are parsed to int for the same toggle check.
			if (purchaseState.getPostInspectionId() != Integer.parseInt(service.getVendorOptId()))
			{
				serviceId = Integer.parseInt(service.getVendorOptId());
			}

			purchaseAdapter.selectedValue = String.valueOf(serviceId);
			purchaseAdapter.notifyDataSetChanged();
		}

		// The request code marks the update as coming from this options screen before
		// updatePurchase(true) runs.
		purchaseState.setRequestCode(RequestCode.POST_SALE_INSPECTIONS_OPTIONS_REQUEST_CODE.getValue());
		purchaseState.setPostInspectionId(serviceId);
		updatePurchase(true);
	}
}
