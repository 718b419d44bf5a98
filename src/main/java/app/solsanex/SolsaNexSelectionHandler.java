package app.solsanex;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import selection.ChannelSelectionCallback;
import listeners.CheckedItemsListener;

/**
 * Handles the selection of auction channels by passing the checked items to the
 * adapter's selection callback.
 */
public final class SolsaNexSelectionHandler implements CheckedItemsListener<BasicSearchCriteriaValue> {
  public final SolsaNexAdapter adapter;

  public SolsaNexSelectionHandler(SolsaNexAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onSelectionChanged(ArrayList<BasicSearchCriteriaValue> checkedItems) {
    // The callback is read on each change, so one set after construction is still used. Without
    // one, changes are dropped.
    ChannelSelectionCallback callback = adapter.selectionListener;
    if (callback != null) {
      callback.onChannelsSelected(checkedItems);
    }
  }
}
