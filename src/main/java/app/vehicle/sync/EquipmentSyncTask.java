/*
 * Loads one vehicle's equipment record, meaning its vin, orgId and two item lists, from the
 * Equipment table or from equipment.json. Unlike the other fetches, the request also sends the vin
 * next to the vid parameters. A one-permit semaphore holds execute until the listener has stored
 * the record and notified the callback. Item lists are told apart by a boolean flag, true for
 * high-value options and false for ordinary equipment. The same flag is used when querying,
 * parsing and inserting.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.database.SearchDataStore;
import app.equipment.Equipment;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class EquipmentSyncTask extends SafeTask
{
    public final VehicleSyncManager manager;
    /**
     * When true, a fresh stored record is returned without any request; when false, the record is
     * always fetched.
     */
    public final boolean localFirst;
    public final long vehicleId;
    public final ResultCallback2 callback;
    /**
     * This value is sent as the vin request parameter, and it is used only on the network path.
     */
    public final String vin;

    public EquipmentSyncTask(VehicleSyncManager manager, boolean localFirst, long vehicleId, ResultCallback2 callback, String vin)
    {
        super();
        this.manager = manager;
        this.localFirst = localFirst;
        this.vehicleId = vehicleId;
        this.callback = callback;
        this.vin = vin;
    }

    @Override
    public final void execute() throws Exception
    {
        // The semaphore starts with one permit, which is taken at once, so the closing acquire
        // waits for onSuccess or onFailure to release it.
        final Semaphore lock = new Semaphore(1);
        lock.acquire();
        if (localFirst)
        {
            SearchDataStore store = this.manager.equipmentDao;
            long vehicleId = this.vehicleId;
            Cursor cursor = store.db
                .query("Equipment", null, "vid = ?", new String[]{Long.toString(vehicleId)}, null, null, null);
            Equipment local;
            // Only the first matching row is used, and its id and vid are set on local before
            // queryItems receives it.
            if (cursor.moveToFirst())
            {
                local = new Equipment();
                local.setId(cursor.getInt(cursor.getColumnIndex("id")));
                local.setVid(cursor.getInt(cursor.getColumnIndex("vid")));
                local.setVin(cursor.getString(cursor.getColumnIndex("vin")));
                local.setOrgId(cursor.getString(cursor.getColumnIndex("orgId")));
                local.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
                // Flag true loads the high-value options; a null result leaves that list unset.
                ArrayList primaryItems = store.queryItems(local, true);
                if (primaryItems != null)
                {
                    local.setHighValueOptions(primaryItems);
                }
                // Flag false loads the ordinary equipment list; a null result likewise leaves it
                // unset.
                ArrayList secondaryItems = store.queryItems(local, false);
                if (secondaryItems != null)
                {
                    local.setEquipments(secondaryItems);
                }
            }
            else
            {
                local = null;
            }
            cursor.close();
            // A missing or stale record falls through to the request.
            if (local != null && !local.isStale(this.manager.appConfig.vehicleDetailsStaleTime))
            {
                // The permit is released and the return skips both the request and the final
                // acquire.
                lock.release();
                VehicleSyncManager.notifySuccess(this.manager, callback, local);
                return;
            }
        }
        HashMap params = VehicleSyncManager.buildVidParams(this.manager, this.vehicleId);
        // The vid parameters are extended with the vin, so this request carries one more parameter
        // than the other vehicle fetches.
        params.put("vin", vin);
        manager.requestSender.get(manager.appConfig.buildAuctionEngineUrl("equipment.json"),
            4, params, null, new ResponseListener()
            {
                @Override
                public final void onSuccess(HttpResponseData response, Object resultData)
                {
                    JSONObject object = (JSONObject) resultData;
                    Equipment data;
                    if (object == null)
                    {
                        // A null body gives null data: nothing is saved, but notifySuccess still
                        // receives null.
                        data = null;
                    }
                    else
                    {
                        data = new Equipment();
                        data.setVid(object.optInt("vid"));
                        data.setVin(JsonUtils.getString("vin", object));
                        data.setOrgId(JsonUtils.getString("orgId", object));
                        // The same flags as the local read are used here: false for ordinary
                        // equipment and true for high-value options.
                        data.setEquipments(JsonUtils.parseItems(object, false));
                        data.setHighValueOptions(JsonUtils.parseItems(object, true));
                    }
                    SearchDataStore store = manager.equipmentDao;
                    if (data != null)
                    {
                        try
                        {
                            // The delete, the header insert and both item inserts commit together;
                            // a throw before setTransactionSuccessful rolls them all back.
                            store.db.beginTransaction();
                            store.deleteByVid(data.getVid());
                            ContentValues values = new ContentValues();
                            values.put("vid", Long.valueOf(data.getVid()));
                            values.put("vin", data.getVin());
                            values.put("orgId", data.getOrgId());
                            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            // The new row id is stored on data before insertItems is called, so
                            // both item inserts receive the record with that id set.
                            data.setId(store.db.insert("Equipment", null, values));
                            store.insertItems(data, true);
                            store.insertItems(data, false);
                            store.db.setTransactionSuccessful();
                        }
                        finally
                        {
                            store.db.endTransaction();
                        }
                    }
                    VehicleSyncManager.notifySuccess(manager, callback, data);
                    // The release comes after notifySuccess, so execute returns only once the
                    // callback call has returned.
                    lock.release();
                }

                @Override
                public final void onFailure(HttpResponseData response, Exception exception, Object jsonObject)
                {
                    VehicleSyncManager.notifyFailure(manager, response, jsonObject, exception, callback);
                    lock.release();
                }
            });
        // Blocks until the request callback releases the lock.
        lock.acquire();
    }

    @Override
    public final void onError(Exception exception)
    {
        // Passes the exception to notifyFailure with no response and no JSON body.
        VehicleSyncManager.notifyFailure(manager, null, null, exception, callback);
    }
}
