/*
 * Background task that deletes every row of the local Notes table, since the delete has no where
 * clause.
 */
package app.notes;

import app.task.SilentTask;

public final class ClearNotesTask extends SilentTask {

	public final NoteStore store;

	public ClearNotesTask(NoteStore store) {
		this.store = store;
	}

	@Override
	public void execute() {
		store.database.db.delete("Notes", null, null);
	}
}
