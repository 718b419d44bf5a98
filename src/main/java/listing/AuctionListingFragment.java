/*
 * Loads centralized announcements in the background and shows each one as a text row in a details
 * screen. startLoad submits a CentralizedAnnouncementsLoader to one of the sync manager's
 * executors. The callback then renders the rows, or a no-information or error state, but only
 * while the activity is still active; otherwise the result is dropped.
 */
package listing;

import java.util.ArrayList;

import announcement.CentralizedAnnouncement;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.vehicle.sync.CentralizedAnnouncementsLoader;
import app.vehicle.sync.VehicleSyncManager;
import app.callbacks3.PartnerDrawerFragment;
import vehicledetails.BaseDetailsFragment;

public class AuctionListingFragment extends BaseDetailsFragment {

    @Override
    public final void startLoad(final boolean forceUpdate) {
        super.startLoad(forceUpdate);
        VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
        // The view model's vehicleId is what the loader receives in its lastSync position.
        long lastSync = viewModel.vehicleId;

        ResultCallback2 callback = new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: the loader is expected to deliver a list of announcements, and
                // any other type would throw ClassCastException here.
                ArrayList<CentralizedAnnouncement> result1 = (ArrayList<CentralizedAnnouncement>)result;

                if (isActivityActive()) {
                    // A null or empty list shows the no-information state instead of rows.
                    if (result1 != null && result1.size() > 0) {
                        showEmptyState();
                        clearViews();
                        for (CentralizedAnnouncement announcement : result1) {
                            addValueRow(0, announcement.getText());
                        }
                        showDelayedContent();
                    } else {
                        showNoInformation();
                    }
                }
            }

            @Override
            public void onError(ServiceError error) {
                // The error view is shown only when no error is already flagged through hasError.
                if (isActivityActive() && !hasError) {
                    showLoadError();
                }
            }
        };
        // Runs on the executor at index 14 of the sync manager's executor list.
        syncManager.executors.get(14).submit(new CentralizedAnnouncementsLoader(syncManager, forceUpdate, lastSync, callback));
    }
}
