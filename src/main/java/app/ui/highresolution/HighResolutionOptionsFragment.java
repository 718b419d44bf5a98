/*
 * Shows the primary services of a purchase as a single-choice list and writes the user's choice
 * back into the BidRequest. refreshView builds or refreshes the HighResolutionOptionsAdapter and
 * marks the stored option. onItemClick toggles the choice, stamps the request code and calls
 * updatePurchase(true). onPurchaseError resets the stored option to 0.
 */
package app.ui.highresolution;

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

public class HighResolutionOptionsFragment extends GartaVanFragment<Service> implements AdapterView.OnItemClickListener
{
    public static final String fragmentTag=HighResolutionOptionsFragment.class.getCanonicalName();


    /**
     * BidRequest goes into the arguments under "PURCHASE_STATE_KEY", so it must be Serializable.
     */
    public static HighResolutionOptionsFragment newInstance(BidRequest bidInfo)
    {
        Bundle bdl=new Bundle();
        bdl.putSerializable("PURCHASE_STATE_KEY",bidInfo);

        HighResolutionOptionsFragment fragment=new HighResolutionOptionsFragment();
        fragment.setArguments(bdl);

        return(fragment);
    }


    @Override
    public final String getItemName()
    {
        return(getString(R.string.highResolutionOptions));
    }


    @Override
    public final void refreshView()
    {
        listView.setVisibility(View.VISIBLE);

        // The adapter is created once; later calls swap in the current services list and notify,
        // so the same adapter stays attached.
        if (adapter==null) {
            adapter=new HighResolutionOptionsAdapter(getActivity(),purchaseState,purchaseState.getContext().getPrimaryServices());
        }
        else {
            adapter.items=purchaseState.getContext().getPrimaryServices();
            adapter.notifyDataSetChanged();
        }

        // An id of 0 or less means no option is chosen, and in that case selectedId keeps its
        // previous value.
        if ((purchaseState!=null) && (purchaseState.getHighResolutionOptionId()>0)) {
            ((HighResolutionOptionsAdapter) adapter).selectedId=String.valueOf(purchaseState.getHighResolutionOptionId());
        }

        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
    }


    @Override
    public final ScreenName getAnalyticsScreenName()
    {
        return(ScreenName.HIGH_RESOLUTION_OPTIONS);
    }


    @Override
    public final void onPurchaseError()
    {
        purchaseState.setHighResolutionOptionId(0);
    }


    @Override
    public final void onItemClick(AdapterView<?> parent,View v,int position,long id)
    {
        int selectedId=0;

        if (adapter!=null) {

            // The clicked position indexes the same services list that the adapter shows.
            Service service=purchaseState.getContext().getPrimaryServices().get(position);

            //clicking the selected option again deselects it
            if (purchaseState.getHighResolutionOptionId()==service.getServicesId()) {
                // Example: with option 5 stored, clicking service 5 stores 0 and clicking service
                // 7 stores 7.
                selectedId=0;
            }
            else {
                selectedId=service.getServicesId();
            }

            ((HighResolutionOptionsAdapter) adapter).selectedId=String.valueOf(selectedId);
            adapter.notifyDataSetChanged();
        }

		// The request code and option id are set before updatePurchase(true), so that call sees
		// the new choice; when adapter is null, the id stored is 0.
		purchaseState.setRequestCode(RequestCode.HIGH_RESOLUTION_OPTIONS_REQUEST_CODE.getValue());
		purchaseState.setHighResolutionOptionId(selectedId);

        updatePurchase(true);
    }
}
