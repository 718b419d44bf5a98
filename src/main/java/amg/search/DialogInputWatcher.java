/*
 * Keeps an AlertDialog's positive button enabled only while the watched text holds something other
 * than whitespace.
 */
package amg.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class DialogInputWatcher implements TextWatcher {

    public final AlertDialog dialog;

    public DialogInputWatcher(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes whitespace-only input count as empty: "   " disables the button, while "
        // A " enables it.
        final boolean isEmpty = TextUtils.isEmpty(s) || "".equals(s.toString().trim());
        // The dialog must already be shown, because getButton returns null until the dialog has
        // created its buttons.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!isEmpty);
    }
}
