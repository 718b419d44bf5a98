/*
 * Reacts to a found update. If the checker's activity is gone, it returns without showing
 * anything. If the user chose not to see updates again and this one is optional, it ends the check
 * at once. Otherwise it launches VersionCheckActivity with the VersionInfo and language and sends
 * UPGRADE_SHOWN_BROADCAST. It then registers fresh local receivers: one for "accepted", and one
 * for "declined" only when the update is optional. Those receivers later finish the check.
 */
package app.versioncheck;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.alrafen.versioncheckinglib.VersionCheckActivity;

import app.base3.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import support.Logger;
import support.UpdateCallback;

public final class UpdateHandler implements UpdateCallback {

    public final VersionChecker checker;
    public final UpdateCheckCallback callback;
    public final String currentVersion;

    public UpdateHandler(VersionChecker checker, UpdateCheckCallback callback, String currentVersion) {
        this.checker = checker;
        this.callback = callback;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void showUpdate(VersionInfo updateInfo) {
        // This return calls neither finishCheck nor any receiver registration.
        if (checker.activity == null || checker.activity.isDestroyed() || checker.activity.isFinishing()) {
            Logger.getInstance().getClass();
            return;
        }
        // show update screen unless the user chose not to see it again and the update is optional
        SharedPreferences sharedPreferences = checker.context.getSharedPreferences("versioncheck", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("donotshow", false) && !updateInfo.isForcedUpdate()) {
            Logger.getInstance().getClass();
            callback.getClass();
            int state = BaseActivity.STATE_NONE;
            VersionChecker.finishCheck(checker);
        } else {
            // finishCheck clears this flag again when the check ends.
            checker.updateDialogShown = true;
            Intent intent = new Intent(checker.context, VersionCheckActivity.class);
            // VersionInfo is Serializable, so it travels as a Serializable extra.
            intent.putExtra("update", updateInfo);
            intent.putExtra("language", checker.language);
            checker.activity.startActivity(intent);

            Intent shownIntent = new Intent();
            shownIntent.putExtra("CURRENT_VERSION", currentVersion);
            shownIntent.putExtra("NEW_VERSION", updateInfo.getCurrentVersion());
            shownIntent.setAction("UPGRADE_SHOWN_BROADCAST");
            checker.context.sendBroadcast(shownIntent);

            // a forced update cannot be declined
            if (!updateInfo.isForcedUpdate()) {
                // A receiver left from an earlier showing is unregistered before it is replaced,
                // so only the newest one reacts to "declined".
                if (checker.declineReceiver != null) {
                    LocalBroadcastManager.getInstance(checker.context).unregisterReceiver(checker.declineReceiver);
                }
                checker.declineReceiver = new DeclineReceiver(checker, currentVersion, updateInfo, callback);
                LocalBroadcastManager.getInstance(checker.context).registerReceiver(checker.declineReceiver, new IntentFilter("declined"));
            }
            // The same replacement for the accept receiver, done for forced and optional updates
            // alike.
            if (checker.acceptReceiver != null) {
                LocalBroadcastManager.getInstance(checker.context).unregisterReceiver(checker.acceptReceiver);
            }
            checker.acceptReceiver = new AcceptReceiver(checker, currentVersion, updateInfo);
            LocalBroadcastManager.getInstance(checker.context).registerReceiver(checker.acceptReceiver, new IntentFilter("accepted"));
        }
    }
}
