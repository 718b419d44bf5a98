/*
 * Carries a failed request, its exception and the response data to a ResultCallback2 as a
 * Runnable, so the report can be handed to manager.post; run forwards everything to
 * SharedSteps.notifyError with the manager's errorParser.
 */
package app.preferences3;

import app.callback.ResultCallback2;
import net.sydalor.HttpResponseData;

public final class FailureNotifier implements Runnable {
    private final UserPreferenceManager manager;

    private final Object data;
    private final ResultCallback2 callback;

    /**
     * May be null, as when SyncPreferencesTask.onError reports an exception that did not come from
     * an HTTP response.
     */
    private final HttpResponseData request;
    private final Exception error;

    public FailureNotifier(final HttpResponseData request, final ResultCallback2 callback,
                           final UserPreferenceManager manager, final Exception error,
                           final Object data) {
        this.manager = manager;
        this.callback = callback;
        this.data = data;
        this.request = request;
        this.error = error;
    }

    @Override
    public final void run() {
        androidx.emoji2.text.SharedSteps.notifyError(this.manager.errorParser, this.request, this.error, this.data,
                this.callback);
    }
}
