/*
 * Stores search-criteria values in the SearchCriteriaValues table, grouped by a privateLabelId and
 * a key. replaceValues swaps a whole group at once, findValues reads a group back as
 * BasicSearchCriteriaValue objects, and escapeCommaList turns a comma list into quoted SQL
 * literals.
 */
package app.db.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;
import java.util.Iterator;

import app.dao.BaseDao;
import storage.DatabaseWrapper;

public final class SearchCriteriaValueDao extends BaseDao implements DatabaseWrapper {
    public SearchCriteriaValueDao(SQLiteDatabase database) {
        super(database);
    }

    /** Quotes every item of a comma-separated list as an SQL string literal. */
    public static String escapeCommaList(Object value) {
        // The cast throws ClassCastException for non-String input. Each comma-separated piece is
        // kept as-is, including any surrounding spaces.
        String[] split = TextUtils.split((String) value, ",");
        String[] escaped = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            // sqlEscapeString wraps the item in single quotes and doubles any embedded quote, so
            // "a,it's" becomes "'a','it''s'".
            escaped[i] = DatabaseUtils.sqlEscapeString(split[i]);
        }
        return TextUtils.join(",", escaped);
    }

    /** Returns the stored values for the label and key, or null when there are none. */
    public final ArrayList findValues(String key, int privateLabelId, boolean sortByName) {
        ArrayList arrayList;
        // The label id and key are bound as selection arguments rather than pasted into the SQL
        // text.
        Cursor query = this.database.query("SearchCriteriaValues", null,
                "privateLabelId= ? and key= ? ", new String[]{Integer.toString(privateLabelId), key}, null, null,
                sortByName ? "name COLLATE NOCASE ASC" : null);
        if (query.moveToFirst()) {
            arrayList = new ArrayList();
            do {
                arrayList.add(new BasicSearchCriteriaValue(query.getString(query.getColumnIndex("key")),
                        query.getString(query.getColumnIndex("identifier")), query.getString(query.getColumnIndex("name")),
                        query.getString(query.getColumnIndex("extra1"))));
            } while (query.moveToNext());
        } else {
            // Returns null rather than an empty list, so callers must null-check before iterating.
            arrayList = null;
        }
        query.close();
        return arrayList;
    }

    /** Replaces all stored values for the label and key in one transaction. */
    public final void replaceValues(int privateLabelId, String key, ArrayList<BasicSearchCriteriaValue> arrayList) {
        try {
            this.database.beginTransaction();
            // Deleting first means the group ends up holding exactly the new values. The
            // transaction keeps readers from seeing it half-replaced.
            this.database.delete("SearchCriteriaValues", "privateLabelId= ? and key= ?",
                    new String[]{Integer.toString(privateLabelId), key});
            ContentValues contentValues = new ContentValues();
            Iterator<BasicSearchCriteriaValue> it = arrayList.iterator();
            while (it.hasNext()) {
                BasicSearchCriteriaValue next = it.next();
                // The single ContentValues is cleared for each row so no column carries over from
                // the previous value.
                contentValues.clear();
                contentValues.put("privateLabelId", Integer.valueOf(privateLabelId));
                // The key stored comes from each value, not from the key argument. findValues
                // under that argument only sees values whose own key matches.
                contentValues.put("key", next.getKey());
                contentValues.put("identifier", next.getIdentifier());
                contentValues.put("name", next.getName());
                contentValues.put("extra1", next.getExtra1());
                this.database.insert("SearchCriteriaValues", null, contentValues);
            }
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. An exception
            // during the delete or inserts rolls back and leaves the old rows in place.
            this.database.endTransaction();
        }
    }
}
