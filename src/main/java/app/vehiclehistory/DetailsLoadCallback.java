/*
 * Receives the history-links result for VehicleHistoryFragment. On success it stores the result in
 * vehicleDetails. On either outcome it sets detailsLoaded and calls refreshContent, which draws
 * only once reportLoaded is also set. Both paths do nothing when the fragment's activity is no
 * longer active.
 */
package app.vehiclehistory;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.vehiclereport.VehicleHistoryLinks;

/**
 * We use this to execute a callback for when vehicles history links are finished loading.
 */
public final class DetailsLoadCallback implements ResultCallback2<VehicleHistoryLinks> {

    /**
     * Fragment.
     */
    public final VehicleHistoryFragment fragment;

    //=========================================================
    // Constructor
    //=========================================================

    /**
     * Constructor.
     * @param fragment fragment.
     */
    public DetailsLoadCallback(VehicleHistoryFragment fragment) {
        this.fragment = fragment;
    }

    //=========================================================
    // ResultCallback2 Impl
    //=========================================================

    @Override
    public void onSuccess(VehicleHistoryLinks result) {
        if (fragment.isActivityActive()) {
            fragment.vehicleDetails = result;
            fragment.detailsLoaded = true;
            fragment.refreshContent();
        }
    }

    @Override
    public void onError(ServiceError error) {
        if (fragment.isActivityActive()) {
            // An error still counts as loaded, so the page does not wait forever; vehicleDetails
            // keeps whatever value it held before.
            fragment.detailsLoaded = true;
            fragment.refreshContent();
        }
    }
}
