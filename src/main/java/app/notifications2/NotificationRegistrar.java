/*
 * Sends this device's Firebase token and the signed-in user to the environment's device endpoint,
 * and adds or removes event subscriptions on its subscription endpoint, both through the base
 * class's authenticated requests. attachContext has to run first, because it sets the preference
 * files and the endpoint config that every other method reads. A successful registration writes
 * the server's device id, the registered token and user, and the enabled flag, which isRegistered,
 * isAwsEnabled and the subscription calls then read. Each reply becomes exactly one listener call,
 * through either notifyFailure or completeRegistration.
 */
package app.notifications2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.auth4.AuthenticatedRequest;
import app.callback.ResultCallback2;
import app.lock.FileLockHolder;
import app.model.ServiceError;
import app.push.PushClient;
import app.selection3.SelectionListener;
import app.task.SafeTask;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Registers this device for push messages with the push service of the active environment
 * (raw config_aws) and changes the user's subscriptions there. The Firebase token, the
 * registration and the notification settings are kept in the NOTIFICATIONS_PREFERENCES file.
 * Every outcome reaches the SelectionListener on the main thread: onSelected(error) on failure,
 * onDismiss() on success.
 */
public final class NotificationRegistrar extends AuthenticatedRequest implements PushClient {

    public static int state;

    /**
     * Monitor that DelegatingCallback holds when it clears registering after a Firebase token
     * arrives.
     */
    public final Object lock = new Object();
    // Set while a token fetch or a registration is under way.
    public boolean registering;
    /**
     * Set to true only after a registration reply carrying success; nothing in this class sets it
     * back.
     */
    public boolean registered;

    public SharedPreferences prefs;
    // The settings file of older versions, which kept the NOTIFICATIONS_ENABLED switch.
    public SharedPreferences legacyPrefs;
    public Object client;
    public FileLockHolder apiEndpoints;

    @Override
    public final void attachContext(Context context) {
        super.attachContext(context);
        prefs = context.getSharedPreferences("NOTIFICATIONS_PREFERENCES", Context.MODE_PRIVATE);
        legacyPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Every URL and the appId sent with each request come from this config, so they follow the
        // active environment.
        apiEndpoints = appConfig.awsConfig;
    }

    public final String getAppId() {
        return apiEndpoints.appName;
    }

    public final String getPref(String key) {
        return prefs.getString(key, null);
    }

    public final void removePref(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public final String getDeviceToken() {
        return getPref("FirebaseDeviceToken");
    }

    public final boolean hasDeviceToken() {
        return getDeviceToken() != null;
    }

    public final boolean isAwsEnabled() {
        return prefs.getBoolean("AwsNotificationsEnabled", false);
    }

    public final boolean isRegistered() {
        // Both a stored token and a last registered user are needed; a token that was fetched but
        // never registered gives false.
        return hasDeviceToken() && getPref("AwsLastRegisteredUser") != null;
    }

    public final void disablePopUp() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notificationPopUpEnabledKey", false);
        editor.apply();
    }

    public final void runTask(SafeTask task) {
        execute(task);
    }

    public static boolean isSuccessResponse(NotificationRegistrar client, JSONObject result) {
        // A null result, a missing success key or a false value all count as failure; the client
        // argument is not consulted.
        return result != null && result.optBoolean("success");
    }

    /**
     * Stores the Firebase token, then registers the device under the signed-in user. Without a
     * token the registration fails at once.
     */
    public final void registerDevice(final SelectionListener callback) {
        final String token = getDeviceToken();
        if (token == null) {
            // Without a token, the flag is cleared and the listener is told of a failure with a
            // null error, and no request is sent.
            registering = false;
            notifyFailure(null, callback);
            return;
        }
        registering = true;
        String deviceId = getPref("DeviceId");
        final String userId = getUserId();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("deviceId", deviceId != null ? deviceId : UUID.randomUUID().toString());
        parameters.put("userId", userId);
        parameters.put("appId", getAppId());
        parameters.put("osType", "android");
        parameters.put("deviceToken", token);
        // Both branches clear registering before reporting, so the flag is false again by the time
        // the listener is called.
        requestWithAuth(apiEndpoints.getUrl("device"), parameters, "POST", new ResultCallback2<JSONObject>() {
            @Override
            public void onError(ServiceError error) {
                registering = false;
                notifyFailure(error, callback);
            }

            @Override
            public void onSuccess(JSONObject result) {
                registering = false;
                if (!isSuccessResponse(NotificationRegistrar.this, result)) {
                    notifyFailure(null, callback);
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("DeviceId", result.optString("deviceId"));
                // The token and user written here are what isRegistered checks, and the enabled
                // flag is what isAwsEnabled reads.
                editor.putString("AwsLastRegisteredToken", token);
                editor.putString("AwsLastRegisteredUser", userId);
                editor.putString("AWSPushNotificationVersionKey", "1");
                editor.putBoolean("AwsNotificationsEnabled", true);
                editor.apply();
                registered = true;
                completeRegistration(callback);
            }
        });
    }

    public final void subscribe(List<String> events, SelectionListener callback) {
        // subscribe and unsubscribe send the same body to the same URL; only the HTTP method
        // differs, POST to add and DELETE to remove.
        changeSubscriptions(events, "POST", callback);
    }

    public final void unsubscribe(List<String> events, SelectionListener callback) {
        changeSubscriptions(events, "DELETE", callback);
    }

    private void changeSubscriptions(List<String> events, String method, final SelectionListener callback) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userId", getUserId());
        parameters.put("appId", getAppId());
        // This is the id stored by a successful registerDevice; before any registration it is
        // null.
        parameters.put("deviceId", getPref("DeviceId"));
        parameters.put("subscriptions", events);
        requestWithAuth(apiEndpoints.getUrl("subscription"), parameters, method, new ResultCallback2<JSONObject>() {
            @Override
            public void onError(ServiceError error) {
                notifyFailure(error, callback);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // A reply with success false fails; one without the flag (the subscriptions) does not.
                if (result.has("success") && !isSuccessResponse(NotificationRegistrar.this, result)) {
                    notifyFailure(null, callback);
                    return;
                }
                completeRegistration(callback);
            }
        });
    }

    public final void notifyFailure(final ServiceError error, final SelectionListener callback) {
        // The listener is not called on the caller's thread but through post, so no result ever
        // reaches it before this method returns.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSelected(error);
            }
        });
    }

    public final void notifyUnregistered(ServiceError error, SelectionListener callback) {
        // Reports through onSelected, exactly like notifyFailure.
        notifyFailure(error, callback);
    }

    public final void completeRegistration(final SelectionListener callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDismiss();
            }
        });
    }

    public final void completeDeletion(ServiceError error, SelectionListener callback) {
        // Reports success through onDismiss, whatever error is passed in.
        completeRegistration(callback);
    }
}
