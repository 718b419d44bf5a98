/*
 * Shows a failed reset to the user when the presenter runs it. If the ForgotCallbacks' activity is
 * still active, its dialog is dismissed and the ServiceError is shown in an error dialog;
 * otherwise the error is dropped.
 */
package app.account;

import forgot.callbacks.ForgotCallbacks;
import app.base3.BaseActivity;
import app.model.ServiceError;
import com.valnevex.marketplace.ui.activities.forgot.ForgotActivity;

public final class ResetPasswordFailureRunnable implements Runnable {
    public final ResetPasswordCallback callback;
    public final ServiceError error;

    public ResetPasswordFailureRunnable(ResetPasswordCallback callback, ServiceError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        ForgotCallbacks callbacks = (ForgotCallbacks) this.callback.listener;
        ServiceError e = this.error;
        BaseActivity activity = callbacks.activity;
        if (activity.isActive()) {
            ForgotActivity.dismissDialog(callbacks.activity);
            callbacks.activity.showErrorDialog(e);
        }
    }
}
