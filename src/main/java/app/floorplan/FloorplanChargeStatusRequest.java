/*
 * Asks the server for the state of a charge identified by requestId and turns the JSON reply into
 * a ChargeResponse for the poll callback. The id goes in a parameter map sent by GET to the
 * chargefloorplanstatus URL. A non-null reply is mapped by its status field and posted in a
 * ResultRunnable, while a null reply posts a ListenerNotifier. Service errors reach the callback
 * directly, and task exceptions go through reportError.
 */
package app.floorplan;

import app.auth4.ListenerNotifier;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.task.SafeTask;
import data.floorplan.ChargeResponse;

import java.util.HashMap;

import org.json.JSONObject;

public final class FloorplanChargeStatusRequest extends SafeTask {

    public final FloorplanChargeManager manager;
    public final String requestId;
    /**
     * The constructor only accepts a PollCallback here, so each parsed response goes to the
     * polling logic.
     */
    public final ResultCallback2 callback;

    public FloorplanChargeStatusRequest(
            FloorplanChargeManager manager,
            String requestId,
            PollCallback callback) {
        this.manager = manager;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        final HashMap map = new HashMap();
        map.put("requestId", requestId);

        String url = manager.appConfig.buildPayOnlineUrl("chargefloorplanstatus");

        manager.requestWithAuth(url, map, "GET", new ResultCallback2() {
            @Override
            public final void onSuccess(Object responseObject) {
                JSONObject json = (JSONObject) responseObject;
                if (json == null) {
                    manager.post(new ListenerNotifier(3, callback));
                } else {
                    // A finished request without a result object yields a null response
                    ChargeResponse response = null;
                    ChargeResponse parsed = new ChargeResponse();
                    // Matching is exact and case-sensitive; a missing status reads as an empty
                    // string and falls to the last branch.
                    String status = json.optString("status");
                    if ("PENDING".equals(status)) {
                        parsed.setChargeFloorPlanStatus(ChargeResponse.ChargeStatus.Pending);
                        response = parsed;
                    } else if ("DONE".equals(status)) {
                        JSONObject result = json.optJSONObject("result");
                        if (result != null) {
                            String code = result.optString("code");
                            String message = result.optString("message");
                            parsed.setChargeFloorPlanStatus(ChargeResponse.ChargeStatus.Done);
                            // Only the code SUCCESS counts as success, and any other code, a
                            // missing one included, becomes an error. For example, a result with
                            // code X and message M gives status Done and an http error whose code
                            // is X and whose description is M.
                            if ("SUCCESS".equals(code)) {
                                parsed.setSuccessMessage(message);
                            } else {
                                ServiceError error = new ServiceError();
                                error.setCode(result.optString("code"));
                                error.setErrorDescription(message);
                                error.setErrorTitle(result.optString("errorMessageTitle"));
                                parsed.setHttpError(error);
                            }
                            response = parsed;
                        }
                    } else {
                        // Any other status, such as an empty or unknown one, posts a
                        // ChargeResponse with no status set, unlike the DONE-without-result case,
                        // which posts null.
                        response = parsed;
                    }
                    manager.post(new ResultRunnable(callback, response, 1));
                }
            }

            @Override
            public final void onError(ServiceError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public final void onError(Exception e) {
        ServiceError error = manager.errorParser.fromResponse(null, e, null);
        FloorplanChargeManager.reportError(manager, callback, error);
    }
}
