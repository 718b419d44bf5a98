/*
 * Ends the whole process with exit status 0 when the dialog is cancelled.
 */
package ui.dialog;

import android.content.DialogInterface;

public final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
   @Override
   public void onCancel(DialogInterface dialogInterface) {
      System.exit(0);
   }
}
