package listeners;

import java.util.ArrayList;

/** Receives the checked items of a check list each time a row is toggled. */
public interface CheckedItemsListener<T> {
    void onSelectionChanged(ArrayList<T> selectedItems);
}
