/*
 * Lets the buyer answer yes or no to the assurance option while building a purchase, and maps that
 * answer onto buy-back guarantee services in the shared purchase state. refreshView lists the
 * yes/no options with the stored answer checked. A click stores the answer, adds or removes the
 * matching services, publishes the state through the view model, and pops back to the buy-back
 * guarantee screen.
 */
package purchase.assurance;

import app.bid.BidRequest;
import app.bid.YesNoOption;
import app.gartavan.GartaVanFragment;
import app.services.Service;
import app.services.ServiceType;
import app.util.RequestCode;
import buyback.BuyBackGuaranteeFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/**
 * Assurance option.
 */
public class AssuranceFragment extends GartaVanFragment<YesNoOption> implements AdapterView.OnItemClickListener {
    public static final String TAG = AssuranceFragment.class.getCanonicalName();

    public AssuranceOptionAdapter optionAdapter;

    public static AssuranceFragment newInstance(BidRequest bidRequest) {
        Bundle args = new Bundle();
        args.putSerializable("PURCHASE_STATE_KEY", bidRequest);
        AssuranceFragment assuranceFragment = new AssuranceFragment();
        assuranceFragment.setArguments(args);
        return assuranceFragment;
    }

    @Override
    public final String getItemName() {
        return getString(R.string.valnevexAssurance);
    }

    @Override
    public final void onPurchaseError() {
        // A failed purchase resets the stored answer id to 0.
        purchaseState.setValnevexAssuranceAnswerId(0);
    }

    /*
     * Setup default adapter values and display the list of choices.
     */
    @Override
    public final void refreshView() {
        optionAdapter = new AssuranceOptionAdapter(getActivity(), purchaseState, YesNoOption.createOptions(getActivity()));
        // The adapter compares ids as strings, so the stored integer answer is converted to match
        // the options' answer ids.
        optionAdapter.selectedId = String.valueOf(purchaseState.getValnevexAssuranceAnswerId());
        listView.setAdapter(optionAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a fresh option list and indexes it by the clicked position, which relies on
        // createOptions returning the options in the same order the adapter shows them.
        YesNoOption selectedOption = (YesNoOption) YesNoOption.createOptions(getActivity()).get(position);

        purchaseState.setValnevexAssuranceAnswerId(Integer.parseInt(selectedOption.getAnswerId()));

        // The inspection id starts at 0. It becomes the service type id after a yes, becomes -1
        // after a no, and stays 0 when no type-six service type has services.
        purchaseState.setPredeliveryInspectionOptionsId(0);
        for (ServiceType serviceType : purchaseState.getContext().getServiceTypes2()) {
            if (serviceType == null || !serviceType.isTypeSix()) continue;

            ArrayList<Service> services = serviceType.services;
            if (services == null) continue;

            for (Service service : services) {
                int serviceId = service.getServicesId();
                if (selectedOption.isYes()) {
                    purchaseState.addSelectedBuyBackGuaranteeOption(serviceId);
                    purchaseState.setPredeliveryInspectionOptionsId(serviceType.getServiceTypeId());
                } else {
                    purchaseState.removeSelectedBuyBackGuaranteeOption(serviceId);
                    purchaseState.setPredeliveryInspectionOptionsId(-1);
                }
            }
        }
        optionAdapter.selectedId = selectedOption.getAnswerId();
        optionAdapter.notifyDataSetChanged();

        purchaseState.setRequestCode(RequestCode.BUY_BACK_GUARANTEE_VALNEVEX_ASSURANCE_OPTIONS_REQUEST_CODE.getValue());
        baseViewModel.getStateData().setValue(purchaseState);
        // The back stack is popped up to and including the BuyBackGuaranteeFragment.CLASS_NAME
        // entry, and only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStackImmediate(BuyBackGuaranteeFragment.CLASS_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
