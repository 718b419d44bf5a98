package app.helpers;

import org.json.JSONObject;

/**
 * JSON reading helpers.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /**
     * The string under name, or null when the key is missing or holds JSON null.
     */
    public static String optString(String name, JSONObject json) {
        return json.isNull(name) ? null : json.optString(name);
    }
}
