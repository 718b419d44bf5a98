/*
 * Handles the local "accepted" broadcast that UpdateHandler registers. It sends
 * UPGRADE_ACCEPTED_BROADCAST with the old and new versions, then removes both local receivers. It
 * ends the check through finishCheck, which clears the in-progress flag and the dialog flag and
 * saves the time of the check.
 */
package app.versioncheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AcceptReceiver extends BroadcastReceiver {
    public final VersionChecker checker;
    public final String currentVersion;
    public final VersionInfo info;

    public AcceptReceiver(VersionChecker checker, String currentVersion, VersionInfo info) {
        this.checker = checker;
        this.currentVersion = currentVersion;
        this.info = info;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent notifyIntent = new Intent();
        notifyIntent.setAction("UPGRADE_ACCEPTED_BROADCAST");
        notifyIntent.putExtra("CURRENT_VERSION", currentVersion);
        notifyIntent.putExtra("NEW_VERSION", info.getCurrentVersion());
        // Goes out through Context.sendBroadcast, not the local broadcast manager the receivers
        // listen on.
        context.sendBroadcast(notifyIntent);
        VersionChecker.unregisterReceivers(checker);
        VersionChecker.finishCheck(checker);
    }
}
