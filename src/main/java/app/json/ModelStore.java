/*
 * Builds app models from response JSON, with each method creating one new object per call and
 * copying fields into it, sharing no state. The two array parsers walk every index and skip
 * entries that are not JSON objects, so each returns a list that may be shorter than the array but
 * is never null. parseAutoBidResponse is the only instance method; the others are static.
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import amg.sales.YearMakeModelTrim;
import app.autobid4.AutoBidResponse;
import app.bid.PaymentMethod;
import pricing.NamedAmount;

/**
 * Turns the JSON of auto-bid, fee, payment and trim responses into their models. Each field is
 * read under its own name; a missing one keeps the opt default (0, false or an empty string).
 */
public class ModelStore extends JsonUtils {

    public AutoBidResponse parseAutoBidResponse(JSONObject object) {
        AutoBidResponse response = new AutoBidResponse();
        response.setAuctionLoc(JsonUtils.getString("auctionLoc", object));
        // Numeric fields use optInt, so a fractional JSON number such as 250.75 is truncated to
        // 250.
        response.setBidAmount(object.optInt("bidAmount"));
        response.setDealership(JsonUtils.getString("dealership", object));
        response.setDsMessage(JsonUtils.getString("dsMessage", object));
        response.setDsMessageWithUrl(JsonUtils.getString("dsMessageWithUrl", object));
        response.setEmailId(JsonUtils.getString("emailId", object));
        response.setLaneNumber(JsonUtils.getString("laneNumber", object));
        response.setLastUpdatedDateTimeExistingAutoBid(object.optInt("lastUpdatedDateTimeExistingAutoBid"));
        response.setLiveBlockUrl(JsonUtils.getString("liveBlockUrl", object));
        response.setPsiDisclaimer(JsonUtils.getString("psiDisclaimer", object));
        response.setPsiOption(JsonUtils.getString("psiOption", object));
        response.setRunNumber(JsonUtils.getString("runNumber", object));
        response.setScheduledSaleTime(JsonUtils.getString("scheduledSaleTime", object));
        response.setStatus(JsonUtils.getString("status", object));
        response.setVehicleYrMdMk(JsonUtils.getString("vehicleYrMdMk", object));
        return response;
    }

    /**
     * Entries of {"name", "amount"}; a null array gives an empty list.
     */
    public static ArrayList<NamedAmount> parseKeyValues(JSONArray array) {
        ArrayList<NamedAmount> list = new ArrayList<>();
        // Returning an empty list rather than null lets callers loop over the result without a
        // null check.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Non-object entries are skipped: [{"name":"Fee","amount":12.5}, 7] gives one entry
            // named Fee with amount 12.5.
            if (object != null) {
                NamedAmount namedAmount = new NamedAmount();
                namedAmount.name = JsonUtils.getString("name", object);
                // The explicit 0 default makes a missing or non-numeric amount read as 0.0 instead
                // of NaN.
                namedAmount.amount = object.optDouble("amount", 0);
                list.add(namedAmount);
            }
        }
        return list;
    }

    /**
     * A null array gives an empty list.
     */
    public static ArrayList<PaymentMethod> parsePaymentMethods(JSONArray array) {
        ArrayList<PaymentMethod> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                PaymentMethod method = new PaymentMethod();
                method.setPaymentId(JsonUtils.getString("paymentId", object));
                method.setName(JsonUtils.getString("name", object));
                // The fee is read as an int, while availableCredit stays text, so a credit such as
                // "1,200.00" is kept exactly as sent.
                method.setFee(object.optInt("fee"));
                method.setAvailableCredit(JsonUtils.getString("availableCredit", object));
                // These three flags default to false when absent, so a method lacking
                // disabledForSelectedService reads as not disabled.
                method.setShowAvailableCredit(object.optBoolean("showAvailableCredit"));
                method.setHasSufficientPurchasedCredit(object.optBoolean("hasSufficientPurchasedCredit"));
                method.setDisabledForSelectedService(object.optBoolean("disabledForSelectedService"));
                list.add(method);
            }
        }
        return list;
    }

    public static YearMakeModelTrim parseYearMakeModelTrim(JSONObject object) {
        YearMakeModelTrim yearMakeModelTrim = new YearMakeModelTrim();
        // Year, make, model and trim are numeric ids paired with their display names; a missing id
        // reads as 0.
        yearMakeModelTrim.setYear(object.optInt("year"));
        yearMakeModelTrim.setMake(object.optInt("make"));
        yearMakeModelTrim.setMakeName(JsonUtils.getString("makeName", object));
        yearMakeModelTrim.setModel(object.optInt("model"));
        yearMakeModelTrim.setModelName(JsonUtils.getString("modelName", object));
        yearMakeModelTrim.setTrim(object.optInt("trim"));
        yearMakeModelTrim.setTrimName(JsonUtils.getString("trimName", object));
        return yearMakeModelTrim;
    }
}
