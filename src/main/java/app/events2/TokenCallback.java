package app.events2;

import app.model.ServiceError;
import java.util.Date;

/**
 * Receives the marketplace token that an Okta access token was exchanged for.
 */
public interface TokenCallback {
    void onTokenReceived(String userId, String token, Date expiresAt);

    void onError(ServiceError error);
}
