package eventqueue;

import android.content.Context;

import storage.DatabaseHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventQueue
{
  public String name;
  public String label;
  public ExecutorService executor;
  public DatabaseHelper database;

  public long lastSyncTime;
  public int retryCount;
  public int maxRetries;

  public EventQueue(Context context, String name, String label)
  {
    this.name = name;
    this.label = label;

    // At most ten tasks run at once; further tasks wait in the pool's queue.
    this.executor = Executors.newFixedThreadPool(10);
    this.database = new DatabaseHelper(context);
    this.lastSyncTime = 0;

    // Release events left marked as submitting by an earlier run
    synchronized (database)
    {
      try
      {
        database.db.beginTransaction();
        database.db.execSQL("update Events set submitting = 0");
        database.db.setTransactionSuccessful();
      }
      finally
      {
        // This runs even if the update throws; without setTransactionSuccessful the reset is
        // rolled back.
        database.db.endTransaction();
      }
    }
  }
}
