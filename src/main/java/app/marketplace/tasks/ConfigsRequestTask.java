/*
 * Packs the page settings held in its fields into one JSON object and hands it to the Cordova
 * callback when run. The fields are set once in the constructor and only read afterwards, so the
 * task can be built on one thread and run on another. A run ends either in success with the
 * object, or in error with the exception's message if building the object throws JSONException.
 */
package app.marketplace.tasks;

import com.valnevex.MarketplaceGateway;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the Simulcast page's getConfigs call on Cordova's thread pool with the values the
 * gateway read from the app: event channel, logging flag, user, language, app version and lane.
 */
public final class ConfigsRequestTask implements Runnable {
    public final MarketplaceGateway gateway;
    public final String eventChannel;
    public final boolean logsEnabled;
    public final String userId;
    public final String languageCode;
    public final String appVersion;
    public final String laneId;
    public final CallbackContext callback;

    public ConfigsRequestTask(MarketplaceGateway gateway, String eventChannel, boolean logsEnabled, String userId,
                              String languageCode, String appVersion, String laneId, CallbackContext callback) {
        this.gateway = gateway;
        this.eventChannel = eventChannel;
        this.logsEnabled = logsEnabled;
        this.userId = userId;
        this.languageCode = languageCode;
        this.appVersion = appVersion;
        this.laneId = laneId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            JSONObject configs = new JSONObject();
            // With Android's org.json, putting a null value removes the key instead of storing
            // null, so a null channel, user, language, version or lane is simply absent from the
            // object sent back.
            configs.put("eventChannel", eventChannel);
            // The key strings, such as isLogsEnable here, are what the receiver of the callback
            // sees; renaming one changes the object it gets, whatever the field is called.
            configs.put("isLogsEnable", logsEnabled);
            configs.put("userId", userId);
            configs.put("languageCode", languageCode);
            configs.put("appVersion", appVersion);
            configs.put("laneId", laneId);
            callback.success(configs);
        } catch (JSONException e) {
            callback.error(e.getMessage());
        }
    }
}
