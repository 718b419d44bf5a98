/*
 * Keeps a watchlist host's result list in step with removals. Each broadcast that carries extras
 * names a vehicle id under VID, and the matching entry is dropped by copying the rest into an
 * array one element shorter.
 */
package vehicledetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class VehicleRemovedReceiver extends BroadcastReceiver {

    public final VehicleDetailsFragment owner;

    public VehicleRemovedReceiver(VehicleDetailsFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }

        long removedVehicleId = intent.getExtras().getLong("VID");
        long[] currentIds = owner.resultIds;

        // Find index of the removed vehicle
        int removedIndex = -1;
        // There is no break, so with duplicate ids the last occurrence is removed. Example: {10,
        // 20, 30} with VID 20 becomes {10, 30}; an id not in the list leaves the array untouched.
        for (int i = 0; i < currentIds.length; i++) {
            if (removedVehicleId == currentIds[i]) {
                removedIndex = i;
            }
        }

        if (removedIndex != -1) {
            // Copy all elements except the removed one
            long[] updatedIds = new long[currentIds.length - 1];
            int idx = 0;

            for (int i = 0; i < currentIds.length; i++) {
                if (i != removedIndex) {
                    updatedIds[idx] = currentIds[i];
                    idx++;
                }
            }

            owner.resultIds = updatedIds;
        }
    }
}
