/*
 * Receives the response of a sold-transactions request started by FetchSoldTransactionsTask and
 * turns its JSON body into a SoldTransaction holding optional stats and an optional vehicle list.
 * The result is posted as a SoldTransactionsDeliveryRunnable, and request failures go to
 * SearchCache.notifyFailure; both happen only when the task has a callback. A null body gives a
 * null SoldTransaction, and a body with no matches gives one with null stats.
 */
package app.search.cache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import amg.sales.SoldStats;
import amg.sales.SoldTransaction;
import amg.sales.Vehicle;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;

public final class SoldTransactionsResponseHandler implements ResponseListener {
    /**
     * Source of the callback and the cache used for delivery.
     */
    public final FetchSoldTransactionsTask task;

    public SoldTransactionsResponseHandler(FetchSoldTransactionsTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(HttpResponseData responseData, Object data) {
        // The body is expected to be a JSONObject; any other type makes this cast throw
        // ClassCastException.
        JSONObject object = (JSONObject) data;
        SoldStats soldStats = null;
        SoldTransaction soldTransaction = null;
        if (object != null) {
            // Created for any non-null body, even one with no matches and no vehicles.
            soldTransaction = new SoldTransaction();
            // A missing numberFound counts as 0, so stats are built only for a non-zero count; for
            // example, numberFound 25 gives stats with a total of 25.
            if (object.optInt("numberFound") != 0) {
                soldStats = new SoldStats();
                soldStats.setTotalRecords(object.optInt("numberFound"));
                JSONObject statsObject = object.optJSONObject("stats");
                // Without a stats object, the SoldStats holds only the total record count, and the
                // averages, maximums and minimums are not set.
                if (statsObject != null) {
                    soldStats.setAverageAmount(statsObject.optInt("avgAmount"));
                    soldStats.setAverageMileage(statsObject.optInt("avgMileage"));
                    soldStats.setMaxAmount(statsObject.optInt("maxAmount"));
                    soldStats.setMaxMileage(statsObject.optInt("maxMileage"));
                    soldStats.setMinAmount(statsObject.optInt("minAmount"));
                    soldStats.setMinMileage(statsObject.optInt("minMileage"));
                }
            }
            // Set to null when numberFound is 0 or missing.
            soldTransaction.setStats(soldStats);
            JSONArray vehiclesArray = object.optJSONArray("vehicles");
            // A missing or empty vehicles array leaves the vehicle list unset rather than setting
            // an empty one.
            if (vehiclesArray != null && vehiclesArray.length() != 0) {
                ArrayList<Vehicle> vehicles = new ArrayList<>();
                for (int i = 0; i < vehiclesArray.length(); i++) {
                    // Array entries that are not objects are skipped, so the list can be shorter
                    // than the array.
                    JSONObject vehicleObject = vehiclesArray.optJSONObject(i);
                    if (vehicleObject != null) {
                        Vehicle vehicle = new Vehicle();
                        // optInt turns each missing numeric field into 0.
                        vehicle.setAmgInvId(vehicleObject.optInt("amgInvId"));
                        vehicle.setAmsSiteId(vehicleObject.optInt("amsSiteId"));
                        vehicle.setAmsTrancId(vehicleObject.optInt("amsTrancId"));
                        vehicle.setAmsVid(vehicleObject.optInt("amsVid"));
                        vehicle.setBuyerId(vehicleObject.optInt("buyerId"));
                        vehicle.setCountryId(vehicleObject.optInt("countryId"));
                        vehicle.setCrtT(vehicleObject.optInt("crtT"));
                        vehicle.setCyl(vehicleObject.optInt("cyl"));
                        vehicle.setDoors(vehicleObject.optInt("doors"));
                        vehicle.setMdId(vehicleObject.optInt("mdId"));
                        vehicle.setMinPrice(vehicleObject.optInt("minPrice"));
                        vehicle.setMkId(vehicleObject.optInt("mkId"));
                        vehicle.setOdm(vehicleObject.optInt("odm"));
                        vehicle.setPaOrgId(vehicleObject.optInt("paOrgId"));
                        vehicle.setPaType(vehicleObject.optInt("paType"));
                        vehicle.setPrId(vehicleObject.optInt("prId"));
                        vehicle.setSId(vehicleObject.optInt("sId"));
                        // saleDate is read with optLong, unlike the other numeric fields, which
                        // use optInt.
                        vehicle.setSaleDate(vehicleObject.optLong("saleDate"));
                        vehicle.setSaleId(vehicleObject.optInt("saleId"));
                        vehicle.setSlrId(vehicleObject.optInt("slrId"));
                        vehicle.setSlrOrgId(vehicleObject.optInt("slrOrgId"));
                        vehicle.setSoldAmt(vehicleObject.optInt("soldAmt"));
                        vehicle.setVid(vehicleObject.optInt("vid"));
                        vehicle.setVtId(vehicleObject.optInt("vtId"));
                        vehicle.setYear(vehicleObject.optInt("year"));
                        // optString returns an empty string rather than null for a missing field.
                        vehicle.setValnevexLcName(vehicleObject.optString("valnevexLcName"));
                        vehicle.setAmgDS(vehicleObject.optString("amgDS"));
                        vehicle.setAnnouncements(vehicleObject.optString("announcements"));
                        vehicle.setColor(vehicleObject.optString("color"));
                        vehicle.setDriveType(vehicleObject.optString("driveType"));
                        vehicle.setEngName(vehicleObject.optString("engName"));
                        vehicle.setFuelTypeName(vehicleObject.optString("fuelTypeName"));
                        vehicle.setKeyFeatures(vehicleObject.optString("keyFeatures"));
                        vehicle.setMdDesc(vehicleObject.optString("mdDesc"));
                        vehicle.setMdName(vehicleObject.optString("mdName"));
                        vehicle.setMkDesc(vehicleObject.optString("mkDesc"));
                        vehicle.setMkIdMdId(vehicleObject.optString("mkIdMdId"));
                        vehicle.setMkName(vehicleObject.optString("mkName"));
                        vehicle.setOptionCode(vehicleObject.optString("optionCode"));
                        vehicle.setSDesc(vehicleObject.optString("sDesc"));
                        vehicle.setSaleFlag(vehicleObject.optString("saleFlag"));
                        vehicle.setSaleType(vehicleObject.optString("saleType"));
                        vehicle.setSaleTypeOnSRP(vehicleObject.optString("saleTypeOnSRP"));
                        vehicle.setSName(vehicleObject.optString("sName"));
                        vehicle.setSlrName(vehicleObject.optString("slrName"));
                        vehicle.setSlrType(vehicleObject.optString("slrType"));
                        vehicle.setStSRP(vehicleObject.optString("stSRP"));
                        vehicle.setStyle(vehicleObject.optString("style"));
                        vehicle.setTrnsmDesc(vehicleObject.optString("trnsmDesc"));
                        vehicle.setTrnsmType(vehicleObject.optString("trnsmType"));
                        vehicle.setUom(vehicleObject.optString("uom"));
                        vehicle.setVin(vehicleObject.optString("vin"));
                        vehicle.setVtName(vehicleObject.optString("vtName"));
                        vehicle.setYmms(vehicleObject.optString("ymms"));
                        vehicles.add(vehicle);
                    }
                }
                soldTransaction.setVehicles(vehicles);
            }
        }

        // A null soldTransaction is still posted, so the callback receives null when the body is
        // null.
        if (task.callback != null) {
            task.cache.post(new SoldTransactionsDeliveryRunnable(this, soldTransaction));
        }
    }

    @Override
    public final void onFailure(HttpResponseData responseData, Exception exception, Object data) {
        // The response and data are passed on as received, so the error handling can read the
        // failed response.
        if (task.callback != null) {
            SearchCache.notifyFailure(
                    responseData,
                    task.callback,
                    task.cache,
                    exception,
                    data);
        }
    }
}
