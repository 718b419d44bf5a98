/*
 * Loads the unpaid fees for one vehicle sale. execute sends an authenticated GET to the pay-online
 * "unpaidvehiclefeeitems" endpoint with the site, dealer, user and VIN. It then maps the reply to
 * a VehicleSale with a parsed sale date and a list of Fee objects ordered by FeeComparator. The
 * sale is posted to the callback as a DispatchRunnable with case 8. A null reply posts a
 * ListenerTask with case 5 instead. Service errors from the request go to the callback directly,
 * while exceptions raised by the task go through FloorplanChargeManager.reportError.
 */
package app.floorplan;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.session.ListenerTask;
import app.model.ServiceError;
import app.sort.FeeComparator;
import app.task.SafeTask;
import color.appearance.DispatchRunnable;
import data.floorplan.Fee;
import data.floorplan.VehicleSale;

public final class UnpaidFeesTask extends SafeTask {
    public final FloorplanChargeManager client;
    public final ResultCallback2 callback;
    public final String siteId;
    public final String dealerId;
    public final String userName;
    public final String vin;

    public UnpaidFeesTask(FloorplanChargeManager client, String siteId, String dealerId, String userName, String vin, ResultCallback2 callback) {
        this.client = client;
        this.siteId = siteId;
        this.dealerId = dealerId;
        this.userName = userName;
        this.vin = vin;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The VIN narrows the query to one vehicle. The other three keys match the payment-options
        // request.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("valnevexAuctionSiteId", this.siteId);
        params.put("auctionAccessDealerId", this.dealerId);
        params.put("userName", this.userName);
        params.put("vin", this.vin);
        client.requestWithAuth(client.appConfig.buildPayOnlineUrl("unpaidvehiclefeeitems"), params, "GET", new ResultCallback2() {
            @Override
            public final void onSuccess(Object obj) {
                JSONObject response = (JSONObject) obj;
                // A null body posts a ListenerTask instead of a sale.
                if (response == null) {
                    client.post(new ListenerTask(5, callback));
                    return;
                }

                VehicleSale vehicleSale = new VehicleSale();
                vehicleSale.setVin(response.optString("vin"));
                vehicleSale.setOverLimit(response.optBoolean("overLimit"));
                vehicleSale.setInventoryId(response.optInt("inventoryId"));
                vehicleSale.setPendingPsi(response.optBoolean("isPendingPsi"));
                vehicleSale.setArbitration(response.optBoolean("arbitration"));
                // A new SimpleDateFormat is made for each reply, so it is never shared between
                // threads. It uses US locale rules, whatever the device locale.
                DateFormat format = new SimpleDateFormat("yyyy-MM-ddEEEEEHH:mm:ss", Locale.US);
                try {
                    // A missing saleDate gives an empty string, which fails to parse. Any text
                    // that does not match the pattern also leaves the sale date null instead of
                    // failing the whole response.
                    vehicleSale.setSaleDate(format.parse(response.optString("saleDate")));
                } catch (ParseException e) {
                    vehicleSale.setSaleDate(null);
                }
                JSONArray feesArray = response.optJSONArray("fees");
                // The fee list always exists and stays empty when "fees" is missing. Non-object
                // entries are skipped.
                ArrayList<Fee> fees = new ArrayList<>();
                if (feesArray != null) {
                    for (int i = 0; i < feesArray.length(); i++) {
                        JSONObject feeObject = feesArray.optJSONObject(i);
                        if (feeObject != null) {
                            Fee fee = new Fee();
                            fee.setFeeId(feeObject.optString("feeId"));
                            fee.setFeeIterationId(feeObject.optInt("feeIterationId"));
                            fee.setName(feeObject.optString("name"));
                            // A missing amount becomes NaN through optDouble, while missing type
                            // and iteration id become 0.
                            fee.setAmount(feeObject.optDouble("amount"));
                            fee.setType(feeObject.optInt("type"));
                            fee.setMandatory(feeObject.optBoolean("isMandatory"));
                            fees.add(fee);
                        }
                        // After sorting, the list is ordered by FeeComparator with argument 1,
                        // which decides the order the callback sees.
                        Collections.sort(fees, new FeeComparator(1));
                    }
                }
                vehicleSale.setFees(fees);
                client.post(new DispatchRunnable(8, callback, vehicleSale));
            }

            @Override
            public final void onError(ServiceError serviceError) {
                // This error path calls the callback at once, without client.post or reportError.
                callback.onError(serviceError);
            }
        });
    }

    @Override
    public final void onError(Exception exception) {
        final FloorplanChargeManager client = this.client;
        final ResultCallback2 callback = this.callback;
        // The exception is converted to a ServiceError with no response data before it is
        // reported.
        FloorplanChargeManager.reportError(client, callback, ErrorParser.fromResponse(null, exception, null));
    }
}
