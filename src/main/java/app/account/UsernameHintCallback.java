package app.account;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.events2.OptionListener;
import forgot.callbacks.ForgotCallbacks;
import app.model.ServiceError;
import app.api.errors.ErrorParser;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

import org.json.JSONObject;

/**
 * Handles the username hint response. Every outcome is delivered to the listener through
 * presenter.post.
 */
public final class UsernameHintCallback implements ResponseListener {
    public final SessionPresenter presenter;
    public final OptionListener listener;

    public UsernameHintCallback(SessionPresenter presenter, ForgotCallbacks callbacks) {
        this.presenter = presenter;
        this.listener = callbacks;
    }

    @Override
    public void onSuccess(HttpResponseData response, Object data) {
        final JSONObject json = (JSONObject) data;
        // A null body posts onSuccess with all three values null. When there is no listener, the
        // null body is dropped without a post.
        if (json == null) {
            if (this.listener != null) {
                this.presenter.post(new Runnable() {
                    @Override
                    public void run() {
                        UsernameHintCallback.this.listener.onSuccess(null, null, null);
                    }
                });
                return;
            }
            return;
        }
        // Absent fields become null. Status, hint and error are then passed to the listener's
        // onSuccess unchanged.
        final String status = json.optString("status", null);
        final String personalHint = json.optString("personalHint", null);
        final String error = json.optString("error", null);
        // This is logged as found whenever a body arrived, whatever its status field says.
        this.presenter.analyticsTracker.logActionEvent(AnalyticsCategory.FORGOT, AnalyticsEvent.USERNAME_HINT_FOUND);
        this.presenter.post(new Runnable() {
            @Override
            public void run() {
                UsernameHintCallback.this.listener.onSuccess(status, personalHint, error);
            }
        });
    }

    @Override
    public void onFailure(HttpResponseData response, Exception e, Object requestContext) {
        this.presenter.errorParser.getClass();
        final ServiceError error = ErrorParser.fromResponse(response, e, requestContext);
        this.presenter.analyticsTracker.logActionEvent(AnalyticsCategory.FORGOT, AnalyticsEvent.USERNAME_HINT_NOT_FOUND);
        // Transport or service errors reach the listener's onFailure through the posted runnable.
        this.presenter.post(new UsernameHintFailureRunnable(this, error));
    }
}
