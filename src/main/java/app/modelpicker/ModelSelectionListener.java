/*
 * Turns a load of selected models into one outer callback. Exactly one model is reported through
 * onUpdate, zero or several through onStart2, and nothing happens while the adapter has no
 * selectionListener2.
 */
package app.modelpicker;

import app.callbacks.ListCallback;
import amg.sales.AmgModel;

import java.util.ArrayList;

public final class ModelSelectionListener implements ListCallback<AmgModel> {
  public final ModelHeaderAdapter adapter;

  public ModelSelectionListener(ModelHeaderAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onLoaded(ArrayList<AmgModel> models) {
    if (adapter.selectionListener2 != null) {
      if (models.size() == 1) {
        adapter.selectionListener2.onUpdate(models.get(0));
      }
      else {
        adapter.selectionListener2.onStart2();
      }
    }
  }
}
