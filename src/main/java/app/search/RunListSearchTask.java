/*
 * Runs a remote run list vehicle search and reports the outcome to a ResultListener through the
 * manager's post. The query combines the request's own parameters, a fixed list of field names and
 * the optional filter's parameters, which override matching keys. The search is logged before the
 * GET is sent. A response yields the hit count and the parsed vehicles, and no response yields
 * zero and null. A failed request and a thrown exception both become a ServiceError passed to the
 * listener's onSuccess.
 */
package app.search;

import android.text.TextUtils;

import app.api.errors.ErrorParser;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.search.base.SearchCriteria;
import app.search4.RunListFilterCriteria;
import app.task.SafeTask;
import callbacks.ResultListener;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class RunListSearchTask extends SafeTask {

    public final SearchManager manager;
    public final ResultListener callback;
    public final SearchCriteria request;
    public final RunListFilterCriteria filter;

    public RunListSearchTask(SearchManager manager, SearchCriteria request, RunListFilterCriteria filter, ResultListener callback) {
        this.manager = manager;
        this.request = request;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        HashMap<String, Object> hashmap = request.toQueryMap();
        // The field names are joined into one comma-separated value such as
        // "YEAR,MAKE_NAME,MODEL_NAME,...", which is sent under fldLst.
        hashmap.put("fldLst", TextUtils.join(",", new String[]{"YEAR", "MAKE_NAME", "MODEL_NAME", "SERIES_NAME", "VIN", "ODOMETER", "UOM", "GRADE", "GRADE_SOURCE", "MIN_PRICE", "RUNLIST_LOCATION_NAME", "AUCTION_CH_LST", "THUMBNAIL_URL", "RUNLIST_LOT_NUMBER", "RUNLIST_NUMBER", "LB_LANE", "VEHICLE_ID", "RL_SALE_TYPE", "STATE", "START_PRICE", "BUY_PRICE", "IN_WATCHLIST", "HIGH_BIDDER", "STPA", "IN_TRANSIT", "WATCHLIST_ALLOW_DELETE", "PHYS_AUCTION", 
                "SOLD", "RUNLIST_RUN_NUMBER", "bid", "buy", "bo", "AUCTION_ID", "SELLER_NAME", "SELLER_DESCRIPTION", "HIGH_BID", "UOM_ID", "AUTOCHECK_EXCEPTION", "AUTOCHECK_DISCREPANCY", "SALE_TYPE", "TIME_LEFT", "RUNLIST_EVENT_DATE", "LIVEBLOCK_SCHEDULED_SALE_DATE", "distance", "THIRD_PARTY_INSPECTION", "INSPECTION_BRANDING", "MTAG_TYPE_ID", "MVDA_CLEAN", "CONDITION_TYPE_ID", 
                "RL_CONDITION_TYPE_ID", "AUTOBID_AMOUNT", "AUTOBID_DISABLED", "SHOW_AUTOBID_BTN", "SHOW_AUTOBID_BTN_AMOUNT", "SHOW_AUTOBID_BTN_MESSAGE", "PREVIEW_TYPE_ID", "PROXY_BID_AMOUNT", "IN_PREVIEW", "IS_VALNEVEX_ASSURANCE"}));
        if(filter != null) {
            hashmap.putAll(filter.toQueryMap());
            // inclSold is kept only when the filter supplies it. For example, a request map with
            // inclSold=T merged with a filter map that lacks the key ends up with no inclSold,
            // while a filter's inclSold=F replaces the T.
            if(!filter.toQueryMap().containsKey("inclSold"))
                hashmap.remove("inclSold");
        }
        SearchManager.logSearch(manager, hashmap);
        manager.requestSender.get(manager.appConfig.buildAuctionSearchVehiclesUrl(), 7, hashmap, null, new ResponseListener() {

            @Override
            public final void onSuccess(HttpResponseData httpresponsedata, Object response) {
                if(response == null) {
                    manager.post(new Runnable() {

                        @Override
                        public final void run() {
                            callback.onListLoaded(0, null);
                        }

                    });
                    return;
                } else {
                    final JSONObject root = (JSONObject)response;
                    // optInt gives 0 when numFound is missing or not numeric.
                    final int numFound = root.optInt("numFound");
                    // Parsing happens before the post, so the listener receives the finished list
                    // together with its count.
                    final ArrayList results = manager.jsonConverter.parseBanners(root);
                    manager.post(new Runnable() {

                        @Override
                        public final void run() {
                            callback.onListLoaded(numFound, results);
                        }

                    });
                    return;
                }
            }

            @Override
            public final void onFailure(HttpResponseData httpresponsedata, Exception exception, Object response) {
                // SearchErrorNotifier reads the listener from this task, so request errors reach
                // the same listener as results.
                final ServiceError serviceError = ErrorParser.fromResponse(httpresponsedata, exception, response);
                manager.post(new SearchErrorNotifier(RunListSearchTask.this, serviceError));
            }
        });
    }

    @Override
    public final void onError(Exception error) {
        // Thrown exceptions are converted without HTTP data or a body, then posted to the
        // listener's onSuccess, as request errors are.
        final ServiceError serviceError = ErrorParser.fromResponse(null, error, null);
        manager.post(new Runnable() {

            @Override
            public final void run() {
                callback.onSuccess(serviceError);
            }

        });
    }
}
