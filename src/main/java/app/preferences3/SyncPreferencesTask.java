/*
 * Loads the user's preferences either from the local SQLite tables or from the server. When
 * useLocalSource is set, it reads the Preferences rows and their PreferenceItems for the manager's
 * private label id and returns them through a SuccessNotifier if they are not stale; otherwise it
 * falls through to the network path. The network path requests four preference types, records the
 * fetch time in SharedPreferences and in manager.lastUpdateDate, parses the JSON, saves the parsed
 * preferences in one transaction, and posts either the result or null. Failures from the request
 * or from the task itself are posted through FailureNotifier.
 */
package app.preferences3;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.network2.ResponseListener;
import app.preference.Preference;
import app.preference.PreferenceItem;
import app.preference.UserPreferences;
import app.preferences2.PreferenceDao;
import app.storage.DatabaseProvider;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class SyncPreferencesTask extends SafeTask {

    /**
     * When false, the local tables are not read and the server is always asked.
     */
    private final boolean useLocalSource;
    /**
     * May be null; every notification below checks for this, so the task can run just to refresh
     * the cache.
     */
    private final ResultCallback2 callback;
    private final UserPreferenceManager manager;

    public SyncPreferencesTask(final UserPreferenceManager preferenceManager, final boolean useLocalSource, final ResultCallback2 callback) {
        this.manager = preferenceManager;
        this.useLocalSource = useLocalSource;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        if (this.useLocalSource) {
            final UserPreferences userPreferences = new UserPreferences();

            final DatabaseProvider database = this.manager.databaseHolder;
            final int privateLabelId = this.manager.getPrivateLabelId();
            final PreferenceDao preferenceDao = (PreferenceDao) database;
            final SQLiteDatabase db = preferenceDao.database;
            final String[] selectionArgs = {Integer.toString(privateLabelId)};
            // Stays null when no row matches the label, so setPreferences receives null rather
            // than an empty list.
            ArrayList<Preference> resultList = null;
            final Cursor cursor = db.query("Preferences", null, "privateLabelId = ?", selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                resultList = new ArrayList<Preference>();
                do {
                    final Preference preference = new Preference();
                    preference.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    preference.setPreferenceType(cursor.getInt(cursor.getColumnIndex("type")));
                    preference.setPreferenceValue(cursor.getString(cursor.getColumnIndex("value")));
                    preference.setPrivateLabelId(privateLabelId);
                    // A stored persistSource of 0 maps to TransactionServiceUserPreference, and
                    // any other value, for example 1, maps to LocalUserDefaults.
                    preference.setPersistSource(cursor.getInt(cursor.getColumnIndex("persistSource")) == 0
                            ? Preference.PersistSource.TransactionServiceUserPreference
                            : Preference.PersistSource.LocalUserDefaults);
                    preference.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));

                    // Load the items stored for this preference
                    final BaseDao itemDao = preferenceDao.itemDao;
                    // One PreferenceItems query runs for each preference row, keyed by that row's
                    // id.
                    final int preferenceId = cursor.getInt(cursor.getColumnIndex("id"));
                    final Cursor itemCursor = itemDao.database
                            .query("PreferenceItems", null, "preferenceId = ?", new String[]{Integer.toString(preferenceId)}, null,
                                    null, null);
                    ArrayList<PreferenceItem> items;
                    if (itemCursor.moveToFirst()) {
                        items = new ArrayList<PreferenceItem>();
                        do {
                            final PreferenceItem item = new PreferenceItem();
                            item.setId(itemCursor.getInt(itemCursor.getColumnIndex("id")));
                            item.setPreferenceId(itemCursor.getInt(itemCursor.getColumnIndex("preferenceId")));
                            item.setPreferenceItemId(itemCursor.getInt(itemCursor.getColumnIndex("preferenceItemId")));
                            item.setName(itemCursor.getString(itemCursor.getColumnIndex("name")));
                            items.add(item);
                        } while (itemCursor.moveToNext());
                    } else {
                        // A preference with no stored items gets null instead of an empty list.
                        items = null;
                    }
                    // The item cursor is closed on every pass before the outer cursor moves, so
                    // item cursors are not left open.
                    itemCursor.close();
                    preference.setItems(items);
                    resultList.add(preference);
                } while (cursor.moveToNext());
            }
            cursor.close();
            userPreferences.setPreferences(resultList);

            // The freshness date is the per-label timestamp from the last successful server fetch,
            // not the rows' own updateDate; if no fetch has been recorded, it reads 0, which is
            // the epoch.
            userPreferences.setUpdateDate(this.manager.getLastUpdateDate());

            // When isStale returns true, this branch does nothing and control falls through to the
            // server request below.
            if (userPreferences.isStale(this.manager.appConfig.preferencesStaleTime)) {
                // Local source is expired, so request for server preferences
            } else {
                // Local source is not expired so return result
                if (this.callback != null) {
                    this.manager.post(new SuccessNotifier(this.callback, userPreferences));
                }
                // Returning here skips the network request entirely, even when there is no
                // callback to notify.
                return;
            }
        }

        final Map<String, Object> params = new HashMap<String, Object>();
        // Produces four integers joined by commas with no spaces, one for each requested
        // preference type.
        params.put("prefIds", String.format("%d,%d,%d,%d",
                UserPreferences.PreferenceType.PaymentMethodPreferenceId.getPreferenceType(),
                UserPreferences.PreferenceType.BackupPaymentMethodPreferenceId.getPreferenceType(),
                UserPreferences.PreferenceType.TransportationMethodPreferenceId.getPreferenceType(),
                UserPreferences.PreferenceType.TitleShippingMethodPreferenceId
                        .getPreferenceType()));

        // The GET is sent with the params as its query; the anonymous listener handles parsing,
        // caching and notification.
        this.manager.requestSender.get(this.manager.appConfig.buildLoginContextUrl("userPreferenceList.json"), 9, params, null, new ResponseListener() {

            @Override
            public final void onSuccess(final HttpResponseData request, final Object data) {
                final UserPreferenceManager preferenceManager = manager;
                // The timestamp is stored before the body is parsed, so even an empty or unusable
                // response counts as a fresh fetch and makes the local source non-stale.
                final Long now = System.currentTimeMillis();
                final SharedPreferences.Editor editor = preferenceManager.preferences.edit();
                // The key is the label id followed by "lastUpdateDate", e.g. "42lastUpdateDate".
                // It must match the key read in UserPreferenceManager.getLastUpdateDate.
                editor.putLong(preferenceManager.getPrivateLabelId() + "lastUpdateDate", now);
                editor.commit();
                // Keeps the in-memory copy in line with the stored value that getLastUpdateDate
                // reloads.
                preferenceManager.lastUpdateDate = now;

                // A null body, a missing userPreference object, or a missing or empty preferences
                // array each leave result null.
                final JSONObject json = (JSONObject) data;
                UserPreferences result;
                if (json != null) {
                    result = new UserPreferences();
                    final JSONObject userPreferenceJson = json.optJSONObject("userPreference");
                    if (userPreferenceJson != null) {
                        final JSONArray preferencesJson = userPreferenceJson.optJSONArray("preferences");
                        if (preferencesJson != null && preferencesJson.length() != 0) {
                            final ArrayList<Preference> preferences = new ArrayList<Preference>();
                            for (int i = 0; i < preferencesJson.length(); i++) {
                                // optJSONObject returns null for entries that are not objects, and
                                // those entries are skipped.
                                final JSONObject preferenceJson = preferencesJson.optJSONObject(i);
                                Preference preference;
                                if (preferenceJson == null) {
                                    preference = null;
                                } else {
                                    preference = new Preference();
                                    // optInt gives 0 and optString gives an empty string when the
                                    // key is missing, so malformed entries still produce a
                                    // Preference.
                                    preference.setPreferenceType(preferenceJson.optInt("preferenceId"));
                                    preference.setPreferenceValue(preferenceJson.optString("preferenceValue"));
                                    final JSONArray itemsJson = preferenceJson.optJSONArray("items");
                                    // Items are set only when the array is present; otherwise the
                                    // Preference keeps whatever items it was constructed with.
                                    if (itemsJson != null) {
                                        final ArrayList<PreferenceItem> items = new ArrayList<PreferenceItem>();
                                        for (int j = 0; j < itemsJson.length(); j++) {
                                            final JSONObject itemJson = itemsJson.optJSONObject(j);
                                            PreferenceItem item;
                                            if (itemJson == null) {
                                                item = null;
                                            } else {
                                                item = new PreferenceItem();
                                                // The server's item id goes into preferenceItemId;
                                                // id and preferenceId are left unset here.
                                                item.setPreferenceItemId(itemJson.optInt("id"));
                                                item.setName(itemJson.optString("name"));
                                            }
                                            if (item != null) {
                                                items.add(item);
                                            }
                                        }
                                        preference.setItems(items);
                                    }
                                }
                                if (preference != null) {
                                    preferences.add(preference);
                                }
                            }
                            // This can be an empty list when every entry was skipped, and the size
                            // checks below then treat it like no result.
                            result.setPreferences(preferences);
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }

                // Only a non-empty result is written to the local tables; an empty server answer
                // leaves the old rows in place.
                if (result != null && result.getPreferences() != null && result.getPreferences().size() > 0) {
                    final DatabaseProvider database = manager.databaseHolder;
                    final int privateLabelId = manager.getPrivateLabelId();
                    final ArrayList<Preference> preferences = result.getPreferences();
                    final PreferenceDao preferenceDao = (PreferenceDao) database;
                    if (preferences != null && preferences.size() != 0) {
                        try {
                            // All preferences are saved in one transaction; if savePreference
                            // throws, endTransaction in the finally rolls back every save in the
                            // batch.
                            preferenceDao.database.beginTransaction();
                            for (final Preference preference : preferences) {
                                preferenceDao.savePreference(privateLabelId, preference);
                            }
                            preferenceDao.database.setTransactionSuccessful();
                        } finally {
                            preferenceDao.database.endTransaction();
                        }
                    }
                }

                if (SyncPreferencesTask.this.callback != null) {
                    // A non-empty result is delivered as is; in every other case the callback
                    // receives null.
                    if (result != null && result.getPreferences() != null && result.getPreferences().size() > 0) {
                        manager.post(new SuccessNotifier(SyncPreferencesTask.this.callback, result));
                        // Got server preferences so return result
                    } else {
                        manager.post(new SuccessNotifier(SyncPreferencesTask.this.callback, null));
                        // If we are here, that probably means server users' preferences is empty
                        // So return null, which means, no preferences defined at server.
                    }
                }
            }

            @Override
            public final void onFailure(final HttpResponseData request, final Exception error, final Object data) {
                if (callback != null) {
                    // The request, error and data from the network layer go to the callback
                    // unchanged through FailureNotifier.
                    manager.post(new FailureNotifier(request, callback, manager, error, data));
                }
            }
        });
    }

    @Override
    public final void onError(final Exception exception) {
        if (callback != null) {
            // There is no request or response data here, so FailureNotifier receives nulls for
            // both.
            manager.post(new FailureNotifier(null, callback, manager, exception, null));
        }
    }
}
