/*
 * Background task that empties an OperationQueue: it deletes the queue's stored OperationState
 * rows for its parentName, then clears the in-memory pending list. With a null parentName, only
 * the list is cleared.
 */
package operations;

import android.database.sqlite.SQLiteDatabase;

import app.task.SilentTask;

import app.dao.BaseDao;

public final class ClearQueueTask extends SilentTask {

    public final OperationQueue queue;

    public ClearQueueTask(OperationQueue queue) {
        this.queue = queue;
    }

    @Override
    public void execute() throws Exception {
        BaseDao dao = queue.dbHelper;
        String name = queue.parentName;
        if (name != null) {
            dao.db.delete("OperationState", "parentName = ?", new String[]{name});
        }
        queue.pending.clear();
    }
}
