/*
 * Rebuilds the store's note id cache from the note ids in the local database, clearing and
 * refilling it while holding the cache's lock.
 */
package app.notes;

import app.task.SilentTask;

public final class CacheResetTask extends SilentTask {
	public final NoteStore store;

	public CacheResetTask(NoteStore store) {
		this.store = store;
	}

	@Override
	public void execute() {

		synchronized (store.cache) {
			store.cache.clear();
			store.cache.addAllIds(1L, store.database.getNoteVids());
		}
	}
}
