/*
 * Callback whose cancel path posts a login step to the LoginActivity serving as the dialog's
 * listener; confirm does nothing.
 */
package app.country;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import app.callback2.ActionCallback;

import app.login.LoginStepRunner;

public final class CountryLoginCallback implements ActionCallback {
    public final CountrySelectionDialog dialog;

    public CountryLoginCallback(CountrySelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        // The dialog's listener must be a LoginActivity, or this cast fails.
        LoginActivity activity = (LoginActivity) dialog.listener;
        activity.postTask(new LoginStepRunner(activity, 1));
    }
}
