package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.http.SslError;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import ui.waitdialog.WaitDialogFragment;

/**
 * The app's stock dialogs: the blocking wait dialog, a titled message with an OK button, and the
 * question whether to go on with a page whose certificate failed.
 */
public final class DialogUtils {

    public static final String WAIT_DIALOG_TAG = "WAIT_DIALOG";

    private DialogUtils() {
    }

    /**
     * Shows the wait dialog; the listener (may be null) hears of a cancel.
     */
    public static WaitDialogFragment showWaitDialog(FragmentActivity activity, DialogInterface.OnCancelListener cancelListener) {
        WaitDialogFragment dialog = new WaitDialogFragment();
        dialog.setCancelListener(cancelListener);
        dialog.show(activity.getSupportFragmentManager(), WAIT_DIALOG_TAG);
        return dialog;
    }

    public static AlertDialog showDialog(Activity activity, String title, String message, DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, okListener)
                .show();
    }

    /**
     * Proceed goes on with the page, cancel stops it; the dialog can't be dismissed otherwise.
     */
    public static AlertDialog showSslErrorDialog(Activity activity, SslError error, DialogInterface.OnClickListener proceedListener,
            DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.sslErrorTitle)
                .setMessage(activity.getString(R.string.sslErrorMessage, error.getUrl()))
                .setCancelable(false)
                .setPositiveButton(R.string.sslErrorProceed, proceedListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .show();
    }
}
