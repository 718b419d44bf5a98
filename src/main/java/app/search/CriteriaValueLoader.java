/*
 * A background SilentTask that looks up search-criteria values in the local SearchCriteriaValues
 * table for the session's current private label. It runs one query per entry of keysToIdentifiers,
 * matching the entry's key and its identifier list. It collects the rows into a map from the same
 * key to a list of BasicSearchCriteriaValue. When a callback is set, the map is wrapped in a
 * ChargeResultWrapper and handed to SearchManager.post.
 */
package app.search;

import android.database.Cursor;
import android.text.TextUtils;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.callback.SuccessCallback;
import app.db.search.SearchCriteriaValueDao;
import app.inbox.ForwardingCallback;
import app.task.SilentTask;
import app.text.StringConcat;
import fragment.exceptions.ChargeResultWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CriteriaValueLoader extends SilentTask {
    public static final int NONE = 0;
    public final SearchManager context;
    public final HashMap keysToIdentifiers;
    public final SuccessCallback callback;

    public CriteriaValueLoader(SearchManager context, HashMap keysToIdentifiers, ForwardingCallback callback) {
        super();
        this.context = context;
        this.keysToIdentifiers = keysToIdentifiers;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        int labelId;
        SearchCriteriaValueDao dao = (SearchCriteriaValueDao) this.context.makeStore;
        // The label id is read once per run, so every query in this pass uses the same label even
        // if the session changes meanwhile.
        labelId = this.context.sessionManager.getPrivateLabelType();
        HashMap criteria = this.keysToIdentifiers;
        dao.getClass();
        HashMap object = new HashMap();
        Iterator iterator = criteria.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ArrayList criteriaValues = null;
            Cursor cur = null;

            String textColumn = (String) entry.getKey();
            String key = (String) entry.getKey();
            Object identifiers = entry.getValue();
            // A list of identifiers is joined with commas before escaping; for example, ["12",
            // "34"] becomes "12,34". Any other value is handed to escapeCommaList as it is. In
            // both cases the escaped text is spliced into the IN clause, while labelId and key are
            // bound as ? arguments.
            if (identifiers instanceof List) {
                cur = dao.database.rawQuery(
                        StringConcat.concat3("select * from SearchCriteriaValues where privateLabelId= ? and key= ? and identifier in (",
                                SearchCriteriaValueDao.escapeCommaList(TextUtils.join(",", ((ArrayList) identifiers).toArray())), ")")
                        , new String[]{Integer.toString(labelId), key});
            } else {
                cur = dao.database.rawQuery(
                        StringConcat.concat3("select * from SearchCriteriaValues where privateLabelId= ? and key= ? and identifier in (",
                                SearchCriteriaValueDao.escapeCommaList(identifiers), ")")
                        , new String[]{Integer.toString(labelId), key});
            }

            // When a key matches no rows, criteriaValues stays null, so that key maps to null
            // rather than to an empty list.
            if (cur.moveToFirst()) {
                criteriaValues = new ArrayList();

                do {
                    BasicSearchCriteriaValue value = new BasicSearchCriteriaValue(
                            cur.getString(cur.getColumnIndex("key")),
                            cur.getString(cur.getColumnIndex("identifier")),
                            cur.getString(cur.getColumnIndex("name")));
                    criteriaValues.add(value);
                } while (cur.moveToNext());
            }

            // Each cursor is closed before the next query so that no more than one is open at a
            // time.
            cur.close();
            object.put(textColumn, criteriaValues);
        }

        // With no callback, the queries still run but their results are dropped.
        if (this.callback != null) {
            this.context.post(new ChargeResultWrapper(6, this.callback, object));
        }
    }
}
