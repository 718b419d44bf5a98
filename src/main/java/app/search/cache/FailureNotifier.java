/*
 * Runnable that, when run, passes the cache's errorParser together with a failed request's
 * response data, exception, extra data and callback to SharedSteps.notifyError.
 * SearchCache.notifyFailure creates it and posts it through the cache.
 */
package app.search.cache;

import app.callback.ResultCallback2;
import net.sydalor.HttpResponseData;

/**
 * Passes the details of a failed request to the shared error handling.
 */
public final class FailureNotifier implements Runnable {
    public final SearchCache cache;
    public final ResultCallback2<?> callback;
    public final Object data;
    public final HttpResponseData request;
    public final Exception error;

    public FailureNotifier(
            HttpResponseData request,
            ResultCallback2<?> callback,
            SearchCache cache,
            Exception error,
            Object data) {
        this.cache = cache;
        this.callback = callback;
        this.data = data;
        this.request = request;
        this.error = error;
    }

    @Override
    public final void run() {
        androidx.emoji2.text.SharedSteps.notifyError(cache.errorParser, request, error, data, this.callback);
    }
}
