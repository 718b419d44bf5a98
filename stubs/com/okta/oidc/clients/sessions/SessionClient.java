/*
 * Stand-in for Okta OIDC Android's SessionClient (see com/okta/oidc/Okta.java): the tokens of the
 * signed-in session, kept in the client's storage, and the profile of its user.
 */
package com.okta.oidc.clients.sessions;

import com.okta.oidc.RequestCallback;
import com.okta.oidc.Tokens;
import com.okta.oidc.net.response.UserInfo;
import com.okta.oidc.storage.SharedPreferenceStorage;
import com.okta.oidc.util.AuthorizationException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionClient {
    private static final String ACCESS_TOKEN_KEY = "access_token";
    /** The account that the stand-in signs in: one of the marketplace stand-in's accounts. */
    public static final String USER_NAME = "dealer1";

    private final SharedPreferenceStorage storage;

    public SessionClient(SharedPreferenceStorage storage) {
        this.storage = storage;
    }

    public void saveAccessToken(String accessToken) {
        if (accessToken == null) {
            storage.delete(ACCESS_TOKEN_KEY);
        } else {
            storage.save(ACCESS_TOKEN_KEY, accessToken);
        }
    }

    /** The session's tokens, or null when no one is signed in. */
    public Tokens getTokens() throws AuthorizationException {
        String accessToken = storage.get(ACCESS_TOKEN_KEY);
        return accessToken == null ? null : new Tokens(accessToken);
    }

    public void getUserProfile(RequestCallback<UserInfo, AuthorizationException> callback) {
        if (storage.get(ACCESS_TOKEN_KEY) == null) {
            callback.onError("No access token", new AuthorizationException("No access token"));
            return;
        }
        try {
            callback.onSuccess(new UserInfo(new JSONObject().put("preferred_username", USER_NAME)));
        } catch (JSONException e) {
            callback.onError(e.getMessage(), new AuthorizationException(e.getMessage()));
        }
    }
}
