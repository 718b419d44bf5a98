/*
 * Receives either a User with an extra string, or a ServiceError.
 */
package app.events2;

import app.model.ServiceError;
import app.user.User;

public interface PurchaseListener {
    void onUserContext(User user, String str);

    void onError(ServiceError serviceError);
}
