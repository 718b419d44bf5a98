/*
 * Does nothing when pressed, so the Cancel button only closes the dialog, which an AlertDialog
 * button does on its own.
 */
package notes;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
