/*
 * Receives the note loaded for the notes dialog and writes it into the dialog's edit field with
 * the cursor after the last character; a load error leaves the field unchanged.
 */
package notes;

import android.widget.EditText;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class NoteLoadCallback implements ResultCallback2 {
    public final NotesDialogFragment notesDialog;

    public NoteLoadCallback(NotesDialogFragment notesDialog) {
        this.notesDialog = notesDialog;
    }

    @Override
    public final void onSuccess(Object result) {
        String note = (String) result;
        this.notesDialog.notesEditText.setText(note);
        EditText editText = this.notesDialog.notesEditText;
        // The cursor goes to the end so typing continues the note; the setText above has already
        // fired the dialog's watcher, so the remaining-count title matches the loaded text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public final void onError(ServiceError serviceError) {
    }
}
