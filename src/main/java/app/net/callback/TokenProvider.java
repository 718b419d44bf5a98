package app.net.callback;

import app.auth.AuthConfig;

/**
 * Gets a signed auth token for the user from the JWT service that config names; the token goes
 * to callback, and the exchange's response to listener.
 */
public interface TokenProvider {
    void requestToken(AuthConfig config, String userId, TokenCallback callback, ResponseListener listener);
}
