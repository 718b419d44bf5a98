/*
 * Applies a status result to ForgotActivity, but only while the activity is active. It always
 * dismisses the dialog first, so a status other than "SUCCESS" or "FAIL" just closes the dialog
 * with no further change.
 */
package forgot.callbacks;

import com.valnevex.marketplace.ui.activities.forgot.ForgotActivity;

import app.events2.ForgotResetCallback;

public final class ForgotStatusCallback implements ForgotResetCallback {
    public final ForgotActivity activity;

    public ForgotStatusCallback(ForgotActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    /**
     * On "SUCCESS" this reaches step 3 and keeps the recovered username for the username view. On
     * "FAIL" it shows error.
     */
    public final void onStatusResult(String status, String username, String error) {
        if (this.activity.isActive()) {
            ForgotActivity.dismissDialog(this.activity);
            if (status.equals("SUCCESS")) {
                ForgotActivity forgotActivity = this.activity;
                forgotActivity.step = 3;
                // Both step and successUsername are assigned before updateUsernameView is called.
                forgotActivity.successUsername = username;
                forgotActivity.updateUsernameView();
                return;
            }
            if (status.equals("FAIL")) {
                this.activity.showServerMessage(error);
            }
        }
    }
}
