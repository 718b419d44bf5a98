/*
 * Stand-in for Okta OIDC Android's WebAuthClient (see com/okta/oidc/Okta.java): signIn opens no
 * browser; it stores the access token "okta-stand-in:<client_id>:<user name>", starts the dealer's
 * web session as the hosted sign-in does (the SSO cookie AtcServerLogin of the discovery URI's host,
 * holding the token, which the marketplace stand-in accepts) and hands the registered callback
 * AUTHORIZED on the main thread, as the library does when the browser returns.
 */
package com.okta.oidc.clients.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.OIDCConfig;
import com.okta.oidc.RequestCallback;
import com.okta.oidc.ResultCallback;
import com.okta.oidc.clients.BaseAuth;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.storage.SharedPreferenceStorage;
import com.okta.oidc.util.AuthorizationException;

public class WebAuthClient implements BaseAuth<SessionClient> {
    private final OIDCConfig config;
    private final SessionClient sessionClient;
    private ResultCallback<AuthorizationStatus, AuthorizationException> callback;

    public WebAuthClient(OIDCConfig config, SharedPreferenceStorage storage) {
        this.config = config;
        this.sessionClient = new SessionClient(storage);
    }

    /** The payload (login hint and other parameters) is not used by the stand-in. */
    public void signIn(Activity activity, Object payload) {
        String token = "okta-stand-in:" + config.clientId + ":" + SessionClient.USER_NAME;
        sessionClient.saveAccessToken(token);
        android.webkit.CookieManager.getInstance().setCookie(config.discoveryUri, "AtcServerLogin=" + token + "; Path=/; Secure; HttpOnly");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(AuthorizationStatus.AUTHORIZED);
            }
        });
    }

    public void registerCallback(ResultCallback<AuthorizationStatus, AuthorizationException> callback, Activity activity) {
        this.callback = callback;
    }

    /** Ends the session: the stored tokens are removed, and 0 tells that no step failed. */
    public void signOut(Activity activity, RequestCallback<Integer, AuthorizationException> callback) {
        sessionClient.saveAccessToken(null);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0));
    }

    @Override
    public SessionClient getSessionClient() {
        return sessionClient;
    }
}
