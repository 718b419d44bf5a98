/*
 * Reacts to the sign-in status from the OIDC web client. An AUTHORIZED status shows a wait dialog,
 * sets login state 2, logs a token success event and completes the login through
 * LoginAuthCallback, either at once or after a token fetch. Any other status posts ActionRunnable
 * code 7 while the activity is active. Errors post MainThreadTask code 11, and cancel does
 * nothing.
 */
package app.login;

import android.os.Bundle;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.login.LoginAuthCallback;
import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.ResultCallback;

import app.analytics3.AnalyticsEvent;
import app.auth3.AuthClient;
import app.session2.LoginResultCallback;
import app.session2.UserSession;
import app.util.DialogUtils;

/**
 * Handles OKTA authentication callbacks.
 * <ul>
 *   <li>onSuccess: When authorized, shows a loading dialog, sets login state 2 and continues the session login.</li>
 *   <li>onError: Posts an error task to the activity.</li>
 * </ul>
 */
public final class OktaAuthCallback implements ResultCallback {

    public final LoginActivity activity;

    public OktaAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {}

    @Override
    public void onError(String error, Exception exception) {
        activity.postTask(new androidx.activity.MainThreadTask(this, 11));
    }

    @Override
    public void onSuccess(Object status) {
        Object status2 = status;
        if (status2 == AuthorizationStatus.AUTHORIZED) {
            this.activity.getString(R.string.authenticating);
            // Cancelling this dialog runs LoginCancelListener kind 1, which sets loggingIn on this
            // activity's session.
            this.activity.loadingDialog = DialogUtils.showWaitDialog(this.activity, new LoginCancelListener(this, 1));
            this.activity.getUserManager().setLoginState(2);

            Bundle params = new Bundle();
            params.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "OKTA_Token_success");
            this.activity.getNavigator().logEventWithParams(AnalyticsEvent.KAR_ID_SESSION, params);

            UserSession userSession = this.activity.getUserSession();
            LoginAuthCallback loginCallback = new LoginAuthCallback(this);

            // If loggingIn is set, for example by cancelling an earlier wait dialog, it is cleared
            // and the login completes with null and no token fetch. Otherwise the stored user id
            // becomes the current user and a token is fetched.
            if (userSession.loggingIn) {
                userSession.loggingIn = false;
                loginCallback.onShareData(null);
            } else {
                userSession.currentUser = userSession.session.sessionContext.userId;
                AuthClient authClient = userSession.oktaClient;
                LoginResultCallback callback = new LoginResultCallback(userSession, loginCallback);
                // The session's auth client must be a SessionPresenter, or this cast throws
                // ClassCastException.
                app.account.SessionPresenter presenter = (app.account.SessionPresenter) authClient;
                presenter.fetchOktaToken(callback);
            }
        } else {
            LoginActivity activity = this.activity;
            int i = LoginActivity.DEFAULT_INDEX;
            if (activity.isActive()) {
                this.activity.postTask(new app.ui.ActionRunnable(this, 7));
            }
        }
    }
}
