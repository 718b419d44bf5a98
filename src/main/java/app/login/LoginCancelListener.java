package app.login;

import android.content.DialogInterface;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

/**
 * Receives cancel callbacks from login dialogs.
 * <ul>
 *   <li>case 0: Target is the activity - marks session as loggingIn.</li>
 *   <li>default: Target is the OKTA callback - marks session as loggingIn.</li>
 * </ul>
 */
public final class LoginCancelListener implements DialogInterface.OnCancelListener {

    /**
     * kind decides how target is cast: 0 expects a LoginActivity, any other value an
     * OktaAuthCallback. A wrong type throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public LoginCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) this.target;
                int i = LoginActivity.DEFAULT_INDEX;
                // OktaAuthCallback.onSuccess reads this flag, clears it and skips calling
                // presenter.login.
                activity.getUserSession().loggingIn = true;
                break;
            }
            default: {
                OktaAuthCallback callback = (OktaAuthCallback) this.target;
                callback.activity.getUserSession().loggingIn = true;
                break;
            }
        }
    }
}
