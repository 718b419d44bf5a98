package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics.AnalyticsEvent;
import data.scripts.ScriptDatabaseHelper;

/**
 * The analytics events waiting to be sent (tables Events and EventDetails of the app's database).
 */
public final class EventStore {
    public final SQLiteDatabase database;

    public EventStore(Context context) {
        this.database = new ScriptDatabaseHelper(context).writableDatabase;
    }

    /**
     * The detail pairs stored with one event.
     */
    public HashMap<String, Object> loadDetails(long eventId) {
        HashMap<String, Object> details = new HashMap<>();
        Cursor cursor = database.query("EventDetails", new String[] {"key", "value"}, "eventId = ?",
                new String[] {String.valueOf(eventId)}, null, null, null);
        while (cursor.moveToNext()) {
            details.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return details;
    }

    /**
     * Flags the events as being sent, or as waiting again. A null list changes nothing.
     */
    public void markSubmitting(List events, boolean submitting) {
        if (events == null || events.isEmpty()) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> marks = new ArrayList<>();
        for (Object event : events) {
            ids.add(String.valueOf(((AnalyticsEvent) event).getId()));
            marks.add("?");
        }
        ContentValues values = new ContentValues();
        values.put("submitting", submitting);
        database.update("Events", values, "id in (" + TextUtils.join(",", marks) + ")", ids.toArray(new String[0]));
    }

    /**
     * The events' ids joined by commas, for example "3,7".
     */
    public static String joinIds(List events) {
        ArrayList<Long> ids = new ArrayList<>();
        for (Object event : events) {
            ids.add(((AnalyticsEvent) event).getId());
        }
        return TextUtils.join(",", ids);
    }
}
