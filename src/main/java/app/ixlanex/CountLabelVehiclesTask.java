/*
 * Checks whether the current private label has any recently scanned vehicles and posts the
 * yes-or-no answer to the callback through the store. A failure calls onError with no error
 * object.
 */
package app.ixlanex;

import android.database.Cursor;

import app.callback.ResultCallback2;
import app.task.SafeTask;
import storage.RecentVehicleDao;

public final class CountLabelVehiclesTask extends SafeTask
{

    public final IxlaNexStore store;
    public final ResultCallback2 callback;

    @Override
    public final void execute()
        throws Exception
    {
        IxlaNexStore recentvehiclesstore = store;
        RecentVehicleDao storage = recentvehiclesstore.dbHelper;
        int i = recentvehiclesstore.sessionManager.getPrivateLabelId();
        // count(*) always yields one row, so moveToFirst and getInt(0) read the total even when no
        // rows match.
        Cursor cursor = storage.database.rawQuery("select count(*) from RecentlyScannedVehicles where privateLabelId = ".concat(String.valueOf(i)), null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // For example, a count of 0 gives false and a count of 3 gives true.
        boolean hasVehicles = count > 0;
        Runnable runnable = new Runnable() {

            @Override
            public final void run()
            {
                callback.onSuccess(hasVehicles);
            }
        };
        store.post(runnable);
    }

    @Override
    public final void onError(Exception exception)
    {
        callback.onError(null);
    }

    public CountLabelVehiclesTask(IxlaNexStore recentvehiclesstore, ResultCallback2 countcallback)
    {
        super();
        store = recentvehiclesstore;
        callback = countcallback;
    }
}
