/*
 * Builds the site, dealer and user query, sends it as an authenticated GET to the pay-online
 * "paymentoptions" endpoint, and maps the JSON reply to a FloorPlanResponse. The result reaches
 * the callback through client.post as a ChargeResultWrapper with case 2. A null reply posts a
 * ListenerTask instead. Service errors, and exceptions raised by the task itself after they are
 * converted by ErrorParser, both go through FloorplanChargeManager.reportError.
 */
package app.floorplan;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.payonline.ConfigCallback;
import app.session.ListenerTask;
import app.task.SafeTask;
import data.floorplan.FloorPlan;
import data.floorplan.FloorPlanResponse;
import fragment.exceptions.ChargeResultWrapper;

/**
 * Loads floor-plan payment options for a site, dealer and user, then posts a FloorPlanResponse.
 */
public final class PaymentOptionsTask extends SafeTask {
    public final FloorplanChargeManager client;
    public final String siteId;
    public final String dealerId;
    public final String userName;
    public final ResultCallback2 callback;

    /**
     * The callback is accepted as a ConfigCallback but stored and used only as a ResultCallback2.
     */
    public PaymentOptionsTask(FloorplanChargeManager client, String siteId, String dealerId, String userName, ConfigCallback callback) {
        this.client = client;
        this.siteId = siteId;
        this.dealerId = dealerId;
        this.userName = userName;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // These three keys are the whole query. Null values are put into the map as they are.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("valnevexAuctionSiteId", this.siteId);
        params.put("auctionAccessDealerId", this.dealerId);
        params.put("userName", this.userName);
        client.requestWithAuth(client.appConfig.buildPayOnlineUrl("paymentoptions"), params, "GET", new ResultCallback2() {
            @Override
            public final void onSuccess(Object obj) {
                JSONObject response = (JSONObject) obj;
                // A null reply is not reported as an error. A ListenerTask with case 1 is posted,
                // and no FloorPlanResponse is built.
                if (response == null) {
                    client.post(new ListenerTask(1, callback));
                    return;
                }

                FloorPlanResponse result = new FloorPlanResponse();
                // Missing keys fall back to org.json defaults: an empty string for text and false
                // for hasAfc.
                result.setBannerUrl(response.optString("bannerUrl"));
                result.setHasAfc(response.optBoolean("hasAfc"));
                result.setAfcSignUpUrl(response.optString("afcSignUpUrl"));
                JSONArray floorPlansArray = response.optJSONArray("floorPlans");
                // The list is created before the array is checked, so the response always carries
                // a list. The list is empty when "floorPlans" is missing or holds no objects.
                ArrayList<FloorPlan> floorPlans = new ArrayList<>();
                if (floorPlansArray != null) {
                    for (int i = 0; i < floorPlansArray.length(); i++) {
                        JSONObject floorPlanObject = floorPlansArray.optJSONObject(i);
                        // Entries that are not JSON objects are skipped. From [{"floorPlanId":7},
                        // 5] only one FloorPlan is built, with id 7.
                        if (floorPlanObject != null) {
                            FloorPlan floorPlan = new FloorPlan();
                            floorPlan.setFloorPlanId(floorPlanObject.optInt("floorPlanId"));
                            floorPlan.setBranchName(floorPlanObject.optString("branchName"));
                            floorPlan.setTermId(floorPlanObject.optInt("termId"));
                            floorPlan.setTermName(floorPlanObject.optString("termName"));
                            // For a missing number, optDouble returns NaN and optInt returns 0. A
                            // missing creditLimit therefore becomes NaN, not zero.
                            floorPlan.setCreditLimit(floorPlanObject.optDouble("creditLimit"));
                            floorPlan.setCurrentBalance(floorPlanObject.optDouble("currentBalance"));
                            floorPlan.setFloorPlanDefaultAmount(floorPlanObject.optDouble("floorPlanDefaultAmount"));
                            floorPlan.setRestrictions(floorPlanObject.optString("restrictions"));
                            floorPlan.setLogo(floorPlanObject.optString("logo"));
                            floorPlans.add(floorPlan);
                        }
                    }
                }
                result.setFloorPlans(floorPlans);
                client.post(new ChargeResultWrapper(2, callback, result));
            }

            @Override
            public final void onError(ServiceError serviceError) {
                FloorplanChargeManager.reportError(client, callback, serviceError);
            }
        });
    }

    @Override
    public final void onError(Exception exception) {
        // Errors raised inside execute have no HTTP response, so ErrorParser.fromResponse gets
        // nulls for everything but the exception.
        final FloorplanChargeManager client = this.client;
        final ResultCallback2 callback = this.callback;
        ServiceError serviceError = ErrorParser.fromResponse(null, exception, null);
        FloorplanChargeManager.reportError(client, callback, serviceError);
    }
}
