/*
 * Handles the negative or cancel choice of a dialog, picked by kind. Kind 0 cancels a pending SSL
 * error for the legal document web view and shows its load error. Kind 1 hands the checkbox and
 * activity to MainActivity's exit-dialog handler. Any other kind cancels the SSL error for the
 * help screen and pops it. first and second are cast per kind, so they must match the kind given.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.widget.CheckBox;

import com.valnevex.marketplace.ui.activities.main.MainActivity;

import help.HelpFragment;

public final class DialogCancelListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogCancelListener(int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind) {
            case 0: {
                LegalWebViewClient client = (LegalWebViewClient)first;
                SslErrorHandler handler = (SslErrorHandler)second;
                // The SSL handler is cancelled before the error UI is shown, so the blocked load
                // is settled first.
                handler.cancel();
                client.activity.showLoadError();
                break;
            }

            case 1:
                MainActivity.handleExitDialogResult((CheckBox)first, (MainActivity)second);
                break;

            default: {
                HelpFragment fragment = (HelpFragment)first;
                SslErrorHandler handler = (SslErrorHandler)second;
                handler.cancel();
                fragment.popToOtherScreen();
                break;
            }
        }
    }
}
