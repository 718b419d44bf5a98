package app.notes;

import android.database.sqlite.SQLiteDatabase;

import app.task.SilentTask;

public final class ClearNotesTask extends SilentTask {

	public final NoteStore store;

	public ClearNotesTask(NoteStore store) {
		this.store = store;
	}

	@Override
	public void execute() {
		SQLiteDatabase db = store.database.db;
		// A null where clause deletes every row in Notes. The store's cache is left unchanged.
		db.delete("Notes", null, null);
	}
}
