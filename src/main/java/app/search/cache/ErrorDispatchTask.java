/*
 * Captures a request, an error, a result and a callback, then on run passes them with the
 * SearchCache's errorParser to SharedSteps.notifyError, so the error report can be queued and
 * delivered later.
 */
package app.search.cache;

import androidx.emoji2.text.SharedSteps;

import app.callback.ResultCallback2;
import net.sydalor.HttpResponseData;

public final class ErrorDispatchTask implements Runnable {
    public final SearchCache syncManager;
    public final ResultCallback2 callback;
    public final Object result;
    public final HttpResponseData request;
    public final Exception error;

    /**
     * Arguments arrive as request, callback, cache, error, result, which is not the order of the
     * fields.
     */
    public ErrorDispatchTask(HttpResponseData request, ResultCallback2 callback, SearchCache syncManager, Exception error, Object result) {
        this.syncManager = syncManager;
        this.callback = callback;
        this.result = result;
        this.request = request;
        this.error = error;
    }

    @Override
    public final void run() {
        SharedSteps.notifyError(this.syncManager.errorParser, this.request, this.error, this.result, this.callback);
    }
}
