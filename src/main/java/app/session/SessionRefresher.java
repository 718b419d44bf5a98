package app.session;

import java.util.Date;

import app.callback.ResultCallback2;
import app.core.AppComponents;
import app.events2.TokenCallback;
import app.model.ServiceError;
import app.session2.SessionContext;
import app.task.RequestContext;

/**
 * Renews an expired Okta ID session (login state 3): the Okta access token is exchanged again for
 * an SSO token, which is stored with its new expiry before the callback hears of it.
 */
public final class SessionRefresher extends RequestContext {

    public void refreshSession(final ResultCallback2<Object> callback) {
        AppComponents.getInstance().serviceContainer.provideSessionPresenter().fetchOktaToken(new TokenCallback() {
            @Override
            public void onTokenReceived(String userId, final String token, Date expiresAt) {
                SessionContext sessionContext = sessionManager.sessionContext;
                sessionContext.ssoToken = token;
                sessionContext.expiresAt = expiresAt;
                sessionManager.sessionContextStore.saveAuthenticationData(sessionContext);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(token);
                    }
                });
            }

            @Override
            public void onError(final ServiceError error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        });
    }
}
