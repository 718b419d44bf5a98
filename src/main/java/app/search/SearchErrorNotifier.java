/*
 * Runnable that passes a ServiceError to the listener of the given RunListSearchTask, through that
 * listener's onSuccess, when it runs.
 */
package app.search;

import app.model.ServiceError;

public final class SearchErrorNotifier implements Runnable {

    public final RunListSearchTask task;
    public final ServiceError error;

    public SearchErrorNotifier(RunListSearchTask task, ServiceError error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        task.callback.onSuccess(error);
    }
}
