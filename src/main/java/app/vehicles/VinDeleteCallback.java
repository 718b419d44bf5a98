/*
 * Deletes one recently scanned vehicle after the Remove option is picked. It uses the row position
 * captured when the dialog opened and ignores the index passed to onIndexChanged. The vehicle's id
 * goes to an UpsertRecentVehicleTask on the store, the same index is removed from vehicles and
 * adapterItems, and the adapter is refreshed.
 */
package app.vehicles;

import app.core.AppComponents;
import app.ixlanex.IxlaNexStore;
import app.ixlanex.UpsertRecentVehicleTask;
import app.search3.SearchResultAdapter;
import app.selection.SelectionCallback;

public final class VinDeleteCallback implements SelectionCallback {
    public final RecentlyScannedVinsFragment owner;
    public final int position;

    public VinDeleteCallback(RecentlyScannedVinsFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onIndexChanged(int index) {
        RecentlyScannedVinsFragment fragment = owner;
        int pos = position;

        IxlaNexStore ixlaNexStore = AppComponents.getInstance().serviceContainer.provideIxlaNexStore();

        // The id is read before the removal below; a position past the end of vehicles throws.
        long l = (fragment.vehicles.get(pos)).getVid();
        ixlaNexStore.execute(new UpsertRecentVehicleTask(ixlaNexStore, l));

        // Both lists lose the same index so they stay aligned with each other and with the rows.
        fragment.vehicles.remove(pos);
        fragment.adapterItems.remove(pos);
        ((SearchResultAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
        // When the last row is removed, populateList shows the no-vehicles message.
        if (fragment.adapterItems.size() == 0) {
            fragment.populateList();
        }
    }

    @Override
    public final void onItemsChecked(boolean checked, int[] positions) {
    }
}
