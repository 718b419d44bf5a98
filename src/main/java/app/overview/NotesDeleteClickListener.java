/*
 * On a tap, clears the vehicle's note in four places in turn: the store's cache entry, the store
 * itself via updateNote with null, the Vehicle model and the note's text view.
 */
package app.overview;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.notes.NoteStore;
import app.vehicle4.Vehicle;

/**
 * Removes the vehicle's note, locally and then on the server, and clears the notes block.
 */
public final class NotesDeleteClickListener implements View.OnClickListener {
    public final NotesHolder holder;
    public final NoteStore noteStore;
    public final Vehicle vehicle;
    public final FragmentActivity activity;

    public NotesDeleteClickListener(NotesHolder holder, NoteStore noteStore, Vehicle vehicle, FragmentActivity activity) {
        this.holder = holder;
        this.noteStore = noteStore;
        this.vehicle = vehicle;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The cache entry is dropped before updateNote, and only then are the model and the view
        // cleared, so each of them ends up showing no note.
        noteStore.cache.removeId(vehicle.getVid(), 1L);
        noteStore.updateNote(vehicle.getVid(), null);
        vehicle.setUserNote(null);
        holder.noteText.setText(null);
    }
}
