package quicksearch.trim;

import app.callbacks.ListCallback;
import amg.sales.TrimOption;

import java.util.ArrayList;

/**
 * Receives the checked items of the adapter and passes the first one on to
 * the adapter's listener, or resets the listener when nothing is checked.
 */
public final class RenroLiaCallback implements ListCallback<TrimOption> {

	public final TrimSectionAdapter owner;

	public RenroLiaCallback(TrimSectionAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onLoaded(ArrayList<TrimOption> checkedItems) {
		/* if no items are selected, reset the listener */
		if (owner.listener != null && !checkedItems.isEmpty()) {
			/* pass on the first checked item */
			owner.listener.onItemSelected(checkedItems.get(0));
		} else if (owner.listener != null) {
			owner.listener.onReset();
		}
	}

}
