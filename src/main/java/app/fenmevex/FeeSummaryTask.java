/*
 * Fetches a vehicle's fee summary with a GET to feeSummary.json, sending the vehicle id and sale
 * venue, and converts the JSON reply into a PriceBreakdown. execute builds the request and
 * registers an anonymous listener. Its onSuccess parses the reply and posts a JsCallTask, its
 * onFailure posts a CallbackRunnable, and onError posts a ResultDeliveryTask, each carrying the
 * same callback. The owning SaleEmailHandler supplies the URL builder, request sender, error
 * parser and posting, so it must be fully set up before execute runs.
 */
package app.fenmevex;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tasks.JsCallTask;
import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.floorplan.CallbackRunnable;
import app.json.ModelStore;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.search.ResultDeliveryTask;
import app.task.RequestContext;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;
import pricing.KeyValue;
import pricing.PriceBreakdown;

/**
 * Task to retrieve the fee summary of a vehicle and
 * deliver the result to the callback.
 */
public final class FeeSummaryTask extends SafeTask {

    public final long vehicleId;
    public final int saleVenue;
    public final ResultCallback2 callback;

    public final SaleEmailHandler service;
    public static final int UNSET_CODE = 0;

    public FeeSummaryTask(SaleEmailHandler purchaseService, long vid, int type, ResultCallback2 callback2){
        this.service = purchaseService;
        this.vehicleId = vid;
        this.saleVenue = type;
        this.callback = callback2;
    }

    @Override
    public void execute() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("vid", this.vehicleId);
        params.put("saleVenue", this.saleVenue);

        // SaleEmailHandler extends RequestContext, so this cast always succeeds; it gives access
        // to requestSender and post.
        RequestContext reqContext = (RequestContext) this.service;
        String url = this.service.appConfig.buildTransactionUrl("feeSummary.json");

        final ResultCallback2 finalResCallback = callback;
        reqContext.requestSender.get(url, 12, params, null, new ResponseListener() {

            @Override
            public void onSuccess(HttpResponseData response, Object paramObject) {
                JSONObject jsObj = (JSONObject)paramObject;
                PriceBreakdown feeObj;
                // A null payload produces a null PriceBreakdown that is still posted on the
                // success path, so the callback must accept null.
                if (jsObj == null) {
                    feeObj = null;
                } else {
                    feeObj = new PriceBreakdown();
                    // org.json opt getters supply defaults for absent keys: NaN for doubles, 0 for
                    // ints and an empty string for strings.
                    feeObj.purchasePrice = jsObj.optDouble("purchasePrice");
                    feeObj.totalPrice = jsObj.optDouble("totalPrice");
                    feeObj.buyFee = jsObj.optDouble("buyFee");
                    feeObj.buyFeeDeduction = jsObj.optDouble("buyFeeDeduction");
                    feeObj.pdiStatus = jsObj.optString("pdiStatus");
                    feeObj.pdiStatusId = jsObj.optInt("pdiStatusId");
                    feeObj.disclaimer = jsObj.optString("disclaimer");
                    feeObj.feeList = ModelStore.parseKeyValues(jsObj.optJSONArray("feeList"));
                    feeObj.taxList = ModelStore.parseKeyValues(jsObj.optJSONArray("taxList"));
                    JSONArray pendingArray = jsObj.optJSONArray("pendingTransactions");
                    ArrayList<KeyValue> pendingList = new ArrayList<>();
                    if (pendingArray != null) {
                        // Each array slot produces one KeyValue. A slot that is not an object
                        // becomes an empty KeyValue rather than being skipped, so a three-slot
                        // array always gives three entries.
                        for (int i = 0; i < pendingArray.length(); i++) {
                            JSONObject pendingJson = pendingArray.optJSONObject(i);
                            KeyValue pending = new KeyValue();
                            if (pendingJson != null) {
                                pending.key = pendingJson.optString("key");
                                pending.value = pendingJson.optString("value");
                            }
                            pendingList.add(pending);
                        }
                    }
                    // pendingTransactions is never null on a parsed result; a missing array leaves
                    // an empty list.
                    feeObj.pendingTransactions = pendingList;
                }

                RequestContext reqContext = (RequestContext) service;
                reqContext.post(new JsCallTask(5, finalResCallback, feeObj));

            }

            @Override
            public void onFailure(HttpResponseData response, Exception ex, Object o) {
                ErrorParser errorParser = service.errorParser;
                ServiceError error = errorParser.fromResponse(response, ex, o);
                RequestContext reqContext = (RequestContext) service;
                // The failure is posted through the handler as well, to the same callback object
                // that finalResCallback captured.
                reqContext.post(new CallbackRunnable(callback, error, 5));
            }
        });

    }

    @Override
    public void onError(Exception ex) {
        // No response exists here, so the parser receives nulls for the response and the payload
        // and builds the error from the exception alone.
        ErrorParser errorParser = this.service.errorParser;
        ServiceError error = errorParser.fromResponse(null, ex, null);
        RequestContext reqContext = (RequestContext) this.service;
        reqContext.post(new ResultDeliveryTask(callback, error, 2));
    }
}
