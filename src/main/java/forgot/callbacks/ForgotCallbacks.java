/*
 * Receives the results of a forgot-credentials request and drives ForgotActivity from them. Each
 * handler does nothing unless the activity is active, and otherwise dismisses its dialog first. On
 * "SUCCESS" it then sets the step and redraws a view; on "FAIL" it shows the server's error text.
 * A status that is neither only closes the dialog, and a null status throws when compared.
 */
package forgot.callbacks;

import com.valnevex.marketplace.ui.activities.forgot.ForgotActivity;

import app.events2.ForgotSuccessCallback;
import app.events2.OptionListener;
import app.model.ServiceError;

public final class ForgotCallbacks implements ForgotSuccessCallback, OptionListener {
    public final ForgotActivity activity;

    public ForgotCallbacks(ForgotActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override // app.events2.OptionListener
    public void onFailure(ServiceError serviceError) {
        if (this.activity.isActive()) {
            ForgotActivity.dismissDialog(this.activity);
            this.activity.showErrorDialog(serviceError);
        }
    }

    @Override // app.events2.OptionListener
    public void onSuccess(String status, String personalHint, String error) {
        if (this.activity.isActive()) {
            ForgotActivity.dismissDialog(this.activity);
            if (status.equals("SUCCESS")) {
                ForgotActivity forgotActivity = this.activity;
                // Step 2 stores the returned hint as the security question before the username
                // view is redrawn.
                forgotActivity.step = 2;
                forgotActivity.securityQuestion = personalHint;
                forgotActivity.updateUsernameView();
                return;
            }
            if (status.equals("FAIL")) {
                this.activity.showServerMessage(error);
            }
        }
    }

    /**
     * On "SUCCESS" this moves the activity to step 3. On "FAIL" it shows error.
     */
    public void onResetResult(String status, String error) {
        if (this.activity.isActive()) {
            ForgotActivity.dismissDialog(this.activity);
            if (status.equals("SUCCESS")) {
                ForgotActivity forgotActivity = this.activity;
                forgotActivity.step = 3;
                forgotActivity.updatePasswordView();
                return;
            }
            if (status.equals("FAIL")) {
                this.activity.showServerMessage(error);
            }
        }
    }
}
