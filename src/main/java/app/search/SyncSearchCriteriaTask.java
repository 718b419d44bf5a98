/*
 * Refreshes the locally stored search criteria, makes and models for the current private label
 * from one server request, unless the "all" update record is still fresh. On the fresh path and on
 * an empty response it only reports, through owner.post, whether the private label differs from
 * the one remembered on the owner. A full response is parsed into per-key value lists and written
 * to three stores, each in its own transaction, with an update record saved after each. Errors
 * reach the callback either as a ServiceError through ResultDispatcher or through ErrorReporter
 * from onError.
 */
package app.search;

import android.content.ContentValues;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.callback.ResultCallback2;
import app.db.search.SearchCriteriaValueDao;
import app.dao.BaseDao;
import app.entity.BaseEntity;
import app.api.errors.ErrorParser;
import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.json.JsonUtils;
import app.model.ServiceError;
import app.network2.RequestSender;
import app.network2.ResponseListener;
import reporting.ErrorReporter;
import net.sydalor.HttpResponseData;
import app.search6.SearchCriteriaValueUpdate;
import app.task.RequestContext;
import app.task.SafeTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncSearchCriteriaTask extends SafeTask {

   /**
    * Supplies the session, config, request sender, data cache and the makeStore, historyStore and
    * locationStore databases written below.
    */
   public final SearchManager owner;
   public final ResultCallback2 callback;

   public SyncSearchCriteriaTask(SearchManager owner, ResultCallback2 callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void execute() {
      SearchManager model = this.owner;
      // The "all" record covers the whole criteria set for one private label, and it uses its own
      // stale time, separate from the label fetch.
      BaseEntity lastUpdate = model.dataCache.getCriteriaValueUpdate(model.sessionManager.getPrivateLabelType(), "all");
      if (lastUpdate != null && !lastUpdate.isStale(this.owner.appConfig.searchCriteriaStaleTime)) {
         // Even on the cached path the result is posted, so the callback is never called from
         // inside execute.
         this.owner.post(new Runnable() {
            @Override
            public final void run() {
               ResultCallback2 callback = SyncSearchCriteriaTask.this.callback;
               SearchManager current = SyncSearchCriteriaTask.this.owner;
               // Reports whether the private label is the same as at the previous sync
               boolean unchanged;
               // owner.privateLabelId remembers the label at the last report; with 3 stored and
               // the session at 5, it becomes 5 and false is reported, and a second call reports
               // true.
               if (current.privateLabelId != current.sessionManager.getPrivateLabelType()) {
                  current.privateLabelId = current.sessionManager.getPrivateLabelType();
                  unchanged = false;
               } else {
                  unchanged = true;
               }

               callback.onSuccess(unchanged);
            }
         });
         return;
      }
      RequestContext context = this.owner;
      RequestSender sender = context.requestSender;
      String url = context.appConfig.buildAuctionSearchVehiclesUrl();
      HashMap params = new HashMap<>();
      // The mask strings go as one List value under a single key, alongside four empty-valued
      // count keys.
      params.put("enumMsk", Arrays.asList(new String[]{"0:2147483631", "1:2147483647", "2:2147483647", "3:2147483647", "4:16383"}));
      params.put("md.cnt", "");
      params.put("sl.cnt", "");
      params.put("grdr.cnt", "");
      params.put("pat.cnt", "");
      sender.get(url, 7, params, null, new ResponseListener() {
         @Override
         public final void onFailure(HttpResponseData httpResponseData, Exception exception, Object body) {
            // The failure is turned into a ServiceError, and ResultDispatcher then posts it to
            // callback.onError.
            ServiceError error = ErrorParser.fromResponse(httpResponseData, exception, body);
            SyncSearchCriteriaTask.this.owner.post(new ResultDispatcher(SyncSearchCriteriaTask.this, error));
         }

         @Override
         public final void onSuccess(HttpResponseData httpResponseData, Object body) {
            // With an empty body nothing is written and no timestamp is saved, so the next execute
            // sends the request again.
            if (body == null) {
               SyncSearchCriteriaTask.this.owner.post(new Runnable() {
                  @Override
                  public final void run() {
                     ResultCallback2 callback = SyncSearchCriteriaTask.this.callback;
                     SearchManager current = SyncSearchCriteriaTask.this.owner;
                     // Reports whether the private label is the same as at the previous sync
                     boolean unchanged;
                     if (current.privateLabelId != current.sessionManager.getPrivateLabelType()) {
                        current.privateLabelId = current.sessionManager.getPrivateLabelType();
                        unchanged = false;
                     } else {
                        unchanged = true;
                     }

                     callback.onSuccess(unchanged);
                  }
               });
               return;
            }
            JSONObject json = (JSONObject) body;
            // Maps each criteria key to its list of BasicSearchCriteriaValue; every key placed
            // here is wiped and rewritten in the transaction below.
            HashMap criteria = new HashMap<>();
            criteria.put("tr", JsonUtils.parseCriteriaEnumValues("tr", json));
            criteria.put("drt", JsonUtils.parseCriteriaEnumValues("drt", json));
            criteria.put("div", JsonUtils.parseCriteriaEnumValues("div", json));
            criteria.put("auch", JsonUtils.parseCriteriaEnumValues("auch", json));
            // "sl" and "grdr" are parsed with parseCriteriaValues, while the other single-call
            // keys use parseCriteriaEnumValues.
            criteria.put("sl", JsonUtils.parseCriteriaValues("sl", json));
            criteria.put("slc", JsonUtils.parseCriteriaEnumValues("slc", json));
            criteria.put("cle", JsonUtils.parseCriteriaEnumValues("cle", json));
            criteria.put("flt", JsonUtils.parseCriteriaEnumValues("flt", json));
            criteria.put("en", JsonUtils.parseCriteriaEnumValues("en", json));
            criteria.put("rlet", JsonUtils.parseCriteriaEnumValues("rlet", json));
            ArrayList paoValues = new ArrayList<>();
            JSONArray paoArray = JsonUtils.getConditionEnumData("pao", json);
            for (int i = 0; i < paoArray.length(); i++) {
               JSONObject item = paoArray.optJSONObject(i);
               if (item != null) {
                  // "pao" entries take a fourth constructor argument, the item's "pat" string.
                  paoValues.add(new BasicSearchCriteriaValue("pao", item.optString("id"), item.optString("name"),
                        item.optString("pat")));
               }
            }
            criteria.put("pao", paoValues);
            ArrayList patValues = new ArrayList<>();
            JSONArray patArray = JsonUtils.getConditionData("pat", json);
            for (int i = 0; i < patArray.length(); i++) {
               JSONObject item = patArray.optJSONObject(i);
               if (item != null) {
                  patValues.add(new BasicSearchCriteriaValue("pat", item.optString("id"), item.optString("name")));
               }
            }
            criteria.put("pat", patValues);
            criteria.put("mpgClass", JsonUtils.parseCriteriaEnumValues("mpgClass", json));
            criteria.put("ssr", JsonUtils.parseCriteriaEnumValues("ssr", json));
            criteria.put("vt", JsonUtils.parseCriteriaEnumValues("vt", json));
            criteria.put("ct", JsonUtils.parseCriteriaEnumValues("ct", json));
            ArrayList atValues = new ArrayList<>();
            JSONArray atArray = JsonUtils.getConditionEnumData("at", json);
            // "at" is read from the enum data first and falls back to the plain condition data
            // only when that is null.
            if (atArray == null) {
               atArray = JsonUtils.getConditionData("at", json);
            }
            for (int i = 0; i < atArray.length(); i++) {
               JSONObject item = atArray.optJSONObject(i);
               if (item != null) {
                  atValues.add(new BasicSearchCriteriaValue("at", item.optString("id"), item.optString("name")));
               }
            }
            criteria.put("at", atValues);
            criteria.put("slt", JsonUtils.parseCriteriaEnumValues("slt", json));
            ArrayList spValues = new ArrayList<>();
            JSONArray spArray = JsonUtils.getConditionEnumData("sp", json);
            for (int i = 0; i < spArray.length(); i++) {
               JSONObject item = spArray.optJSONObject(i);
               // Only "sp" items of type 1 or 2 are kept here; an item whose type is missing reads
               // as 0 through optInt and is dropped.
               if (item != null && (item.optInt("type") == 1 || item.optInt("type") == 2)) {
                  spValues.add(new BasicSearchCriteriaValue("sp", item.optString("id"), item.optString("name")));
               }
            }
            criteria.put("sp", spValues);
            ArrayList cfValues = new ArrayList<>();
            // The same "sp" array is read a second time, and its type 3 items are stored under the
            // separate "cf" key.
            JSONArray cfArray = JsonUtils.getConditionEnumData("sp", json);
            for (int i = 0; i < cfArray.length(); i++) {
               JSONObject item = cfArray.optJSONObject(i);
               if (item != null && item.optInt("type") == 3) {
                  cfValues.add(new BasicSearchCriteriaValue("cf", item.optString("id"), item.optString("name")));
               }
            }
            criteria.put("cf", cfValues);
            criteria.put("ast", JsonUtils.parseCriteriaEnumValues("ast", json));
            criteria.put("grdr", JsonUtils.parseCriteriaValues("grdr", json));
            SearchManager model = SyncSearchCriteriaTask.this.owner;
            int privateLabelId = model.sessionManager.getPrivateLabelType();
            SearchCriteriaValueDao criteriaDao = (SearchCriteriaValueDao) model.makeStore;
            try {
               // All criteria keys are replaced in one transaction; an exception before
               // setTransactionSuccessful makes endTransaction roll back, so every key keeps its
               // old rows.
               criteriaDao.database.beginTransaction();
               ContentValues values = new ContentValues();
               // One ContentValues is reused for every row and cleared each time, so no column
               // carries over from the previous row.
               for (Map.Entry entry : (Set<Map.Entry>) criteria.entrySet()) {
                  String key = (String) entry.getKey();
                  // Rows are deleted per key in the map, so keys not listed here, such as "lbln",
                  // keep their stored values.
                  criteriaDao.database
                        .delete("SearchCriteriaValues", "privateLabelId= ? and key= ?",
                        new String[]{Integer.toString(privateLabelId), key});
                  for (BasicSearchCriteriaValue value : (ArrayList<BasicSearchCriteriaValue>) entry.getValue()) {
                     values.clear();
                     values.put("privateLabelId", Integer.valueOf(privateLabelId));
                     // The key column takes each value's own key rather than the map entry's key.
                     values.put("key", value.getKey());
                     values.put("identifier", value.getIdentifier());
                     values.put("name", value.getName());
                     values.put("extra1", value.getExtra1());
                     criteriaDao.database.insert("SearchCriteriaValues", null, values);
                  }
               }
               criteriaDao.database.setTransactionSuccessful();
            } finally {
               criteriaDao.database.endTransaction();
            }
            // The "all" timestamp is saved once the criteria commit, before makes and models are
            // written, so a failure in those later steps still leaves the cached path active.
            SearchCriteriaValueUpdate criteriaUpdate = new SearchCriteriaValueUpdate(SyncSearchCriteriaTask.this.owner.sessionManager.getPrivateLabelType(), "all", new Date(System.currentTimeMillis()));
            SyncSearchCriteriaTask.this.owner.dataCache.saveCriteriaValueUpdate(criteriaUpdate);
            ArrayList makes = new ArrayList<>();
            // Makes come from the "mk" enum data as id and name pairs.
            JSONArray makeArray = JsonUtils.getConditionEnumData("mk", json);
            for (int i = 0; i < makeArray.length(); i++) {
               JSONObject item = makeArray.optJSONObject(i);
               if (item != null) {
                  makes.add(new VehicleMake(item.optString("id"), item.optString("name")));
               }
            }
            SearchManager makeModel = SyncSearchCriteriaTask.this.owner;
            BaseDao makeDao = makeModel.historyStore;
            int makeLabelId = makeModel.sessionManager.getPrivateLabelType();
            try {
               makeDao.database.beginTransaction();
               // Every make of the label is deleted before the inserts, inside the same
               // transaction, so a failure restores the previous list.
               makeDao.database.delete("Makes", "privateLabelId= ? ", new String[]{Integer.toString(makeLabelId)});
               ContentValues values = new ContentValues();
               for (VehicleMake make : (ArrayList<VehicleMake>) makes) {
                  values.clear();
                  values.put("privateLabelId", Integer.valueOf(makeLabelId));
                  values.put("identifier", make.getIdentifier());
                  values.put("name", make.getName());
                  makeDao.database.insert("Makes", null, values);
               }
               makeDao.database.setTransactionSuccessful();
            } finally {
               makeDao.database.endTransaction();
            }
            // The "mk" record marks makes as refreshed for this label, separate from "all".
            SearchCriteriaValueUpdate makeUpdate = new SearchCriteriaValueUpdate(SyncSearchCriteriaTask.this.owner.sessionManager.getPrivateLabelType(), "mk", new Date(System.currentTimeMillis()));
            SyncSearchCriteriaTask.this.owner.dataCache.saveCriteriaValueUpdate(makeUpdate);
            ArrayList models = new ArrayList<>();
            JSONArray modelArray = JsonUtils.getConditionEnumData("mdalt", json);
            for (int i = 0; i < modelArray.length(); i++) {
               JSONObject item = modelArray.optJSONObject(i);
               if (item != null) {
                  // A model's make id is taken from the item's "mk" field and stored as makeId,
                  // the column LoadModelsTask reads back.
                  models.add(new VehicleModel(item.optString("id"), item.optString("name"),
                        item.optString("mk")));
               }
            }
            SearchManager modelOwner = SyncSearchCriteriaTask.this.owner;
            BaseDao modelDao = modelOwner.locationStore;
            int modelLabelId = modelOwner.sessionManager.getPrivateLabelType();
            try {
               modelDao.database.beginTransaction();
               // All models of the label are replaced atomically in the locationStore database,
               // following the same delete-then-insert pattern as makes.
               modelDao.database.delete("Models", "privateLabelId= ?", new String[]{Integer.toString(modelLabelId)});
               ContentValues values = new ContentValues();
               for (VehicleModel vehicleModel : (ArrayList<VehicleModel>) models) {
                  values.clear();
                  values.put("privateLabelId", Integer.valueOf(modelLabelId));
                  values.put("identifier", vehicleModel.getIdentifier());
                  values.put("name", vehicleModel.getName());
                  values.put("makeId", vehicleModel.getMakeId());
                  modelDao.database.insert("Models", null, values);
               }
               modelDao.database.setTransactionSuccessful();
            } finally {
               modelDao.database.endTransaction();
            }
            // The "md" record is saved only after the model transaction commits.
            SearchCriteriaValueUpdate modelUpdate = new SearchCriteriaValueUpdate(SyncSearchCriteriaTask.this.owner.sessionManager.getPrivateLabelType(), "md", new Date(System.currentTimeMillis()));
            SyncSearchCriteriaTask.this.owner.dataCache.saveCriteriaValueUpdate(modelUpdate);
            // A full sync reports TRUE whatever the label, and privateLabelId is left as it
            // was.
            SyncSearchCriteriaTask.this.owner.post(new Runnable() {
               @Override
               public final void run() {
                  SyncSearchCriteriaTask.this.callback.onSuccess(Boolean.TRUE);
               }
            });
         }
      });
   }

   @Override
   public final void onError(Exception exception) {
      SearchManager model = this.owner;
      // Errors thrown by execute are reported with the owner's error parser to the same callback.
      ErrorReporter.report(model.errorParser, null, exception, null, model, this.callback);
   }
}
