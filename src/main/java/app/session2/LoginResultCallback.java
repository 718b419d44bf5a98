/*
 * Passes a received sign-on token on to UserSession.login together with the expiry and the
 * listener, and sends errors straight to the listener's onShareData.
 */
package app.session2;

import java.util.Date;

import app.callback2.ShareHandler;
import app.events2.TokenCallback;
import app.model.ServiceError;
import com.valnevex.marketplace.ui.activities.login.LoginAuthCallback;

public final class LoginResultCallback implements TokenCallback {
    public final UserSession repository;
    public final ShareHandler listener;

    public LoginResultCallback(UserSession repository, LoginAuthCallback listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void onError(ServiceError error) {
        listener.onShareData(error);
    }

    @Override
    public final void onTokenReceived(String username, String ssoToken, Date expiresAt) {
        // The token comes first and the username second here, the reverse of onTokenReceived's
        // order; the nulls and the 3 are passed as fixed values.
        repository.login(ssoToken, username, null, null, listener, null, expiresAt, 3);
    }
}
