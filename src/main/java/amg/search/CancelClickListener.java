/*
 * Dialog button handler that cancels its dialog, so any cancel listener runs too.
 */
package amg.search;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
