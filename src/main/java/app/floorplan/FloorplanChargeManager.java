/*
 * Holds the stores, preferences and authenticated transport that the floorplan charge tasks share,
 * plus static helpers they call. The charge tasks build their request body with buildChargeParams
 * and report task exceptions with reportError. The synchronous charge saves a confirmation with
 * sendConfirmation, and pollChargeStatus starts a status request whose results go to a
 * PollCallback. attachContext must run before PayOnlineConfirmationPurgeTask reads preferences,
 * since that field stays null until then.
 */
package app.floorplan;

import android.content.Context;
import android.content.SharedPreferences;

import app.auth4.ResultDispatchTask;
import app.base2.BaseScreen;
import app.base2.ScreenWithController;
import app.callback.ResultCallback2;
import app.database.SearchDataStore;
import app.json.BannerJsonParser;
import app.json.ModelStore;
import app.json.VehicleJsonParser;
import app.model.ServiceError;
import app.auth4.AuthenticatedRequest;
import data.floorplan.Fee;
import data.floorplan.PayOnlineConfirmation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class FloorplanChargeManager extends AuthenticatedRequest {

    /**
     * Names both the preferences file opened in attachContext and the long entry inside it that
     * records when confirmations were last purged.
     */
    static final String LAST_PAY_ONLINE_CONFIRMATION_PURGE_DATE = "LAST_PAY_ONLINE_CONFIRMATION_PURGE_DATE";

    public static final int DEFAULT_ERROR_CODE = 0;

    /**
     * Store that sendConfirmation writes to, and that the purge task reads from and deletes
     * through.
     */
    public SearchDataStore payOnlineStore;
    public ModelStore userConfig;
    public ScreenWithController errorMapper;
    public VehicleJsonParser apiEndpoints;
    public BaseScreen statusMapper;

    public BannerJsonParser requestConfig;
    public SharedPreferences preferences;

    public Timer timer = new Timer();

    @Override
    public final void attachContext(Context context) {
        super.attachContext(context);
        preferences = context.getSharedPreferences(LAST_PAY_ONLINE_CONFIRMATION_PURGE_DATE, Context.MODE_PRIVATE);
    }

    public static void sendConfirmation(FloorplanChargeManager manager, Map params, Long confirmationDate, String vin) {
        // Gson turns the whole body map, fee list included, into one JSON string so it fits the
        // confirmation's params field.
        String content = new Gson().toJson(params);

        PayOnlineConfirmation confirmation = new PayOnlineConfirmation();
        // The confirmation date becomes the record's vid, which is the id the purge task collects
        // and deletes by.
        confirmation.setVid(confirmationDate);
        confirmation.setVin(vin);
        confirmation.setParams(content);

        manager.payOnlineStore.savePayOnlineConfirmation(confirmation);
    }

    public static void pollChargeStatus(
            int pollInterval,
            int connectionTimeout,
            long currentDate,
            long submissionDate,
            ResultCallback2 callback,
            FloorplanChargeManager manager, String requestId, String deviceSessionId, Map params) {
        // A null id skips polling: callback.onError receives null at once and no request is made.
        if (requestId != null) {
            // The argument order differs from this method's own: connectionTimeout comes before
            // pollInterval, and submissionDate before currentDate, so keep the two lists in step
            // when changing either.
            PollCallback pollCallback = new PollCallback(
                    connectionTimeout, pollInterval, submissionDate, currentDate,
                    callback, manager,
                    deviceSessionId, requestId, params);
            FloorplanChargeStatusRequest pollTask = new FloorplanChargeStatusRequest(manager, requestId, pollCallback);
            // Runs the status request through the manager; its parsed responses reach
            // pollCallback.
            manager.execute(pollTask);
        } else {
            callback.onError(null);
        }
    }

    /**
     * Builds the charge body. The site id is sent as "valnevexAuctionSiteId", and the int ids are
     * boxed. Null fees leave out the "fees" key, while an empty list sends an empty array.
     */
    public static HashMap buildChargeParams(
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
            List<Fee> fees) {
        HashMap params = new HashMap();
        params.put("valnevexAuctionSiteId", auctionSiteId);
        params.put("auctionAccessDealerId", auctionAccessDealerId);
        params.put("floorplanId", floorplanId);
        params.put("termId", termId);
        params.put("userName", userName);
        params.put("email", email);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("vin", vin);
        params.put("year", year);
        params.put("make", make);
        params.put("model", model);

        if (fees != null) {
            ArrayList feesJson = new ArrayList();
            // Each fee becomes a two-key map in list order, so fees A and B produce a list of two
            // maps, each with feeId and feeIterationId.
            for (Fee fee : fees) {
                HashMap map = new HashMap();
                map.put("feeId", fee.getFeeId());
                map.put("feeIterationId", fee.getFeeIterationId());
                feesJson.add(map);
            }
            params.put("fees", feesJson);
        }
        return params;
    }

    public static void reportError(FloorplanChargeManager manager, ResultCallback2 callback, ServiceError error) {
        // Wraps callback and error with the code 3 in a task that the manager posts, rather than
        // invoking the callback directly.
        ResultDispatchTask sendResult = new ResultDispatchTask(
                callback,
                error,
                3);
        manager.post(sendResult);
    }
}
