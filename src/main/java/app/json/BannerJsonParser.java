/*
 * Maps JSON responses onto app models by reading each field from a JSONObject and copying it into
 * a new object, with no state kept between calls. parseList and parseBanners walk an array and
 * skip any entry that is not a JSON object, so a result can be shorter than its array.
 * parseBanners fills one SearchResult per vehicle row and uses listValues and intValues for fields
 * that may arrive either as a JSON array or as comma-separated text.
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.vehicle.condition.KeyValueObject;
import auction.result.SearchResult;

/**
 * Parses the lists of key/value pairs that responses carry, such as the keys, manuals and odors of
 * a condition report.
 */
public class BannerJsonParser extends JsonUtils {

    /**
     * The array under name, each entry {"key", "value"}; a missing array gives null.
     */
    public static ArrayList<KeyValueObject> parseList(String name, JSONObject object) {
        // optJSONArray also gives null when the value exists but is not an array, so a string or
        // number under name returns null just like a missing key; an empty array instead gives an
        // empty list.
        JSONArray array = object.optJSONArray(name);
        if (array == null) {
            return null;
        }
        ArrayList<KeyValueObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            // Non-object entries such as numbers or strings are dropped, so
            // [{"key":"a","value":"b"}, 5] yields a single pair.
            if (entry != null) {
                KeyValueObject keyValue = new KeyValueObject();
                keyValue.key = JsonUtils.getString("key", entry);
                keyValue.value = JsonUtils.getString("value", entry);
                list.add(keyValue);
            }
        }
        return list;
    }

    /**
     * The "vehicles" rows of a vehicle search, each keyed by the field names that the request
     * listed in fldLst; a field the row lacks keeps its default. No array gives an empty list.
     */
    public ArrayList<SearchResult> parseBanners(JSONObject root) {
        ArrayList<SearchResult> results = new ArrayList<>();
        JSONArray rows = root.optJSONArray("vehicles");
        // Testing rows in the loop condition makes a missing or non-array "vehicles" value end the
        // loop at once and return the empty list instead of throwing.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // A row that is not a JSON object is skipped, so positions in the result need not
            // match positions in the array.
            if (row == null) {
                continue;
            }
            SearchResult result = new SearchResult();
            // The opt readers fall back to 0 for numbers and false for booleans when a key is
            // missing, so an absent VEHICLE_ID or SOLD can't be told apart from a real 0 or false.
            result.setVid(row.optLong("VEHICLE_ID"));
            result.setAuctionId(row.optInt("AUCTION_ID"));
            result.setYear(getString("YEAR", row));
            result.setMakeName(getString("MAKE_NAME", row));
            result.setModelName(getString("MODEL_NAME", row));
            result.setSeriesName(getString("SERIES_NAME", row));
            result.setVin(getString("VIN", row));
            result.setEngine(getString("ENGINE", row));
            result.setExteriorColor(getString("EXT_COLOR", row));
            result.setOdometer(row.optInt("ODOMETER"));
            result.setUom(getString("UOM", row));
            result.setUomId(row.optInt("UOM_ID"));
            result.setGrade(getString("GRADE", row));
            result.setGradeSource(getString("GRADE_SOURCE", row));
            result.setMinPrice(row.optInt("MIN_PRICE"));
            result.setStartPrice(row.optInt("START_PRICE"));
            result.setBuyPrice(row.optInt("BUY_PRICE"));
            result.setHighBid(row.optInt("HIGH_BID"));
            result.setRunlistLocationName(getString("RUNLIST_LOCATION_NAME", row));
            // AUCTION_CH_LST goes through listValues, so ["A","B"] and "A, B" both give the list
            // [A, B].
            result.setAuctionChList(listValues(row, "AUCTION_CH_LST"));
            result.setThumbnailUrl(getString("THUMBNAIL_URL", row));
            result.setRunlistLotNumber(getString("RUNLIST_LOT_NUMBER", row));
            result.setRunlistNumber(getString("RUNLIST_NUMBER", row));
            result.setRunlistRunNumber(getString("RUNLIST_RUN_NUMBER", row));
            result.setLiveBlockLane(getString("LB_LANE", row));
            result.setRlSaleType(getString("RL_SALE_TYPE", row));
            result.setSaleType(getString("SALE_TYPE", row));
            result.setState(getString("STATE", row));
            result.setStpa(getString("STPA", row));
            result.setPhysicalAuction(getString("PHYS_AUCTION", row));
            result.setSellerName(getString("SELLER_NAME", row));
            result.setInWatchList(row.optBoolean("IN_WATCHLIST"));
            result.setHighBidder(row.optBoolean("HIGH_BIDDER"));
            result.setInTransit(row.optBoolean("IN_TRANSIT"));
            result.setWatchlistAllowDelete(row.optBoolean("WATCHLIST_ALLOW_DELETE"));
            result.setSold(row.optBoolean("SOLD"));
            // Keys are case-sensitive: these lowercase names (bid, buy, bo, and distance further
            // down) must match the response exactly, unlike the uppercase keys around them.
            result.setBid(row.optBoolean("bid"));
            result.setBuy(row.optBoolean("buy"));
            result.setBidOpen(row.optBoolean("bo"));
            result.setAutocheckException(getString("AUTOCHECK_EXCEPTION", row));
            result.setAutocheckDiscrepancy(getString("AUTOCHECK_DISCREPANCY", row));
            // Time values are read with optLong, whereas counts and prices use optInt.
            result.setTimeLeft(row.optLong("TIME_LEFT"));
            result.setRunlistEventDate(row.optLong("RUNLIST_EVENT_DATE"));
            result.setLiveBlockScheduledSaleDate(row.optLong("LIVEBLOCK_SCHEDULED_SALE_DATE"));
            result.setDistance(row.optInt("distance"));
            result.setThirdPartyInspection(getString("THIRD_PARTY_INSPECTION", row));
            // Both id lists go through intValues, so a non-numeric entry here throws
            // NumberFormatException out of parseBanners and no list is returned.
            result.setInspectionBranding(intValues(row, "INSPECTION_BRANDING"));
            result.setMTagTypeIDs(intValues(row, "MTAG_TYPE_ID"));
            result.setMvdaClean(getString("MVDA_CLEAN", row));
            result.setConditionTypeId(row.optInt("CONDITION_TYPE_ID"));
            result.setRlConditionTypeId(row.optInt("RL_CONDITION_TYPE_ID"));
            result.setAutoBidAmount(row.optInt("AUTOBID_AMOUNT"));
            result.setAutoBidDisabled(row.optBoolean("AUTOBID_DISABLED"));
            result.setShowAutoBidBtnAmount(row.optBoolean("SHOW_AUTOBID_BTN_AMOUNT"));
            result.setShowAutoBidBtnMessage(row.optBoolean("SHOW_AUTOBID_BTN_MESSAGE"));
            result.setPreviewTypeId(row.optInt("PREVIEW_TYPE_ID"));
            result.setProxyBidAmount(row.optInt("PROXY_BID_AMOUNT"));
            result.setInPreview(row.optBoolean("IN_PREVIEW"));
            result.setHasAssurance(row.optBoolean("IS_VALNEVEX_ASSURANCE"));
            results.add(result);
        }
        return results;
    }

    /** A list field: a JSON array, or one value or a comma-separated text. */
    private static ArrayList<String> listValues(JSONObject row, String name) {
        ArrayList<String> values = new ArrayList<>();
        JSONArray array = row.optJSONArray(name);
        // A real JSON array wins; each element is turned into text with optString, so the number 7
        // becomes "7".
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                values.add(array.optString(i));
            }
        } else if (!row.optString(name).isEmpty()) {
            for (String value : row.optString(name).split(",")) {
                values.add(value.trim());
            }
        }
        return values;
    }

    private static ArrayList<Integer> intValues(JSONObject row, String name) {
        ArrayList<Integer> values = new ArrayList<>();
        for (String value : listValues(row, name)) {
            // Parsing as a double first lets "3.0" be accepted as well as "3"; the cast then
            // truncates toward zero, so "3.7" becomes 3 and "-2.9" becomes -2.
            values.add((int) Double.parseDouble(value));
        }
        return values;
    }
}
