package app.login;

import android.content.DialogInterface;

import com.valnevex.marketplace.ui.activities.login.LoginActivity;

import amg.search.SearchFragment;

/**
 * Receives cancel callbacks from dialogs.
 * <ul>
 *   <li>case 0: Marks session as loggingIn.</li>
 *   <li>case 1: Marks session as loggingIn.</li>
 *   <li>default: Dismisses search dialog when loading is cancelled.</li>
 * </ul>
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * Kinds 0 and 1 need a LoginActivity target; other values need an SearchFragment. A wrong
     * type throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DialogCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                app.base3.BaseActivity activity = (LoginActivity) this.target;
                int i = LoginActivity.DEFAULT_INDEX;
                activity.getUserSession().loggingIn = true;
                break;
            }
            case 1: {
                app.base3.BaseActivity activity1 = (LoginActivity) this.target;
                int i1 = LoginActivity.DEFAULT_INDEX;
                activity1.getUserSession().loggingIn = true;
                break;
            }
            default: {
                SearchFragment fragment = (SearchFragment) this.target;
                // Allowing state loss lets the dismiss run after the fragment's state was saved.
                fragment.progressDialog.dismissAllowingStateLoss();
                // Resets loading once the progress dialog is gone.
                fragment.loading = false;
                break;
            }
        }
    }
}
