package selection;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

/** Receives the auction locations checked in the auction locations list. */
public interface SelectionListener {
    void onSelection(ArrayList<BasicSearchCriteriaValue> selected);
}
