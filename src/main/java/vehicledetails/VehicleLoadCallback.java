/*
 * Receives the host's vehicle load result. An error or a null vehicle shows the not-found message.
 * A vehicle, while the activity is still active, fills the shared view model's VIN, registers the
 * vehicle id with the sync manager and queues a history insert. It then reveals the pager, sets
 * the titles, resets the action list, schedules selection of the current page and queues the
 * details tutorial.
 */
package vehicledetails;

import android.content.Context;
import android.view.View;

import androidx.activity.j_2;
import androidx.core.view.OneShotPreDrawListener;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.compat.DrawableCompatRegistry;
import app.model.ServiceError;
import app.tutorial.TutorialManager;
import app.tutorial2.VehicleDetailsTutorial;
import app.util.AppUtils;
import app.vehicle.sync.HistoryInsertTask;
import app.vehicle.sync.VehicleSyncManager;
import app.vehicle4.Vehicle;

public final class VehicleLoadCallback implements ResultCallback2 {

    public final VehicleDetailsFragment fragment;

    public VehicleLoadCallback(VehicleDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ServiceError error) {
        VehicleDetailsFragment.showNotFound(fragment);
    }

    @Override
    public final void onSuccess(Object result) {
        Vehicle vehicle = (Vehicle) result;
        if (vehicle == null) {
            VehicleDetailsFragment.showNotFound(fragment);
            return;
        }

        VehicleDetailsFragment f = fragment;
        String tag = VehicleDetailsFragment.TAG;

        // A result that arrives after the activity stopped being active is dropped without
        // touching any view.
        if (!f.isActivityActive()) {
            return;
        }

        f.viewModel.vin = vehicle.getVin();
        j_2.log("vid: " + vehicle.getVid());
        VehicleSyncManager syncManager = PartnerDrawerFragment.getVehicleSyncManager();
        long vid = vehicle.getVid();
        syncManager.rateLimiter.addId(vid, syncManager.getPrivateLabelId());
        syncManager.execute(new HistoryInsertTask(syncManager, vid));
        AppUtils.enableMenuItem(f.refreshItem);
        f.viewPager.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(f.viewPager);
        f.progressBar.setVisibility(View.GONE);
        f.titleView.setText(vehicle.getTitle());

        Context ctx = f.getContext();
        if (ctx != null) {
            f.titleView.setTextColor(DrawableCompatRegistry.getColor(ctx, R.color.DarkTextColor));
        }

        // Example: a vehicle with an auction channel, currentIndex 2 and ten results gives the
        // channel title, " - ", then R.string.xOfx formatted with 3 and 10. With neither part, the
        // title is empty.
        StringBuilder actionBarTitle = new StringBuilder();
        if (vehicle.hasAuctionChannelFlag()) {
            actionBarTitle.append(vehicle.getAuctionChannelInfo().getTitle());
            actionBarTitle.append(" - ");
        }

        if (f.resultIds != null) {
            actionBarTitle.append(
                    f.getString(R.string.xOfx, f.currentIndex + 1, f.resultIds.length)
            );
        }

        f.setActionBarTitle(actionBarTitle.toString());
        // Cleared before w runs for the current page, so any actions reported afterwards start
        // from an empty list. The pager makes its pages as it is laid out, so the current one is
        // selected once the pager is next drawn.
        f.items = new ArrayList<>();
        OneShotPreDrawListener.add(f.viewPager, () -> f.onPageSelected(f.viewPager.getCurrentItem()));
        TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
        VehicleDetailsTutorial tutorial = new VehicleDetailsTutorial(3);
        tutorialManager.pendingTutorials.add(tutorial);
        // The tutorial is queued before showTutorials is asked to show the pending ones for this
        // fragment.
        tutorialManager.showTutorials(f);
    }
}
