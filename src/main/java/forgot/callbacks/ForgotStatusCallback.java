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
     * "FAIL" it shows str3.
     */
    public final void onStatusResult(String str, String str2, String str3) {
        if (this.activity.isActive()) {
            ForgotActivity.dismissDialog(this.activity);
            if (str.equals("SUCCESS")) {
                ForgotActivity forgotActivity = this.activity;
                forgotActivity.step = 3;
                forgotActivity.successUsername = str2;
                forgotActivity.updateUsernameView();
                return;
            }
            if (str.equals("FAIL")) {
                this.activity.showServerMessage(str3);
            }
        }
    }
}
