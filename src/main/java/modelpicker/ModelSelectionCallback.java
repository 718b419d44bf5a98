package modelpicker;

import app.inventory.VehicleModel;
import java.util.ArrayList;
import listeners.CheckedItemsListener;
import listeners.ModelListSelectionHandler;
import quicksearch2.QuickSearchDialog;

public final class ModelSelectionCallback implements CheckedItemsListener<VehicleModel>
{
    public final ModelHeaderAdapter adapter;
    
    public ModelSelectionCallback(ModelHeaderAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
    public final void onSelectionChanged(ArrayList<VehicleModel> items)
    {
        // Nothing happens until showCriteria has attached a selection listener to the adapter.
        if (adapter.selectionListener != null)
        {
            if (items.size() == 1)
            {
                // A single loaded model is selected right away
                ModelListSelectionHandler<VehicleModel> selectionListener = adapter.selectionListener;
                VehicleModel model = items.get(0);
                // The listener must be a ModelPickerFragment.SelectionHandler; any other
                // ModelListSelectionHandler makes this cast throw ClassCastException.
                ModelPickerFragment.SelectionHandler handler = (ModelPickerFragment.SelectionHandler) selectionListener;
                if (model != null)
                {
                    QuickSearchDialog dialog = (QuickSearchDialog) ModelPickerFragment.getListener(handler.fragment);
                    // The trims belong to the old model, so they are cleared before the trim list opens.
                    dialog.model = model;
                    dialog.trims = null;
                    dialog.updateSummary();
                    dialog.showRenroLia(model);
                }
            }
            else
            {
                // Zero or several loaded models clear both model and trim, so no earlier choice
                // stays selected.
                QuickSearchDialog dialog = (QuickSearchDialog) ModelPickerFragment.getListener(((ModelPickerFragment.SelectionHandler) adapter.selectionListener).fragment);
                dialog.model = null;
                dialog.trims = null;
                dialog.updateSummary();
            }
        }
    }
}
