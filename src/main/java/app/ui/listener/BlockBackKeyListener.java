package app.ui.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BlockBackKeyListener implements DialogInterface.OnKeyListener {
    // Consumes every key event so the dialog cannot be left with hardware keys.
    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        int initialPage = TutorialDialog.INITIAL_PAGE;
        return true;
    }
}
