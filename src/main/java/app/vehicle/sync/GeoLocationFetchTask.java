/*
 * Returns geolocations for a set of VINs, either from the VINGeoLocations cache table or from the
 * vehicle-location service, and reports the result through the sync manager's notifySuccess or
 * notifyFailure. With useCache set, cached rows are read first and returned directly unless a lone
 * VIN is missing or stale. Otherwise the VINs are posted as a JSON array. The parsed answer is
 * written back to the cache with the current time as updateDate and then passed on. A one-permit
 * semaphore is taken at the start and released on each path that delivers a result.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bid.ServiceUtils;
import app.callback.ResultCallback2;
import app.config2.AppConfig;
import app.dao.BaseDao;
import app.geolocation.GeoLocation;
import app.json.JsonUtils;
import app.network2.RequestSender;
import app.network2.ResponseListener;
import app.session2.SessionManager;
import app.task.SafeTask;
import kotlin.text.StringsKt;
import net.sydalor.HttpResponseData;

public final class GeoLocationFetchTask extends SafeTask {
    public final ResultCallback2 callback;
    /**
     * VINs to look up. Every entry goes into both the cache query and the request body.
     */
    public final String[] vins;
    /**
     * When false, the cache is not read and the request always goes out, but responses are still
     * written to the cache.
     */
    public final boolean useCache;
    public final VehicleSyncManager repository;

    public GeoLocationFetchTask(ResultCallback2 resultCallback2, VehicleSyncManager vVehicleSyncManager, boolean z, String[] stringArr) {
        this.repository = vVehicleSyncManager;
        this.useCache = z;
        this.vins = stringArr;
        this.callback = resultCallback2;
    }

    @Override // app.task.SafeTask
    public void execute() throws Exception {
        // The permit is taken at once, so the semaphore stays at zero until the cache-hit path or
        // one of the request callbacks releases it.
        final Semaphore semaphore = new Semaphore(1);
        semaphore.acquire();
        VehicleSyncManager vVehicleSyncManager = this.repository;
        AppConfig appConfig = vVehicleSyncManager.appConfig;
        boolean z = false;
        if (this.useCache) {
            BaseDao baseDao = vVehicleSyncManager.geoLocationDao;
            String[] strArr = this.vins;
            baseDao.getClass();
            ArrayList listE = new ArrayList();
            SQLiteDatabase sQLiteDatabase = baseDao.db;
            // The VINs sit inside double-quoted literals, so embedded quotes are doubled
            String[] quotedVins = new String[strArr.length];
            for (int index = 0; index < strArr.length; index++) {
                quotedVins[index] = strArr[index] != null ? strArr[index].replace("\"", "\"\"") : null;
            }
            // Builds a where clause such as vin in ("V1","V2"). The values are written into the
            // SQL text rather than bound as arguments, which is why the quotes are doubled above.
            Cursor cursorQuery = sQLiteDatabase.query("VINGeoLocations", null,
                    androidx.emoji2.text.SharedSteps.appendStringAndString(ServiceUtils.startBuilder("vin in (\""), TextUtils.join("\",\"", quotedVins), "\")"),
                    null, null, null, null);
            // Each matching row becomes a GeoLocation built from the six stored columns. Rows come
            // back in query order, not in the order of the VIN array.
            if (cursorQuery.moveToFirst()) {
                do {
                    GeoLocation geoLocation = new GeoLocation();
                    geoLocation.setVin(cursorQuery.getString(cursorQuery.getColumnIndex("vin")));
                    geoLocation.setLongitude(cursorQuery.getString(cursorQuery.getColumnIndex("longitude")));
                    geoLocation.setLatitude(cursorQuery.getString(cursorQuery.getColumnIndex("latitude")));
                    geoLocation.setGeoFence(cursorQuery.getString(cursorQuery.getColumnIndex("geoFence")));
                    geoLocation.setScanDate(cursorQuery.getString(cursorQuery.getColumnIndex("scanDate")));
                    geoLocation.setUpdateDate(BaseDao.readDate(cursorQuery, cursorQuery.getColumnIndex("updateDate")));
                    listE.add(geoLocation);
                } while (cursorQuery.moveToNext());
            }
            cursorQuery.close();
            // A single VIN is fetched again when it is not cached or its cached entry is stale
            if (this.vins.length == 1) {
                // This check runs only when exactly one VIN was requested. With two or more, z
                // stays false and whatever the cache holds is returned: three VINs with one cached
                // give a one-element list, and three with none cached give an empty list.
                if (listE.isEmpty()) {
                    z = true;
                } else {
                    Iterator iterator = listE.iterator();
                    while (iterator.hasNext()) {
                        GeoLocation geoLocation = (GeoLocation) iterator.next();
                        // Without a config staleness cannot be checked, so the cached entry is kept.
                        if (appConfig != null && geoLocation.isStale(appConfig.vehicleDetailsStaleTime)) {
                            z = true;
                            break;
                        }
                    }
                }
            }
            if (!z) {
                // Released before notifying, so the permit is back even if the callback throws.
                semaphore.release();
                VehicleSyncManager.notifySuccess(this.repository, this.callback, listE);
                return;
            }
        }
        RequestSender requestSender = this.repository.requestSender;
        if (requestSender != null && appConfig != null) {
            SessionManager sessionManager = this.repository.sessionManager;
            String path;
            if (sessionManager != null) {
                // Login states 1 and 2 use the v2 endpoint. Any other state, or no session, uses
                // v1.
                int mode = sessionManager.getLoginState();
                if (mode == 1 || mode == 2) {
                    path = "/api/vehicle-location-adapter/v2/vehicles/geoLocation";
                } else {
                    path = "/api/vehicle-location-adapter/v1/vehicles/geoLocation";
                }
            } else {
                path = "/api/vehicle-location-adapter/v1/vehicles/geoLocation";
            }
            String url = appConfig.buildNewWaveServerUrl(path);
            VehicleSyncManager vVehicleSyncManager2 = this.repository;
            String[] strArr2 = this.vins;
            vVehicleSyncManager2.getClass();
            // The request body is a JSON array of objects with a single vin key each, such as
            // [{"vin":"V1"},{"vin":"V2"}]. It is placed in the parameter map under JSON_ARRAY_KEY.
            JSONArray jSONArray = new JSONArray();
            for (String str : strArr2) {
                HashMap map = new HashMap();
                map.put("vin", str);
                jSONArray.put(new JSONObject(map));
            }
            HashMap map2 = new HashMap();
            map2.put("JSON_ARRAY_KEY", jSONArray);
            requestSender.post(url, "application/json", 15, map2, null, new ResponseListener() {
                @Override // app.network2.ResponseListener
                public void onSuccess(HttpResponseData httpResponseData, Object obj) {
                    GeoLocationFetchTask vGeoLocationFetchTask = GeoLocationFetchTask.this;
                    // The payload is treated as a JSONArray. A null payload gives a null list,
                    // which skips the cache write and is reported as a success with null.
                    JSONArray responseArray = (JSONArray) obj;
                    ArrayList geoLocations;
                    if (responseArray == null) {
                        geoLocations = null;
                    } else {
                        geoLocations = new ArrayList();
                        for (int index = 0; index < responseArray.length(); index++) {
                            // optJSONObject gives null for an element that is not an object. A
                            // GeoLocation is still built and added for it.
                            JSONObject jsonObject = responseArray.optJSONObject(index);
                            GeoLocation parsedLocation = new GeoLocation();
                            parsedLocation.setVin(JsonUtils.getString("vin", jsonObject));
                            // Coordinates may arrive with a decimal comma
                            String latitude = JsonUtils.getString("latitude", jsonObject);
                            // For example, "48,137" becomes "48.137"; a value that already uses a
                            // point is left as it is.
                            if (StringsKt.contains(latitude, ",", false)) {
                                latitude = StringsKt.replace(latitude, ",", ".", false);
                            }
                            parsedLocation.setLatitude(latitude);
                            String longitude = JsonUtils.getString("longitude", jsonObject);
                            if (StringsKt.contains(longitude, ",", false)) {
                                longitude = StringsKt.replace(longitude, ",", ".", false);
                            }
                            parsedLocation.setLongitude(longitude);
                            // The service's geoFenceName maps to the local geoFence field.
                            // scanDate and updateDate are not taken from the response.
                            parsedLocation.setGeoFence(JsonUtils.getString("geoFenceName", jsonObject));
                            geoLocations.add(parsedLocation);
                        }
                    }
                    BaseDao baseDao2 = vGeoLocationFetchTask.repository.geoLocationDao;
                    baseDao2.getClass();
                    if (geoLocations != null) {
                        // One ContentValues object is reused and cleared for each row, so no
                        // column carries over from the previous location.
                        ContentValues contentValues = new ContentValues();
                        Iterator itGeoLocations = geoLocations.iterator();
                        while (itGeoLocations.hasNext()) {
                            GeoLocation geoLocation2 = (GeoLocation) itGeoLocations.next();
                            contentValues.clear();
                            contentValues.put("vin", geoLocation2.getVin());
                            contentValues.put("longitude", geoLocation2.getLongitude());
                            contentValues.put("latitude", geoLocation2.getLatitude());
                            contentValues.put("geoFence", geoLocation2.getGeoFence());
                            contentValues.put("scanDate", geoLocation2.getScanDate());
                            // updateDate records the local time of the write rather than any value
                            // from the service.
                            contentValues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            // replace acts as INSERT OR REPLACE: a row that clashes with an
                            // existing one on a unique constraint replaces it instead of failing.
                            baseDao2.db.replace("VINGeoLocations", null, contentValues);
                        }
                    }
                    // The callback gets the freshly parsed list, not a reread of the cache, and
                    // the permit is released only after the callback returns.
                    VehicleSyncManager.notifySuccess(vGeoLocationFetchTask.repository, vGeoLocationFetchTask.callback, geoLocations);
                    semaphore.release();
                }

                @Override // app.network2.ResponseListener
                public void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
                    GeoLocationFetchTask vGeoLocationFetchTask = GeoLocationFetchTask.this;
                    // On failure the cache is left untouched, and the response, payload and
                    // exception all go to notifyFailure.
                    VehicleSyncManager.notifyFailure(vGeoLocationFetchTask.repository, httpResponseData, obj, exc, vGeoLocationFetchTask.callback);
                    semaphore.release();
                }
            });
        }
    }

    @Override // app.task.SafeTask
    public void onError(Exception exc) {
        // Reports exc through the same failure path as a failed request, with no response or
        // payload.
        VehicleSyncManager.notifyFailure(this.repository, null, null, exc, this.callback);
    }
}
