/*
 * Receives the bid history result for a BidHistoryFragment. Only while its activity is active does
 * it show the error or pass the list to populateList, which treats a null or empty list as an
 * error.
 */
package bidhistory;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import bidding.BidHistory;

import java.util.ArrayList;

public final class BidHistoryCallback implements ResultCallback2 {
  
  private final BidHistoryFragment fragment;
  
  public BidHistoryCallback(BidHistoryFragment fragment) {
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
    
    if (fragment.isActivityActive()) {
      BidHistoryFragment.populateList(fragment, history);
    }
  }
}
