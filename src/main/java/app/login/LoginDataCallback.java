/*
 * Completes the account data request for LoginActivity. Success and error both post
 * LoginStepRunner step 0, which opens the web login fragment, so a failed request still reaches
 * the web login. On success, the token and user id are first copied into the session context,
 * which is saved after each field.
 */
package app.login;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import app.callback.ResultCallback2;
import auth.AuthenticationData;
import app.model.ServiceError;
import app.session2.SessionContext;
import app.session2.SessionManager;

/**
 * Stores the received token and user id, then opens the web login.
 */
public final class LoginDataCallback implements ResultCallback2 {

    public final LoginActivity activity;

    public LoginDataCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ServiceError serviceError) {
        LoginActivity activity = this.activity;
        int i = LoginActivity.DEFAULT_INDEX;

        activity.postTask(new LoginStepRunner(activity, 0));
    }

    @Override
    public void onSuccess(Object data) {
        // Cast without a check, so a result of any other type throws ClassCastException.
        AuthenticationData authData = (AuthenticationData) data;

        SessionManager sessionManager = activity.getUserManager();
        String token = authData.getToken();
        SessionContext sessionContext = sessionManager.sessionContext;
        sessionContext.newWaveToken = token;
        sessionManager.sessionContextStore.saveAuthenticationData(sessionContext);

        SessionManager sessionManager2 = activity.getUserManager();
        String userId = authData.getUserId();
        SessionContext sessionContext2 = sessionManager2.sessionContext;
        sessionContext2.newWaveUserId = userId;
        sessionManager2.sessionContextStore.saveAuthenticationData(sessionContext2);

        LoginActivity activity2 = this.activity;
        activity2.postTask(new LoginStepRunner(activity2, 0));
    }
}
