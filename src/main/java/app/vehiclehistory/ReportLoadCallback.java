/*
 * Receives the announcements response for VehicleHistoryFragment. On success it stores the
 * response in carfaxReport. Success and error both set reportLoaded and call refreshContent, which
 * builds the page only once detailsLoaded is also true. Nothing happens when the fragment's
 * activity is no longer active.
 */
package app.vehiclehistory;

import app.announcement.AnnouncementsResponse;
import app.callback.ResultCallback2;
import app.model.ServiceError;

/**
 * We use this to execute a callback for when carfax report are finished loading.
 */
public final class ReportLoadCallback implements ResultCallback2<AnnouncementsResponse> {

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
    public ReportLoadCallback(VehicleHistoryFragment fragment) {
        this.fragment = fragment;
    }

    //=========================================================
    // ResultCallback2 Impl
    //=========================================================

    @Override
    public void onSuccess(AnnouncementsResponse result) {
        if (fragment.isActivityActive()) {
            fragment.carfaxReport = result;
            fragment.reportLoaded = true;
            fragment.refreshContent();
        }
    }

    @Override
    public void onError(ServiceError error) {
        if (fragment.isActivityActive()) {
            // On error carfaxReport keeps its previous value, so createMessageViews sees either an
            // earlier response or null.
            fragment.reportLoaded = true;
            fragment.refreshContent();
        }
    }
}
