/*
 * Builds a three-tier list of transport choices: first the services in items; then, once a group
 * is selected, a location header followed by that service's org locations; and then, once a
 * location is also selected and shipping options exist, a fees header followed by those options.
 * The selected group, sub and fee ids are set from outside and drive getCount, getItemViewType,
 * getRowType and bindRow, which all compute positions from items.size() and locationCount. Headers
 * are view type 1 and are inflated fresh each time. Selectable rows reuse a ViewHolder filled by
 * bindRow, and info-icon taps go to listener.
 */
package app.gartavan.transport;

import app.bid.BidRequest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.gartavan.GartaVanOptionAdapter;
import app.rowaction.InfoClickListener;
import app.rowaction.RowActionListener;
import app.services.OrgLocation;
import app.services.Service;
import app.services.ShippingOption;
import app.util.AppUtils;

/**
 * Adapter used for transport options list page.
 */
public final class TransportOptionsAdapter extends GartaVanOptionAdapter<Service> {

    /**
     * The listener for row events.
     */
    public RowActionListener listener;

    /**
     * the number of "second level" items
     */
    public int locationCount;

    /**
     * Sub id selected, Deliver To
     */
    public int selectedSubId;

    /**
     * Freight move type
     */
    public int selectedFeeId;

    /**
     * Option group, Services Id
     */
    public int selectedGroupId;

    public TransportOptionsAdapter(FragmentActivity context, BidRequest purchaseState, ArrayList<Service> options, RowActionListener listener) {
        super(context, purchaseState, options, 0);
        // listener receives the row actions raised by each row's info icon in getView.
        this.listener = listener;
    }

    @Override
    public int getCount() {

        // With a group and a location selected, the layout is options, location header, locations,
        // fees header, fees; for example, 3 items, 2 locations and 2 shipping options give 3+2+2+2
        // = 9 rows.
        if (selectedGroupId > 0 && selectedSubId > 0) {
            Service selectedService = findSelectedGroup();
            // locationCount is assigned here only while it is still 0; the group-only branch below
            // reassigns it on every call.
            if (locationCount == 0 && selectedService != null && selectedService.getDetails().getOrgLocations() != null
                    && !selectedService.getDetails().getOrgLocations().isEmpty()) {
                locationCount = selectedService.getDetails().getOrgLocations().size();
            }
            if (selectedService != null && selectedService.getDetails().getShippingOpts() != null
                    && !selectedService.getDetails().getShippingOpts().isEmpty()) {
                return (items.size() + selectedService.getDetails().getShippingOpts().size() + locationCount + 2);
            }
            // Without shipping options, only the location header is added; 3 items and 2 locations
            // give 6 rows.
            return (items.size() + locationCount + 1);
        } else if (selectedGroupId > 0) {
            // A group without a location yet shows items, one header and every location of that
            // group; locationCount is refreshed so the other methods offset positions correctly.
            Service selectedService = findSelectedGroup();
            if (selectedService != null && selectedService.getDetails().getOrgLocations() != null
                    && !selectedService.getDetails().getOrgLocations().isEmpty()) {
                locationCount = selectedService.getDetails().getOrgLocations().size();
                return (items.size() + selectedService.getDetails().getOrgLocations().size() + 1);
            }
        }
        // No group, or a group with no locations, shows only the options.
        return super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a selectable row and type 1 is a section header; getView inflates the two from
        // different layouts.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        if (selectedGroupId > 0 && selectedSubId > 0) {
            Service selectedService = findSelectedGroup();
            if (selectedService != null && selectedService.getDetails().getShippingOpts() != null
                    && !selectedService.getDetails().getShippingOpts().isEmpty()) {
                // With 3 items and 2 locations, the headers sit at positions 3 and 6.
                if (position == items.size() || position == items.size() + locationCount + 1) {
                    return 1;
                }
            }
        }

        if (selectedGroupId > 0) {
            Service selectedService = findSelectedGroup();
            if (selectedService != null && selectedService.getDetails().getOrgLocations() != null
                    && !selectedService.getDetails().getOrgLocations().isEmpty()) {
                // A group with locations but no shipping tier gets only the location header, right
                // after the options.
                if (position == items.size()) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Get row type.
     *
     * @param position The position number.
     * @return The row type: 0 for an option, 1 for a location, 2 for a fee, -1 otherwise
     */
    public int getRowType(int position) {
        // The split uses position alone, not the selection. With 3 items and locationCount 2,
        // positions 0-2 give 0, 3-5 give 1 (the header included) and 6 onward give 2 (the fees
        // header included).
        if (position < items.size()) {
            return 0;
        } else if (position >= items.size() && position < items.size() + locationCount + 1) {
            return 1;
        } else if (position >= items.size() + locationCount + 1) {
            return 2;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rv = convertView;
        ViewHolder holder;
        String headerTitle;

        // check for separator
        if (getItemViewType(position) == 1) {
            // The header text comes from the position: items.size() is the location header and
            // items.size()+locationCount+1 is the fees header.
            if (position == items.size() + locationCount + 1) {
                headerTitle = getContext().getString(R.string.fees);
            } else if (position == items.size()) {
                headerTitle = getContext().getString(R.string.location);
            } else {
                headerTitle = null;
            }

            // Header views carry no tag, so when one is recycled into a normal row it fails the
            // tag check below and a fresh row layout is inflated.
            rv = inflater.inflate(R.layout.list_view_header_item, null);

            TextView headerTextView = ((TextView) rv.findViewById(R.id.text1));
            headerTextView.setText(headerTitle);
            headerTextView.setEnabled(false);
            TextView secondLine = (TextView) rv.findViewById(R.id.text2);
            if (secondLine != null) {
                secondLine.setVisibility(View.GONE);
            }
            rv.setEnabled(false);

        } else {

            // A missing tag means the view is new or was a header, so it cannot be reused as an
            // option row.
            if (convertView == null || convertView.getTag() == null) {

                rv = LayoutInflater.from(getContext()).inflate(R.layout.bid_buy_selection_row_item_layout,
                        parent, false);

                holder = new ViewHolder();
                holder.radioButton = (RadioButton) rv.findViewById(R.id.radioButton);
                holder.titleText = (TextView) rv.findViewById(R.id.text1);
                holder.subtitleText = (TextView) rv.findViewById(R.id.text2);
                holder.moreInfoIcon = (ImageView) rv.findViewById(R.id.moreInfoIcon);
                rv.setTag(holder);

            } else {
                holder = (ViewHolder) rv.getTag();
            }

            // set the text for this option
            bindRow(holder, position);

            // add event handler for more info icon
            holder.moreInfoIcon.setOnClickListener(new InfoClickListener(listener, position, null, null));
        }

        return rv;
    }

    /**
     * @param holder   The view holder for the row
     * @param position The position number
     */
    @Override
    public void bindRow(ViewHolder holder, int position) {

        Service item;
        ArrayList<OrgLocation> locations;
        OrgLocation location;

        // The holder can be reused across tiers, so each case sets the subtitle and icon
        // visibility itself rather than relying on what the row held before.
        switch (getRowType(position)) {

            // handle parent option
            case 0:

                item = getItem(position);

                if (item != null) {
                    // The option's radio is checked only when its servicesId equals
                    // selectedGroupId; 0 means no group is selected.
                    if (selectedGroupId == item.getServicesId()) {
                        holder.radioButton.setChecked(true);
                    } else {
                        holder.radioButton.setChecked(false);
                    }
                }
                if (item != null) {
                    holder.titleText.setText(item.getName());
                }
                holder.subtitleText.setVisibility(View.GONE);
                holder.moreInfoIcon.setVisibility(View.GONE);

                break;
            // handle sub items
            case 1:
                item = findSelectedGroup();
                // The index skips the options and the location header; with 3 items, position 4
                // maps to location 0.
                int locationIndex = position - items.size() - 1;


                if (item != null) {
                    locations = item.getDetails().getOrgLocations();
                } else {
                    locations = null;
                }

                if (locations != null && !locations.isEmpty() && locationIndex >= 0 && locationIndex < locations.size()) {
                    location = locations.get(locationIndex);
                } else {
                    // An index outside the location list returns without touching the holder.
                    return;
                }

                // selectedSubId is compared as text because org location ids are strings.
                if (String.valueOf(selectedSubId).equals(location.getOrgLocationsId())) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }

                holder.titleText.setText(location.getAddress1());
                holder.subtitleText.setVisibility(View.GONE);
                holder.moreInfoIcon.setVisibility(View.GONE);

                break;

            // handle sub-sub items, or "fees"
            case 2:
                item = findSelectedGroup();
                // The index skips the options, the location header, the locations and the fees
                // header; with 3 items and 2 locations, position 7 maps to fee 0.
                int feeIndex = position - items.size() - locationCount - 2;
                ArrayList<ShippingOption> shippingOptions;

                if (item != null) {
                    shippingOptions = item.getDetails().getShippingOpts();
                } else {
                    shippingOptions = null;
                }

                if (shippingOptions != null) {
                    ShippingOption shippingOption = shippingOptions.get(feeIndex);
                    String freightMoveType = shippingOption.getMoveTypeId();

                    // Move types "1" and "5" pick the standard and expedited labels, and any other
                    // value picks a generic label, each filled with the minimum and maximum ETA.
                    if ("1".equals(freightMoveType)){
                        holder.titleText.setText(getContext().getString(R.string.standardTransport,shippingOption.getMinETA(),shippingOption.getMaxETA()));
                    }else if("5".equals(freightMoveType)) {
                        holder.titleText.setText(getContext().getString(R.string.expeditedTransport,shippingOption.getMinETA(),shippingOption.getMaxETA()));
                    }else{
                        holder.titleText.setText(getContext().getString(R.string.unkownOptionTransport,shippingOption.getMinETA(),shippingOption.getMaxETA()));
                    }



                    String fee = AppUtils.formatWholeCurrency(shippingOption.getFee());

                    // if there is an incentive, add it to the base fee
                    if (Float.parseFloat(shippingOption.getIncentive()) > 0){
                        float baseFee = Float.parseFloat(shippingOption.getFee());
                        float incentive = Float.parseFloat(shippingOption.getIncentive());
                        fee = AppUtils.formatFloatCurrency(baseFee + incentive) ;
                    }
                    holder.subtitleText.setText(fee);
                    holder.subtitleText.setVisibility(View.VISIBLE);


                    // Checked when selectedFeeId, as text, equals this option's move type id.
                    holder.radioButton.setChecked(String.valueOf(selectedFeeId).equals(shippingOption.getMoveTypeId()));

                    // Show the info button if it's a expedited freight move
                    if (shippingOption.getMoveTypeId().equals("5")){
                        holder.moreInfoIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.moreInfoIcon.setVisibility(View.GONE);
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Find the currently selected group option, if present.
     *
     * @return The currently selected group option, or null if none found.
     */
    public Service findSelectedGroup() {

        // A linear scan returns the first option whose servicesId equals selectedGroupId, or null
        // for an empty or null list.
        if (items != null && items.size() > 0) {

            for (Service option : items) {

                if (option.getServicesId() == selectedGroupId) {
                    return option;
                }
            }
        }

        return null;
    }
}
