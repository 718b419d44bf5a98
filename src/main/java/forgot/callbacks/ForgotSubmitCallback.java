/*
 * Handles a submit response for ForgotActivity. Nothing happens while the activity is inactive.
 * Otherwise the dialog is dismissed, a ServiceError goes to an error dialog, and a "FAIL" status
 * shows the server's message.
 */
package forgot.callbacks;

import com.valnevex.marketplace.ui.activities.forgot.ForgotActivity;

import app.events2.OptionListener;
import app.model.ServiceError;

/**
 * Same flow as ForgotCallbacks.onSuccess, except that step 2 redraws the password view.
 */
public final class ForgotSubmitCallback implements OptionListener {
    public final ForgotActivity activity;

    public ForgotSubmitCallback(ForgotActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override // app.events2.OptionListener
    public final void onFailure(ServiceError serviceError) {
        if (this.activity.isActive()) {
            ForgotActivity.dismissDialog(this.activity);
            this.activity.showErrorDialog(serviceError);
        }
    }

    @Override // app.events2.OptionListener
    public final void onSuccess(String status, String personalHint, String error) {
        if (this.activity.isActive()) {
            ForgotActivity.dismissDialog(this.activity);
            if (status.equals("SUCCESS")) {
                ForgotActivity forgotActivity = this.activity;
                forgotActivity.step = 2;
                // The hint returned with "SUCCESS" is stored as securityQuestion before the
                // password view is redrawn. Any status other than "SUCCESS" or "FAIL" changes
                // nothing beyond closing the dialog.
                forgotActivity.securityQuestion = personalHint;
                forgotActivity.updatePasswordView();
                return;
            }
            if (status.equals("FAIL")) {
                this.activity.showServerMessage(error);
            }
        }
    }
}
