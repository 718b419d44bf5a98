/*
 * Adapts a network ResponseListener to a ResultCallback2 for the DELETE that UserPreferenceManager
 * sends: success reports null and drops the response data, and failure goes to
 * SharedSteps.notifyError with the manager's errorParser.
 */
package app.preferences3;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class PreferenceItemCallback implements ResponseListener {

    private final UserPreferenceManager manager;

    private final ResultCallback2 callback;

    public PreferenceItemCallback(final UserPreferenceManager manager, final ResultCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final HttpResponseData request, final Object data) {
        // UserPreferenceManager's callback casts the result to Preference and ignores it, so
        // passing null is accepted.
        this.callback.onSuccess(null);
    }

    @Override
    public final void onFailure(final HttpResponseData request, final Exception exception,
                                final Object data) {
        androidx.emoji2.text.SharedSteps.notifyError(this.manager.errorParser, request, exception, data, this.callback);
    }
}
