/*
 * Shows auction channels as a checkable list and reports each change of selection to the hosting
 * SolsaNexDialogFragment. onCreateView reads the criteria mapping and the previous selection from
 * the arguments, or from saved state. showCriteria then builds a SolsaNexAdapter over the loaded
 * criteria, prechecks the previous selection and installs a callback that stores the checked items
 * here and in the dialog's selectedChannels. The options menu adds done and clear actions: clear
 * empties the adapter's checked states, and done is consumed without further action.
 */
package app.solsanex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.io.Serializable;
import java.util.ArrayList;

import app.screens.ScreenName;
import app.search2.SearchCriteria;
import app.quicksearch2.SearchSelectionFragment;
import selection.AuctionChannelSelectionListener;
import selection.ChannelSelectionCallback;
import app.util.AppUtils;

/**
 * Fragment that displays a list of Auction Channels for user selection.
 */
public class SolsaNexListFragment extends SearchSelectionFragment<BasicSearchCriteriaValue> implements Serializable {

  /**
   * Replaced by a new adapter on every showCriteria call.
   */
  private SolsaNexAdapter adapter;
  /**
   * Only used to precheck rows when the adapter is built.
   */
  private ArrayList<BasicSearchCriteriaValue> previousSelectedSolsaNex;

  private AuctionChannelSelectionListener auctionChannelSelectionListener;
  private ArrayList<BasicSearchCriteriaValue> currentSelectedSolsaNex;

  @Override
  public final ScreenName getAnalyticsScreenName() {
    return ScreenName.QUICK_SEARCH_AUCTION_CHANNEL;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // Without an active activity the menu gets neither done nor clear.
    if (!isActivityActive()) {
      return;
    }

    super.onCreateOptionsMenu(menu, inflater);

    // 200: done, 100: clear
    MenuItem menuItem = menu.add(1, 200, 2, getString(R.string.done));
    menuItem.setIcon(R.drawable.ic_action_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    // Order 1 puts clear before done, which has order 2, in the same group.
    MenuItem clear = menu.add(1, 100, 1, getString(R.string.clear));
    clear.setIcon(R.drawable.ic_action_discard).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
  }

  @Override
  public final void showCriteria() {
    adapter = new SolsaNexAdapter(getActivity(), criterias);
    adapter.sectionsEnabled = false;

    // A null or empty previous selection leaves every row unchecked.
    if (previousSelectedSolsaNex != null && !previousSelectedSolsaNex.isEmpty()) {
      adapter.checkItems(previousSelectedSolsaNex);
    }

    // keeps the current selection and hands it to the hosting dialog
    adapter.selectionListener = new ChannelSelectionCallback() {

      @Override
      public void onChannelsSelected(ArrayList<BasicSearchCriteriaValue> chosenItems) {
        // Kept here first, then copied into the dialog when a listener is registered.
        currentSelectedSolsaNex = chosenItems;
        // The listener is cast to SolsaNexDialogFragment, so only that dialog may be
        // registered.
        if (auctionChannelSelectionListener != null) {
          ((SolsaNexDialogFragment) auctionChannelSelectionListener).selectedChannels =
              currentSelectedSolsaNex;
        }
      }

    };
    listView.setAdapter(adapter);
    listView.setVisibility(View.VISIBLE);
    listView.setFastScrollEnabled(true);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    setHasOptionsMenu(true);

    if (getArguments() != null) {
      Bundle arguments = getArguments();
      mapping = (SearchCriteria) arguments.getSerializable("AUCTION_CHANNELS_MAPPING_KEY");
      previousSelectedSolsaNex = (ArrayList<BasicSearchCriteriaValue>) arguments.getSerializable("SELECTED_AUCTION_CHANNELS_KEY");
    }

    // Saved state overrides the arguments only when it holds the mapping key. The selection is
    // then also read from saved state and is null if missing there.
    if (savedInstanceState != null && savedInstanceState.containsKey("AUCTION_CHANNELS_MAPPING_KEY")) {
      mapping = (SearchCriteria) savedInstanceState.getSerializable("AUCTION_CHANNELS_MAPPING_KEY");
      previousSelectedSolsaNex = (ArrayList<BasicSearchCriteriaValue>) savedInstanceState.getSerializable("SELECTED_AUCTION_CHANNELS_KEY");
    }
    return view;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case 200:
        return true;

      case 100:
        if (adapter != null && listView != null) {
          // Only the checked states are cleared here; the selection callback is not called from
          // this branch.
          adapter.checkedStates.clear();
          adapter.notifyDataSetChanged();
        }
        return true;

      default:
        break;
    }
    // Returning false lets other handlers process items not matched here.
    return false;
  }

  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem resultsMenuItem = menu.findItem(200);
    if (resultsMenuItem != null) {
      // Done is enabled whenever it is in the menu.
      AppUtils.enableMenuItem(resultsMenuItem);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    isActivityActive();
  }

  @Override
  public final String[] getCriteriaNames() {
    return null;
  }

  /**
   * Must be an SolsaNexDialogFragment, since the selection callback casts it to one.
   */
  public final void setAuctionChannelSelectionListener(AuctionChannelSelectionListener auctionChannelSelectionListener) {
    this.auctionChannelSelectionListener = auctionChannelSelectionListener;
  }
}
