/*
 * Runs a free-text vehicle search. The entered text and a fixed comma-separated field list are
 * sent to the vehicle search service, and the JSON reply is parsed by parseBanners. The resulting
 * list or a ServiceError is posted to the callback through presenter.post. No cache is read or
 * written.
 */
package app.search;

import android.text.TextUtils;

import app.callback.ResultCallback2;
import reporting.ErrorReporter;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class SearchTextFieldsTask extends SafeTask{
    public final SearchManager presenter;
    public final String text;
    public final ResultCallback2 callback;

    public SearchTextFieldsTask(SearchManager presenter, String text, ResultCallback2 callback) {
        this.presenter = presenter;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void onError(Exception e) {
        // Exceptions from execute go to ErrorReporter together with the callback.
        ErrorReporter.report(presenter.errorParser, null, e, null, presenter, callback);
    }

    @Override
    public final void execute() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("txt", text);
        // TextUtils.join turns the array into one value such as YEAR,MAKE_NAME,MODEL_NAME and so
        // on for fldLst; adding a field means adding it to this array.
        params.put("fldLst", TextUtils.join(",", new String[]{"YEAR", "MAKE_NAME", "MODEL_NAME", "SERIES_NAME", "VIN", "ENGINE", "EXT_COLOR", "ODOMETER", "UOM", "AUCTION_CH_LIST", "GRADE", "GRADE_SOURCE",
                "DAMAGE_COST", "DAMAGE_COUNT", "MIN_PRICE", "RUNLIST_LOCATION_NAME", "AUCTION_CH_LST", "THUMBNAIL_URL", "VEHICLE_ID", "SALE_TYPE", "STATE", "BUY_PRICE", "START_PRICE",
                "STPA", "IN_TRANSIT", "IN_WATCHLIST", "RUNLIST_RUN_NUMBER", "RUNLIST_LOT_NUMBER", "RUNLIST_NUMBER", "LB_LANE", "UOM_ID", "TIME_LEFT", "IS_VALNEVEX_ASSURANCE"}));
        // Logged before sending, using the same map that is sent.
        SearchManager.logSearch(presenter, params);
        presenter.requestSender.get(presenter.appConfig.buildAuctionSearchVehiclesUrl(), 7, params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData response, Object json) {
                // A null body is posted as a success with a null list, so callbacks must accept
                // null as well as an empty list.
                if (json == null) {
                    presenter.post(new SuccessCallbackRunnable(callback, null));
                    return;
                }
                ArrayList banners = presenter.jsonConverter.parseBanners((JSONObject) json);
                presenter.post(new SuccessCallbackRunnable(callback, banners));
            }

            @Override
            public final void onFailure(HttpResponseData response, Exception exception, Object error) {
                ServiceError e = presenter.errorParser.fromResponse(response, exception, error);
                // Failures reach the callback through ErrorNotifier, not SuccessCallbackRunnable.
                presenter.post(new ErrorNotifier(callback, e));
            }
        });
    }
}
