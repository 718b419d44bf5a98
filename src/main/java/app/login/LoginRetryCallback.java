/*
 * Completion and cancellation of the sheet are handled the same way, and both are ignored while
 * the activity is not active.
 */
package app.login;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import app.callback2.LoginSheetListener;

/**
 * Sets login state 1 and completes the login while the activity is running.
 */
public final class LoginRetryCallback implements LoginSheetListener {

    public final LoginActivity activity;

    public LoginRetryCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareData() {
        LoginActivity activity = this.activity;
        int i = LoginActivity.DEFAULT_INDEX;

        if (activity.isActive()) {
            // Login state 1 here differs from the state 2 that OktaAuthCallback sets after an
            // authorized web sign-in.
            activity.getUserManager().setLoginState(1);
            activity.navigateAfterLogin();
        }
    }

    @Override
    public void onShareCancelled() {
        LoginActivity activity = this.activity;
        int i = LoginActivity.DEFAULT_INDEX;

        if (activity.isActive()) {
            activity.getUserManager().setLoginState(1);
            activity.navigateAfterLogin();
        }
    }
}
