/*
 * Lets the user pick a transport service, then a delivery location, then a fee for the purchase in
 * purchaseState, writing each pick into both purchaseState and the adapter's selected ids.
 * refreshView creates or refreshes the TransportOptionsAdapter and copies the three ids from
 * purchaseState. onItemClick maps a position to a tier with getRowType, toggles that tier's id,
 * clears the tiers below it, sets the request code and calls updatePurchase. onRowAction turns
 * info-icon taps into a dialog and replays other row actions as clicks.
 */
package app.gartavan.transport;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.bid.BidRequest;
import app.gartavan.GartaVanFragment;
import app.rowaction.RowActionListener;
import app.screens.ScreenName;
import app.services.OrgLocation;
import app.services.Service;
import app.services.ShippingOption;
import app.util.RequestCode;

public class TransportOptionsFragment extends GartaVanFragment<Service> implements AdapterView.OnItemClickListener, RowActionListener {

    public static final String TAG = TransportOptionsFragment.class.getCanonicalName();
    public TransportOptionsAdapter adapter3;

    @Override
    public void onPurchaseError() {
        // Resets all three selections to 0, which the adapter treats as nothing selected.
        purchaseState.setTransportationOptionId(0);
        purchaseState.setDeliverToLocationId(0);
        purchaseState.setMoveTypeId(0);
    }

    public static TransportOptionsFragment newInstance(BidRequest purchaseState) {
        Bundle args = new Bundle();
        // The purchase state travels in the arguments bundle under "PURCHASE_STATE_KEY".
        args.putSerializable("PURCHASE_STATE_KEY", purchaseState);

        TransportOptionsFragment transportOptionsFragment = new TransportOptionsFragment();
        transportOptionsFragment.setArguments(args);

        return transportOptionsFragment;
    }

    @Override
    public String getItemName() {
        return getString(R.string.transportationOptionsTitle);
    }

    @Override
    public void refreshView() {

        listView.setVisibility(View.VISIBLE);

        // The adapter is built once; later refreshes swap in the current option list and notify
        // the list.
        if (adapter3 == null) {
            adapter3 = new TransportOptionsAdapter(getActivity(), purchaseState, getOptions(), this);
        } else {
            adapter3.items = getOptions();
            adapter3.notifyDataSetChanged();
        }

        // The ids are copied from purchaseState on every refresh, so purchaseState decides what
        // the adapter shows as checked.
        adapter3.selectedGroupId = purchaseState.getTransportationOptionId();
        adapter3.selectedSubId = purchaseState.getDeliverToLocationId();
        adapter3.selectedFeeId = purchaseState.getMoveTypeId();

        listView.setAdapter(adapter3);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        boolean setAsDirty = false;

        switch (adapter3.getRowType(position)) {

            case 0:

                // toggle, current selection is also clickable
                Service selected = getOptions().get(position);
                // Clicking the selected service toggles it off to 0, and clicking another one
                // selects it; for example, with current id 2, clicking the service with id 2 gives
                // groupId 0.
                int groupId = (purchaseState.getTransportationOptionId() != selected.getServicesId()) ? selected.getServicesId() : 0;
                if (purchaseState.getTransportationOptionId() != selected.getServicesId()) {
                    purchaseState.setContextDirty(true);
                }

                adapter3.selectedGroupId = groupId;
                purchaseState.setTransportationOptionId(groupId);

                // reset the sub selections
                adapter3.selectedFeeId = 0;
                purchaseState.setMoveTypeId(0);
                adapter3.selectedSubId = 0;
                purchaseState.setDeliverToLocationId(0);

                // highlight descendants if any (do not save)
                adapter3.notifyDataSetChanged();

                // setAsDirty is true only when the resulting service id is 1 or 4; toggling off to
                // 0 leaves it false.
                setAsDirty = (purchaseState.getTransportationOptionId() == 1
                        || purchaseState.getTransportationOptionId() == 4);
                break;

            case 1:

                int optionId = adapter3.selectedGroupId;

                // check for child option selection and do childs sub item
                if (optionId > 0) {
                    selected = findOptionById(optionId);
                    if (selected != null) {
                        ArrayList<OrgLocation> list = selected.getDetails().getOrgLocations();
                        if (list != null && list.size() > 0) {
                            // The index skips the options and the location header; with 3 options,
                            // position 4 maps to index 0, and the header at 3 maps to -1, which
                            // returns before updatePurchase.
                            int selectedPosition = position - getOptions().size() - 1;
                            if (selectedPosition < 0)
                                return;
                            OrgLocation selectedLocation = list.get(selectedPosition);

                            // check if their ids are not equal
                            int deliverId = purchaseState.getDeliverToLocationId() != Integer.parseInt(selectedLocation.getOrgLocationsId()) ?
                                    Integer.parseInt(selectedLocation.getOrgLocationsId()) : 0;

                            // The toggled id, which is 0 when the same location was clicked again,
                            // goes to both the adapter and purchaseState.
                            adapter3.selectedSubId = deliverId;
                            purchaseState.setDeliverToLocationId(deliverId);

                        }
                        // Any location click clears the fee and sets the service id again;
                        // setAsDirty stays false for this tier.
                        adapter3.selectedFeeId = 0;
                        purchaseState.setMoveTypeId(0);
                        purchaseState.setTransportationOptionId(selected.getServicesId());
                        purchaseState.setContextDirty(true);

                        // highlight descendants if any (do not save)
                        adapter3.notifyDataSetChanged();
                    }
                }
                break;

            case 2:
                groupId = adapter3.selectedGroupId;
                int subId = adapter3.selectedSubId;

                // check for child option selection and do childs sub item
                if (groupId > 0 && subId > 0) {
                    selected = findOptionById(groupId);
                    if (selected != null) {
                        ArrayList<ShippingOption> list = selected.getDetails().getShippingOpts();
                        if (list != null && list.size() > 0) {
                            // The index skips the options, the locations and both headers; with 3
                            // options and 2 locations, position 7 maps to 0, and the fees header
                            // at 6 maps to -1 and returns early.
                            int selectedPosition = position - getOptions().size() - selected.getDetails().getOrgLocations().size() - 1 - 1;
                            if (selectedPosition < 0)
                                return;

                            ShippingOption shippingOption = list.get(selectedPosition);

                            // toggle the fee, unless it is the only one
                            int moveTypeId = 0;
                            // With move type 5 current and two options, clicking the "5" row gives
                            // 0; with only one option, it stays 5.
                            if (purchaseState.getMoveTypeId() != Integer.parseInt(shippingOption.getMoveTypeId()) || list.size() == 1) {
                                moveTypeId = Integer.parseInt(shippingOption.getMoveTypeId());
                            }
                            adapter3.selectedFeeId = moveTypeId;
                            purchaseState.setMoveTypeId(moveTypeId);
                        }
                        purchaseState.setTransportationOptionId(selected.getServicesId());

                        purchaseState.setContextDirty(true);
                        // Any fee-row click on a known service marks the update dirty, even when
                        // the fee was just toggled off.
                        setAsDirty = true;
                    }
                }
                break;
            default:
                break;
        }

        // Every click that gets this far sets the request code before updatePurchase, including
        // the default row type and tiers whose checks failed.
        purchaseState.setRequestCode(RequestCode.TRANSPORTATION_OPTIONS_REQUEST_CODE.getValue());

        updatePurchase(setAsDirty);
    }

    @Override
    public void onRowAction(View targetView, int position, String action, String info) {
        // A tap on an ImageView, such as the fee row's info icon, opens the expedited-transport
        // dialog; any other view replays the click at that position with a null parent.
        if (targetView instanceof ImageView) {
            showInfoDialog(getString(R.string.carsArriveTransportExpeditedTitle),
                    getString(R.string.carsArriveTransportExpeditedText));
        } else {
            onItemClick(null, targetView, position, 0);
        }
    }

    /**
     * A linear search by servicesId over getOptions; returns null when no service matches.
     */
    public Service findOptionById(int serviceId) {
        for (Service service : getOptions()) {
            if (serviceId == service.getServicesId()) {
                return service;
            }
        }
        return null;
    }

    public ArrayList<Service> getOptions() {
        // The transport services: the ones the purchase screen's transport row offers and labels.
        return purchaseState.getContext().getSelectedServices();
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.BID_BUY_TRANSPORT_OPTIONS;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the service id is not 1, this checks whether any service has locations; if none
        // does, updatePurchase(false) runs on each resume. highestIndex is only compared with -1.
        if (purchaseState.getTransportationOptionId() != 1) {
            // determine if services has sub items
            // if none has, update the purchase without marking it dirty
            int highestIndex = -1;
            for (int i = 0; i < getOptions().size(); i++) {
                Service service = getOptions().get(i);
                if (service.getDetails().getOrgLocations() != null && !service.getDetails().getOrgLocations().isEmpty()) {
                    highestIndex = i;
                }
            }
            if (highestIndex == -1) {
                updatePurchase(false);
            }
        }
    }
}
