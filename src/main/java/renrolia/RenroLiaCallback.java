/*
 * Forwards checked-trim changes from RenroLiaAdapter to a QuickSearchDialog. When the adapter has
 * a selectionListener, it reaches the owning RenroLiaFragment through that listener and casts the
 * fragment's criteria listener to QuickSearchDialog. It then stores the selected trims and
 * refreshes the summary.
 */
package renrolia;

import java.util.ArrayList;

import app.inventory.VehicleTrim;
import listeners.CheckedItemsListener;
import listeners.RenroLiaListener;
import quicksearch2.QuickSearchDialog;

public final class RenroLiaCallback implements CheckedItemsListener<VehicleTrim> {
	public final RenroLiaAdapter adapter;

	public RenroLiaCallback(RenroLiaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSelectionChanged(ArrayList<VehicleTrim> selectedItems) {
		RenroLiaListener l = adapter.selectionListener;
		if (l != null) {
			// hand the selected trims to the dialog listening on the owning fragment
			QuickSearchDialog d = (QuickSearchDialog) RenroLiaFragment.getListener(
					((RenroLiaFragment.FragmentTrimListener) l).getFragment());
			d.trims = selectedItems;
			d.updateSummary();
		}
	}
}
