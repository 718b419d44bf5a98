/*
 * Routes taps on the location details list. A tap on the phone row may place a call. A tap on any
 * other row builds a NavigationEvent for the LOCATIONS area and hands it to the fragment's
 * listener with the host activity. Rows are identified by matching the tapped position against the
 * index stored on each row item of the fragment. Those items and the location are read from the
 * fragment's public fields, which showDetails fills before it attaches this listener.
 */
package app.ui.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.base3.BaseActivity;
import app.util.AppUtils;
import ui.listitem.ListItem;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

public final class LocationDetailsClickListener implements AdapterView.OnItemClickListener {

    public final LocationDetailsFragment fragment;

    public LocationDetailsClickListener(final LocationDetailsFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position,
            long somenumber) {

        // The phone row is found by comparing the tapped position with the index stored on
        // phoneItem when showDetails built it; while phoneItem is null, every tap goes to the else
        // branch.
        ListItem listItem = fragment.phoneItem;

        if (listItem != null && position == listItem.index) {

            // A phone tap does nothing on a device without telephony or when the location's
            // primary phone number is empty.
            if (AppUtils.hasTelephony(fragment.getActivity())
                    && !TextUtils.isEmpty(fragment.phoneItem.value)) {

                // Only a MainActivity host is asked for the call permission; with any other host,
                // or a status other than 1 or 3, the tap does nothing.
                if (fragment.getActivity() instanceof MainActivity) {
                    final int permissionStatus = ((MainActivity) fragment.getActivity()).checkCallPermission();

                    // 1: the call permission was denied, 3: the number can be dialled
                    if (permissionStatus == 1) {
                        fragment.showInfoDialog(fragment
                                        .getString(R.string.phoneCallPermissionDeniedErrorTitle),
                                fragment.getString(
                                        R.string.phoneCallPermissionDeniedErrorMessage));
                    } else if (permissionStatus == 3) {
                        AppUtils.dialPhone(fragment.getActivity(), fragment.phoneItem.value);
                    }
                }
            }
        } else {
            final NavigationEvent event = new NavigationEvent();
            event.area = "LOCATIONS";

            // The branches are tried in order, and the first row whose stored index equals
            // position sets the event name and its parameters; putParam takes the value first and
            // the key second.
            if (fragment.mapItem != null && position == fragment.mapItem.index) {
                event.event = "MAP_SELECTED";
                event.putParam(fragment.location, "LOCATION_KEY");

            } else if (fragment.contactItem != null && position == fragment.contactItem
                    .index) {

                event.event = "CONTACT_INFO_SELECTED";
                event.putParam(fragment.location.getContactInfo(), "CONTACT_INFO_KEY");

            } else if (fragment.promotionsItem != null && position == fragment.promotionsItem
                    .index) {

                event.event = "PROMOTIONS_SELECTED";
                event.putParam(fragment.getString(R.string.promotions), "TITLE_KEY");
                // Promotions of type 0 and type 1 are fetched separately and passed under two
                // different keys.
                event.putParam(fragment.location.getPromotionsByType(0), "PROMOTIONS_KEY");
                event.putParam(fragment.location.getPromotionsByType(1), "DEALER_ANENUES_KEY");

            } else if (fragment.regularSalesItem != null && position == fragment.regularSalesItem
                    .index) {

                event.event = "REGULAR_SALES_SELECTED";
                event.putParam(fragment.location.getActiveSalesEvents(), "SALE_EVENTS_KEY");
                event.putParam(fragment.location.getAuctionSalesGroupingName(), "TITLE_KEY");

            } else if (fragment.accountsItem != null && position == fragment.accountsItem
                    .index) {
                event.event = "ACCOUNTS_SELECTED";
                event.putParam(fragment.location.getAccounts(), "ACCOUNTS_KEY");
                event.putParam(fragment.location.getAccountGroupingName(), "TITLE_KEY");

            } else if (fragment.onsiteServicesItem != null && position == fragment
                    .onsiteServicesItem.index) {
                event.event = "ONSITE_SERVICES_SELECTED";
                event.putParam(fragment.location.getOnSiteServices(), "ONSITE_SERVICES_KEY");
                event.putParam(fragment.location.getOnSiteServicesGroupingName(), "TITLE_KEY");
            }

            // The location's name is added as the subtitle for every non-phone tap, whichever
            // branch matched, and the host activity is cast to BaseActivity for the listener.
            event.putParam(fragment.location.getName2(), "SUB_TITLE_KEY");
            fragment.listener.onNavigate(event, (BaseActivity) fragment.getActivity());
        }
    }
}
