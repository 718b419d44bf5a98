/*
 * Forwards both share events, an error or a cancellation, unchanged to the wrapped ShareHandler,
 * and keeps the token and user id alongside it.
 */
package app.session2;

import app.callback2.ShareHandler;
import app.events2.LoginTokenListener;
import app.model.ServiceError;

public final class LoginTokenCallback implements LoginTokenListener {
    public final UserSession repository;
    public final String ssoToken;
    public final String userId;
    public final ShareHandler listener;

    public LoginTokenCallback(UserSession repository, String ssoToken, String userId, ShareHandler listener) {
        this.repository = repository;
        this.ssoToken = ssoToken;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onShareData(ServiceError error) {
        listener.onShareData(error);
    }

    @Override
    public void onShareCancelled() {
        listener.onShareCancelled();
    }
}
