package app.parsers;

import app.json.JsonUtils;
import app.location7.Promotion;
import app.location7.SaleEvent;
import app.location7.SaleEventItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the promotion lists and the sale sections of an auction location's details into their
 * models. A missing list or section gives null.
 */
public final class LocationItemsParser {

    /**
     * Each object of the array becomes a promotion of the given type (0 promotions, 1 dealer
     * avenues); entries that are not objects are skipped.
     */
    public static ArrayList<Promotion> parsePromotions(JSONArray array, int type) {
        if (array == null) {
            return null;
        }
        ArrayList<Promotion> promotions = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            JSONObject object = array.optJSONObject(index);
            if (object != null) {
                Promotion promotion = new Promotion();
                promotion.setType(type);
                promotion.setDesc(JsonUtils.getString("desc", object));
                promotion.setDetail(JsonUtils.getString("detail", object));
                promotion.setConsignor(JsonUtils.getString("consignor", object));
                promotion.setDate(JsonUtils.getString("date", object));
                promotion.setUrl(JsonUtils.getString("url", object));
                promotions.add(promotion);
            }
        }
        return promotions;
    }

    /**
     * A sale section {name, url, items[{name, url}]} becomes one sale event of the given type (0
     * auction sales, 1 online sale), handed back in a list.
     */
    public static ArrayList<SaleEvent> parseSale(JSONObject object, int type) {
        if (object == null) {
            return null;
        }
        SaleEvent saleEvent = new SaleEvent();
        saleEvent.setType(type);
        saleEvent.setName(JsonUtils.getString("name", object));
        saleEvent.setUrl(JsonUtils.getString("url", object));
        JSONArray array = object.optJSONArray("items");
        if (array != null) {
            ArrayList<SaleEventItem> items = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject itemObject = array.optJSONObject(index);
                if (itemObject != null) {
                    SaleEventItem item = new SaleEventItem();
                    item.setName(JsonUtils.getString("name", itemObject));
                    item.setUrl(JsonUtils.getString("url", itemObject));
                    items.add(item);
                }
            }
            saleEvent.setItems(items);
        }
        ArrayList<SaleEvent> saleEvents = new ArrayList<>();
        saleEvents.add(saleEvent);
        return saleEvents;
    }
}
