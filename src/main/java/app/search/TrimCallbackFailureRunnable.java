/*
 * Reports a ServiceError to the owning TrimSyncTask's callback when run; that task posts it only
 * when its callback is non-null.
 */
package app.search;

import app.model.ServiceError;

public final class TrimCallbackFailureRunnable implements Runnable {
    public final TrimSyncTask owner;
    public final ServiceError error;

    public TrimCallbackFailureRunnable(TrimSyncTask owner, ServiceError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.callback.onError(error);
    }
}
