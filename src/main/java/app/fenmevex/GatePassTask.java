/*
 * Retrieves the gate pass for one vehicle id from gatePass.json, maps the JSON reply field by
 * field into a VehicleSaleInfo, and posts the result through the owning SaleEmailHandler. execute
 * sends the GET with an anonymous listener. Success posts a JsCallTask, a network failure posts a
 * CallbackRunnable, and onError posts a ResultDeliveryTask, all with the same callback. The
 * GatePassCallback given to the constructor is held as a ResultCallback2.
 */
package app.fenmevex;

import java.util.HashMap;

import org.json.JSONObject;

import tasks.JsCallTask;
import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.floorplan.CallbackRunnable;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.payonline.GatePassCallback;
import app.search.ResultDeliveryTask;
import app.task.RequestContext;
import app.task.SafeTask;
import app.vehicle3.VehicleSaleInfo;
import net.sydalor.HttpResponseData;

public final class GatePassTask extends SafeTask{

    public final long vehicleId;
    public final ResultCallback2 callback;
    public final SaleEmailHandler service;
    public static final int UNSET_CODE = 0;

    public GatePassTask(SaleEmailHandler gatePassService, long vid, GatePassCallback callback2) {
        this.service = gatePassService;
        this.vehicleId = vid;
        this.callback = callback2;
    }

    @Override
    public void execute() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("vid", this.vehicleId);

        // SaleEmailHandler extends RequestContext, so this cast and the ones inside the listener
        // always succeed.
        RequestContext reqContext = (RequestContext) this.service;
        String url = reqContext.appConfig.buildTransactionUrl("gatePass.json");

        final ResultCallback2 finalResCallback = callback;
        reqContext.requestSender.get(url, 12, params, null, new ResponseListener() {

            @Override
            public void onSuccess(HttpResponseData response, Object paramObject) {
                JSONObject jsObj = (JSONObject)paramObject;
                VehicleSaleInfo gatePass;
                // A null payload is posted as a null VehicleSaleInfo on the success path, so the
                // callback must accept null.
                if (jsObj == null) {
                    gatePass = null;
                } else {
                    gatePass = new VehicleSaleInfo();
                    // Missing keys fall back to org.json defaults (0, 0L, false or an empty
                    // string), so an absent field cannot be told apart from a zero or blank one.
                    gatePass.setYear(jsObj.optInt("year"));
                    gatePass.setAmsBuyerOrgId(jsObj.optLong("amsBuyerOrgId"));
                    gatePass.setAmsBuyerOrgName(jsObj.optString("amsBuyerOrgName"));
                    gatePass.setStockNumber(jsObj.optString("stockNumber"));
                    gatePass.setBuyerFirstName(jsObj.optString("buyerFirstName"));
                    gatePass.setBuyerLastName(jsObj.optString("buyerLastName"));
                    // The JSON key is extColor while the setter is setExteriorColour; renaming
                    // either side breaks this mapping.
                    gatePass.setExteriorColour(jsObj.optString("extColor"));
                    gatePass.setAmsSaleDateMs(jsObj.optLong("amsSaleDateMs"));
                    gatePass.setPlId(jsObj.optInt("plId"));
                    gatePass.setVin(jsObj.optString("vin"));
                    gatePass.setLotNumber(jsObj.optString("lotNumber"));
                    gatePass.setMake(jsObj.optString("make"));
                    gatePass.setModel(jsObj.optString("model"));
                    gatePass.setBarCode(jsObj.optString("barCode"));
                    gatePass.setSeries(jsObj.optString("series"));
                    gatePass.setVid(jsObj.optLong("vid"));
                    // success and errorMessage come from the payload itself. A reply with success
                    // false still reaches the callback through the success path, so the callback
                    // has to inspect these fields.
                    gatePass.setSuccess(jsObj.optBoolean("success"));
                    gatePass.setErrorMessage(jsObj.optString("errorMessage"));
                    gatePass.setIssuedBy(jsObj.optString("issuedBy"));
                    gatePass.setNotes(jsObj.optString("notes"));
                }

                RequestContext reqContext = (RequestContext) service;
                reqContext.post(new JsCallTask(6, finalResCallback, gatePass));

            }

            @Override
            public void onFailure(HttpResponseData response, Exception ex, Object o) {
                ErrorParser errorParser = service.errorParser;
                ServiceError error = errorParser.fromResponse(response, ex, o);
                RequestContext reqContext = (RequestContext) service;
                reqContext.post(new CallbackRunnable(callback, error, 6));
            }
        });

    }

    @Override
    public void onError(Exception ex) {
        ErrorParser errorParser = this.service.errorParser;
        ServiceError error = errorParser.fromResponse(null, ex, null);
        RequestContext reqContext = (RequestContext) this.service;
        // With no response available, the parser builds the error from the exception alone.
        reqContext.post(new ResultDeliveryTask(callback, error, 3));
    }
}
