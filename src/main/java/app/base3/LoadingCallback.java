/*
 * Passes the outcome of a loading task to the activity's onLoadingChanged: a successful result
 * must be a Boolean and is passed on as is, and any error reports false.
 */
package app.base3;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class LoadingCallback implements ResultCallback2 {
    private final BaseActivity activity;

    public LoadingCallback(SessionGuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.onLoadingChanged((Boolean) result);
    }

    @Override
    public final void onError(ServiceError error) {
        activity.onLoadingChanged(false);
    }
}
