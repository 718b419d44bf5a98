/*
 * Lets LoginActivity react to two sources. As an activity result callback, it navigates after
 * login or resets the session. As a lifecycle Observer of Boolean values, it resets the session
 * when the value is true.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

public final class LoginResultHandler implements ActivityResultCallback, Observer {

    public final LoginActivity activity;

    public LoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        LoginActivity activity = this.activity;
        ActivityResult activityResult = (ActivityResult) result;
        int i = LoginActivity.DEFAULT_INDEX;

        // Results other than RESULT_OK, and OK results without data, are ignored.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            if (data != null) {
                // A missing extra reads as false, so navigation follows.
                boolean shouldLogout = data.getBooleanExtra("SHOULD_LOGOUT", false);
                if (shouldLogout) {
                    activity.resetOktaSession();
                } else {
                    activity.navigateAfterLogin();
                }
            }
        }
    }

    @Override
    public void onChanged(Object data) {
        LoginActivity activity = this.activity;
        Boolean value = (Boolean) data;
        int i = LoginActivity.DEFAULT_INDEX;

        if (value) {
            activity.resetOktaSession();
        }
    }
}
