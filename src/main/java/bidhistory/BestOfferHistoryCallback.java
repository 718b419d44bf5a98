/*
 * Receives the best-offer history result for a BidHistoryFragment. While its activity is active,
 * it shows the error or hands the list to populateList, which shows an error for a null or empty
 * list.
 */
package bidhistory;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import bidding.BidHistory;

import java.util.ArrayList;

public final class BestOfferHistoryCallback implements ResultCallback2 {
  
  private final BidHistoryFragment fragment;
  
  public BestOfferHistoryCallback(BidHistoryFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onError(final ServiceError serviceError) {
    if (!fragment.isActivityActive()) {
      return;
    }
    fragment.showError(serviceError);
  }
  
  @Override
  public void onSuccess(final Object result) {
    final ArrayList<BidHistory> history = (ArrayList<BidHistory>) result;
    if (!fragment.isActivityActive()) {
      return;
    }
    BidHistoryFragment.populateList(fragment, history);
  }
  
}
