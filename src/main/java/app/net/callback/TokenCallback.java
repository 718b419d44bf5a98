package app.net.callback;

/**
 * Hears whether an auth token (or the server time it is signed with) came back.
 */
public interface TokenCallback {
    void onSuccess(String token);

    void onFailure();
}
