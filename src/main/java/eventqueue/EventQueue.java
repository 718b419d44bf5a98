/*
 * Holds one named event queue's shared state: a pool of ten worker threads, an EventStore, and
 * sync and retry counters. The retry counters start at 0. Construction resets the submitting flag
 * on every stored event inside a single transaction, locked on the store.
 */
package eventqueue;

import android.content.Context;

import storage.EventStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventQueue
{
  public String name;
  public String label;
  public ExecutorService executor;
  public EventStore database;

  public long lastSyncTime;
  public int retryCount;
  public int maxRetries;

  public EventQueue(Context context, String name, String label)
  {
    this.name = name;
    this.label = label;

    this.executor = Executors.newFixedThreadPool(10);
    this.database = new EventStore(context);
    this.lastSyncTime = 0;

    // Release events left marked as submitting by an earlier run
    synchronized (database)
    {
      try
      {
        database.database.beginTransaction();
        database.database.execSQL("update Events set submitting = 0");
        database.database.setTransactionSuccessful();
      }
      finally
      {
        // endTransaction runs even if execSQL throws; without setTransactionSuccessful having been
        // reached, the update is rolled back.
        database.database.endTransaction();
      }
    }
  }
}
