/*
 * Submits a floorplan charge in asynchronous mode. execute builds the body with
 * FloorplanChargeManager.buildChargeParams, POSTs it with authentication to the chargefloorplan
 * URL plus ?async=true, and turns the reply into a posted task. A non-null reply yields a
 * ChargeRequest that holds the returned requestId and the sent body, posted as a
 * ChargeResultWrapper; a null reply posts a ListenerTask instead. Service errors go straight to
 * the callback, while exceptions from the task itself are converted by the manager's error parser
 * and posted through reportError.
 */
package app.floorplan;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.session.ListenerTask;
import app.task.SafeTask;
import data.floorplan.ChargeRequest;
import data.floorplan.Fee;
import fragment.exceptions.ChargeResultWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AsyncFloorplanChargeRequest extends SafeTask {

    /**
     * Supplies the configuration, authenticated transport, error parser and post queue that
     * execute and onError both go through.
     */
    public final FloorplanChargeManager manager;
    public final String auctionSiteId;
    public final String auctionAccessDealerId;
    public final String userName;
    public final int floorplanId;
    public final int termId;
    public final String vin;
    public final String email;
    public final String firstName;
    public final String lastName;
    public final String year;
    public final String make;
    public final String model;
    public final List fees;
    public final ResultCallback2 callback;

    /**
     * Only stores its arguments, and no request is made until execute runs. The PaymentCallback is
     * kept as a ResultCallback2 and the fee list as a raw List.
     */
    public AsyncFloorplanChargeRequest(
            FloorplanChargeManager manager,
            String auctionSiteId,
            String auctionAccessDealerId,
            String userName,
            int floorplanId,
            int termId,
            String vin,
            String email,
            String firstName,
            String lastName,
            String year,
            String make,
            String model,
            ArrayList<Fee> fees,
            PaymentCallback callback) {
        this.manager = manager;
        this.auctionSiteId = auctionSiteId;
        this.auctionAccessDealerId = auctionAccessDealerId;
        this.userName = userName;
        this.floorplanId = floorplanId;
        this.termId = termId;
        this.vin = vin;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.year = year;
        this.make = make;
        this.model = model;
        this.fees = fees;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        final HashMap params = FloorplanChargeManager.buildChargeParams(
                manager,
                auctionSiteId,
                auctionAccessDealerId,
                userName,
                floorplanId,
                termId,
                vin,
                email,
                firstName,
                lastName,
                year,
                make,
                model,
                fees);

        String baseUrl = manager.appConfig.buildPayOnlineUrl("chargefloorplan");
        // The query flag is added to the finished URL, so buildPayOnlineUrl gets the same endpoint
        // name as in the synchronous FloorplanChargeRequest.
        String url = baseUrl + "?async=true";

        manager.requestWithAuth(url, params, "POST", new ResultCallback2() {
            @Override
            public final void onSuccess(Object responseObject) {
                JSONObject json = (JSONObject) responseObject;
                if (json == null) {
                    manager.post(new ListenerTask(4, callback));
                } else {
                    // The server only returns a tracking id; the result is polled later
                    ChargeRequest request = new ChargeRequest();
                    // optString yields an empty string rather than null when requestId is absent,
                    // so the id stored here is never null.
                    request.setRequestId(json.optString("requestId"));
                    // The exact map that was sent is kept with the id, so the charge details
                    // travel with the ChargeRequest without being rebuilt.
                    request.params = (Map) params;

                    manager.post(new ChargeResultWrapper(5, callback, request));
                }
            }

            @Override
            public final void onError(ServiceError error) {
                // Called directly, unlike onError(Exception) below, which posts through
                // reportError.
                callback.onError(error);
            }
        });
    }

    @Override
    public final void onError(Exception e) {
        // Only the exception is given to the parser; the response arguments are null because no
        // response object is available on this path.
        ServiceError error = manager.errorParser.fromResponse(null, e, null);
        FloorplanChargeManager.reportError(manager, callback, error);
    }
}
