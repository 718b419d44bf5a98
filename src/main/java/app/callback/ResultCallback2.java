/*
 * Callback contract reporting either a typed result or a ServiceError.
 */
package app.callback;

import app.model.ServiceError;

public interface ResultCallback2<K> {
    void onSuccess(K value);
    void onError(ServiceError error);
}
