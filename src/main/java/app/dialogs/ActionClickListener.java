/*
 * Routes a dialog button click to one of several screen-specific actions, chosen by the integer
 * kind fixed at construction. target is cast to whatever type that kind expects, so a mismatched
 * pair only fails, with a ClassCastException, when the button is clicked. The actions cover
 * declining a legal document, logging out from the login screen, restarting the QR scanner,
 * popping a screen, reporting list dialog choices, opening app settings and logging out from a web
 * view.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.camera.ScanStateMachine;
import app.country.AuthCountryCallback;
import app.inbox.InboxFragment;
import app.listdialog.ListDialogFragment;
import app.listdialog.MultiChoiceListDialogFragment;
import app.login.LoginDialogCancelListener;
import app.login.LoginSheetCallback;
import app.session2.UserSession;
import app.util.DialogUtils;
import app.webview.WebViewFragment;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;

/**
 * Provides a catch-all implementation of DialogInterface.OnClickListener for handling standard
 * dialog interactions.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener
{
    /**
     * Values 0 to 7 pick a case; any other value falls to the default case, which treats target as
     * a WebViewFragment.
     */
    public final int kind;
    public final Object target;

    /**
     * Note the argument order: target first, then kind.
     */
    public ActionClickListener(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind) {
            case 0: {
                LegalDocumentActivity activity = (LegalDocumentActivity)target;
                // When acceptance is required, closing the document is not enough, so the session
                // is logged out; otherwise the activity just finishes.
                if (activity.acceptRequired) {
                    activity.getUserSession().logout(null);
                } else {
                    activity.finish();
                }
                break;
            }

            case 1: {
                // Here the target is a LegalDocumentArgs wrapper, not the activity itself.
                LegalDocumentActivity activity = ((LegalDocumentArgs)target).activity;
                // A null calling activity means it was not started for a result, so there is no
                // caller to report cancellation to and the session is logged out instead.
                if (activity.getCallingActivity() == null) {
                    activity.getUserSession().logout(null);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
                break;
            }

            case 2: {
                LoginActivity activity = (LoginActivity)target;
                activity.getString(R.string.logout);
                // The wait dialog is stored on the activity before the token revoke starts; both
                // the cancel listener and the revoke callback are given the activity.
                activity.loadingDialog = DialogUtils.showWaitDialog(activity, new LoginDialogCancelListener(activity));
                activity.getUserSession().revokeTokens(activity, new LoginSheetCallback(activity));
                break;
            }

            case 3: {
                QRCodeScannerActivity activity = (QRCodeScannerActivity)target;
                // Resets the scanner UI and state to NOT_STARTED and refreshes the options menu
                // before startScanning runs again.
                activity.scannerProgressIndicator.setVisibility(View.GONE);
                activity.scannerState = ScanStateMachine.ScanState.NOT_STARTED;
                activity.invalidateOptionsMenu();
                // Detaches the activity from the keyboard height provider before scanning
                // restarts.
                activity.keyboardHeightProvider.listener = null;
                activity.startScanning();
                break;
            }

            case 4:
                ((AuthCountryCallback)target).fragment.popToOtherScreen();
                break;

            case 5:
                ((ListDialogFragment)target).listener.onItemsChecked(true, null);
                break;

            case 6:
                ((MultiChoiceListDialogFragment)target).listener.onItemsChecked(true, null);
                break;

            case 7:
                ((InboxFragment)target).openAppSettings();
                break;

            default: {
                UserSession sessionManager = ((WebViewFragment)target).getUserProfile();
                // getUserProfile may return null, in which case the click does nothing.
                if (sessionManager != null) {
                    sessionManager.logout(null);
                }
                break;
            }
        }
    }
}
