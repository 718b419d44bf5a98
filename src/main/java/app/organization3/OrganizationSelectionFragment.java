/*
 * Shows the bid's organizations as a single-choice list and records which one the buyer acts for.
 * refreshView builds an OrganizationAdapter over purchaseState.getOrganizations() and pre-checks
 * the row matching the buying-as id. A tap moves the check to the tapped row. If that organization
 * differs from the current one, the tap also tags the purchase state with the organization-options
 * request code and publishes it through the view model's state data. Every tap then pops this
 * screen off the back stack, so the choice takes effect when the previous screen returns.
 */
package app.organization3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import app.bid.BidRequest;
import app.gartavan.GartaVanFragment;
import app.organization.Organization;
import app.screens.ScreenName;
import app.util.RequestCode;

public class OrganizationSelectionFragment extends GartaVanFragment<Organization> implements AdapterView.OnItemClickListener {
	public static final String TAG = OrganizationSelectionFragment.class.getCanonicalName();
	
	/**
	 * The bid request goes into the fragment arguments under PURCHASE_STATE_KEY, so it travels
	 * with the fragment rather than through a constructor.
	 */
	public static OrganizationSelectionFragment newInstance(BidRequest bidCore) {
		Bundle args = new Bundle();
		args.putSerializable("PURCHASE_STATE_KEY", bidCore);
        OrganizationSelectionFragment fragment = new OrganizationSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
    public final void refreshView() {
        listView.setVisibility(View.VISIBLE);
        adapter = new OrganizationAdapter(getActivity(),
        		purchaseState, purchaseState.getOrganizations());

        // The buying-as id is held as a string and parsed to match the adapter's int cast of
        // getId(). For example, "12" checks the row whose getId() is 12. A null or empty id leaves
        // selectedId at its default 0.
        if (purchaseState != null && !TextUtils.isEmpty(purchaseState.getBuyingAsOrganizationId())) {
            String orgId = purchaseState.getBuyingAsOrganizationId();
            ((OrganizationAdapter) adapter).selectedId = Integer.parseInt(orgId);
        }
        listView.setAdapter(adapter);
        // Single-choice mode matches the adapter, which checks at most the one row equal to
        // selectedId.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
    }
	
	@Override
	public final ScreenName getAnalyticsScreenName() {
		return ScreenName.BID_BUY_ORGANIZATION_SELECTION;
	}

	@Override
    public final void onPurchaseError() {
    }
    
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same organizations list the adapter was built from, so it names
		// the row that was tapped.
		Organization org = (Organization) purchaseState.getOrganizations().get(position);

		((OrganizationAdapter) adapter).selectedId = (int) org.getId();
        // Refreshing re-runs bindRow for the visible rows so the check moves to the tapped row.
        adapter.notifyDataSetChanged();
        // The selection and this comparison use the same int cast of getId(), so they agree on
        // which organization is current.
        if (purchaseState.getOrganizationId() != (int) org.getId()) {
    		purchaseState.setRequestCode(RequestCode.ORGANIZATION_OPTIONS_REQUEST_CODE.getValue());
            purchaseState.setBuyingAsOrganization(org);
            baseViewModel.getStateData().setValue(purchaseState);
    	}
    	// The activity can be gone if the fragment was detached; otherwise the screen closes at
    	// once, even when the choice did not change.
    	if (getActivity() != null)
    		getActivity().getSupportFragmentManager().popBackStackImmediate();
	}

    @Override
    public final String getItemName() {
        return getString(R.string.organization);
    }
}
