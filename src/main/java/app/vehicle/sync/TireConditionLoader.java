/*
 * Loads one vehicle's tire conditions. When useCache is set and the entry is fresh, it reads a
 * TireCondition header row and its TireConditions rows from SQLite; otherwise it requests
 * tireCondition.json. The response parser accepts the tireConditions value either as a
 * comma-separated string of descriptions or as an array of objects with full fields. Parsed
 * replies replace the cached rows for the vid in one transaction before the callback is notified.
 * A semaphore holds execute until the listener has run.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.database.SearchDataStore;
import app.json.ModelStore;
import app.json.VehicleJsonParser;
import app.network2.ResponseListener;
import app.task.RequestContext;
import app.task.SafeTask;
import app.tires.TireCondition;
import app.tires.VehicleTireConditions;
import app.dao.BaseDao;
import net.sydalor.HttpResponseData;
import app.json.JsonUtils;

public final class TireConditionLoader extends SafeTask {
    public final VehicleSyncManager repository;
    public final boolean useCache;
    public final long vehicleId;
    public final ResultCallback2 callback;

    public TireConditionLoader(VehicleSyncManager vehicleSyncManager, boolean z, long j, ResultCallback2 tireConditionCallback) {
        this.repository = vehicleSyncManager;
        this.useCache = z;
        this.vehicleId = j;
        this.callback = tireConditionCallback;
    }

    @Override
    public final void execute() throws Exception {
        // The permit is taken at once, so the final acquire waits for a listener method to release
        // it. The cache path releases the permit itself before it returns.
        final Semaphore semaphore = new Semaphore(1);
        semaphore.acquire();
        if (this.useCache) {
            BaseDao baseDao = this.repository.tireConditionsDao;
            long jLongValue = this.vehicleId;
            SQLiteDatabase sQLiteDatabase = baseDao.db;
            String l = Long.toString(jLongValue);
            // Header and detail rows are both looked up by vid, and the detail rows do not
            // reference the header's row id.
            Cursor cursorQuery = sQLiteDatabase.query("TireCondition", null, "vid = ?", new String[]{l}, null, null, null);
            VehicleTireConditions vehicleTireConditions = null;
            // Only the first header row is read. Without one, the cache yields null and the
            // request is made.
            if (cursorQuery.moveToFirst()) {
                vehicleTireConditions = new VehicleTireConditions();
                vehicleTireConditions.setVid(cursorQuery.getInt(cursorQuery.getColumnIndex("vid")));
                vehicleTireConditions.setUpdateDate(BaseDao.readDate(cursorQuery, cursorQuery.getColumnIndex("updateDate")));
                SQLiteDatabase sQLiteDatabase2 = baseDao.db;
                String l2 = Long.toString(jLongValue);
                Cursor cursorQuery2 = sQLiteDatabase2.query("TireConditions", null, "vid = ?", new String[]{l2}, null, null, null);
                ArrayList arrayList = null;
                if (cursorQuery2.moveToFirst()) {
                    arrayList = new ArrayList();
                    do {
                        TireCondition tireCondition = new TireCondition();
                        tireCondition.setTireConditionDesc(cursorQuery2.getString(cursorQuery2.getColumnIndex("tireConditionDesc")));
                        tireCondition.setTreadDepth(cursorQuery2.getString(cursorQuery2.getColumnIndex("treadDepth")));
                        tireCondition.setMaker(cursorQuery2.getString(cursorQuery2.getColumnIndex("maker")));
                        tireCondition.setCondition(cursorQuery2.getString(cursorQuery2.getColumnIndex("condition")));
                        tireCondition.setWheelSize(cursorQuery2.getString(cursorQuery2.getColumnIndex("wheelSize")));
                        tireCondition.setTireSize(cursorQuery2.getString(cursorQuery2.getColumnIndex("tireSize")));
                        tireCondition.setWheelType(cursorQuery2.getString(cursorQuery2.getColumnIndex("wheelType")));
                        // isWinterTire is kept as text both in the table and on the entity, not as
                        // a boolean.
                        tireCondition.setIsWinterTire(cursorQuery2.getString(cursorQuery2.getColumnIndex("isWinterTire")));
                        arrayList.add(tireCondition);
                    } while (cursorQuery2.moveToNext());
                    cursorQuery2.moveToLast();
                }
                cursorQuery2.close();
                // Without detail rows, the list on the entity is left unset.
                if (arrayList != null) {
                    vehicleTireConditions.setTireConditions(arrayList);
                }
            }
            cursorQuery.close();
            // A found entry answers only while isStale is false for vehicleDetailsStaleTime;
            // otherwise execute falls through to the request.
            if (vehicleTireConditions != null && !vehicleTireConditions.isStale(this.repository.appConfig.vehicleDetailsStaleTime)) {
                semaphore.release();
                VehicleSyncManager.notifySuccess(this.repository, this.callback, vehicleTireConditions);
                return;
            }
        }
        RequestContext requestContext = this.repository;
        // Only the vid parameters built by VehicleSyncManager are sent with this request.
        requestContext.requestSender.get(requestContext.appConfig.buildAuctionEngineUrl("tireCondition.json"), 4, VehicleSyncManager.buildVidParams(this.repository, this.vehicleId), null, new ResponseListener() {

            @Override
            public final void onSuccess(HttpResponseData httpResponseData, Object obj) {
                VehicleJsonParser vehicleJsonParser = TireConditionLoader.this.repository.tireConditionsParser;
                JSONObject jsonObject = (JSONObject) obj;
                vehicleJsonParser.getClass();
                VehicleTireConditions vehicleTireConditions;
                if (jsonObject == null) {
                    vehicleTireConditions = null;
                } else {
                    vehicleTireConditions = new VehicleTireConditions();
                    // The vid comes from the response, 0 if missing, and is the value the delete
                    // and the inserts below are keyed on.
                    vehicleTireConditions.setVid(jsonObject.optInt("vid"));
                    ModelStore modelStore = (ModelStore) vehicleJsonParser.owner;
                    // opt returns the raw value so its type can pick the format. A missing key
                    // gives null and so a null list. An explicit JSON null comes back as
                    // JSONObject.NULL, matches neither branch and gives an empty list, as does any
                    // other type such as a number.
                    Object tireConditionsValue = jsonObject.opt("tireConditions");
                    modelStore.getClass();
                    ArrayList<TireCondition> parsedList;
                    if (tireConditionsValue == null) {
                        parsedList = null;
                    } else {
                        parsedList = new ArrayList<>();
                        // For example, "Good,Worn" gives two entries with only tireConditionDesc
                        // set, "Good" and "Worn". Spaces after commas stay in the text, and
                        // String.split drops trailing empty pieces.
                        if (tireConditionsValue instanceof String) {
                            // A plain string carries only comma-separated descriptions
                            for (String description : ((String) tireConditionsValue).split(",")) {
                                TireCondition tireCondition = new TireCondition();
                                tireCondition.setTireConditionDesc(description);
                                parsedList.add(tireCondition);
                            }
                        } else if (tireConditionsValue instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) tireConditionsValue;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Array items that are not objects are skipped. The JSON key
                                // description fills tireConditionDesc; the other keys match the
                                // field names.
                                JSONObject itemObject = jsonArray.optJSONObject(i);
                                if (itemObject != null) {
                                    TireCondition tireCondition = new TireCondition();
                                    tireCondition.setTireConditionDesc(JsonUtils.getString("description", itemObject));
                                    tireCondition.setTreadDepth(JsonUtils.getString("treadDepth", itemObject));
                                    tireCondition.setMaker(JsonUtils.getString("maker", itemObject));
                                    tireCondition.setCondition(JsonUtils.getString("condition", itemObject));
                                    tireCondition.setWheelSize(JsonUtils.getString("wheelSize", itemObject));
                                    tireCondition.setTireSize(JsonUtils.getString("tireSize", itemObject));
                                    tireCondition.setWheelType(JsonUtils.getString("wheelType", itemObject));
                                    tireCondition.setIsWinterTire(JsonUtils.getString("isWinterTire", itemObject));
                                    parsedList.add(tireCondition);
                                }
                            }
                        }
                    }
                    vehicleTireConditions.setTireConditions(parsedList);
                }
                SearchDataStore searchDataStore = TireConditionLoader.this.repository.tireConditionsDao;
                searchDataStore.getClass();
                // Nothing is written when the body was null, but the callback still receives null.
                if (vehicleTireConditions != null) {
                    try {
                        // The delete, the header insert and the detail inserts share one
                        // transaction. endTransaction in finally commits only if
                        // setTransactionSuccessful was reached; otherwise it rolls the work back.
                        searchDataStore.db.beginTransaction();
                        searchDataStore.deleteTireConditions(vehicleTireConditions.getVid());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("vid", Long.valueOf(vehicleTireConditions.getVid()));
                        // The write time is stored as updateDate and read back on the cache path
                        // for the staleness check.
                        contentValues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                        searchDataStore.db.insert("TireCondition", null, contentValues);
                        if (vehicleTireConditions.getTireConditions() != null) {
                            // One ContentValues is cleared and refilled for each condition. Each
                            // row carries the vid, so the cache query by vid finds it.
                            ContentValues contentValues2 = new ContentValues();
                            for (TireCondition tireCondition : vehicleTireConditions.getTireConditions()) {
                                contentValues2.clear();
                                contentValues2.put("vid", Long.valueOf(vehicleTireConditions.getVid()));
                                contentValues2.put("tireConditionDesc", tireCondition.getTireConditionDesc());
                                contentValues2.put("treadDepth", tireCondition.getTreadDepth());
                                contentValues2.put("maker", tireCondition.getMaker());
                                contentValues2.put("condition", tireCondition.getCondition());
                                contentValues2.put("wheelSize", tireCondition.getWheelSize());
                                contentValues2.put("tireSize", tireCondition.getTireSize());
                                contentValues2.put("wheelType", tireCondition.getWheelType());
                                contentValues2.put("isWinterTire", tireCondition.getIsWinterTire());
                                searchDataStore.db.insert("TireConditions", null, contentValues2);
                            }
                        }
                        searchDataStore.db.setTransactionSuccessful();
                    } finally {
                        searchDataStore.db.endTransaction();
                    }
                }
                VehicleSyncManager vehicleSyncManager = TireConditionLoader.this.repository;
                ResultCallback2 resultCallback2 = TireConditionLoader.this.callback;
                // Success is reported before the permit is released, so execute returns only after
                // delivery.
                VehicleSyncManager.notifySuccess(vehicleSyncManager, resultCallback2, vehicleTireConditions);
                semaphore.release();
            }

            @Override
            public final void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
                VehicleSyncManager vehicleSyncManager3 = TireConditionLoader.this.repository;
                VehicleSyncManager.notifyFailure(vehicleSyncManager3, httpResponseData, obj, exc, TireConditionLoader.this.callback);
                // The permit is released only after the failure has been reported, which ends the
                // blocking wait in execute.
                semaphore.release();
            }
        });
        semaphore.acquire();
    }

    @Override
    public final void onError(Exception exc) {
        // Errors raised by the task itself go through the same failure path, with no response or
        // payload.
        VehicleSyncManager.notifyFailure(this.repository, null, null, exc, this.callback);
    }
}
