package listeners;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

/** Receives the auction locations picked in the auction locations step. */
public interface AuctionLocationListener {
    void onAuctionLocationsSelected(ArrayList<BasicSearchCriteriaValue> selectedLocations);
}
