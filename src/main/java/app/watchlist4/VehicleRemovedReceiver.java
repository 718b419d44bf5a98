/*
 * Broadcast receiver that removes from the fragment's vehicles the first entry whose vid equals
 * the intent's VID long extra, calling removeVehicleAt with false.
 */
package app.watchlist4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class VehicleRemovedReceiver
extends BroadcastReceiver {
    public final WatchListFragment fragment;

    public VehicleRemovedReceiver(WatchListFragment watchListFragment) {
        this.fragment = watchListFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) return;
        if (this.fragment.vehicles == null) return;
        // getLong returns 0 when VID is absent, so a vehicle with vid 0 would then match.
        long l = intent.getExtras().getLong("VID");
        for (int i = 0; i < this.fragment.vehicles.size(); ++i) {
            if (this.fragment.vehicles.get(i).getVid() != l) continue;
            this.fragment.removeVehicleAt(i, false);
            // Stops after the first match, so later entries with the same vid stay.
            break;
        }
    }
}
