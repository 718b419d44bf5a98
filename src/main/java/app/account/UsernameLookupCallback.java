/*
 * Response listener for the forgot-username request. A null body posts an empty result. Otherwise
 * a username-found event is logged and the status, username and error strings are posted to the
 * ForgotStatusCallback. On failure a ServiceError is parsed, a not-found event is logged and a
 * ForgotFailureTask is posted. Each report reaches the screen through the presenter's post.
 */
package app.account;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.api.errors.ErrorParser;
import app.events2.ForgotResetCallback;
import app.model.ServiceError;
import net.sydalor.HttpResponseData;
import app.network2.ResponseListener;
import forgot.callbacks.ForgotStatusCallback;

import org.json.JSONObject;

/**
 * Handles the forgot-username lookup response and reports it to the forgot screen.
 */
public final class UsernameLookupCallback implements ResponseListener {
    public final SessionPresenter presenter;
    public final ForgotResetCallback callback;

    public UsernameLookupCallback(SessionPresenter presenter, ForgotStatusCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    public final void onSuccess(HttpResponseData response, Object body) {
        JSONObject json = (JSONObject) body;
        // With a null body and a null callback, nothing is posted and nothing is logged.
        if (json == null) {
            if (this.callback != null) {
                this.presenter.post(new Runnable() {
                    @Override
                    public final void run() {
                        ((ForgotStatusCallback) callback).onStatusResult(null, null, null);
                    }
                });
            }
            return;
        }
        // optString with a null fallback leaves each missing field null, so the screen receives
        // null for any absent key.
        final String s = json.optString("status", null);
        final String u = json.optString("username", null);
        final String er = json.optString("error", null);
        // The found event is logged for any non-null body, even one that carries an error string.
        presenter.analyticsTracker.logActionEvent(AnalyticsCategory.FORGOT, AnalyticsEvent.USERNAME_FOUND);
        // This path calls the callback without a null check, so it needs a non-null callback.
        presenter.post(new Runnable() {
            @Override
            public final void run() {
                ((ForgotStatusCallback) callback).onStatusResult(s, u, er);
            }
        });
    }

    public final void onFailure(HttpResponseData response, Exception e, Object data) {
        // getClass throws NullPointerException when the presenter has no error parser, before any
        // event is logged or anything is posted.
        presenter.errorParser.getClass();
        ServiceError error = ErrorParser.fromResponse(response, e, data);
        presenter.analyticsTracker.logActionEvent(AnalyticsCategory.FORGOT, AnalyticsEvent.USERNAME_NOT_FOUND);
        presenter.post(new ForgotFailureTask(this, error));
    }
}
