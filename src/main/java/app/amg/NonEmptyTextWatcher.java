/*
 * Enables an AlertDialog's positive button only while the watched text holds something other than
 * whitespace.
 */
package app.amg;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

public final class NonEmptyTextWatcher
            implements TextWatcher
{
    private final AlertDialog dialog;

    // Public Methods
    public NonEmptyTextWatcher(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // AlertDialog.getButton returns null before the dialog is shown, so this watcher needs a
        // dialog that is already showing.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Text of only spaces trims to empty and disables the button; any visible character
        // enables it.
        positiveButton.setEnabled(!TextUtils.isEmpty(editable) && !"".equals(editable.toString().trim()));
    }
}
