package app.events2;

import app.model.ServiceError;

/**
 * Reports three strings on success, or a service error on failure.
 */
public interface OptionListener {
    void onSuccess(String str, String str2, String str3);

    void onError(ServiceError serviceError);
}
