package selection;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

/** Receives the auction channels checked in the channel list. */
public interface ChannelSelectionCallback {
    void onChannelsSelected(ArrayList<BasicSearchCriteriaValue> chosenItems);
}
