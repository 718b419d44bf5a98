/*
 * SafeTask that sends an authenticated DELETE to the device endpoint through
 * NotificationRegistrar. On a confirmed success it erases the stored registration markers,
 * optionally the pop-up preferences, and turns notifications off before
 * client.completeRegistration(callback). Every failure path, whether a ServiceError, a response
 * isSuccessResponse rejects or an Exception reaching onError, ends in client.notifyFailure with
 * the same callback.
 */
package app.notifications2;

import android.content.SharedPreferences.Editor;

import app.api.errors.ErrorParser;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.selection3.SelectionListener;
import app.task.SafeTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * Deletes the current device from the backend.
 */
public final class DeleteDeviceTask extends SafeTask {
    public final NotificationRegistrar client;
    public final String userId;
    public final SelectionListener callback;
    public final boolean clearLocalData; // delete also any pop-up settings

    public DeleteDeviceTask(NotificationRegistrar client, String userId,
                            SelectionListener callback, boolean clearLocalData) {
        this.client = client;
        this.userId = userId;
        this.callback = callback;
        this.clearLocalData = clearLocalData;
    }

    @Override
    public final void execute() {

        HashMap<String, String> parameters = new HashMap<>();
        String currentDeviceId = client.getPref("DeviceId");
        // deviceId is sent only when stored, while deviceToken is put even if its preference is
        // null.
        if (currentDeviceId != null) {
            parameters.put("deviceId", currentDeviceId);
        }
        parameters.put("userId", userId);
        parameters.put("appId", client.getAppId());
        parameters.put("osType", "android");
        parameters.put("deviceToken", client.getPref("FirebaseDeviceToken"));

        client.requestWithAuth(client.apiEndpoints.getUrl("device"), parameters, "DELETE",
                new ResultCallback2() {
            @Override
            public void onError(ServiceError error) {
                client.notifyFailure(error, callback);
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject result = (JSONObject) object;
                // A rejected response reports failure with a null error and leaves every
                // preference untouched.
                if (!NotificationRegistrar.isSuccessResponse(client, result)) {
                    client.notifyFailure(null, callback);
                    return;
                }
                client.removePref("AwsLastRegisteredToken");
                client.removePref("AwsLastRegisteredUser");
                if (clearLocalData) {
                    Editor remPopUp = client.prefs.edit();
                    remPopUp.remove("notificationPopUpEnabledKey");
                    remPopUp.apply();
                    Editor remInter = client.prefs.edit();
                    remInter.remove("atLeastInteractions");
                    remInter.apply();
                    Editor remDate = client.prefs.edit();
                    remDate.remove("notificationDate");
                    remDate.apply();
                }
                // The enabled flag is written false after the removals and before
                // completeRegistration is called.
                Editor remEditor = client.prefs.edit();
                remEditor.putBoolean("AwsNotificationsEnabled", false);
                remEditor.apply();
                client.completeRegistration(callback);
            }
        });
    }

    @Override
    public final void onError(Exception error) {
        // Only the exception is given to ErrorParser.fromResponse; its other two arguments are
        // null.
        ServiceError serviceError = ErrorParser.fromResponse(null, error, null);
        client.notifyFailure(serviceError, callback);
    }
}
