/*
 * Handles the notes dialog's Save button by writing the edit field's current text to the note
 * store for the vehicle. It then copies the same text into the watch-list vehicle carried by the
 * host and refreshes the watch-list fragment.
 */
package notes;

import android.content.DialogInterface;

import app.inbox.ForwardingCallback;
import app.notes.NoteStore;
import app.watchlist4.WatchListFragment;
import watchlist.WatchListVehicle;

public final class SaveNoteListener implements DialogInterface.OnClickListener {
    public final NotesDialogFragment notesDialog;

    public SaveNoteListener(NotesDialogFragment notesDialog) {
        this.notesDialog = notesDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((NoteStore) this.notesDialog.repository).updateNote(this.notesDialog.vehicleId, this.notesDialog.notesEditText.getText().toString());
        ForwardingCallback forwardingCallback = (ForwardingCallback) this.notesDialog.host;
        String note = this.notesDialog.notesEditText.getText().toString();
        WatchListFragment watchListFragment = (WatchListFragment) forwardingCallback.first;
        WatchListVehicle vehicle = (WatchListVehicle) forwardingCallback.second;
        // The in-memory vehicle gets the same text that was sent to the store, so the refreshed
        // list shows the new note straight away.
        vehicle.setUserNote(note);
        watchListFragment.refreshVehicles(false);
    }
}
