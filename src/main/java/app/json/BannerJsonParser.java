package app.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.vehicle.condition.KeyValueObject;

/**
 * Parses the lists of key/value pairs that responses carry, such as the keys, manuals and odors of
 * a condition report.
 */
public class BannerJsonParser extends JsonUtils {

    /**
     * The array under name, each entry {"key", "value"}; a missing array gives null.
     */
    public static ArrayList<KeyValueObject> parseList(String name, JSONObject object) {
        JSONArray array = object.optJSONArray(name);
        if (array == null) {
            return null;
        }
        ArrayList<KeyValueObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null) {
                KeyValueObject keyValue = new KeyValueObject();
                keyValue.key = JsonUtils.getString("key", entry);
                keyValue.value = JsonUtils.getString("value", entry);
                list.add(keyValue);
            }
        }
        return list;
    }
}
