/*
 * Keeps user notes in a local SQLite table and an in-memory id cache, and uploads changes through
 * an operation queue. attachContext creates the cache and starts CacheResetTask to fill it.
 * updateNote changes the cache at once, then in a background task writes or deletes the row and
 * enqueues a type 1 operation that carries vid and, if present, the text. onResult later turns
 * that operation into a form POST to editUserNote.json, and the response decides whether the
 * operation is retried or discarded.
 */
package app.notes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.viewmodel.DataStore;
import app.callback.ResultCallback2;
import app.repository.NotesRepositoryContract;
import data.sqlite.LocalDataStore;
import app.model.ServiceError;
import operations.OperationState;
import app.task.RequestContext;
import app.task.SilentTask;

import java.util.HashMap;
import java.util.Map;

public final class NoteStore extends RequestContext implements NotesRepositoryContract {

	public LocalDataStore database;

	public DataStore cache;

	@Override
	public void attachContext(Context context) {
		super.attachContext(context);
		// The cache must exist before CacheResetTask runs, because that task locks on it and
		// refills it.
		cache = new DataStore(5);
		execute(new CacheResetTask(this));

	}

	@Override
	public void onResult(OperationState op) {
		Map<String, Object>  params =  op.params;
		// The unboxing cast depends on updateNote having stored vid as a Long. A missing "n"
		// leaves text null.
		long noteVid = (long) params.get("vid");
		String text = (String) params.get("n");

		switch(op.operationType) {
			case 1:
				ResultCallback2 callback = new ResultCallback2() {

					@Override
					public void onError(ServiceError error) {
						// On error the operation stays queued for a later retry. On success it is
						// removed.
						operationQueue.retryOperation(op);
					}

					@Override
					public void onSuccess(Object result) {

						operationQueue.discardOperation(op);
					}
				};

				HashMap<String, String> parameters = new HashMap<>();
				parameters.put("vid", String.valueOf(noteVid));

				// Without text only vid is posted, which matches the local row deletion in
				// updateNote.
				if (!TextUtils.isEmpty(text)) {
					parameters.put("n", text);

				}
				requestSender.post(appConfig.buildAuctionEngineUrl("editUserNote.json"), "application/x-www-form-urlencoded", 3,
						parameters, null, new NoteRequestCallback(this, callback));
				break;
		}
	}

	/**
	 * Stores or removes the note locally and queues the change for upload.
	 */
	public void updateNote(long vid, String text) {
		// Non-empty text marks the id in the cache and null or empty text unmarks it, at once,
		// before the background write runs.
		if (!TextUtils.isEmpty(text)) {
			cache.addId(vid, 1L);
		} else {
			cache.removeId(vid, 1L);
		}

		execute(new SilentTask() {

			@Override
			public void execute() {

				OperationState op = new OperationState(1);
				HashMap<String, Object> params = new HashMap<>();
				params.put("vid", vid);
				if (!TextUtils.isEmpty(text)) {
					params.put("n", text);
				}

				if (!TextUtils.isEmpty(text)) {
					database.saveNote(vid, text);
				} else {
					//remove note
					SQLiteDatabase db = database.db;
					String[] arg = new String[] {Long.toString(vid)};
					db.delete("Notes", "vid = ?", arg);
				}

				op.params = params;
				enqueue(op);
			}
		});
	}
}
