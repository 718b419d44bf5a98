/*
 * Stores a vehicle as a watch-list row on the device, queues the matching server change, logs
 * analytics and broadcasts the vid. The row goes in first, under the WATCHING section and marked
 * local; an OperationState holding the vid then goes to the manager's queue, whose onResult later
 * sends the request. The area taken from source is logged twice, once as an event label and once
 * as a named parameter.
 */
package app.video;

import android.content.Intent;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.analytics3.ParamKey;
import operations.OperationState;
import app.task.SilentTask;
import model.tracking.AuctionStatus;
import model.tracking.VehicleArea;
import watchlist.WatchListVehicle;

public final class AddToWatchListTask extends SilentTask {
    public final WatchListVehicle vehicle;
    public final VehicleArea source;
    public final WatchListManager manager;

    public AddToWatchListTask(WatchListManager manager,
                              WatchListVehicle vehicle,
                              VehicleArea source) {
        this.manager = manager;
        this.vehicle = vehicle;
        this.source = source;
    }

    @Override
    public void execute() throws Exception {
        vehicle.setSectionId(AuctionStatus.WATCHING.getId());
        // The local flag keeps this row out of the delete in WatchListSectionFetch, which only
        // removes rows with isLocal = 0, so a later section refresh leaves it in place.
        vehicle.setLocal(true);
        manager.database.insert2(manager.sessionManager.getPrivateLabelType(), vehicle);
        // Operation type 1 adds the vehicle on the server
        OperationState operation = new OperationState(1);
        operation.params.put("vid", vehicle.getVid());
        manager.operationQueue.enqueueOperation(operation);

        AnalyticsEvent event = AnalyticsEvent.ADD_TO_WATCHLIST;
        manager.analyticsTracker.logLabelEvent(AnalyticsCategory.WATCHLIST, event, source.getArea());
        manager.analyticsTracker.logEvent(event.getCName(), ParamKey.WATCH_LIST_AREA.getKey(), source.getArea());

        long vid = vehicle.getVid();
        // Listeners read the vid from the "VID" extra as a long; removeVehicle sends the same
        // extra with the removal action.
        manager.broadcaster.sendBroadcast(new Intent("VEHICLE_ADDED_TO_WATCH_LIST_BROADCAST").putExtra("VID", vid));
    }
}
