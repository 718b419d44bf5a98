/*
 * Fetches the autobid context for a lane sale and delivers it as an AutoBidContext. execute sends
 * a request to lbAutobidContext.json with the caller's params. The success listener copies the
 * JSON fields into the model, including nested PSI and existing-autobid blocks, and posts the
 * model to the callback through the controller. HTTP failures and errors raised by the task itself
 * both go through AutobidController.reportFailure, so the callback sees one failure path.
 */
package app.autobid3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tasks.JsCallTask;
import app.autobid4.AutoBidContext;
import app.autobid4.AutoBidInfo;
import app.autobid4.PsiInfo;
import app.bidding.AutoBidDetailsFragment.FragmentOwner;
import app.callback.ResultCallback2;
import app.json.JsonUtils;
import app.json.ModelStore;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class LbAutobidTask extends SafeTask {
    public final AutobidController controller;
    /**
     * The request parameters. They are cast back to HashMap when sent, which always succeeds
     * because the constructor only accepts a HashMap.
     */
    public final Map params;
    public final ResultCallback2 callback;

    /**
     * The callback arrives as a FragmentOwner and is kept only as a ResultCallback2, so only that
     * interface is used afterwards.
     */
    public LbAutobidTask(AutobidController controller, HashMap params, FragmentOwner callback) {
        this.controller = controller;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        this.controller.requestSender.get(this.controller.appConfig.buildAuctionEngineUrl("lbAutobidContext.json"), 13, (HashMap) this.params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object obj) {
                // An empty body is not treated as an error: the callback gets a JsCallTask
                // carrying a null result, and a listener must handle null as well as a filled
                // context.
                if (obj == null) {
                    if (callback != null) {
                        controller.post(new JsCallTask(1, callback, null));
                    }
                    return;
                }

                JsonUtils parser = controller.profile;
                JSONObject response = (JSONObject) obj;
                AutoBidContext result = new AutoBidContext();
                // With org.json, optString returns an empty string for a missing key, so these
                // text fields are never null. A response without "message" gives message "".
                result.setStatus(response.optString("status"));
                result.setMessage(response.optString("message"));
                result.setScheduledSaleDateTime(response.optString("scheduledSaleDateTime"));
                result.setRunNumber(response.optString("runNumber"));
                result.setLaneNumber(response.optString("laneNumber"));
                result.setEventGroupName(response.optString("eventGroupName"));
                result.setEmailId(response.optString("emailId"));
                result.setAbRulesDesktopText(response.optString("abRulesDesktopText"));

                result.setOrganizations(JsonUtils.parseOptionList(response.optJSONArray("organizations")));

                JSONObject psiObject = response.optJSONObject("psiInfo");
                PsiInfo psiInfo;
                // Without a psiInfo object the context holds a null PsiInfo. The PSI fields and
                // options are read only when the block is present.
                if (psiObject == null) {
                    psiInfo = null;
                } else {
                    psiInfo = new PsiInfo();
                    psiInfo.setPsiDisclaimer(psiObject.optString("psiDisclaimer"));
                    psiInfo.setPsipdfdesktop(psiObject.optString("psipdfdesktop"));
                    psiInfo.setPsiOptions(JsonUtils.parseOptionList(psiObject.optJSONArray("psiOptions")));
                }
                result.setPsiInfo(psiInfo);

                // autoBidInfo stays null unless existingAutobidInfo is present. If the block is
                // present but a key is missing, optInt gives 0 and optBoolean gives false. For
                // example, {"autoBidAmount":500} yields amount 500, inactive, and lbEventId, orgId
                // and psiOption all 0.
                AutoBidInfo autoBidInfo = null;
                JSONObject autoBidObject = response.optJSONObject("existingAutobidInfo");
                if (autoBidObject != null) {
                    autoBidInfo = new AutoBidInfo();
                    autoBidInfo.setAutoBidAmount(autoBidObject.optInt("autoBidAmount"));
                    autoBidInfo.setAutoBidIsActive(autoBidObject.optBoolean("autoBidIsActive"));
                    autoBidInfo.setLaiNotification(autoBidObject.optBoolean("laiNotification"));
                    autoBidInfo.setLbEventId(autoBidObject.optInt("lbEventId"));
                    autoBidInfo.setOrgId(autoBidObject.optInt("orgId"));
                    autoBidInfo.setPsiOption(autoBidObject.optInt("psiOption"));
                }
                result.setAutoBidInfo(autoBidInfo);

                result.setUscEvent(response.optBoolean("isUSCEvent"));
                result.setPaymentMethods(ModelStore.parsePaymentMethods(response.optJSONArray("paymentMethods")));

                // The parsed context is posted only when there is a callback. The network work
                // still runs when there is none.
                if (callback != null) {
                    controller.post(new JsCallTask(1, callback, result));
                }
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exception, Object obj) {
                AutobidController.reportFailure(responseData, controller, callback, exception, obj);
            }
        });
    }

    /**
     * Errors raised by the task itself are reported through the same path as HTTP failures, but
     * with no response data and no extra object.
     */
    @Override
    public final void onError(Exception exception) {
        AutobidController.reportFailure(null, controller, callback, exception, null);
    }
}
