/*
 * Handles the local "declined" broadcast for an optional update. It unregisters both receivers and
 * stores the "donotshow" choice in the "versioncheck" preferences. It then sends
 * UPGRADE_DECLINED_BROADCAST and ends the check with finishCheck.
 */
package app.versioncheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.base3.BaseActivity;

public final class DeclineReceiver extends BroadcastReceiver {
    public final VersionChecker checker;
    public final String currentVersion;
    public final VersionInfo info;
    public final UpdateCheckCallback callback;

    public DeclineReceiver(VersionChecker checker, String currentVersion, VersionInfo info, UpdateCheckCallback callback) {
        this.checker = checker;
        this.currentVersion = currentVersion;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        VersionChecker.unregisterReceivers(checker);
        SharedPreferences sp = context.getSharedPreferences("versioncheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // UpdateHandler reads this flag later and skips showing later optional updates while it is
        // true; forced updates still show.
        editor.putBoolean("donotshow", intent.getExtras().getBoolean("donotshow"));
        editor.apply();
        Intent notifyIntent = new Intent();
        notifyIntent.setAction("UPGRADE_DECLINED_BROADCAST");
        notifyIntent.putExtra("CURRENT_VERSION", currentVersion);
        notifyIntent.putExtra("NEW_VERSION", info.getCurrentVersion());
        context.sendBroadcast(notifyIntent);
        callback.getClass();
        int state = BaseActivity.STATE_NONE;
        // Clears the in-progress and dialog flags and records the time of the check.
        VersionChecker.finishCheck(checker);
    }
}
