package selection;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

/** Receives the auction channels picked in the auction channel dialog. */
public interface ChannelSelectionReceiver {
    void onSolsaNexSelected(ArrayList<BasicSearchCriteriaValue> channels);
}
