/*
 * Either outcome ends the same way: the dialog in activity.loadingDialog is dismissed, then
 * clearSession is called. loadingDialog must be set before either callback arrives.
 */
package app.login;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import app.callback2.LoginSheetListener;

/**
 * Dismisses the loading dialog and finishes the login in the session manager.
 */
public final class LoginSheetCallback implements LoginSheetListener {

    public final LoginActivity activity;

    public LoginSheetCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareData() {
        // dismissAllowingStateLoss also works after the activity has saved its state.
        this.activity.loadingDialog.dismissAllowingStateLoss();
        this.activity.getUserManager().clearSession();
    }

    @Override
    public void onShareCancelled() {
        this.activity.loadingDialog.dismissAllowingStateLoss();
        this.activity.getUserManager().clearSession();
    }
}
