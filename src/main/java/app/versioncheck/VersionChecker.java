package app.versioncheck;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.core.AppComponents;
import app.versionservice.VersionCheckConfiguration;
import java.util.HashMap;

/**
 * Shared state for a version check: flags, the hosting activity and the current result receivers.
 */
public final class VersionChecker {

    public enum Environment {
        DEBUG, TEST1, TEST2, TEST3, UAT1, UAT5, RELEASE
    }

    public Context context;
    public AppCompatActivity activity;
    public VersionCheckConfiguration configuration;
    // Extra parameters handed to the configuration for each check.
    public HashMap<String, String> options;
    public boolean checkEnabled;
    public boolean updateDialogShown;
    public DeclineReceiver declineReceiver;
    public AcceptReceiver acceptReceiver;
    public AtomicBoolean checkInProgress;
    // Turns the check off while set.
    public boolean disabled;
    public String language;

    /**
     * Clears checkInProgress and updateDialogShown, then stores the end time in epoch milliseconds
     * under "lastversioncheck". It uses the same "versioncheck" preferences file that holds
     * "donotshow".
     */
    public static void finishCheck(VersionChecker updateChecker) {
        updateChecker.checkInProgress.set(false);
        updateChecker.updateDialogShown = false;
        SharedPreferences sharedPreferences = updateChecker.configuration.context.getSharedPreferences("versioncheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // save last version check timestamp
        editor.putLong("lastversioncheck", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Either receiver may be null, and only non-null ones are passed to d.
     */
    public static void unregisterReceivers(VersionChecker updateChecker) {
        if (updateChecker.acceptReceiver != null) {
            LocalBroadcastManager.getInstance(updateChecker.context).unregisterReceiver(updateChecker.acceptReceiver);
        }
        if (updateChecker.declineReceiver != null) {
            LocalBroadcastManager.getInstance(updateChecker.context).unregisterReceiver(updateChecker.declineReceiver);
        }
    }

    /**
     * A check that found no update ends without touching the time of the last check; the
     * callback of the app needs no answer.
     */
    public static void notifyNoUpdate(UpdateCheckCallback callback) {
        AppComponents.getInstance().versionChecker.checkInProgress.set(false);
    }
}
