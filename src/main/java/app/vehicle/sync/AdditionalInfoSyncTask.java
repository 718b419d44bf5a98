/*
 * Loads one vehicle's seller invoice link, title and list of info strings, either from the
 * AdditionalVehicleInfo and AdditionalVehicleInfos tables or from additionalVehicleInfo.json. When
 * execute goes to the network, it blocks on a one-permit semaphore until the response listener has
 * stored the result and notified the callback. A network result replaces the vehicle's stored rows
 * in one transaction. The updateDate written then is what the local path later checks for
 * staleness. Both results and errors reach the caller only through
 * VehicleSyncManager.notifySuccess and notifyFailure.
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
import app.dao.BaseDao;
import data.sqlite.LocalDataStore;
import app.network2.ResponseListener;
import app.task.SafeTask;
import app.vehicle5.AdditionalVehicleInfo;
import net.sydalor.HttpResponseData;

public final class AdditionalInfoSyncTask extends SafeTask
{
    public final VehicleSyncManager manager;
    /**
     * When true, the stored rows are tried before any request; when false, execute always fetches
     * from the network.
     */
    public final boolean localFirst;
    public final long vehicleId;
    public final ResultCallback2 callback;

    public AdditionalInfoSyncTask(VehicleSyncManager manager, boolean localFirst, long vehicleId, ResultCallback2 callback)
    {
        super();
        this.manager = manager;
        this.localFirst = localFirst;
        this.vehicleId = vehicleId;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception
    {
        // The semaphore starts with one permit, which is taken at once, so the final acquire waits
        // until onSuccess or onFailure hands a permit back.
        final Semaphore lock = new Semaphore(1);
        lock.acquire();
        if (localFirst)
        {
            BaseDao dao = this.manager.additionalInfoDao;
            long vehicleId = this.vehicleId;
            SQLiteDatabase database = dao.db;
            String[] args = {Long.toString(vehicleId)};
            ArrayList<String> infos = null;
            AdditionalVehicleInfo local = null;
            // Only the first row the cursor returns is used as the header; any further rows for
            // the same vid are ignored.
            Cursor cursor = database.query("AdditionalVehicleInfo", null, "vid = ?", args, null, null, null);
            if (cursor.moveToFirst())
            {
                local = new AdditionalVehicleInfo();
                local.setVid(cursor.getInt(cursor.getColumnIndex("vid")));
                local.setSellerInvoiceUrl(cursor.getString(cursor.getColumnIndex("sellerInvoiceUrl")));
                local.setSellerInvoiceTitle(cursor.getString(cursor.getColumnIndex("sellerInvoiceTitle")));
                local.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
                // Info strings are kept in a separate table keyed by the same vid, and they are
                // read only when a header row exists.
                Cursor infoCursor = dao.db
                    .query("AdditionalVehicleInfos", null, "vid = ?", new String[]{Long.toString(vehicleId)}, null, null,
                    null);
                if (infoCursor.moveToFirst())
                {
                    infos = new ArrayList<>();
                    do
                    {
                        infos.add(infoCursor.getString(infoCursor.getColumnIndex("info")));
                    }
                    while (infoCursor.moveToNext());
                    infoCursor.moveToLast();
                }
                infoCursor.close();
                // With no info rows the list stays null and setAdditionalVehicleInfo is never
                // called.
                if (infos != null)
                {
                    local.setAdditionalVehicleInfo(infos);
                }
            }
            cursor.close();
            // A missing row or a stale row falls through to the network request, so only a fresh
            // row is returned without fetching.
            if (local != null && !local.isStale(this.manager.appConfig.vehicleDetailsStaleTime))
            {
                // The permit is handed back, and the return skips both the request and the final
                // acquire, so execute does not block here.
                lock.release();
                VehicleSyncManager.notifySuccess(this.manager, callback, local);
                return;
            }
        }
        manager.requestSender.get(manager.appConfig.buildAuctionEngineUrl("additionalVehicleInfo.json"),
            4, VehicleSyncManager.buildVidParams(manager, vehicleId), null, new ResponseListener()
            {
                @Override
                public final void onSuccess(HttpResponseData response, Object resultData)
                {
                    JSONObject object = (JSONObject) resultData;
                    AdditionalVehicleInfo data;
                    // A null body yields null data. Nothing is written in that case, yet the
                    // callback still receives notifySuccess with null.
                    if (object == null)
                    {
                        data = null;
                    }
                    else
                    {
                        data = new AdditionalVehicleInfo();
                        data.setVid(object.optInt("vid"));
                        data.setSellerInvoiceUrl(object.optString("sellerInvoiceUrl"));
                        data.setSellerInvoiceTitle(object.optString("sellerInvoiceTitle"));
                        // optJSONArray gives null when the field is missing or is not an array,
                        // which leaves the info list unset rather than empty.
                        JSONArray array = object.optJSONArray("additionalVehicleInfo");
                        if (array != null)
                        {
                            ArrayList<String> infos = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++)
                            {
                                infos.add(array.optString(i));
                            }
                            data.setAdditionalVehicleInfo(infos);
                        }
                    }
                    LocalDataStore store = manager.additionalInfoDao;
                    if (data != null)
                    {
                        try
                        {
                            // The delete and the inserts share one transaction. If any step
                            // throws, endTransaction runs without setTransactionSuccessful and the
                            // changes roll back.
                            store.db.beginTransaction();
                            store.deleteAdditionalVehicleInfo(data.getVid());
                            ContentValues values = new ContentValues();
                            values.put("vid", Long.valueOf(data.getVid()));
                            values.put("sellerInvoiceUrl", data.getSellerInvoiceUrl());
                            values.put("sellerInvoiceTitle", data.getSellerInvoiceTitle());
                            // This timestamp is the updateDate that the local-first path reads
                            // back through BaseDao.readDate to judge staleness.
                            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            store.db.insert("AdditionalVehicleInfo", null, values);
                            if (data.getAdditionalVehicleInfo() != null)
                            {
                                // One ContentValues is cleared and refilled for each string,
                                // giving one row per string; for example, three strings insert
                                // three rows with the same vid.
                                ContentValues infoValues = new ContentValues();
                                for (String info : data.getAdditionalVehicleInfo())
                                {
                                    infoValues.clear();
                                    infoValues.put("vid", Long.valueOf(data.getVid()));
                                    infoValues.put("info", info);
                                    store.db.insert("AdditionalVehicleInfos", null, infoValues);
                                }
                            }
                            store.db.setTransactionSuccessful();
                        }
                        finally
                        {
                            store.db.endTransaction();
                        }
                    }
                    // The callback is notified before the permit is released, so execute returns
                    // only after notifySuccess has returned.
                    VehicleSyncManager.notifySuccess(manager, callback, data);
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
        // Reports the exception through the same failure path as a failed request, but with no
        // response and no JSON body.
        VehicleSyncManager.notifyFailure(manager, null, null, exception, callback);
    }
}
