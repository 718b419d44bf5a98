/*
 * Runs two purges of cached vehicle data. If the time since LAST_VEHICLE_PURGE_DATE exceeds the
 * configured purge time, it finds vehicles whose updateDate is older than that time, deletes each
 * one along with its rows across the per-vehicle tables, and stores the current time as the new
 * purge date. Then, on every run, it removes the geolocation rows that GeoLocation.isStale reports
 * as stale under the stale time. The first phase reads inside a transaction, but each vehicle's
 * deletes commit on their own.
 */
package app.vehicle.sync;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.bid.ServiceUtils;
import android.util.Pair;
import app.config2.AppConfig;
import app.dao.BaseDao;
import app.geolocation.GeoLocation;
import app.task.SilentTask;
import app.util.AppUtils;
import app.vehicle.store.VehicleDao;

public final class StalePurgeTask extends SilentTask {
    public final VehicleSyncManager repository;

    public StalePurgeTask(VehicleSyncManager vVehicleSyncManager) {
        this.repository = vVehicleSyncManager;
    }

    @Override // app.task.SilentTask
    public void execute() {
        // 0 is the default when no purge has been recorded. AppUtils.isTimeoutExceeded decides
        // whether that counts as overdue.
        long j = this.repository.prefs.getLong("LAST_VEHICLE_PURGE_DATE", 0L);
        if (AppUtils.isTimeoutExceeded(System.currentTimeMillis(), j, this.repository.appConfig.vehicleDetailsPurgeTime)) {
            VehicleDao vehicleDao = this.repository.vehicleStore;
            long j2 = this.repository.appConfig.vehicleDetailsPurgeTime;
            vehicleDao.getClass();
            HashSet hashSet = new HashSet();
            try {
                vehicleDao.db.beginTransaction();
                // Only vid, vin and updateDate are fetched, and they are read by column position
                // 0, 1 and 2 below.
                Cursor cursorQuery = vehicleDao.db.query("Vehicles", new String[]{"vid", "vin", "updateDate"}, null, null, null, null, null);
                if (cursorQuery.moveToFirst()) {
                    do {
                        long j3 = cursorQuery.getLong(0);
                        String string = cursorQuery.getString(1);
                        long j4 = cursorQuery.getLong(2);
                        // With a purge time of 86,400,000 ms, a vehicle updated 90,000,000 ms ago
                        // is collected, while one updated 80,000,000 ms ago is kept.
                        if (System.currentTimeMillis() - j4 > j2) {
                            // The HashSet of (vid, vin) pairs turns duplicate rows into a single
                            // purge, and the order in which vehicles are deleted is unspecified.
                            hashSet.add(new Pair<>(Long.valueOf(j3), string));
                        }
                    } while (cursorQuery.moveToNext());
                }
                cursorQuery.close();
                // The transaction wraps only the read; the deletes below run after it has ended.
                vehicleDao.db.setTransactionSuccessful();
            } finally {
                vehicleDao.db.endTransaction();
            }
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                Object obj = pair.first;
                // first is always a boxed getLong value and never null, so in practice this skips
                // rows whose vin is null, and that vehicle's rows stay in place.
                if (obj != null && pair.second != null) {
                    // Each table is cleared by vid, through its DAO or a direct delete, except
                    // geolocations, which are keyed by vin.
                    this.repository.vehicleStore.deleteVehicle((Long) obj);
                    this.repository.geoLocationDao.db.delete("VINGeoLocations", "vin = ?", new String[]{(String) pair.second});
                    BaseDao baseDao = this.repository.providerDb;
                    long jLongValue = ((Long) pair.first).longValue();
                    baseDao.db.delete("Providers", "vid = ?", new String[]{Long.toString(jLongValue)});
                    BaseDao baseDao2 = this.repository.conditionDb;
                    long jLongValue2 = ((Long) pair.first).longValue();
                    baseDao2.db.delete("Condition", "vid = ?", new String[]{Long.toString(jLongValue2)});
                    this.repository.equipmentDao.deleteByVid(((Long) pair.first).longValue());
                    this.repository.additionalInfoDao.deleteAdditionalVehicleInfo(((Long) pair.first).longValue());
                    this.repository.historyRepo.deleteByVid(((Long) pair.first).longValue());
                    this.repository.chromeDataDao.deleteByVid(((Long) pair.first).longValue());
                    this.repository.damagesDao.deleteByVehicleId(((Long) pair.first).longValue());
                    BaseDao baseDao3 = this.repository.disclosuresDao;
                    long jLongValue3 = ((Long) pair.first).longValue();
                    baseDao3.db.delete("Disclosures", "vid = ?", new String[]{Long.toString(jLongValue3)});
                    this.repository.exceptionReportDao.deleteByVid(((Long) pair.first).longValue());
                    this.repository.mvdaDataStore.deleteByVid(((Long) pair.first).longValue());
                    this.repository.promotionsDao.deletePromotion(((Long) pair.first).longValue());
                    this.repository.statementsDao.deleteStatements(((Long) pair.first).longValue());
                    this.repository.tireConditionsDao.deleteTireConditions(((Long) pair.first).longValue());
                    this.repository.announcementsDao.deleteByVid(((Long) pair.first).longValue());
                    BaseDao baseDao4 = this.repository.centralizedAnnouncementsDao;
                    long jLongValue4 = ((Long) pair.first).longValue();
                    baseDao4.db.delete("CentralizedAnnouncements", "vid = ?", new String[]{Long.toString(jLongValue4)});
                    BaseDao baseDao5 = this.repository.windowStickersDao;
                    long jLongValue5 = ((Long) pair.first).longValue();
                    baseDao5.db.delete("WindowStickers", "vid = ?", new String[]{Long.toString(jLongValue5)});
                }
            }
            // The new date is written only after all deletes. If one of them throws, the date
            // stays old and the next run meets the same timeout check again. commit writes
            // synchronously.
            SharedPreferences.Editor editorEdit = this.repository.prefs.edit();
            editorEdit.putLong("LAST_VEHICLE_PURGE_DATE", System.currentTimeMillis());
            editorEdit.commit();
        }
        // This phase runs whether or not the vehicle purge ran.
        BaseDao baseDao6 = this.repository.geoLocationDao;
        baseDao6.getClass();
        ArrayList<GeoLocation> arrayList = new ArrayList<>();
        // All cached geolocations are loaded so that each one can be tested with isStale.
        Cursor cursorQuery2 = baseDao6.db.query("VINGeoLocations", null, null, null, null, null, null);
        if (cursorQuery2.moveToFirst()) {
            do {
                GeoLocation geoLocation = new GeoLocation();
                geoLocation.setVin(cursorQuery2.getString(cursorQuery2.getColumnIndex("vin")));
                geoLocation.setLongitude(cursorQuery2.getString(cursorQuery2.getColumnIndex("longitude")));
                geoLocation.setLatitude(cursorQuery2.getString(cursorQuery2.getColumnIndex("latitude")));
                geoLocation.setGeoFence(cursorQuery2.getString(cursorQuery2.getColumnIndex("geoFence")));
                geoLocation.setScanDate(cursorQuery2.getString(cursorQuery2.getColumnIndex("scanDate")));
                geoLocation.setUpdateDate(BaseDao.readDate(cursorQuery2, cursorQuery2.getColumnIndex("updateDate")));
                arrayList.add(geoLocation);
            } while (cursorQuery2.moveToNext());
        }
        cursorQuery2.close();
        ArrayList arrayList2 = new ArrayList();
        AppConfig appConfig = this.repository.appConfig;
        // Without a config, no geolocation is removed.
        if (appConfig != null) {
            for (GeoLocation geoLocation2 : arrayList) {
                if (geoLocation2.isStale(appConfig.vehicleDetailsStaleTime)) {
                    String vin = geoLocation2.getVin();
                    // The VINs sit inside double-quoted literals, so embedded quotes are doubled
                    arrayList2.add(vin != null ? vin.replace("\"", "\"\"") : null);
                }
            }
            // Returning here avoids building a where clause from an empty list.
            if (arrayList2.isEmpty()) {
                return;
            }
            SQLiteDatabase sQLiteDatabase = this.repository.geoLocationDao.db;
            StringBuilder localStringBuilderStartBuilder = ServiceUtils.startBuilder("vin in (\"");
            localStringBuilderStartBuilder.append(TextUtils.join("\",\"", arrayList2));
            localStringBuilderStartBuilder.append("\")");
            // A single delete removes every stale VIN at once, with a clause such as vin in
            // ("V1","V3") whose values are written into the SQL text rather than bound.
            sQLiteDatabase.delete("VINGeoLocations", localStringBuilderStartBuilder.toString(), null);
        }
    }
}
