/*
 * Sends queued preference changes to the server and tracks when preferences were last fetched.
 * Save and delete tasks enqueue OperationState entries of type 1 or 2; onResult turns type 1 into
 * a form-encoded POST to userPreference.json and type 2 into a DELETE on the same path. Each
 * operation is discarded on success and retried on error. attachContext opens the
 * SharedPreferences file that holds the per-label last-update timestamp, which SyncPreferencesTask
 * writes and getLastUpdateDate reads, so it must run before either of them.
 */
package app.preferences3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.callback.ResultCallback2;
import net.sydalor.ResponseParser;
import app.json.VehicleJsonParser;
import app.model.ServiceError;
import operations.OperationState;
import app.preference.Preference;
import app.storage.DatabaseProvider;
import app.task.RequestContext;

public final class UserPreferenceManager extends RequestContext {

    /**
     * The tasks cast this to PreferenceDao to reach its database and DAOs.
     */
    public DatabaseProvider databaseHolder;
    public VehicleJsonParser settings;

    /**
     * Written by SyncPreferencesTask after each fetch and reloaded from preferences by
     * getLastUpdateDate.
     */
    public Long lastUpdateDate;
    public SharedPreferences preferences;

    @Override
    public final void onResult(final OperationState operationState) {
        final Map<String, Object> params = operationState.params;

        // Operation types other than 1 and 2 fall through both branches and send nothing.
        if (operationState.operationType == 1) {

            // The cast unboxes, so the params must hold an Integer under preferenceId.
            final int preferenceId = (Integer) params.get("preferenceId");
            final String preferenceValue = (String) params.get("preferenceValue");

            final ResultCallback2 callback = new ResultCallback2() {

                @Override
                public final void onSuccess(final Object result) {
                    final Preference preference = (Preference) result;

                    // The operation is discarded as soon as the server answers successfully; the
                    // result value is not checked.
                    UserPreferenceManager.this.operationQueue.discardOperation(operationState);
                }

                @Override
                public final void onError(final ServiceError error) {
                    // An error keeps the operation in the queue for another attempt through
                    // retryOperation.
                    UserPreferenceManager.this.operationQueue.retryOperation(operationState);
                }
            };

            final Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("prefId", preferenceId);
            // A null value leaves prefVal out of the form entirely instead of sending an empty
            // field.
            if (preferenceValue != null) {
                requestParams.put("prefVal", preferenceValue);
            }
            this.requestSender.post(this.appConfig.buildLoginContextUrl("userPreference.json"), "application/x-www-form-urlencoded",
                    9,
                    requestParams,
                    null,
                    new PreferenceListCallback(this, callback));

        } else if (operationState.operationType == 2) {

            final int preferenceId = (Integer) params.get("preferenceId");
            final String preferenceValue = (String) params.get("preferenceValue");

            final ResultCallback2 callback = new ResultCallback2() {

                @Override
                public final void onSuccess(final Object result) {
                    final Preference preference = (Preference) result;

                    UserPreferenceManager.this.operationQueue.discardOperation(operationState);
                }

                @Override
                public final void onError(final ServiceError error) {
                    UserPreferenceManager.this.operationQueue.retryOperation(operationState);
                }
            };

            final Map<String, Object> requestParams = new HashMap<String, Object>();
            // The DELETE carries only the preference id in its params.
            requestParams.put("prefId", preferenceId);
            this.requestSender.sendRequest("DELETE", this.appConfig.buildLoginContextUrl("userPreference.json"),
                    null,
                    9,
                    requestParams,
                    null,
                    new ResponseParser(),
                    new PreferenceItemCallback(this, callback));
        }
    }

    @Override
    public final void attachContext(final Context context) {
        super.attachContext(context);

        // The file is private to the app and is shared with ClearPreferencesTask, which clears it.
        this.preferences = context.getSharedPreferences("preferenceLastUpdateDate", Context.MODE_PRIVATE);
    }

    public final Date getLastUpdateDate() {
        // The key is the label id followed by lastUpdateDate, for example 42lastUpdateDate; it
        // defaults to 0 when missing, so the date is the epoch until a fetch is recorded.
        final Long retVal = this.preferences.getLong(this.getPrivateLabelId() + "lastUpdateDate", 0);
        if (retVal != null) {
            this.lastUpdateDate = retVal;
        }
        return new Date(this.lastUpdateDate);
    }
}
