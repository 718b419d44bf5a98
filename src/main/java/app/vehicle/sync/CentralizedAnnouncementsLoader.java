/*
 * Fetches a vehicle's centralized announcements, a list of typed, numbered text sections, with a
 * cache-then-network flow. When useCache is set and at least one cached row exists whose first
 * entry is not stale, the cached list is returned. Otherwise centralizedAnnouncements.json is
 * requested. execute waits on an emptied one-permit semaphore until the cache path or a response
 * callback releases it. Parsed sections replace every cached row for the vid in one transaction
 * before notifySuccess is called.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import announcement.CentralizedAnnouncement;
import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CentralizedAnnouncementsLoader extends SafeTask {

    public final VehicleSyncManager repository;
    public final boolean useCache;
    public final long vid;
    public final ResultCallback2 listener;

    public CentralizedAnnouncementsLoader(VehicleSyncManager repository, boolean useCache, long vid, ResultCallback2 listener) {
        this.repository = repository;
        this.useCache = useCache;
        this.vid = vid;
        this.listener = listener;
    }

    @Override
    public final void execute() throws Exception {
        // The only permit is taken at once, so the acquire at the end waits for a callback or the
        // cache path to release it.
        final Semaphore semaphore2 = new Semaphore(1);
        semaphore2.acquire();

        if (useCache) {
            ArrayList<CentralizedAnnouncement> cachedCentralizedNotes = queryCentralizedNotesFromDatabase(vid);

            // Only the first row's update date decides freshness. All rows of a batch are written
            // in the same save, so their dates differ by at most a few milliseconds. A null list,
            // which means no rows, always goes to the network.
            if (cachedCentralizedNotes != null && cachedCentralizedNotes.size() > 0 &&
                    !cachedCentralizedNotes.get(0).isStale(repository.appConfig.vehicleDetailsStaleTime)) {
                semaphore2.release();
                VehicleSyncManager.notifySuccess(repository, listener, cachedCentralizedNotes);
                return;
            }
        }

        repository.requestSender.get(repository.appConfig.buildAuctionEngineUrl("centralizedAnnouncements.json"), 4,
                VehicleSyncManager.buildVidParams(repository, vid),
                null,
                new ResponseListener() {
                    @Override
                    public void onSuccess(HttpResponseData response, Object rootObject) {
                        JSONObject jsonObject = (JSONObject) rootObject;

                        ArrayList<CentralizedAnnouncement> info;
                        // With no JSON object the result is null and nothing is saved. A missing
                        // centralizedAnnouncements array gives an empty list, which still clears
                        // the vid's cached rows.
                        if (jsonObject == null) {
                            info = null;
                        } else {
                            JSONArray array = jsonObject.optJSONArray("centralizedAnnouncements");
                            info = new ArrayList<>();
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject itemObject = array.optJSONObject(i);
                                    CentralizedAnnouncement item;
                                    if (itemObject == null) {
                                        item = null;
                                    } else {
                                        item = new CentralizedAnnouncement();
                                        item.setType(JsonUtils.getString("type", itemObject));
                                        // A missing sectionNumber becomes 0.
                                        item.setNumber(itemObject.optInt("sectionNumber"));
                                        item.setText(JsonUtils.getString("sectionText", itemObject));
                                    }
                                    // Entries that are not objects, or that have no text, are
                                    // dropped before saving and notifying.
                                    if (item != null && item.hasText()) {
                                        info.add(item);
                                    }
                                }
                            }
                        }

                        // Saved before notifying, so the cache already holds the new rows when the
                        // listener runs.
                        saveCentralizedNotesToDatabase(info);
                        VehicleSyncManager.notifySuccess(repository, listener, info);
                        semaphore2.release();
                    }

                    @Override
                    public void onFailure(HttpResponseData response, Exception error, Object rootObject) {
                        VehicleSyncManager.notifyFailure(repository, response, rootObject, error, listener);
                        semaphore2.release();
                    }
                });
        semaphore2.acquire();
    }

    /**
     * Returns every cached row for the vid in whatever order the query yields, since no ordering
     * is requested. Returns null, not an empty list, when there are none.
     */
    private ArrayList<CentralizedAnnouncement> queryCentralizedNotesFromDatabase(long vid) {
        SQLiteDatabase db = repository.centralizedAnnouncementsDao.database;

        Cursor cursor = db.query("CentralizedAnnouncements",
                null,
                "vid = ?",
                new String[]{Long.toString(vid)},
                null, null, null);

        ArrayList<CentralizedAnnouncement> info = null;
        if (cursor.moveToFirst()) {
            info = new ArrayList<>();
            do {
                CentralizedAnnouncement item = new CentralizedAnnouncement();
                item.setId(cursor.getLong(cursor.getColumnIndex("id")));
                item.setType(cursor.getString(cursor.getColumnIndex("type")));
                item.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                item.setText(cursor.getString(cursor.getColumnIndex("text")));
                item.setUpdateDate(BaseDao.readDate(cursor,
                        cursor.getColumnIndex("updateDate")));
                info.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return info;
    }

    /**
     * Uses the task's vid field, not a field of the items. A null list leaves the table untouched.
     * An empty list only deletes. Otherwise all old rows are deleted and one row per item is
     * inserted inside a single transaction.
     */
    private void saveCentralizedNotesToDatabase(ArrayList<CentralizedAnnouncement> info) {
        BaseDao centralizedAnnouncementsDao = repository.centralizedAnnouncementsDao;
        if (info != null) {
            try {
                centralizedAnnouncementsDao.database.beginTransaction();
                centralizedAnnouncementsDao.database
                        .delete("CentralizedAnnouncements", "vid = ?", new String[]{Long.toString(vid)});
                ContentValues values = new ContentValues();
                for (CentralizedAnnouncement item : info) {
                    // One ContentValues is reused for every item, so it is cleared first to keep
                    // earlier values from carrying over.
                    values.clear();
                    values.put("vid", Long.valueOf(vid));
                    values.put("type", item.getType());
                    values.put("number", Integer.valueOf(item.getNumber()));
                    values.put("text", item.getText());
                    // Each row gets its own currentTimeMillis call, so times within one batch can
                    // differ slightly.
                    values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                    centralizedAnnouncementsDao.database.insert("CentralizedAnnouncements", null, values);
                }
                centralizedAnnouncementsDao.database.setTransactionSuccessful();
            } finally {
                centralizedAnnouncementsDao.database.endTransaction();
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        VehicleSyncManager.notifyFailure(repository, null, null, e, listener);
    }
}
