/*
 * Handles the first-page purchase fetch for MyPurchasesFragment, writing straight into its public
 * fields. A failure shows the error message and an empty or null result shows the no-results
 * message. Otherwise it builds a fresh adapter over the rows, shows the list, attaches the
 * fragment as click and scroll listener so paging can begin, and advances the offset. Results are
 * dropped while the activity is inactive; every path past that check stops the refresh spinner.
 */
package app.payonline;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import callbacks.ResponseCallback;
import app.model.checkout.PurchaseItem;
import app.dispatch.CallbackDispatcher;
import app.model.ServiceError;
import app.purchases.PurchaseListAdapter;
import app.util.AppUtils;

public final class PurchasesLoadCallback implements ResponseCallback<ArrayList<PurchaseItem>> {

  public final MyPurchasesFragment fragment;

  public PurchasesLoadCallback(final MyPurchasesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ServiceError error) {
    if (!fragment.isActivityActive()) {
      return;
    }
    fragment.loading = false;
    fragment.swipeRefresh.setRefreshing(false);
    MyPurchasesFragment.showErrorOrEmpty(fragment, error);
  }

  @Override
  public void onSuccess(int purchasedCount, ArrayList<PurchaseItem> response) {
    if (!fragment.isActivityActive()) {
      return;
    }
    fragment.loading = false;
    if (response == null || response.isEmpty()) {
      //Mark as end reached
      fragment.endReached = true;
      //Hide list and show empty container message
      MyPurchasesFragment.showErrorOrEmpty(fragment, null);
      // update tab title
      fragment.purchasedCount = purchasedCount;
      if (fragment.isVisible) {
        MyPurchasesFragment.updatePurchasedTabTitle(fragment);
      }
      fragment.swipeRefresh.setRefreshing(false);
      return;
    }
    // Same 20-row page size as the request, so a short first page disables paging at once.
    if (response.size() < 20) {
      fragment.endReached = true;
    }
    // Makes the fragment's next onResume restore scroll state and reload instead of doing a plain
    // first fetch.
    fragment.isDismissed = true;
    fragment.purchases = response;
    //Show view
    fragment.hideMessageView();
    fragment.progressBar.setVisibility(View.GONE);
    fragment.adapter = new PurchaseListAdapter(fragment.getActivity(),
        fragment.purchases, fragment.getLinkHelper(),
        new CallbackDispatcher(fragment, 8));
    fragment.listView.setAdapter(fragment.adapter);
    fragment.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    fragment.listView.setVisibility(View.VISIBLE);
    if (fragment.isVisible) {
      AppUtils.fadeIn(fragment.listView);
    }
    fragment.listView.setOnItemClickListener(fragment);
    fragment.listView.setOnScrollListener(fragment);
    // After reload sets the offset to 0, a full first page moves it to 20, the start of the second
    // page.
    fragment.resultCode = fragment.resultCode + response.size();

    fragment.purchasedCount = purchasedCount;
    // update tab title
    if (fragment.isVisible) {
      MyPurchasesFragment.updatePurchasedTabTitle(fragment);
    }
    // When isLoading is set, the first row is opened as if tapped; reload clears the flag so this
    // is skipped after a refresh.
    if (fragment.isLoading) {
      fragment.listView.performItemClick(
          fragment.listView.getChildAt(0),
          0,
          fragment.listView.getItemIdAtPosition(0));
    }
    //Activate needed index
    if (fragment.currentIndex != -1) {
      // currentIndex holds the row last opened by openPurchaseDetails, so the list returns to it;
      // -1 skips this.
      fragment.listView.setSelection(fragment.currentIndex);
    }
    fragment.swipeRefresh.setRefreshing(false);

    fragment.onDataLoaded();
  }
}
