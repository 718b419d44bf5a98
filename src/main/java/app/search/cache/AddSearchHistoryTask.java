/*
 * Records one VIN-or-stock search in the AMGSearchHistory table of the criteria store's database.
 * Each row is tagged with the session's private label id and the current time in milliseconds. The
 * value is wrapped in a VinOrStock record before insertion, and the insert runs in a transaction
 * that commits only if it completes.
 */
package app.search.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import amg.sales.VinOrStock;
import app.task.SilentTask;

public final class AddSearchHistoryTask extends SilentTask {

  public final SearchCache store;
  public final String vinOrStock;

  public AddSearchHistoryTask(SearchCache store, String vinOrStock) {
    this.store = store;
    this.vinOrStock = vinOrStock;
  }

  @Override public final void execute() throws Exception {
    SQLiteDatabase database = store.criteriaStore.database;
    int privateLabelId = store.sessionManager.getPrivateLabelId();
    VinOrStock historyRecord = new VinOrStock(vinOrStock);
    try {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      values.put("privateLabelId", privateLabelId);
      values.put("vinOrStock", historyRecord.getVinOrStock());
      values.put("updateDate", System.currentTimeMillis());
      // insert returns the new row id, or -1 on failure, and that id is stored on the record.
      historyRecord.setId(database.insert("AMGSearchHistory", null, values));
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
