/*
 * Sends the caller's params as an authenticated POST to the pay-online "uscbuy" endpoint and maps
 * the reply to an ApiResponse. When the "succ" flag is true, the data status and result code are
 * read. Otherwise the error status, code and message are read. The ApiResponse is posted as a
 * ChargeResultWrapper with case 3 in both cases, and a null reply posts a ListenerTask with case 2
 * instead.
 */
package app.floorplan;

import java.util.HashMap;

import org.json.JSONObject;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.model.checkout.ApiResponse;
import app.session.ListenerTask;
import app.task.SafeTask;
import fragment.exceptions.ChargeResultWrapper;

public final class UscBuyTask extends SafeTask {
    public final FloorplanChargeManager client;
    public final ResultCallback2 callback;
    public final HashMap params;

    public UscBuyTask(FloorplanChargeManager client, HashMap params, ResultCallback2 callback) {
        this.client = client;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The params map is sent exactly as the caller built it. This task adds no keys.
        client.requestWithAuth(client.appConfig.buildPayOnlineUrl("uscbuy"), params, "POST", new ResultCallback2() {
            @Override
            public final void onSuccess(Object obj) {
                JSONObject response = (JSONObject) obj;
                if (response == null) {
                    client.post(new ListenerTask(2, callback));
                    return;
                }

                ApiResponse apiResponse = new ApiResponse();
                // A missing "succ" key reads as false, so the reply is handled as a failure.
                apiResponse.setSuccess(response.optBoolean("succ"));
                if (apiResponse.isSuccess()) {
                    JSONObject data = response.optJSONObject("data");
                    // A missing data or result block leaves the matching fields unset, not an
                    // error.
                    if (data != null) {
                        apiResponse.dataStatus = data.optString("status");
                        JSONObject resultObject = data.optJSONObject("result");
                        if (resultObject != null) {
                            apiResponse.resultCode = resultObject.optString("code");
                        }
                    }
                } else {
                    // On failure, a missing error object leaves the error fields unset. The
                    // callback then gets an ApiResponse whose only set field is success=false.
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        apiResponse.errorStatus = error.optString("status");
                        apiResponse.setErrorCode(error.optInt("code"));
                        apiResponse.errorMessage = error.optString("message");
                    }
                }
                // Server failures arrive on the success path of the callback. Readers must check
                // isSuccess, because only transport errors reach onError.
                client.post(new ChargeResultWrapper(3, callback, apiResponse));
            }

            @Override
            public final void onError(ServiceError serviceError) {
                FloorplanChargeManager.reportError(client, callback, serviceError);
            }
        });
    }

    @Override
    public final void onError(Exception exception) {
        // Exceptions raised inside the task are converted by ErrorParser with no response data,
        // then reported the same way as service errors.
        FloorplanChargeManager client = this.client;
        ResultCallback2 callback = this.callback;
        ServiceError serviceError = ErrorParser.fromResponse(null, exception, null);
        FloorplanChargeManager.reportError(client, callback, serviceError);
    }
}
