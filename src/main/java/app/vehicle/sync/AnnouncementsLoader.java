/*
 * Loads a vehicle's announcements for one vid. When useCache is set and a cached row is not stale,
 * the cache is used; otherwise the announcements.json endpoint is requested. execute takes the
 * only permit of a new semaphore up front, so its final acquire waits until the cache path or a
 * response callback releases it. A fetched response becomes one AnnouncementsResponse. It is
 * written to the database in a single transaction that replaces any earlier row for the vid, then
 * handed to notifySuccess. Request failures go to notifyFailure instead.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.announcement.AnnouncementsResponse;
import app.announcement.LemonLaw;
import app.announcement.SellerAnnouncements;
import app.announcement.UnitOfMeasure;
import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.database.AppDatabaseWriter;
import app.filter.FilterDatabase;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public final class AnnouncementsLoader extends SafeTask {

    public final VehicleSyncManager repository;
    /**
     * When false, the database is never read and every run goes to the network.
     */
    public final boolean useCache;
    /**
     * Vehicle id, used both to build the request parameters and as the key of the cached
     * Announcements row.
     */
    public final long vid;
    /**
     * Receives the result through VehicleSyncManager.notifySuccess or notifyFailure.
     */
    public final ResultCallback2 listener;

    public AnnouncementsLoader(VehicleSyncManager repository, boolean useCache, long vid, ResultCallback2 listener) {
        this.repository = repository;
        this.useCache = useCache;
        this.vid = vid;
        this.listener = listener;
    }

    @Override
    public final void execute() throws Exception {
        // Taking the only permit at once leaves zero, so the acquire at the end of execute blocks
        // until a callback releases it. Whether the callback runs on another thread or before get
        // returns, execute finishes only after the response has been handled.
        final Semaphore semaphore3 = new Semaphore(1);
        semaphore3.acquire();

        if (useCache) {
            AnnouncementsResponse cachedSellerNotes = queryAnnouncementsFromDatabase(vid);

            // A cached result is used only if a row exists and isStale returns false for
            // vehicleDetailsStaleTime. A missing or stale row falls through to the network
            // request.
            if (cachedSellerNotes != null && !cachedSellerNotes.isStale(repository.appConfig.vehicleDetailsStaleTime)) {
                // Releasing before the early return leaves the semaphore balanced, even though the
                // final acquire is never reached on this path.
                semaphore3.release();
                VehicleSyncManager.notifySuccess(repository, listener, cachedSellerNotes);
                return;
            }
        }

        repository.requestSender.get(repository.appConfig.buildAuctionEngineUrl("announcements.json"), 4,
                VehicleSyncManager.buildVidParams(repository, vid),
                null,
                new ResponseListener() {
                    @Override
                    public void onSuccess(HttpResponseData response, Object rootObject) {
                        JSONObject jsonObject = (JSONObject) rootObject;

                        AnnouncementsResponse info;
                        // A null root yields a null result. saveAnnouncementsToDatabase then
                        // writes nothing, yet notifySuccess is still called, with null.
                        if (jsonObject == null) {
                            info = null;
                        } else {
                            info = new AnnouncementsResponse();
                            info.setVid(jsonObject.optInt("vid"));
                            // All five message groups are appended to one list in this fixed
                            // order, the same order queryAnnouncementsFromDatabase uses when
                            // reading them back.
                            ArrayList<SellerAnnouncements> announcements = new ArrayList<>();
                            repository.announcementsParser.parseMessageGroup("SELLER", jsonObject, announcements);
                            repository.announcementsParser.parseMessageGroup("AUTOCHECK", jsonObject, announcements);
                            repository.announcementsParser.parseMessageGroup("VALNEVEX", jsonObject, announcements);
                            repository.announcementsParser.parseMessageGroup("CARFAX", jsonObject, announcements);
                            repository.announcementsParser.parseMessageGroup("UNKNOWN", jsonObject, announcements);
                            info.setSellerAnnouncements(announcements);

                            JSONObject lemonObject = jsonObject.optJSONObject("LEMON");
                            // LemonLaw and UnitOfMeasure objects are always set,
                            // default-constructed when their JSON object is absent. This lets
                            // saveAnnouncementsToDatabase call their getters without null checks.
                            LemonLaw lemonLaw = new LemonLaw();
                            if (lemonObject != null) {
                                lemonLaw.setLemonLaw(lemonObject.optInt("lemonLaw"));
                                lemonLaw.setDocLocation(JsonUtils.getString("docLocation", lemonObject));
                            }
                            info.setLemon(lemonLaw);

                            JSONObject unitObject = jsonObject.optJSONObject("UnitOfMeasurement");
                            UnitOfMeasure unitOfMeasure = new UnitOfMeasure();
                            if (unitObject != null) {
                                unitOfMeasure.setMessageType(JsonUtils.getString("messageType", unitObject));
                                unitOfMeasure.setUnitOfMeasurementDesc(JsonUtils.getString("description", unitObject));
                            }
                            info.setUnitOfMeasurement(unitOfMeasure);
                            // A missing titleAbsent reads as false, just as a missing vid reads as
                            // 0 through optInt above.
                            info.setTitleAbsent(jsonObject.optBoolean("titleAbsent"));
                        }

                        // Saving comes before notification, so a listener that re-reads the cache
                        // finds the new row.
                        saveAnnouncementsToDatabase(info);
                        VehicleSyncManager.notifySuccess(repository, listener, info);
                        // Releasing last means execute returns only after the listener has been
                        // called.
                        semaphore3.release();
                    }

                    @Override
                    public void onFailure(HttpResponseData response, Exception error, Object rootObject) {
                        VehicleSyncManager.notifyFailure(repository, response, rootObject, error, listener);
                        semaphore3.release();
                    }
                });
        semaphore3.acquire();
    }

    /**
     * Rebuilds a response from the first Announcements row matching the vid, or returns null when
     * none matches. Announcement details are then loaded through the writer, keyed by that row's
     * id rather than the vid.
     */
    private AnnouncementsResponse queryAnnouncementsFromDatabase(long vid) {
        SQLiteDatabase db = repository.announcementsDao.database;

        Cursor cursor = db.query("Announcements",
                null,
                "vid = ?",
                new String[]{Long.toString(vid)},
                null, null, null);

        AnnouncementsResponse info = null;
        // The query selects all columns (null projection), so every getColumnIndex lookup by name
        // below finds its column.
        if (cursor.moveToFirst()) {
            info = new AnnouncementsResponse(vid);
            info.setId(cursor.getLong(cursor.getColumnIndex("id")));
            // Only the stored integer 1 counts as true. SQLite keeps the Boolean written by
            // saveAnnouncementsToDatabase as 1 or 0.
            info.setTitleAbsent(cursor.getInt(cursor.getColumnIndex("titleAbsent")) == 1);

            info.setLemon(new LemonLaw(cursor.getInt(cursor.getColumnIndex("lemonLaw")),
                    cursor.getString(cursor.getColumnIndex("lemonLawDocLocation"))));

            info.setUnitOfMeasurement(new UnitOfMeasure(cursor.getString(cursor.getColumnIndex("uomDescription")),
                    cursor.getString(cursor.getColumnIndex("uomMessageType"))));

            FilterDatabase announcementsDao = repository.announcementsDao;
            AppDatabaseWriter writer = announcementsDao.writer;

            ArrayList<SellerAnnouncements> fullList = new ArrayList<>();
            SQLiteDatabase db2 = writer.database;
            // The five group reads share one transaction on the writer's database. The finally
            // block ends it even if a load throws.
            try {
                db2.beginTransaction();

                // Groups are appended to fullList in the same order the network parser uses, so
                // cached and fresh results list them alike.
                writer.loadAnnouncements(info.getId(), "SELLER", fullList);
                writer.loadAnnouncements(info.getId(), "AUTOCHECK", fullList);
                writer.loadAnnouncements(info.getId(), "VALNEVEX", fullList);
                writer.loadAnnouncements(info.getId(), "CARFAX", fullList);
                writer.loadAnnouncements(info.getId(), "UNKNOWN", fullList);
                db2.setTransactionSuccessful();
            } finally {
                db2.endTransaction();
            }

            info.setSellerAnnouncements(fullList);

            info.setUpdateDate(BaseDao.readDate(cursor,
                    cursor.getColumnIndex("updateDate")));
        }
        // Closed after reading, whether or not a row was found.
        cursor.close();
        return info;
    }

    /**
     * Replaces the vid's cached announcements. It deletes the earlier rows, inserts the parent row
     * stamped with the current time, then saves the detail list under the new row id, all in one
     * transaction. If anything throws before setTransactionSuccessful, endTransaction rolls back
     * that database's changes. A null response writes nothing.
     */
    private void saveAnnouncementsToDatabase(AnnouncementsResponse info) {
        FilterDatabase announcementsDao = repository.announcementsDao;
        if (info != null) {
            try {
                announcementsDao.database.beginTransaction();
                announcementsDao.deleteByVid(info.getVid());
                ContentValues values = new ContentValues();
                values.put("vid", Long.valueOf(info.getVid()));
                values.put("titleAbsent", Boolean.valueOf(info.isTitleAbsent()));
                values.put("lemonLaw", Integer.valueOf(info.getLemon().getLemonLaw()));
                values.put("lemonLawDocLocation", info.getLemon().getDocLocation());
                values.put("uomDescription", info.getUnitOfMeasurement().getUnitOfMeasurementDesc());
                values.put("uomMessageType", info.getUnitOfMeasurement().getMessageType());
                // The save time in milliseconds. It is read back as the update date on the next
                // cache lookup, which the staleness check uses.
                values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                // insert returns the new row id, or -1 on failure, and that id becomes the parent
                // key for the saved details.
                long insert = announcementsDao.database.insert("Announcements", null, values);
                announcementsDao.writer.saveAnnouncementDetails(insert, info.getSellerAnnouncements());
                announcementsDao.database.setTransactionSuccessful();
            } finally {
                announcementsDao.database.endTransaction();
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        VehicleSyncManager.notifyFailure(repository, null, null, e, listener);
    }
}
