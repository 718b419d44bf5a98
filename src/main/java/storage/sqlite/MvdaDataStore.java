package storage.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.location4.LocationWriter;

import app.dao.BaseDao;

public final class MvdaDataStore extends BaseDao {

    public LocationWriter callback;

    public MvdaDataStore(final SQLiteDatabase database) {
        super(database);
    }

    /**
     * Deletes the rows of table MvdaData where vid = {@code vid}.
     */
    public void deleteByVid(final long vid) {
        Cursor cursor = null;
        // The query, the callback and the delete share one transaction. If any step throws,
        // endTransaction in the finally block rolls everything back, because
        // setTransactionSuccessful was never reached.
        try {
            database.beginTransaction();

            // Get the id column from the rows of {@code vid}.
            cursor = database.query(
                    "MvdaData",
                    new String[] { "id" },
                    "vid = ?",
                    new String[] { Long.toString(vid) },
                    null,
                    null,
                    null);

            // Hand the id of the first matching row to the callback.
            if (cursor.moveToFirst()) {
                // Only the first row's id is handed over, even when several rows match. callback
                // must be set before this runs.
                callback.deleteMvdaSources(cursor.getLong(0));
            }
            cursor.close();

            // Delete the rows from table MvdaData with the given vid.
            database.delete("MvdaData", "vid = ?", new String[] { Long.toString(vid) });

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
    }

}
