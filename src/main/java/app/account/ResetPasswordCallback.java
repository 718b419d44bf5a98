/*
 * Handles the reset-password response for a ForgotCallbacks listener, logging an analytics event
 * and then posting the outcome through the presenter. A parsed body becomes an onResetResult call
 * with its status and error, and a missing body becomes onResetResult with two nulls. A failed
 * request becomes a ResetPasswordFailureRunnable carrying the parsed ServiceError.
 */
package app.account;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.events2.ForgotSuccessCallback;
import forgot.callbacks.ForgotCallbacks;
import app.model.ServiceError;
import app.api.errors.ErrorParser;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

import org.json.JSONObject;

public final class ResetPasswordCallback implements ResponseListener {
    public final SessionPresenter presenter;
    /**
     * Declared as ForgotSuccessCallback but set only from a ForgotCallbacks, so the casts inside
     * the posted runnables hold.
     */
    public final ForgotSuccessCallback listener;

    public ResetPasswordCallback(SessionPresenter presenter, ForgotCallbacks callbacks) {
        this.presenter = presenter;
        this.listener = callbacks;
    }

    @Override
    public void onSuccess(HttpResponseData attempt, Object data) {
        final JSONObject json = (JSONObject) data;
        if (json == null) {
            // With no listener, a null body is dropped without logging or posting.
            if (this.listener != null) {
                this.presenter.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ForgotCallbacks) ResetPasswordCallback.this.listener).onResetResult(null, null);
                    }
                });
                return;
            }
            return;
        }
        // Absent fields become null. Success is logged for any non-null body, including one whose
        // error field is set.
        final String status = json.optString("status", null);
        final String error = json.optString("error", null);
        this.presenter.analyticsTracker.logActionEvent(AnalyticsCategory.FORGOT, AnalyticsEvent.RESET_PASSWORD_SUCCESS);
        this.presenter.post(new Runnable() {
            @Override
            public void run() {
                ((ForgotCallbacks) ResetPasswordCallback.this.listener).onResetResult(status, error);
            }
        });
    }

    @Override
    public void onFailure(HttpResponseData attempt, Exception e, Object request) {
        this.presenter.errorParser.getClass();
        final ServiceError error = ErrorParser.fromResponse(attempt, e, request);
        this.presenter.analyticsTracker.logActionEvent(AnalyticsCategory.FORGOT, AnalyticsEvent.RESET_PASSWORD_FAIL);
        this.presenter.post(new ResetPasswordFailureRunnable(this, error));
    }
}
