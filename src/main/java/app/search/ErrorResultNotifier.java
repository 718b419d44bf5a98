/*
 * Runnable that SearchManager.deliverError posts, so that the stored ServiceError, which may be
 * null, reaches the callback's onError when it runs.
 */
package app.search;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class ErrorResultNotifier implements Runnable {

    public final ResultCallback2 callback;
    public final ServiceError result;

    public ErrorResultNotifier(ResultCallback2 callback, ServiceError result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onError(result);
    }
}
