package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * Base of the table accessors: holds the shared database handle (under both names the accessors
 * use) and reads the dates that they store as epoch milliseconds.
 */
public class BaseDao {

    public final SQLiteDatabase db;

    public final SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database) {
        this.db = database;
        this.database = database;
    }

    /**
     * A null column gives null.
     */
    public static Date readDate(Cursor cursor, int columnIndex) {
        if (cursor.isNull(columnIndex)) {
            return null;
        }
        return new Date(cursor.getLong(columnIndex));
    }
}
