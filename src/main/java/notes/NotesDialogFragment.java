/*
 * Shows a dialog for editing the note on one vehicle. onCreateDialog builds the view, attaches a
 * remaining-character watcher, starts loading the stored note through the NoteStore, and offers
 * Save, Cancel and Remove buttons. The helper classes get this fragment and read its public
 * fields: the edit field, the title view, the repository, the vehicle id and the host that show
 * sets. Save and Remove update the store and then the watch-list vehicle and fragment reached
 * through the host, so show must be called before a button is pressed.
 */
package notes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.error.ErrorMessageFragment;
import app.inbox.ForwardingCallback;
import app.notes.NoteSaveTask;
import app.notes.NoteStore;
import app.repository.NotesRepositoryContract;
import app.screens.AppScreen;
import app.screens.ScreenName;

import com.valnevex.marketplace.R;

public final class NotesDialogFragment extends ErrorMessageFragment {
    public View contentView;
    public EditText notesEditText;
    /**
     * Set in show; the Save and Remove listeners cast it to ForwardingCallback and take the
     * watch-list fragment from its first slot and the vehicle from its second.
     */
    public NotesHost host;
    /**
     * Given a NoteStore by the constructor; the load call below and the button listeners cast it
     * back to NoteStore.
     */
    public NotesRepositoryContract repository;
    public TextView titleView;
    public long vehicleId;

    @Override
    public final AppScreen getErrorInfo() {
        return AppScreen.VEHICLE_DETAILS;
    }

    @Override
    public final ScreenName getScreenInfo() {
        return ScreenName.VEHICLE_NOTES;
    }

    public NotesDialogFragment(long vehicleId, NoteStore repository) {
        this.vehicleId = vehicleId;
        this.repository = repository;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View inflate = inflater.inflate(R.layout.notes_dialog_fragment_layout, null);
        this.contentView = inflate;
        this.titleView = (TextView) inflate.findViewById(R.id.text2);
        EditText editText = (EditText) this.contentView.findViewById(R.id.notesEditText);
        this.notesEditText = editText;
        // The watcher is attached before the load starts, so text written in by the load callback
        // also refreshes the remaining-count title.
        editText.addTextChangedListener(new NoteTextWatcher(this));
        NoteStore noteStore = (NoteStore) this.repository;
        // Fetches the stored note for this vehicle; on success NoteLoadCallback fills the edit
        // field and moves the cursor to its end.
        noteStore.execute(new NoteSaveTask(noteStore, this.vehicleId, new NoteLoadCallback(this)));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Save writes the field's text, Cancel only closes, and Remove clears the note; each
        // listener gets this fragment so it can reach the field, the store and the host.
        builder.setView(this.contentView).setPositiveButton(getString(R.string.save), new SaveNoteListener(this)).setNeutralButton(getString(R.string.cancel), new CancelClickListener()).setNegativeButton(R.string.remove, new RemoveNoteListener(this));
        Dialog create = builder.create();
        // Together with the focus request below, the keyboard opens on the note field.
        create.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.notesEditText.requestFocus();
        return create;
    }

    public final void show(FragmentManager fragmentManager, ForwardingCallback host) {
        // The host is stored after the show call, so it is present before any button can be
        // pressed; the tag names this dialog in the fragment manager.
        super.show(fragmentManager, "NotesDialogFragment");
        this.host = host;
    }

    public interface NotesHost {
    }
}
