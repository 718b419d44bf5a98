package common;

import app.callback.ResultCallback2;
import app.model.ServiceError;

/**
 * For a load whose only purpose is to refresh a cache: the result and any error are dropped.
 */
public final class NoOpCallback implements ResultCallback2 {
    @Override
    public void onSuccess(Object value) {
    }

    @Override
    public void onError(ServiceError error) {
    }
}
