/*
 * Keeps the notes dialog's title showing how many characters remain, recomputed from the whole
 * text after each edit.
 */
package notes;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnevex.marketplace.R;

public final class NoteTextWatcher implements TextWatcher {
    public final NotesDialogFragment notesDialog;

    public NoteTextWatcher(NotesDialogFragment notesDialog) {
        this.notesDialog = notesDialog;
    }

    /**
     * This method only reports the count: 20 characters typed shows 108 remaining, and text longer
     * than 128 gives a negative number, so 130 characters shows -2.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // a note holds at most 128 characters
        notesDialog.titleView.setText(notesDialog.getString(R.string.charactersRemaining, Integer.valueOf(128 - editable.toString().length())));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
