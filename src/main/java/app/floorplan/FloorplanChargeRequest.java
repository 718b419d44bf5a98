/*
 * Submits a floorplan charge and takes the final result from the same reply. execute builds the
 * body with buildChargeParams, POSTs it with authentication to the chargefloorplan URL without the
 * async flag used by AsyncFloorplanChargeRequest, and posts a task for the outcome. On a non-null
 * reply it first saves a PayOnlineConfirmation keyed by confirmationDate, then posts the reply's
 * message; a null reply posts a CallbackRunnable. Service errors go to the callback directly, and
 * task exceptions go through reportError.
 */
package app.floorplan;

import app.callback.ResultCallback2;
import app.config3.CallbackRunnable;
import app.model.ServiceError;
import app.task.SafeTask;
import color.appearance.DispatchRunnable;
import data.floorplan.Fee;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class FloorplanChargeRequest extends SafeTask {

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
     * Key under which the confirmation is saved; PayOnlineConfirmationPurgeTask later deletes the
     * record by this value once it is older than the purge time.
     */
    public final Long confirmationDate;

    public FloorplanChargeRequest(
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
            ResultCallback2 callback,
            Long confirmationDate) {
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
        this.confirmationDate = confirmationDate;
    }

    @Override
    public final void execute() {
        // Declared final so the response callback below can hand this exact map to
        // sendConfirmation.
        final java.util.HashMap params = FloorplanChargeManager.buildChargeParams(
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

        String url = manager.appConfig.buildPayOnlineUrl("chargefloorplan");

        manager.requestWithAuth(url, params, "POST", new ResultCallback2() {
            @Override
            public final void onSuccess(Object responseObject) {
                JSONObject json = (JSONObject) responseObject;
                if (json == null) {
                    manager.post(new CallbackRunnable(6, callback));
                } else {
                    // The confirmation is saved before the result task is posted, and only when a
                    // JSON reply arrived; a null reply or a service error saves nothing.
                    FloorplanChargeManager.sendConfirmation(manager, params, confirmationDate, vin);
                    // optString gives an empty string when message is missing, so the posted
                    // message is never null.
                    String message = json.optString("message");
                    manager.post(new DispatchRunnable(9, callback, message));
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
        // The parsed error is posted through reportError, the same path the async and status tasks
        // use for their own exceptions.
        ServiceError error = manager.errorParser.fromResponse(null, e, null);
        FloorplanChargeManager.reportError(manager, callback, error);
    }
}
