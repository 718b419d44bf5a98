package app.events2;

import app.model.ServiceError;

/**
 * Hears a security-question lookup of the forgot-username or forgot-password flow: onFailure gets
 * the reply's status, hint and error text, onSuccess the request error when the call failed.
 */
public interface OptionListener {
    void onSuccess(ServiceError serviceError);

    void onFailure(String status, String personalHint, String error);
}
