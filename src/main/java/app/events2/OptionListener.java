package app.events2;

import app.model.ServiceError;

/**
 * Hears a security-question lookup of the forgot-username or forgot-password flow: onSuccess gets
 * the reply's status, hint and error text, onFailure the request error when the call failed.
 */
public interface OptionListener {
    void onFailure(ServiceError serviceError);

    void onSuccess(String status, String personalHint, String error);
}
