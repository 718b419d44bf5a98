/*
 * Cancel listener that sets loggingIn on the activity's user session, the same effect as
 * DialogCancelListener kinds 0 and 1 and LoginCancelListener kind 0.
 */
package app.login;

import android.content.DialogInterface;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

/**
 * Cancel listener for login dialogs.
 */
public final class LoginDialogCancelListener implements DialogInterface.OnCancelListener {

    public final LoginActivity activity;

    public LoginDialogCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        app.base3.BaseActivity activity = this.activity;
        int i = LoginActivity.DEFAULT_INDEX;
        activity.getUserSession().loggingIn = true;
    }
}
