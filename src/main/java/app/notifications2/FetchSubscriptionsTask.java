/*
 * SafeTask that GETs the subscription endpoint for the registrar's user and app. It builds a
 * NotificationSubscription from the response's data object: allowed entries, subscribed keys and
 * whether this device is listed. Failures clear client.registering and post a ResultDispatchTask
 * of kind 1 with the error, while a parsed result goes straight to callback.onSuccess without
 * client.post and without touching registering.
 */
package app.notifications2;

import app.api.errors.ErrorParser;
import app.auth4.ResultDispatchTask;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.task.SafeTask;
import notification.NotificationSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Fetches the user's notification subscriptions and parses the response, returning a
 * {@link NotificationSubscription} object to the callback.
 */
public final class FetchSubscriptionsTask extends SafeTask {
    public final NotificationRegistrar client;
    public final ResultCallback2 callback;

    public FetchSubscriptionsTask(NotificationRegistrar client, ResultCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void execute() {

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", client.getUserId());
        parameters.put("appId", client.getAppId());

        client.requestWithAuth(client.apiEndpoints.getUrl("subscription"), parameters,
                "GET", new ResultCallback2() {
            @Override
            public void onError(ServiceError error) {
                client.registering = false;
                client.post(new ResultDispatchTask(callback, error, 1));
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject result = (JSONObject) object;
                // A null body is reported through the error path with a null ServiceError.
                if (result == null) {
                    client.registering = false;
                    client.post(new ResultDispatchTask(callback, null, 1));
                    return;
                }
                String deviceId = client.getPref("DeviceId");
                NotificationSubscription subscription = null;
                JSONObject data = result.optJSONObject("data");
                // Without a data object, subscription stays null and onSuccess receives null.
                if (data != null) {
                    subscription = new NotificationSubscription();
                    // Entries use the app.notification NotificationSubscription type, a different
                    // class from the imported one that holds them.
                    ArrayList<app.notification.NotificationSubscription> allowed = new ArrayList<>();
                    JSONArray allowedArray = data.optJSONArray("allowed_subscriptions");
                    if (allowedArray != null) {
                        for (int i = 0; i < allowedArray.length(); i++) {
                            // Non-object entries are skipped; missing key or name fields become
                            // empty strings through optString.
                            JSONObject item = allowedArray.optJSONObject(i);
                            if (item != null) {
                                String key = item.optString("key");
                                String name = item.optString("name");
                                allowed.add(new app.notification.NotificationSubscription(key, name));
                            }
                        }
                    }
                    subscription.allowedSubscriptions = allowed;
                    ArrayList<String> subscribed = new ArrayList<>();
                    JSONArray subscribedArray = data.optJSONArray("subscriptions");
                    if (subscribedArray != null) {
                        for (int i = 0; i < subscribedArray.length(); i++) {
                            // optString also turns non-string entries into text; for example, 7
                            // becomes "7".
                            String key = subscribedArray.optString(i);
                            if (key != null) {
                                subscribed.add(key);
                            }
                        }
                    }
                    subscription.subscriptions = subscribed;
                    // The device counts as registered when the backend lists it under its id.
                    JSONObject devices = data.optJSONObject("devices");
                    // For example, DeviceId "abc" with devices {"abc": {...}} gives true. A
                    // non-object value under "abc", no such entry, or no stored id gives false.
                    subscription.currentDevicePresent = devices != null && devices.optJSONObject(deviceId) != null;
                }
                callback.onSuccess(subscription);
            }
        });
    }

    @Override
    public final void onError(Exception error) {
        ServiceError serviceError = ErrorParser.fromResponse(null, error, null);
        client.registering = false;
        client.post(new ResultDispatchTask(callback, serviceError, 1));
    }
}
