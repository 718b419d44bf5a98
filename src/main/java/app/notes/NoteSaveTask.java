/*
 * Reads one note's text from the local database on a background thread, then posts it through a
 * JsCallTask, with kind 1, to the given callback.
 */
package app.notes;

import app.callback.ResultCallback2;
import tasks.JsCallTask;
import notes.NoteLoadCallback;
import app.task.SilentTask;

public final class NoteSaveTask extends SilentTask {

	public final NoteStore store;
	public final ResultCallback2 callback;
	public final long vid;

	/**
	 * The callback arrives as a NoteLoadCallback and is kept as a ResultCallback2.
	 */
	public NoteSaveTask(NoteStore store, long vid, NoteLoadCallback callback) {
		this.store = store;
		this.vid = vid;
		this.callback = callback;
	}

	@Override
	public void execute() {

		String note = store.database.getNote(vid);


		// The text may be null if no row exists.
		store.post(new JsCallTask(1, callback, note));
	}
}
