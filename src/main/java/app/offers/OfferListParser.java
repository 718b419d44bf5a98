/*
 * Builds a list of offer line items from a JSON array. Each object in the array gives its name and
 * amount directly. Its nested coupon object goes to couponParser and its rewards array goes to
 * rewardParser, so both fields must be set before parseOffers runs.
 */
package app.offers;

import app.json.VehicleJsonParser;

import app.offers.model.LineItem;

import app.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OfferListParser extends JsonUtils {
    public VehicleJsonParser couponParser;
    public VehicleJsonParser rewardParser;

    /**
     * A null array returns null, but an empty array returns an empty list. Entries that are not
     * JSON objects are skipped, so the list can be shorter than the array. A missing amount
     * becomes NaN through optDouble.
     */
    public final ArrayList<LineItem> parseOffers(JSONArray jsonArray) {
        int i = 0;
        if (jsonArray == null) {
            return null;
        }
        ArrayList<LineItem> offers = new ArrayList<>();
        while (i < jsonArray.length()) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            LineItem lineItem = jsonObject == null ? null : new LineItem();
            if (lineItem != null) {
                lineItem.setName(getString("name", jsonObject));
                lineItem.setAmount(jsonObject.optDouble("amount"));
                lineItem.setCoupon(this.couponParser.parseTaxSummary(jsonObject.optJSONObject("coupon")));
                lineItem.setRewards(this.rewardParser.parseLineItems(jsonObject.optJSONArray("rewards")));
            }
            if (lineItem != null) {
                offers.add(lineItem);
            }
            i++;
        }
        return offers;
    }
}
