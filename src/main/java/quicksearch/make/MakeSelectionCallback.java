/*
 * Passes make selections from MakeAdapter to the QuickSearchDialog listening on the owning
 * fragment. With exactly one make selected, it stores that make, clears model and trims, refreshes
 * the summary and opens model selection. With any other count it clears make, model and trims and
 * refreshes the summary. Nothing happens while the adapter's callback is unset.
 */
package quicksearch.make;

import java.util.ArrayList;

import app.inventory.VehicleMake;
import quicksearch2.QuickSearchDialog;
import app.selection.SelectionHandler;
import listeners.CheckedItemsListener;

public final class MakeSelectionCallback implements CheckedItemsListener <VehicleMake> {

    public final MakeAdapter adapter;

    public MakeSelectionCallback(MakeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSelectionChanged(ArrayList<VehicleMake> selectedItems) {
        if (adapter.callback != null) {
            if (selectedItems.size() == 1) {
                SelectionHandler handler = adapter.callback;
                VehicleMake make = selectedItems.get(0);

                // Relies on the callback being the CallbackHolder installed by
                // QuickSearchMakeFragment.showCriteria, and on the fragment's listener being a
                // QuickSearchDialog.
                QuickSearchMakeFragment.CallbackHolder holder = (QuickSearchMakeFragment.CallbackHolder) handler;
                if (make != null) {
                    QuickSearchDialog dialog = (QuickSearchDialog) QuickSearchMakeFragment.getListener(holder.fragment);
                    dialog.make = make;
                    // Model and trims depend on the make, so they are cleared before the new
                    // make's models are offered.
                    dialog.model = null;
                    dialog.trims = null;
                    dialog.updateSummary();
                    dialog.showModelSelection(make);
                }
                else {
                    holder.getClass();
                }
            }else{
                QuickSearchDialog dialog = (QuickSearchDialog) QuickSearchMakeFragment.getListener(((QuickSearchMakeFragment.CallbackHolder) adapter.callback).fragment);
                dialog.make = null;
                dialog.model = null;
                dialog.trims = null;
                dialog.updateSummary();
            }
        }
    }
}
