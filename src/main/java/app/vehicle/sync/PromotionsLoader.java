/*
 * Loads the promotions and specials for one vehicle and hands the resulting VehicleOffer to the
 * callback through VehicleSyncManager. The data comes either from the local SQLite tables or from
 * the promotions.json endpoint. When useCache is set, execute tries the stored row first and
 * returns early if it exists and is not stale. Otherwise it sends a GET and blocks on a one-permit
 * semaphore until the response listener has written the fresh data back and notified the callback.
 * Stored rows are keyed by vid in Promotions, and PromotionText and Specials rows point at the
 * Promotions row id.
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
import app.json.JsonUtils;
import ui.upload.PromotionsCallback;
import app.network2.ResponseListener;
import model.offer.VehicleOffer;
import model.offer.VehicleSpecial;
import promotions.PromotionDeleter;
import net.sydalor.HttpResponseData;
import app.task.RequestContext;
import app.task.SafeTask;

public final class PromotionsLoader extends SafeTask {

  /**
   * Supplies the promotions DAO, the app config and the request sender that execute uses, and is
   * passed to every notify call.
   */
  public final VehicleSyncManager context;
  /**
   * When false, execute skips the local tables and always goes to the network.
   */
  public final boolean useCache;
  public final long vehicleId;
  public final ResultCallback2 callback;

  public PromotionsLoader(
      VehicleSyncManager context,
      boolean useCache,
      long vehicleId,
      PromotionsCallback callback) {
    super();
    this.context = context;
    this.useCache = useCache;
    this.vehicleId = vehicleId;
    this.callback = callback;
  }

  @Override
  public final void execute() throws Exception {
    // The permit is taken at once so that the final acquire at the end of execute blocks until a
    // listener method releases it. If the listener runs synchronously first, its release lets that
    // acquire return immediately.
    final Semaphore semaphore = new Semaphore(1);
    semaphore.acquire();
    if (useCache) {
      PromotionDeleter repo = context.promotionsDao;
      SQLiteDatabase db = repo.db;
      ArrayList<VehicleSpecial> specials = null;
      VehicleOffer warranty = null;
      // Selection arguments are strings, so vehicleId 42 becomes "42". Only the first matching row
      // is read, even if several rows share the vid.
      Cursor cursor = db.query("Promotions", null, "vid = ?", new String[] {Long.toString(vehicleId)}, null, null, null);
      if (cursor.moveToFirst()) {
        warranty = new VehicleOffer(vehicleId);
        warranty.setId(cursor.getLong(cursor.getColumnIndex("id")));
        warranty.setVid(cursor.getLong(cursor.getColumnIndex("vid")));
        warranty.setCertificationCode(cursor.getString(cursor.getColumnIndex("certificationCode")));
        warranty.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
        // Child rows are matched on the Promotions row id read just above, not on vid.
        Cursor textCursor = repo.textDatabase.db
            .query("PromotionText", null, "promotionsId = ?", new String[] {Long.toString(warranty.getId())}, null,
                null, null);
        ArrayList<String> texts;
        if (textCursor.moveToFirst()) {
          texts = new ArrayList<>();
          do {
            texts.add(textCursor.getString(textCursor.getColumnIndex("text")));
          } while (textCursor.moveToNext());
        } else {
          // With no text rows the offer gets null rather than an empty list, and the same holds
          // for specials below.
          texts = null;
        }
        textCursor.close();
        warranty.setPromotions(texts);
        Cursor specialCursor = repo.specialsDatabase.db
            .query("Specials", null, "promotionsId = ?", new String[] {Long.toString(warranty.getId())}, null, null,
                null);
        if (specialCursor.moveToFirst()) {
          specials = new ArrayList<>();
          do {
            VehicleSpecial special = new VehicleSpecial();
            special.setId(specialCursor.getLong(specialCursor.getColumnIndex("id")));
            special.setName(specialCursor.getString(specialCursor.getColumnIndex("name")));
            special.setSpecialDescription(specialCursor.getString(specialCursor.getColumnIndex("specialDescription")));
            special.setStartDate(specialCursor.getLong(specialCursor.getColumnIndex("startDate")));
            special.setEndDate(specialCursor.getLong(specialCursor.getColumnIndex("endDate")));
            special.setDocLocation(specialCursor.getString(specialCursor.getColumnIndex("docLocation")));
            special.setPromotionsId(specialCursor.getLong(specialCursor.getColumnIndex("promotionsId")));
            special.setCouponCode(specialCursor.getString(specialCursor.getColumnIndex("cpnCode")));
            specials.add(special);
          } while (specialCursor.moveToNext());
        }
        specialCursor.close();
        warranty.setSpecials(specials);
      }
      cursor.close();
      // A cached offer is used only when a row was found and isStale reports it fresh against the
      // configured stale time. A missing or stale row falls through to the network request.
      if ((warranty != null) && !warranty.isStale(context.appConfig.vehicleDetailsStaleTime)) {
        semaphore.release();
        VehicleSyncManager.notifySuccess(context, callback, warranty);
        return;
      }
    }
    final ResponseListener l = new ResponseListener() {
      @Override
      public void onSuccess(HttpResponseData response, Object result) {
        // A null result body produces a null offer, which is still reported as a success below but
        // writes nothing to the database.
        JSONObject object = (JSONObject) result;
        VehicleOffer w;
        if (object == null) {
          w = null;
        } else {
          w = new VehicleOffer();
          // optInt yields 0 when vid is absent, and that 0 is then used both for the delete and
          // for the stored row.
          w.setVid(object.optInt("vid"));
          JSONArray promotions = object.optJSONArray("promotions");
          // Promotions stay unset when the array is missing, whereas specials are explicitly set
          // to null below.
          if (promotions != null) {
            ArrayList<String> texts = new ArrayList<>();
            for (int i = 0; i < promotions.length(); i++) {
              texts.add(promotions.optString(i));
            }
            w.setPromotions(texts);
          }
          JSONArray specialsJson = object.optJSONArray("specials");
          ArrayList<VehicleSpecial> specials;
          if (specialsJson == null) {
            specials = null;
          } else {
            specials = new ArrayList<>();
            for (int i = 0; i < specialsJson.length(); i++) {
              JSONObject specialJson = specialsJson.optJSONObject(i);
              VehicleSpecial special;
              // Array entries that are not JSON objects are dropped rather than stored as null.
              if (specialJson == null) {
                special = null;
              } else {
                special = new VehicleSpecial();
                special.setName(JsonUtils.getString("name", specialJson));
                String description = JsonUtils.getString("description", specialJson);
                if (description != null) {
                  // Only the description is trimmed. Missing start and end dates are read as 0 by
                  // optLong.
                  special.setSpecialDescription(description.trim());
                }
                special.setStartDate(specialJson.optLong("startDate"));
                special.setEndDate(specialJson.optLong("endDate"));
                special.setDocLocation(JsonUtils.getString("docLocation", specialJson));
                special.setCouponCode(JsonUtils.getString("cpnCode", specialJson));
              }
              if (special != null) {
                specials.add(special);
              }
            }
          }
          w.setSpecials(specials);
          w.setCertificationCode(JsonUtils.getString("CertificationCode", object));
        }
        PromotionDeleter promotionsDao = context.promotionsDao;
        if (w != null) {
          // Delete and re-insert run inside a transaction on promotionsDao.db. If any step throws
          // before setTransactionSuccessful, endTransaction rolls back the work done on that
          // handle, including the delete.
          try {
            promotionsDao.db.beginTransaction();
            promotionsDao.deletePromotion(w.getVid());
            ContentValues values = new ContentValues();
            values.put("vid", Long.valueOf(w.getVid()));
            values.put("certificationCode", w.getCertificationCode());
            // The refresh time is stored as epoch milliseconds in updateDate, the column the cache
            // path reads back.
            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
            // insert returns the new row id, which becomes the promotionsId for the text and
            // special rows saved next.
            long promotionsId = promotionsDao.db.insert("Promotions", null, values);
            promotionsDao.textDatabase.savePromotionText(promotionsId, w.getPromotions());
            promotionsDao.specialsDatabase.insertSpecials(promotionsId, w.getSpecials());
            promotionsDao.db.setTransactionSuccessful();
          } finally {
            promotionsDao.db.endTransaction();
          }
        }
        // The permit is released only after the callback has been notified, so execute does not
        // return before the caller hears the outcome.
        VehicleSyncManager.notifySuccess(context, callback, w);
        semaphore.release();
      }

      @Override
      public void onFailure(HttpResponseData response, Exception ex, Object result) {
        // Failure also releases the permit, so execute stops blocking when the request fails
        // through this path.
        VehicleSyncManager.notifyFailure(context, response, result, ex, callback);
        semaphore.release();
      }
    };
    RequestContext requestContext = context;
    // buildVidParams supplies the vehicle id as request parameters, and l receives the parsed JSON
    // result.
    requestContext.requestSender.get(
        requestContext.appConfig.buildAuctionEngineUrl("promotions.json"),
        4,
        VehicleSyncManager.buildVidParams(context, vehicleId),
        null,
        l);
    // Blocks until the request callback releases the permit.
    semaphore.acquire();
  }

  @Override
  public final void onError(Exception e) {
    // Reports e to the callback as a failure, with no response or result object.
    VehicleSyncManager.notifyFailure(context, null, null, e, callback);
  }
}
