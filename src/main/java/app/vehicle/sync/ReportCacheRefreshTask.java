/*
 * For each private label in the session's privateLabelStore, the task loads vehicle history ids
 * from vehicleCache and adds them to the rate limiter under that label's id.
 */
package app.vehicle.sync;

import java.util.ArrayList;

import app.privatelabel.PrivateLabel;
import app.task.SilentTask;

/**
 * Rebuilds the rate limiter from the cached ids of every private label.
 */
public final class ReportCacheRefreshTask extends SilentTask {

    public final VehicleSyncManager repository;

    public ReportCacheRefreshTask(VehicleSyncManager repository) {
        this.repository = repository;
    }

    @Override
    public final void execute() throws Exception {
        // Holding the rateLimiter lock across clear and refill means other code synchronizing on
        // it never sees the limiter empty or half rebuilt.
        synchronized (repository.rateLimiter) {
            repository.rateLimiter.clear();
            for (PrivateLabel label : repository.sessionManager.privateLabelStore.getPrivateLabels()) {
                ArrayList<Long> cachedIds = repository.vehicleCache.loadVehicleHistory(label.getPrivateLabelId());
                repository.rateLimiter.addAllIds(label.getPrivateLabelId(), cachedIds);
            }
        }
    }
}
