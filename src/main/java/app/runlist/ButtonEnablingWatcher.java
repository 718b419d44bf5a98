/*
 * Keeps an AlertDialog's positive button enabled only while the watched text holds something other
 * than whitespace, checking again after every edit.
 */
package app.runlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class ButtonEnablingWatcher implements TextWatcher {
    public final AlertDialog dialog;

    public ButtonEnablingWatcher(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable newText) {
        // The dialog must already be shown so that getButton returns its positive button. Both
        // branches set the state outright, so the button always follows the latest text.
        if (TextUtils.isEmpty(newText) || "".equals(newText.toString().trim())) {
            // Whitespace-only input counts as empty.
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
