/*
 * Dispatches login screen clicks by the action code fixed at construction, acting on the given
 * LoginActivity and the static UserSession.loggedOut flag. The login branch ends either in an
 * error dialog or in a call to LoginActivity.login.
 */
package app.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import app.session2.UserSession;
import app.util.AppUtils;

/**
 * Click listener for create-account and login actions.
 * <ul>
 *   <li>case 0: Opens Valnevex Clear account creation page.</li>
 *   <li>default: Hides keyboard, validates username/password fields, performs login.</li>
 * </ul>
 */
public final class LoginActionClickListener implements View.OnClickListener {

    /**
     * 0 selects the account creation page; every other value, negative ones included, selects the
     * login branch.
     */
    public final int action;
    public final LoginActivity activity;

    public LoginActionClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: {
                app.base3.BaseActivity activity = this.activity;
                int i = LoginActivity.DEFAULT_INDEX;

                // The path is joined by plain string concatenation with no separator added, so the
                // configured base URL must supply any trailing slash.
                Uri uri = Uri.parse(
                        activity.getSettings2().valnevexClearAccountUrl + "adesacom/create");
                AppUtils appUtils = AppUtils.INSTANCE;
                if (uri != null) {
                    // A VIEW intent lets the system pick an app for the page, and
                    // setDataAndNormalize lowercases the URI scheme first.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndNormalize(uri);
                    intent.addFlags(1);
                    activity.startActivity(intent);
                }
                break;
            }
            default: {
                LoginActivity activity2 = this.activity;
                int i2 = LoginActivity.DEFAULT_INDEX;

                AppUtils.hideKeyboard(activity2);

                // Cleared before validation, so the flag is false even when the fields turn out to
                // be empty.
                UserSession.loggedOut = false;
                // TextUtils.isEmpty rejects only zero-length text, so a username of a single space
                // counts as filled.
                boolean bothFieldsFilled =
                        (!TextUtils.isEmpty(activity2.usernameEditText.getText().toString())
                                && !TextUtils.isEmpty(activity2.passwordEditText.getText().toString()));

                if (!bothFieldsFilled) {
                    // The dialog is kept in the activity's errorDialog field; its OK button has no
                    // listener and only dismisses it.
                    activity2.errorDialog = new AlertDialog.Builder(activity2)
                            .setTitle(activity2.getString(R.string.error))
                            .setMessage(
                                    activity2.getString(R.string.enterUsernameAndPassword))
                            .setPositiveButton(
                                    activity2.getString(R.string.ok),
                                    null)
                            .create();
                    activity2.errorDialog.show();
                } else {
                    activity2.login();
                }
                break;
            }
        }
    }
}
