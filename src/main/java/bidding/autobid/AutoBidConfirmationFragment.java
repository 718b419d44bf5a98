/*
 * Shows the result screen after an auto bid is submitted. It builds a confirmation view from the
 * server response and the auto bid state, and routes its three buttons to other screens.
 * newInstance packs the state and flags into arguments, and createResultView fills the layout from
 * the response. onClick turns each button's integer tag into a NavigationEvent sent through the
 * inherited listener. The inflater, listener, autoBidState and baseViewModel used here are not
 * declared in this class and come from the parent.
 */
package bidding.autobid;

import app.screens.AppScreen;
import app.screens.ScreenName;
import app.autobid4.AutoBidResponse;
import app.autobid4.AutoBidState;
import app.base3.BaseActivity;
import app.util.AppUtils;


import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

public class AutoBidConfirmationFragment extends autobid.AutoBidConfirmationFragment implements View.OnClickListener {

    public static final String TAG = AutoBidConfirmationFragment.class.getCanonicalName();

    /**
     * Stores the state under AUTO_BID_STATE_KEY and the remove flag under
     * AUTO_BID_IS_REMOVE_OPERATION_KEY, and always starts with AUTO_BID_IS_SUBMITTED_KEY set to
     * false.
     */
    public static AutoBidConfirmationFragment newInstance(AutoBidState state, boolean isRemoveOperation) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("AUTO_BID_STATE_KEY", state);
        arguments.putBoolean("AUTO_BID_IS_REMOVE_OPERATION_KEY", isRemoveOperation);
        arguments.putBoolean("AUTO_BID_IS_SUBMITTED_KEY", false);

        AutoBidConfirmationFragment autoBidConfirmationFragment = new AutoBidConfirmationFragment();
        autoBidConfirmationFragment.setArguments(arguments);

        return autoBidConfirmationFragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View createResultView(AutoBidResponse result, AutoBidState autoBidState) {

        String title = getString(R.string.autoBid);

        // Only a status of exactly SUCCESS marks navigation as pending and sets the confirmed
        // subtitle; any other status uses the plain auto bid title as the subtitle.
        if (result.getStatus().equals("SUCCESS")) {
            baseViewModel.setNavigationPending(true);
            setActionBarSubtitle(getString(R.string.autoBidConfirmed));
        } else {
            setActionBarSubtitle(title);
        }

        // Inflated without a parent, which is what the InflateParams suppression on this method
        // covers.
        View autoBidSuccessResultView = this.inflater.inflate(R.layout.auto_bid_success_confirmation_view_layout, null);

        TextView header = (TextView) autoBidSuccessResultView.findViewById(R.id.headerTextView);
        header.setText(title);

        TextView dsMessage = (TextView) autoBidSuccessResultView.findViewById(R.id.dsMessageTextView);
        dsMessage.setText(result.getDsMessage());

        TextView auctionLocation = (TextView) autoBidSuccessResultView.findViewById(R.id.auctionLocationTextView);
        // The location, lane and run rows are set and made visible only when their value is
        // non-empty; otherwise they keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(result.getAuctionLoc())) {
            String auctionLocationText = getString(R.string.autoBidAuctionLabel, result.getAuctionLoc());
            auctionLocation.setText(auctionLocationText);
            auctionLocation.setVisibility(View.VISIBLE);
        }

        TextView startDate = (TextView) autoBidSuccessResultView.findViewById(R.id.startDateTextView);
        // A null or "0" sale time skips the start date row. Any other value is parsed with
        // Long.parseLong, which throws NumberFormatException if it is not a whole number.
        if ((result.getScheduledSaleTime() != null) && (result.getScheduledSaleTime().equals("0") == false)) {
            String startDateText = getString(R.string.autoBidStartDateLabel, AppUtils.formatDateTime(Long.parseLong(result.getScheduledSaleTime())));
            startDate.setText(startDateText);
            startDate.setVisibility(View.VISIBLE);
        }

        TextView laneNumber = (TextView) autoBidSuccessResultView.findViewById(R.id.laneNumberTextView);
        if (!TextUtils.isEmpty(result.getLaneNumber())) {
            String laneNumberText = getString(R.string.autoBidLaneLabel, result.getLaneNumber());
            laneNumber.setText(laneNumberText);
            laneNumber.setVisibility(View.VISIBLE);
        }

        TextView runNumber = (TextView) autoBidSuccessResultView.findViewById(R.id.runNumberTextView);
        if (!TextUtils.isEmpty(result.getRunNumber())) {
            String runNumberText = getString(R.string.autoBidRunLabel, result.getRunNumber());
            runNumber.setText(runNumberText);
            runNumber.setVisibility(View.VISIBLE);
        }

        Button vehicleDetailButton = (Button) autoBidSuccessResultView.findViewById(R.id.vehicleDetailButton);
        // The tags 0, 1 and 2 set on these buttons are the cases onClick switches on, so a new
        // button needs a matching tag and case.
        vehicleDetailButton.setTag(1);
        // Joins year, make, model and series with single spaces; String.format prints any null
        // part as the word null.
        String vehicleDescription = String.format("%s %s %s %s", autoBidState.getVehicle().getYear(), autoBidState.getVehicle().getMake(), autoBidState.getVehicle().getModel(), autoBidState.getVehicle().getSeries());
        vehicleDetailButton.setText(vehicleDescription);
        vehicleDetailButton.setOnClickListener(this);

        Button watchListButton = (Button) autoBidSuccessResultView.findViewById(R.id.watchListButton);
        watchListButton.setTag(0);
        watchListButton.setOnClickListener(this);

        Button backToAutoBidDetails = (Button) autoBidSuccessResultView.findViewById(R.id.backToAutoBidDetails);
        backToAutoBidDetails.setTag(2);
        backToAutoBidDetails.setOnClickListener(this);

        return autoBidSuccessResultView;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.BID_BUY;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.autoBidConfirmation);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.AUTO_BID_CONFIRMATION;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while no navigation listener is attached.
        if (listener == null) return;

        // The cast unboxes the Integer tag, so this works only for views that were given an
        // Integer tag in createResultView.
        int tag = (int) view.getTag();
        switch (tag) {

            case 0: {
                // The watchlist navigation carries 0 under WATCH_SECTION_KEY. The vehicle case
                // passes the vehicle id under VEHICLE_ID, and the details case passes no
                // parameters.
                NavigationEvent navigation = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_WATCHLIST");
                navigation.putParam(0, "WATCH_SECTION_KEY");
                listener.navigate(navigation, (BaseActivity) getActivity());
                break;
            }
            case 1: {
                final long vehicleId = autoBidState.getVehicle().getVid();
                final NavigationEvent navigation = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_VEHICLE_DETAILS");
                navigation.putParam(vehicleId, "VEHICLE_ID");
                listener.navigate(navigation, (BaseActivity) getActivity());
                break;
            }
            case 2: {
                NavigationEvent navigation = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_AUTO_BID_DETAILS");
                listener.navigate(navigation, (BaseActivity) getActivity());
                break;
            }
            default:
        }
    }
}
