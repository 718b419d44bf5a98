/*
 * Cancels the dialog when the button this listener is attached to is clicked.
 */
package app.runlist;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
