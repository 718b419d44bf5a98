package bidhistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.purchase4.BestOfferHistoryRequest;
import app.purchase4.BidHistoryRequest;
import app.purchase4.BidRequest;
import app.screens.AppScreen;
import app.screens.ScreenName;
import bidding.BidHistory;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/**
 * Fragment that handles the Bid History screen functionality
 */
public class BidHistoryFragment extends PartnerDrawerFragment {
  
  /**
   * The canonical class name serves as this fragment's tag.
   */
  public static final String TAG = BidHistoryFragment.class.getCanonicalName();
  
  private ProgressBar progressBar;
  
  private ListView listView;
  
  /** Keep track of what URL type depending on if we're best offer history or bid history */
  private boolean bestOfferHistory;
  
  /** Keep track of what Vehicle ID to request history for */
  private String vehicleId;
  
  /** Keep track of what title depending on if we're best offer history or bid history */
  private String title;
  
  @Override
  public AppScreen getAnalyticsAppScreen() {
    return AppScreen.BID_BUY;
  }
  
  @Override
  public ScreenName getAnalyticsScreenName() {
    return ScreenName.BID_BUY_BID_HISTORY;
  }
  
  @Override
  public View onCreateView(final LayoutInflater inflater,
                           final ViewGroup container,
                           final Bundle savedInstance) {
    super.onCreateView(inflater, container, savedInstance);
    
    // Both views must be found here: onStart, showError and populateList use them without null
    // checks.
    final View view = inflater.inflate(R.layout.bid_history_fragment_layout, container, false);
    progressBar = view.findViewById(R.id.progress);
    listView = view.findViewById(R.id.listView);
    
    // The keys are the ones the navigation router copies (and newInstance writes): the vehicle
    // id travels as a long. Without arguments, the screen requests bid history with a null id.
    if (getArguments() != null) {
      bestOfferHistory = getArguments().getBoolean(
          "IS_BEST_OFFER_KEY");
      vehicleId = String.valueOf(getArguments().getLong("VEHICLE_ID"));
    }
    
    return view;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    
    // showError puts this title into its failure message, so the text follows the history type.
    if (bestOfferHistory) {
      title = getString(R.string.bestOfferHistoryTitle);
    } else {
      title = getString(R.string.bidHistoryTitle);
    }
    
    setActionBarSubtitle(title);
  }
  
  @Override
  public void onStart() {
    super.onStart();
    
    // Shows only the progress bar until a callback swaps in the list or the error message.
    progressBar.setVisibility(View.VISIBLE);
    listView.setVisibility(View.GONE);
    hideMessageView();
    
    // The request is issued again on every start. Both kinds run through the filter source, and
    // each has its own callback, which later updates this fragment.
    if (bestOfferHistory) {
      final BidRequest bidRequest = getFilterSource();
      bidRequest.execute(new BestOfferHistoryRequest(bidRequest,
          getPartnerAppsProvider().sessionContext.userId, vehicleId,
          new BestOfferHistoryCallback(this)));
    } else {
      final BidRequest bidRequest = getFilterSource();
      bidRequest.execute(new BidHistoryRequest(bidRequest,
          getPartnerAppsProvider().sessionContext.userId, vehicleId,
          new BidHistoryCallback(this)));
    }
  }
  
  /**
   * Fields arguments helper to create a new instance
   * @param forBestOffer Decides which history URL to use
   * @param vid          Vehicle ID to request history for
   * @return a new Bid History instance
   */
  public static BidHistoryFragment newInstance(final String vid, final boolean forBestOffer) {
    // These keys must stay in step with the reads in onCreateView.
    final Bundle bundle = new Bundle();
    bundle.putBoolean("IS_BEST_OFFER_KEY", forBestOffer);
    bundle.putLong("VEHICLE_ID", Long.parseLong(vid));
    
    final BidHistoryFragment fragment = new BidHistoryFragment();
    fragment.setArguments(bundle);
    
    return fragment;
  }
  
  /**
   * Update the view with an error
   * @param error the service error, may be null
   */
  public void showError(final ServiceError error) {
    // Hides both the progress bar and the list, so only the message view stays. A null error still
    // shows the history failure text.
    progressBar.setVisibility(View.GONE);
    listView.setVisibility(View.GONE);
    showMessageView(error, getString(R.string.historyFailureMessage, title));
  }
  
  /**
   * Update the list view with the contents
   * @param fragment Fragment whose list is updated
   * @param contents List containing the contents
   */
  public static void populateList(final BidHistoryFragment fragment,
                                  final ArrayList<BidHistory> contents) {

    // A null or empty history is shown as the failure message, not as an empty list.
    if (contents != null && !contents.isEmpty()) {
      // The message view is cleared first, since an earlier error may still be on screen.
      fragment.hideMessageView();
      fragment.progressBar.setVisibility(View.GONE);
      fragment.listView.setVisibility(View.VISIBLE);
      fragment.listView.setAdapter(new BidHistoryAdapter(fragment.getActivity(), contents));
    } else {
      fragment.showError(null);
    }
  }
}
