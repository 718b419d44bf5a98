/*
 * Each network path ends with a single transaction that replaces the vid's stored tree. The local
 * path holds up to three nested cursors at once and closes each inner one before advancing the
 * outer one. A one-permit semaphore keeps execute from returning before the request listener has
 * stored the result and notified the callback. Every outcome reaches the caller through
 * VehicleSyncManager.notifySuccess or notifyFailure.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.entity.BaseEntity;
import app.exceptionreport.ExceptionRecord;
import app.exceptionreport.ExceptionReportType;
import app.exceptionreport.ValteTro;
import app.valtetro.ExceptionReportDao;
import app.valtetro.ExceptionReportTypeDao;
import app.json.VehicleJsonParser;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

/**
 * Loads a vehicle's exception reports as a three-level tree: one ValteTro row, its
 * ExceptionReportType rows, and each type's ExceptionRecord rows. When localFirst is set and the
 * stored tree is not stale, it is rebuilt from the database. Otherwise valteTro.json is
 * fetched, and its response replaces the stored tree before the callback runs.
 */
public final class ExceptionReportSyncTask extends SafeTask
{
    public final VehicleSyncManager manager;
    /**
     * When true, a fresh stored tree is returned without any request; when false, execute always
     * fetches.
     */
    public final boolean localFirst;
    public final long vehicleId;
    public final ResultCallback2 callback;

    public ExceptionReportSyncTask(VehicleSyncManager manager, boolean localFirst, long vehicleId, ResultCallback2 callback)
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
        // The semaphore starts with one permit, which is taken at once, so the final acquire
        // blocks until a listener callback releases it.
        final Semaphore lock = new Semaphore(1);
        lock.acquire();
        if (localFirst)
        {
            ExceptionReportDao reportDao = this.manager.exceptionReportDao;
            long vid = vehicleId;
            Cursor cursor = reportDao.db
                .query("ValteTro", null, "vid = ?", new String[]{Long.toString(vid)}, null, null, null);
            BaseEntity local;
            // Only the first ValteTro row for the vid is used, and its id is the parent key for
            // the type query.
            if (cursor.moveToFirst())
            {
                ValteTro reports = new ValteTro(vid);
                reports.setId(cursor.getLong(cursor.getColumnIndex("id")));
                reports.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
                ExceptionReportTypeDao typeDao = reportDao.typeDao;
                long reportsId = reports.getId();
                // Types are looked up by valteTroId, the id of the header row just read.
                Cursor typeCursor = typeDao.db
                    .query("ExceptionReportType", null, "valteTroId = ?", new String[]{Long.toString(reportsId)},
                    null, null, null);
                ArrayList<ExceptionReportType> types;
                // With no type rows the list stays null rather than empty.
                if (typeCursor.moveToFirst())
                {
                    types = new ArrayList<>();
                    do
                    {
                        ExceptionReportType type = new ExceptionReportType();
                        type.setId(typeCursor.getLong(typeCursor.getColumnIndex("id")));
                        type.setReportName(typeCursor.getString(typeCursor.getColumnIndex("reportName")));
                        type.setValteTroId(typeCursor.getLong(typeCursor.getColumnIndex("valteTroId")));
                        // Boolean flags are stored as integers, and only the value 1 reads as
                        // true; for example, 0 or 2 both give false.
                        type.setHasAnyDiscrepancy(typeCursor.getInt(typeCursor.getColumnIndex("hasAnyDiscrepancy")) == 1);
                        type.setHasAnyException(typeCursor.getInt(typeCursor.getColumnIndex("hasAnyException")) == 1);
                        BaseDao recordDao = typeDao.recordDao;
                        long typeId = type.getId();
                        // Each type's records are queried by that type's id while the type cursor
                        // is still open.
                        Cursor recordCursor = recordDao.db
                            .query("ExceptionRecord", null, "exceptionReportTypeId = ?",
                            new String[]{Long.toString(typeId)}, null, null, null);
                        ArrayList<ExceptionRecord> records;
                        if (recordCursor.moveToFirst())
                        {
                            records = new ArrayList<>();
                            do
                            {
                                ExceptionRecord record = new ExceptionRecord();
                                record.setRecordDate(recordCursor.getString(recordCursor.getColumnIndex("recordDate")));
                                // The record columns are named hasAnyException and
                                // hasAnyDiscrepancy, but they map to setHasException and
                                // setHasDiscrepancy.
                                record.setHasException(recordCursor.getInt(recordCursor.getColumnIndex("hasAnyException")) == 1);
                                record.setHasDiscrepancy(recordCursor.getInt(recordCursor.getColumnIndex("hasAnyDiscrepancy")) == 1);
                                record.setOdometer(recordCursor.getInt(recordCursor.getColumnIndex("odometer")));
                                record.setOdometerUnit(recordCursor.getString(recordCursor.getColumnIndex("odometerUnit")));
                                record.setOdometerMessage(recordCursor.getString(recordCursor.getColumnIndex("odometerMessage")));
                                record.setExceptionDescription(recordCursor.getString(recordCursor.getColumnIndex("exceptionDescription")));
                                record.setLocation(recordCursor.getString(recordCursor.getColumnIndex("location")));
                                record.setExceptionReportTypeId(recordCursor.getLong(recordCursor.getColumnIndex("exceptionReportTypeId")));
                                records.add(record);
                            }
                            while (recordCursor.moveToNext());
                        }
                        else
                        {
                            // A type with no records gets a null record list instead of an empty
                            // one.
                            records = null;
                        }
                        // The record cursor is closed before the type cursor advances, so at most
                        // one record cursor is open at a time.
                        recordCursor.close();
                        type.setExceptionRecords(records);
                        types.add(type);
                    }
                    while (typeCursor.moveToNext());
                }
                else
                {
                    types = null;
                }
                typeCursor.close();
                reports.setExceptionReportTypes(types);
                local = reports;
            }
            else
            {
                local = null;
            }
            cursor.close();
            // A missing or stale tree falls through to the network request.
            if (local != null && !local.isStale(this.manager.appConfig.vehicleDetailsStaleTime))
            {
                // The permit is released, and the return skips both the request and the final
                // acquire.
                lock.release();
                VehicleSyncManager.notifySuccess(this.manager, callback, local);
                return;
            }
        }
        manager.requestSender.get(manager.appConfig.buildAuctionEngineUrl("valteTro.json"),
            4, VehicleSyncManager.buildVidParams(manager, vehicleId), null, new ResponseListener()
            {
                @Override
                public final void onSuccess(HttpResponseData response, Object resultData)
                {
                    VehicleJsonParser parser = manager.valteTroParser;
                    JSONObject object = (JSONObject) resultData;
                    ValteTro data;
                    if (object == null)
                    {
                        // A null body gives null data, so nothing is stored, yet the callback
                        // still gets notifySuccess with null.
                        data = null;
                    }
                    else
                    {
                        data = new ValteTro();
                        data.setVid(object.optInt("vid"));
                        ArrayList<ExceptionReportType> types = new ArrayList<>();
                        // All three parse calls append to the same list, so types end up ordered
                        // AUTOCHECK, then CARFAX, then UNKNOWN.
                        parser.parseExceptionRecords("AUTOCHECK", object, types);
                        parser.parseExceptionRecords("CARFAX", object, types);
                        parser.parseExceptionRecords("UNKNOWN", object, types);
                        data.setExceptionReportTypes(types);
                    }
                    ExceptionReportDao reportDao = manager.exceptionReportDao;
                    if (data != null)
                    {
                        try
                        {
                            // The delete, the header insert and the type save commit together, and
                            // a throw before setTransactionSuccessful rolls all of them back.
                            reportDao.db.beginTransaction();
                            reportDao.deleteByVid(data.getVid());
                            ContentValues values = new ContentValues();
                            values.put("vid", Long.valueOf(data.getVid()));
                            // This timestamp is what the local path later compares against
                            // vehicleDetailsStaleTime.
                            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            long reportsId = reportDao.db.insert("ValteTro", null, values);
                            // The types are saved under the id of the ValteTro row just inserted,
                            // which the local read later uses as valteTroId.
                            reportDao.typeDao.saveTypes(reportsId, data.getExceptionReportTypes());
                            reportDao.db.setTransactionSuccessful();
                        }
                        finally
                        {
                            reportDao.db.endTransaction();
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
        // Sends the exception to notifyFailure with no response and no JSON body.
        VehicleSyncManager.notifyFailure(manager, null, null, exception, callback);
    }
}
