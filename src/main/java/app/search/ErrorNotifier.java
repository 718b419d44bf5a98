/*
 * Runnable that holds a callback and a ServiceError, and hands the error to the callback's onError
 * on whichever thread runs it.
 */
package app.search;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class ErrorNotifier implements Runnable {

    public final ResultCallback2 callback;
    public final ServiceError result;

    public ErrorNotifier(ResultCallback2 callback, ServiceError result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onError(result);
    }
}
