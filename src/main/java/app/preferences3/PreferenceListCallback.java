/*
 * Adapts a network ResponseListener to a ResultCallback2 for the form-encoded POST that
 * UserPreferenceManager sends: success reports null and drops the response data, and failure goes
 * to SharedSteps.notifyError with the manager's errorParser.
 */
package app.preferences3;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class PreferenceListCallback implements ResponseListener {

    private final UserPreferenceManager manager;

    private final ResultCallback2 callback;

    public PreferenceListCallback(final UserPreferenceManager preferenceManager, final ResultCallback2 callback) {
        this.manager = preferenceManager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final HttpResponseData request, final Object data) {
        // The response body is not parsed; the caller only needs to know whether the operation can
        // be discarded or must be retried.
        this.callback.onSuccess(null);
    }

    @Override
    public final void onFailure(final HttpResponseData request, final Exception exception,
                                final Object data) {
        androidx.emoji2.text.SharedSteps.notifyError(this.manager.errorParser, request, exception, data, this.callback);
    }
}
