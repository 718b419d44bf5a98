/*
 * Hosts the channel list in a dialog and passes the chosen channels back on done. restoreState
 * takes the selection from the arguments and lets saved state override it. onStart builds a
 * multiple-selection SearchCriteria, hands it with the current selection to a new
 * SolsaNexListFragment and registers this dialog as its listener. That list fragment writes each
 * change straight into selectedChannels, and the done button sends that list to the listener, cast
 * to QuickSearchFragment, before dismissing.
 */
package app.solsanex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import ui.listitem.SubtitleItem;
import app.quicksearch.QuickSearchFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import app.search2.SelectionType;
import app.quicksearch2.QuickSearchDialogFragment;
import selection.AuctionChannelSelectionListener;
import selection.ChannelSelectionReceiver;

/**
 * Container fragment that hosts an auction channel selection fragment and done button to
 * the user in a dialog. Implements AuctionChannelSelectionListener to be a middle man between the
 * SolsaNexListFragment and the QuickSearchFragment.
 */
public class SolsaNexDialogFragment extends QuickSearchDialogFragment implements
    AuctionChannelSelectionListener {

  public SolsaNexListFragment channelsFragment;
  /**
   * Written directly by SolsaNexListFragment's selection callback and read when done is clicked.
   */
  public ArrayList<BasicSearchCriteriaValue> selectedChannels;


  /**
   * Must be a QuickSearchFragment, since the done handler casts it to one.
   */
  public ChannelSelectionReceiver listener;

  @Override
  public final ScreenName getScreenInfo() {
    return null;
  }

  @Override
  public final void restoreState(Bundle savedInstanceState) {

    if (getArguments() != null) {
      selectedChannels = getArguments().getParcelableArrayList("AUCTION_CHANNELS_KEY");
    }

    // When both are present the saved state wins over the arguments.
    if (savedInstanceState != null && savedInstanceState.containsKey("AUCTION_CHANNELS_KEY")) {
      selectedChannels = savedInstanceState.getParcelableArrayList("AUCTION_CHANNELS_KEY");
    }
  }

  @Override
  public final AppScreen getErrorInfo() {
    return null;
  }

  @Override
  public final void loadContent() {
    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener the click does nothing and the dialog stays open.
        if (listener != null) {
          ((QuickSearchFragment) listener).onSolsaNexSelected(selectedChannels);
          dismissAllowingStateLoss();
        }
      }
    });
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = super.onCreateView(inflater, container, savedInstanceState);

    infoTextView.setVisibility(View.GONE);

    return view;
  }
  @Override
  public final void onStart() {
    super.onStart();

    progressBar.setVisibility(View.GONE);

    // display the search criteria selection fragment
    SearchCriteria mapping = new SearchCriteria(
        new SubtitleItem(R.layout.list_view_quick_search_criteria_layout,
                         getString(R.string.auctionChannel)), "auch",
                                                                                        SelectionType.MULTIPLE_SELECTION);
    Bundle args = new Bundle();
    // These keys match the ones SolsaNexListFragment reads in onCreateView.
    args.putSerializable("AUCTION_CHANNELS_MAPPING_KEY", mapping);
    args.putSerializable("SELECTED_AUCTION_CHANNELS_KEY", selectedChannels);
    SolsaNexListFragment fragment = new SolsaNexListFragment();
    fragment.setArguments(args);
    channelsFragment = fragment;
    // Only this dialog may be registered, because the list fragment casts its listener to
    // SolsaNexDialogFragment.
    channelsFragment.setAuctionChannelSelectionListener(this);

    titleTextView.setText(getString(R.string.auctionChannel));
    showFragment(channelsFragment, "QuickSearchSolsaNexSelectionFragment");
  }
}
