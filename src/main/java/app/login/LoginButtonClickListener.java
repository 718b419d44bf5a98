/*
 * Handles the login button by the action code fixed at construction. 0 starts the web login
 * through the activity's legalLauncher behind a wait dialog, and any other value shows a
 * LoginBottomSheet.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import app.ui.sheet.LoginBottomSheet;
import app.session2.UserSession;
import app.util.DialogUtils;

/**
 * Click listener for login button.
 * <ul>
 *   <li>case 0: Shows a loading dialog and launches the Valnevex Clear web view</li>
 *   <li>default: Shows the login bottom sheet</li>
 * </ul>
 */
public final class LoginButtonClickListener implements View.OnClickListener {

    public final int action;
    public final LoginActivity activity;

    public LoginButtonClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: {
                LoginActivity activity = this.activity;
                int i = LoginActivity.DEFAULT_INDEX;

                // Cleared before the web login starts, as the other login entry points in this
                // package also do.
                UserSession.loggedOut = false;
                activity.getString(R.string.authenticating);
                // Kept in loadingDialog, where LoginSheetCallback dismisses it. Cancelling it runs
                // DialogCancelListener kind 0, which sets the session's loggingIn flag.
                activity.loadingDialog = DialogUtils.showWaitDialog(activity,
                        new DialogCancelListener(activity, 0));

                Intent intent = new Intent(activity, ValnevexClearWebViewActivity.class);
                // Started with the activity's registered result launcher rather than
                // startActivity, so the outcome returns to that launcher's callback.
                activity.legalLauncher.launch(intent);
                break;
            }
            default: {
                FragmentActivity activity2 = this.activity;
                int i2 = LoginActivity.DEFAULT_INDEX;
                new LoginBottomSheet()
                        .show(activity2.getSupportFragmentManager(), "LoginModalBottomSheet");
                break;
            }
        }
    }
}
