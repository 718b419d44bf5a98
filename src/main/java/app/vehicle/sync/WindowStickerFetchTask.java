/*
 * Gets the window sticker message and URL for one vehicle id. With useCache set, a cached row that
 * is not stale is returned directly; otherwise a GET goes to windowStickerMessageApi.json. A
 * fetched sticker replaces the cached row for that vid before the result goes to notifySuccess,
 * and failures go to notifyFailure. After sending the request, execute waits on a one-permit
 * semaphore until a result has been delivered.
 */
package app.vehicle.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

import app.json.BannerJsonParser;
import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import app.task.SafeTask;
import app.sticker.WindowSticker;
import net.sydalor.HttpResponseData;

public final class WindowStickerFetchTask extends SafeTask {
    public final ResultCallback2 callback;
    public final long vid;
    public final boolean useCache;
    public final VehicleSyncManager repository;

    public WindowStickerFetchTask(VehicleSyncManager vVehicleSyncManager, boolean z, long j, ResultCallback2 loadCallback) {
        this.repository = vVehicleSyncManager;
        this.useCache = z;
        this.vid = j;
        this.callback = loadCallback;
    }

    @Override // app.task.SafeTask
    public void execute() throws Exception {
        final Semaphore semaphore = new Semaphore(1);
        // Holding the only permit here is what makes the final acquire wait for a callback to
        // release it.
        semaphore.acquire();
        if (this.useCache) {
            BaseDao baseDao = this.repository.windowStickersDao;
            long j = this.vid;
            WindowSticker windowStickerReadWindowSticker;
            // Only the first row found for the vid is read.
            Cursor cursorQuery = baseDao.db.query("WindowStickers", null, "vid = ?", new String[]{Long.toString(j)}, null, null, null);
            if (cursorQuery.moveToFirst()) {
                windowStickerReadWindowSticker = new WindowSticker();
                windowStickerReadWindowSticker.setMessage(cursorQuery.getString(cursorQuery.getColumnIndex("message")));
                windowStickerReadWindowSticker.setUrl(cursorQuery.getString(cursorQuery.getColumnIndex("url")));
                windowStickerReadWindowSticker.setUpdateDate(BaseDao.readDate(cursorQuery, cursorQuery.getColumnIndex("updateDate")));
            } else {
                windowStickerReadWindowSticker = null;
            }
            cursorQuery.close();
            // A missing or stale cached sticker falls through to the request.
            if (windowStickerReadWindowSticker != null && !windowStickerReadWindowSticker.isStale(this.repository.appConfig.vehicleDetailsStaleTime)) {
                semaphore.release();
                VehicleSyncManager.notifySuccess(this.repository, this.callback, windowStickerReadWindowSticker);
                return;
            }
        }
        // Query parameters come from buildWindowStickerParams for this vid, and the response
        // arrives through the listener below.
        this.repository.requestSender.get(this.repository.appConfig.buildAuctionEngineUrl("windowStickerMessageApi.json"), 4, null, VehicleSyncManager.buildWindowStickerParams(this.repository, this.vid), new ResponseListener() {
            @Override // app.network2.ResponseListener
            public void onSuccess(HttpResponseData httpResponseData, Object obj) {
                WindowStickerFetchTask vWindowStickerFetchTask = WindowStickerFetchTask.this;
                // The parser is used only for its null check; the sticker is built directly from
                // the JSON object.
                BannerJsonParser windowStickerRoute = vWindowStickerFetchTask.repository.windowStickerParser;
                JSONObject windowStickerRoute2 = (JSONObject) obj;
                windowStickerRoute.getClass();
                WindowSticker parcelable = null;
                // A null payload gives a null sticker. Nothing is cached, the old row remains, and
                // success is reported with null.
                if (windowStickerRoute2 != null) {
                    parcelable = new WindowSticker();
                    // The service fields windowStickerMessage and windowStickerURL map to message
                    // and url.
                    parcelable.setMessage(JsonUtils.getString("windowStickerMessage", windowStickerRoute2));
                    parcelable.setUrl(JsonUtils.getString("windowStickerURL", windowStickerRoute2));
                }
                BaseDao baseDao2 = vWindowStickerFetchTask.repository.windowStickersDao;
                long j2 = vWindowStickerFetchTask.vid;
                baseDao2.getClass();
                if (parcelable != null) {
                    try {
                        // Delete then insert in one transaction keeps one row per vid from this
                        // path. If anything throws before setTransactionSuccessful, the old row is
                        // rolled back into place.
                        baseDao2.db.beginTransaction();
                        baseDao2.db.delete("WindowStickers", "vid = ?", new String[]{Long.toString(j2)});
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("vid", Long.valueOf(j2));
                        contentValues.put("message", parcelable.getMessage());
                        contentValues.put("url", parcelable.getUrl());
                        // updateDate is the local time of the write.
                        contentValues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                        baseDao2.db.insert("WindowStickers", null, contentValues);
                        baseDao2.db.setTransactionSuccessful();
                    } finally {
                        baseDao2.db.endTransaction();
                    }
                }
                VehicleSyncManager.notifySuccess(vWindowStickerFetchTask.repository, vWindowStickerFetchTask.callback, parcelable);
                // Released after the callback, so execute resumes only once the result has been
                // delivered.
                semaphore.release();
            }

            @Override // app.network2.ResponseListener
            public void onFailure(HttpResponseData httpResponseData, Exception exc, Object obj) {
                WindowStickerFetchTask vWindowStickerFetchTask = WindowStickerFetchTask.this;
                VehicleSyncManager.notifyFailure(vWindowStickerFetchTask.repository, httpResponseData, obj, exc, vWindowStickerFetchTask.callback);
                semaphore.release();
            }
        });
        // Blocks until one of the request callbacks releases the permit
        semaphore.acquire();
    }

    @Override // app.task.SafeTask
    public void onError(Exception exc) {
        // Reports exc through the failure path, with no response or payload.
        VehicleSyncManager.notifyFailure(this.repository, null, null, exc, this.callback);
    }
}
