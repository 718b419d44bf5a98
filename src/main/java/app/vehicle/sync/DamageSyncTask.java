/*
 * Loads one vehicle's damage report, meaning the damaged and repaired totals plus two region
 * lists, either from the Damages table or from damages.json. A one-permit semaphore makes execute
 * wait until the request listener has saved the report and notified the callback. The local read
 * and the JSON parse both tell damaged regions from repaired ones by a boolean flag, false for
 * damaged and true for repaired. A fetched report replaces the stored one for that vid in a single
 * transaction.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.damage.db.DamagesDao;
import app.json.VehicleJsonParser;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import app.task.SafeTask;
import data.events.EventsResponseParser;
import net.sydalor.HttpResponseData;
import vehicle.damage.DamageReport;

public final class DamageSyncTask extends SafeTask
{
    public final VehicleSyncManager manager;
    /**
     * When true, a fresh stored report is returned without any request; when false, the report is
     * always fetched.
     */
    public final boolean localFirst;
    public final long vehicleId;
    public final ResultCallback2 callback;

    public DamageSyncTask(VehicleSyncManager manager, boolean localFirst, long vehicleId, ResultCallback2 callback)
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
        // The semaphore starts with one permit, which is taken immediately, so the closing acquire
        // blocks until a listener callback releases it.
        final Semaphore lock = new Semaphore(1);
        lock.acquire();
        if (localFirst)
        {
            DamagesDao damagesDao = this.manager.damagesDao;
            long vid = this.vehicleId;
            Cursor cursor = damagesDao.db
                .query("Damages", null, "vid = ?", new String[]{Long.toString(vid)}, null, null, null);
            DamageReport local;
            // Only the first matching row is used, and its id is the key under which both region
            // lists are queried.
            if (cursor.moveToFirst())
            {
                local = new DamageReport(vid);
                local.setId(cursor.getLong(cursor.getColumnIndex("id")));
                local.setTotal(cursor.getString(cursor.getColumnIndex("total")));
                local.setRepairedDamagedTotal(cursor.getString(cursor.getColumnIndex("repairedDamagedTotal")));
                // Regions are loaded with flag false for damaged and true for repaired, and these
                // match the flags used in the parse below.
                local.setRegions(damagesDao.regionDao.getRegions(local.getId(), false));
                local.setRepairedDamageRegions(damagesDao.regionDao.getRegions(local.getId(), true));
                local.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
            }
            else
            {
                local = null;
            }
            cursor.close();
            // A report that is absent or stale leads to the network fetch instead.
            if (local != null && !local.isStale(this.manager.appConfig.vehicleDetailsStaleTime))
            {
                // The release comes before the return, which skips the request and the final
                // acquire.
                lock.release();
                VehicleSyncManager.notifySuccess(this.manager, callback, local);
                return;
            }
        }
        manager.requestSender.get(manager.appConfig.buildAuctionEngineUrl("damages.json"),
            4, VehicleSyncManager.buildVidParams(manager, vehicleId), null, new ResponseListener()
            {
                @Override
                public final void onSuccess(HttpResponseData response, Object resultData)
                {
                    EventsResponseParser eventsParser = manager.damagesParser;
                    JSONObject object = (JSONObject) resultData;
                    DamageReport data;
                    // A null body gives null data, so nothing is stored, but notifySuccess is
                    // still called with null.
                    if (object == null)
                    {
                        data = null;
                    }
                    else
                    {
                        data = new DamageReport();
                        data.setVid(object.optInt("vid"));
                        // The parser is taken from damagesParser and cast to VehicleJsonParser. Each
                        // region array is parsed with the same flag the local query uses for it.
                        data.setRegions(((VehicleJsonParser) eventsParser.holder).parseDamageSections(object.optJSONArray("regions"), false));
                        data.setRepairedDamageRegions(((VehicleJsonParser) eventsParser.holder).parseDamageSections(object.optJSONArray("repairedDamageRegions"), true));
                        data.setTotal(JsonUtils.getString("total", object));
                        // The JSON key is repairedDamageTotal, while the setter and the stored
                        // column use repairedDamagedTotal.
                        data.setRepairedDamagedTotal(JsonUtils.getString("repairedDamageTotal", object));
                    }
                    DamagesDao damagesDao = manager.damagesDao;
                    if (data != null)
                    {
                        try
                        {
                            // The delete, the header insert and the region save commit together,
                            // and a throw before setTransactionSuccessful rolls all of them back
                            // in the finally block.
                            damagesDao.db.beginTransaction();
                            damagesDao.deleteByVehicleId(data.getVid());
                            ContentValues values = new ContentValues();
                            values.put("vid", Long.valueOf(data.getVid()));
                            values.put("total", data.getTotal());
                            values.put("repairedDamagedTotal", data.getRepairedDamagedTotal());
                            // This fresh timestamp is what the local path later compares against
                            // vehicleDetailsStaleTime.
                            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            // The new row id is the parent key for the inserted regions, damaged and repaired.
                            long damagesId = damagesDao.db.insert("Damages", null, values);
                            // getAllRegions supplies both damaged and repaired regions, and they
                            // are saved under the new header id.
                            damagesDao.regionDao.saveRegions(damagesId, data.getAllRegions());
                            damagesDao.db.setTransactionSuccessful();
                        }
                        finally
                        {
                            damagesDao.db.endTransaction();
                        }
                    }
                    VehicleSyncManager.notifySuccess(manager, callback, data);
                    // The release comes after notifySuccess, so execute finishes only once the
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
        // Sends the exception to notifyFailure with no response and no JSON body.
        VehicleSyncManager.notifyFailure(manager, null, null, exception, callback);
    }
}
