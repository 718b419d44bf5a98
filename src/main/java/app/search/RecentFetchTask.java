/*
 * Downloads the "rlad" criteria values from the auction search endpoint, stores them and delivers
 * them to the callback. It first rechecks the "rlad" update record and sends a request only when
 * that record is missing or stale under auctionDateAndLaneSearchStaleTime. When the record is
 * fresh, the task returns without calling the callback. On a response it replaces the stored
 * values, writes a new update record with the current time and then delivers the list. Request
 * failures and thrown exceptions go to ErrorReporter.
 */
package app.search;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.callback.ResultCallback2;
import app.db.search.SearchCriteriaValueDao;
import reporting.ErrorReporter;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import app.search6.SearchCriteriaValueUpdate;
import app.task.SafeTask;
import app.search6.SearchCriteriaValueUpdate;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecentFetchTask extends SafeTask {

    public final SearchManager manager;
    public final ResultCallback2 callback;

    public RecentFetchTask(SearchManager manager, ResultCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        SearchCriteriaValueUpdate criteriavalueupdate = manager.dataCache.getCriteriaValueUpdate(manager.sessionManager.getPrivateLabelType(), "rlad");
        if(criteriavalueupdate == null || criteriavalueupdate.isStale(manager.appConfig.auctionDateAndLaneSearchStaleTime)) {
            HashMap hashmap = new HashMap<>();
            // The request carries only the rlad.cnt key with an empty value, and logSearch records
            // this same map.
            hashmap.put("rlad.cnt", "");
            SearchManager.logSearch(manager, hashmap);
            manager.requestSender.get(manager.appConfig.buildAuctionSearchVehiclesUrl(), 7, hashmap, null, new ResponseListener() {

                @Override
                public final void onSuccess(HttpResponseData httpresponsedata, Object response) {
                    // A null response delivers a null list and leaves both the stored values and
                    // the update record untouched.
                    if(response == null) {
                        SearchManager.deliverList(manager, callback, null);
                        return;
                    } else {
                        JSONObject root = (JSONObject)response;
                        ArrayList<BasicSearchCriteriaValue> allParams = new ArrayList<>();
                        JSONArray array = JsonUtils.getJsonArray("rlad", root);
                        // Array entries that are not JSON objects are skipped. Each kept entry's
                        // id and name become one value, and optString returns a default instead of
                        // throwing when a key is missing.
                        for(int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            if(item != null) {
                                allParams.add(new BasicSearchCriteriaValue("rlad", item.optString("id"),
                                        item.optString("name")));
                            }
                        }
                        ((SearchCriteriaValueDao) manager.makeStore).replaceValues(manager.sessionManager.getPrivateLabelType(), "rlad", allParams);
                        // The update record is written only after replaceValues returns. A failure
                        // there leaves the old missing or stale record in place, so a later run
                        // fetches again.
                        SearchCriteriaValueUpdate valueUpdate = new SearchCriteriaValueUpdate(manager.sessionManager.getPrivateLabelType(), "rlad", new Date(System.currentTimeMillis()));
                        manager.dataCache.saveCriteriaValueUpdate(valueUpdate);
                        SearchManager.deliverList(manager, callback, allParams);
                        return;
                    }
                }

                @Override
                public final void onFailure(HttpResponseData httpresponsedata, Exception exception, Object response) {
                    ErrorReporter.report(manager.errorParser, httpresponsedata, exception, response, manager, callback);
                }
            });
        }
    }

    @Override
    public final void onError(Exception exception) {
        ErrorReporter.report(manager.errorParser, null, exception, null, manager, callback);
    }
}
