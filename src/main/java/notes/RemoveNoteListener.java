/*
 * Handles the notes dialog's Remove button by clearing the vehicle's note in the note store and in
 * the watch-list vehicle the host carries. It then asks the watch-list fragment to refresh so its
 * rows stop showing a note.
 */
package notes;

import android.content.DialogInterface;

import app.inbox.ForwardingCallback;
import app.notes.NoteStore;
import app.watchlist4.WatchListFragment;
import watchlist.WatchListVehicle;

public final class RemoveNoteListener implements DialogInterface.OnClickListener {
    public final NotesDialogFragment notesDialog;

    public RemoveNoteListener(NotesDialogFragment notesDialog) {
        this.notesDialog = notesDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NoteStore noteStore = (NoteStore) this.notesDialog.repository;
        long vehicleId = this.notesDialog.vehicleId;
        // The vehicle id is dropped from the store's cache before updateNote runs with null, so
        // the cache no longer lists this vehicle.
        noteStore.cache.removeId(vehicleId, 1L);
        noteStore.updateNote(vehicleId, null);
        ForwardingCallback forwardingCallback = (ForwardingCallback) this.notesDialog.host;
        WatchListFragment watchListFragment = (WatchListFragment) forwardingCallback.first;
        WatchListVehicle vehicle = (WatchListVehicle) forwardingCallback.second;
        // The shown vehicle is changed in memory as well, so the refresh below shows no note
        // without reloading.
        vehicle.setUserNote(null);
        watchListFragment.refreshVehicles(false);
    }
}
