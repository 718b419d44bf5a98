/*
 * Fetches the "lbln" criteria values for the current private label from the vehicle search
 * endpoint, but only when no update record exists for that label and key or the record is stale. A
 * successful response is parsed into id and name pairs, which replace the stored values; a fresh
 * update timestamp is then saved and the list goes to the callback through
 * SearchManager.deliverList. A request failure goes to ErrorReporter with the same callback. When
 * the record is still fresh, execute returns without a request and the callback is not called.
 */
package app.search;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.callback.ResultCallback2;
import app.db.search.SearchCriteriaValueDao;
import app.entity.BaseEntity;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import reporting.ErrorReporter;
import net.sydalor.HttpResponseData;
import app.search6.SearchCriteriaValueUpdate;
import app.task.RequestContext;
import app.task.SafeTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchLabelsTask extends SafeTask {
   /**
    * Supplies the data cache, session, app config, request sender, error parser and the value
    * store that this task reads and writes.
    */
   public final SearchManager owner;
   public final ResultCallback2 callback;

   public FetchLabelsTask(SearchManager owner, ResultCallback2 callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void execute() {
      // The update record is keyed by the current private label id and the "lbln" key, so each
      // label is tracked separately.
      BaseEntity lastUpdate = this.owner.dataCache.getCriteriaValueUpdate(this.owner.sessionManager.getPrivateLabelType(), "lbln");
      // A null record means the values were never fetched for this label, so null is handled like
      // a stale record.
      if (lastUpdate == null || lastUpdate.isStale(this.owner.appConfig.auctionDateAndLaneSearchStaleTime)) {
         HashMap params = new HashMap<>();
         // The empty-valued "lbln.cnt" entry is the only parameter sent with the request.
         params.put("lbln.cnt", "");
         SearchManager.logSearch(this.owner, params);
         RequestContext context = this.owner;
         // The listener runs when the request completes, so the callback is reached
         // asynchronously, not from execute itself.
         context.requestSender.get(context.appConfig.buildAuctionSearchVehiclesUrl(), 7, params, null, new ResponseListener() {
            @Override
            public final void onFailure(HttpResponseData httpResponseData, Exception exception, Object rawResponse) {
               SearchManager model = FetchLabelsTask.this.owner;
               ErrorReporter.report(model.errorParser, httpResponseData, exception, rawResponse, model, FetchLabelsTask.this.callback);
            }

            @Override
            public final void onSuccess(HttpResponseData httpResponseData, Object body) {
               // An empty body delivers null rather than an empty list, and the store and update
               // timestamp are left unchanged.
               if (body == null) {
                  SearchManager.deliverList(FetchLabelsTask.this.owner, FetchLabelsTask.this.callback, null);
               } else {
                  JSONObject json = (JSONObject) body;
                  ArrayList<BasicSearchCriteriaValue> labels = new ArrayList<>();
                  JSONArray array = JsonUtils.getConditionData("lbln", json);

                  for (int i = 0; i < array.length(); ++i) {
                     JSONObject item = array.optJSONObject(i);
                     // Entries that are not JSON objects are skipped, and optString turns a
                     // missing id or name into an empty string instead of failing.
                     if (item != null) {
                        labels.add(new BasicSearchCriteriaValue("lbln", item.optString("id"), item.optString("name")));
                     }
                  }

                  SearchManager model = FetchLabelsTask.this.owner;
                  int privateLabelId = model.sessionManager.getPrivateLabelType();
                  ((SearchCriteriaValueDao) model.makeStore).replaceValues(privateLabelId, "lbln", labels);
                  SearchCriteriaValueUpdate update = new SearchCriteriaValueUpdate(FetchLabelsTask.this.owner.sessionManager.getPrivateLabelType(), "lbln", new Date(System.currentTimeMillis()));
                  // The timestamp is saved after the store write, so another execute within the
                  // stale window skips the request.
                  FetchLabelsTask.this.owner.dataCache.saveCriteriaValueUpdate(update);
                  SearchManager.deliverList(FetchLabelsTask.this.owner, FetchLabelsTask.this.callback, labels);
               }
            }
         });
      }

   }

   @Override
   public final void onError(Exception exception) {
      // A task created without a callback has nowhere to report to, so the error is dropped.
      if (this.callback != null) {
         SearchManager model = this.owner;
         ErrorReporter.report(model.errorParser, null, exception, null, model, this.callback);
      }

   }
}
