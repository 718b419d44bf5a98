/*
 * On a tap, opens a dialog with a one-field editor prefilled from the note's text view. Save
 * writes the typed text to the note store, the Vehicle model and the view; Cancel changes nothing.
 */
package app.overview;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import app.notes.NoteStore;
import app.vehicle4.Vehicle;

/**
 * Opens an editor with the vehicle's note (128 characters at most); Save stores it through the
 * note store, which uploads it, and shows it in the notes block.
 */
public final class NotesEditClickListener implements View.OnClickListener {
    public final NotesHolder holder;
    public final NoteStore noteStore;
    public final Vehicle vehicle;
    public final FragmentActivity activity;

    public NotesEditClickListener(NotesHolder holder, NoteStore noteStore, Vehicle vehicle, FragmentActivity activity) {
        this.holder = holder;
        this.noteStore = noteStore;
        this.vehicle = vehicle;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditText editor = new EditText(activity);
        // The length filter caps typed and pasted text at 128 characters, and it also applies to
        // the setText below, so a longer note shown in the view opens cut down to 128.
        editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        editor.setText(holder.noteText.getText());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notes)
                .setView(editor)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.notesSave, (dialog, which) -> {
                    // An emptied field is saved as an empty string, not as null as
                    // NotesDeleteClickListener does.
                    String note = editor.getText().toString();
                    noteStore.updateNote(vehicle.getVid(), note);
                    vehicle.setUserNote(note);
                    holder.noteText.setText(note);
                })
                .show();
    }
}
