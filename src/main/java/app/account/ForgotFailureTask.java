/*
 * Runnable that reports a failed username lookup to the forgot screen.
 * UsernameLookupCallback.onFailure builds it with the parsed ServiceError and posts it through the
 * presenter, and run then dismisses the screen's dialog and shows the error.
 */
package app.account;

import app.events2.ForgotResetCallback;
import app.model.ServiceError;
import com.valnevex.marketplace.ui.activities.forgot.ForgotActivity;
import forgot.callbacks.ForgotStatusCallback;

public final class ForgotFailureTask implements Runnable {
    public final UsernameLookupCallback owner;
    public final ServiceError error;

    public ForgotFailureTask(UsernameLookupCallback usernameLookupCallback, ServiceError error) {
        owner = usernameLookupCallback;
        this.error = error;
    }

    public final void run() {
        ForgotResetCallback forgotResetCallback = owner.callback;
        ServiceError serviceError = error;
        // The cast holds because the UsernameLookupCallback constructor only accepts a
        // ForgotStatusCallback.
        ForgotStatusCallback forgotStatusCallback = (ForgotStatusCallback) forgotResetCallback;
        // When the screen is no longer active, the error is dropped without touching any dialog.
        if (forgotStatusCallback.activity.isActive()) {
            ForgotActivity.dismissDialog(forgotStatusCallback.activity);
            forgotStatusCallback.activity.showErrorDialog(serviceError);
        }
    }
}
