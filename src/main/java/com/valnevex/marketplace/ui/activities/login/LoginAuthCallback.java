/*
 * Acts on the activity of the OktaAuthCallback that owns it, after the Okta web sign-in step. A
 * reported error is passed to a DispatchRunnable posted on the activity. On the other path the
 * user's authentication data is loaded through LoginRunnable; LoginDataHandler saves the returned
 * token and user id into the session context and then posts an ActionRunnable, or posts a
 * LoginStepRunner on failure. Each step first checks that the activity is still active and does
 * nothing otherwise.
 */
package com.valnevex.marketplace.ui.activities.login;

import app.login.OktaAuthCallback;

import app.async2.SearchRepository;

import app.callback.ResultCallback2;

import app.core.AppComponents;

import app.events2.LoginTokenListener;

import app.model.ServiceError;

import app.login.LoginStepRunner;

import app.session2.SessionContext;
import app.session2.SessionManager;

import app.auth3.LoginRunnable;

import app.ui.ActionRunnable;

import auth.AuthenticationData;

import color.appearance.DispatchRunnable;

public final class LoginAuthCallback implements LoginTokenListener {

    /**
     * An inner class, so it reaches host.activity through the enclosing callback.
     */
    final class LoginDataHandler implements ResultCallback2<AuthenticationData> {

        @Override
        public final void onError(ServiceError error) {
            if (!host.activity.isActive()) {
                return;
            }
            LoginActivity activity = host.activity;
            activity.postTask(new LoginStepRunner(activity, 2));
        }

        @Override
        public final void onSuccess(AuthenticationData result) {
            if (!host.activity.isActive()) {
                return;
            }
            /*
              After a successful service call the received tokens
              are stored in the session context.
            */
            AuthenticationData data = result;
            // Each save writes the whole session context, so the first save has only the new token
            // and the second has both the token and the user id.
            SessionManager session = host.activity.getUserManager();
            String token = data.getToken();
            SessionContext tokenContext = session.sessionContext;
            tokenContext.newWaveToken = token;
            session.sessionContextStore.saveAuthenticationData(tokenContext);
            SessionManager userSession = host.activity.getUserManager();
            String userId = data.getUserId();
            SessionContext userContext = userSession.sessionContext;
            userContext.newWaveUserId = userId;
            userSession.sessionContextStore.saveAuthenticationData(userContext);
            LoginActivity activity = host.activity;
            activity.postTask(new ActionRunnable(activity, 8));
        }
    }

    /**
     * Gives access to the LoginActivity that receives every posted task.
     */
    public final OktaAuthCallback host;

    public LoginAuthCallback(OktaAuthCallback host) {
        this.host = host;
    }

    @Override
    public final void onShareData(ServiceError error) {
        if (!host.activity.isActive()) {
            return;
        }
        host.activity.postTask(new DispatchRunnable(16, this, error));
    }

    @Override
    public final void onShareCancelled() {
        if (!host.activity.isActive()) {
            return;
        }
        SearchRepository searchRepository = AppComponents.getInstance().serviceContainer.provideSearchRepository();
        ResultCallback2<AuthenticationData> callback = new LoginDataHandler();
        searchRepository.execute(new LoginRunnable(callback, searchRepository));
    }
}
