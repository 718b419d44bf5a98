/*
 * Stores a completed login in the user session and then fetches the user's context from the auth
 * client, which reports back through a LoginCallback built with the listener.
 */
package app.session2;

import java.util.Date;

import app.account.SessionPresenter;
import app.callback2.ShareHandler;
import app.auth3.AuthClient;

public final class SessionLoginRequest {
    public final UserSession repository;
    public final String ssoToken;
    public final String userId;
    public final String username;
    public final String newWaveToken;
    public final Date expiresAt;
    public final int privateLabelType;
    public final ShareHandler listener;

    public SessionLoginRequest(
            UserSession repository,
            String ssoToken,
            String userId,
            String username,
            String newWaveToken,
            Date expiresAt,
            int privateLabelType,
            ShareHandler listener) {
        this.repository = repository;
        this.ssoToken = ssoToken;
        this.userId = userId;
        this.username = username;
        this.newWaveToken = newWaveToken;
        this.expiresAt = expiresAt;
        this.privateLabelType = privateLabelType;
        this.listener = listener;
    }

    public final void execute() {
        UserSession manager = repository;
        String ssoToken = this.ssoToken;
        String userId = this.userId;
        String username = this.username;
        String newWaveToken = this.newWaveToken;
        Date expiresAt = this.expiresAt;
        int privateLabelType = this.privateLabelType;
        ShareHandler listener = this.listener;
        // The login is stored before the fetch, so the session already holds the new token and
        // user when fetchUserContext runs.
        manager.session.storeLogin(ssoToken, userId, username, newWaveToken, expiresAt, privateLabelType);

        // authClient must be a SessionPresenter, since it is cast to one for the fetch; any other
        // AuthClient throws ClassCastException.
        final AuthClient authClient = manager.oktaClient;
        // The type sent to the fetch is read back from the session, not taken from the
        // privateLabelType field, which only reaches storeLogin.
        int currentPrivateLabelType = manager.session.getPrivateLabelType();
        LoginCallback loginCallback = new LoginCallback(manager, listener);
        ((SessionPresenter) authClient).fetchUserContext(userId, currentPrivateLabelType, loginCallback);
    }
}
