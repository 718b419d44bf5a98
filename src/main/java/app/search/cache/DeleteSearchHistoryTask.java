/*
 * Deletes one search-history row by its id inside a transaction, then reloads the private label's
 * history from the criteria store. The reloaded list goes to the callback only when one is set. It
 * is called directly on the task's thread, not posted through store.
 */
package app.search.cache;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import amg.sales.VinOrStock;
import app.callback.SuccessCallback;
import app.task.SilentTask;

public final class DeleteSearchHistoryTask extends SilentTask {

  public final SearchCache store;
  public final VinOrStock historyRecord;
  public final SuccessCallback callback;

  public DeleteSearchHistoryTask(SearchCache store, VinOrStock historyRecord) {
    this.store = store;
    this.historyRecord = historyRecord;
    this.callback = null;
  }

  @Override public final void execute() throws Exception {
    SQLiteDatabase database = store.criteriaStore.database;
    try {
      database.beginTransaction();
      database.delete("AMGSearchHistory", "id = ?",
          new String[]{Long.toString(historyRecord.getId())});
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    ArrayList<VinOrStock> records =
        store.criteriaStore.getSearchHistory(store.sessionManager.getPrivateLabelId());
    if (callback != null) {
      callback.onSuccess(records);
    }
  }
}
