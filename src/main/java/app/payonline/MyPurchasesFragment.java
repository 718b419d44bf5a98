/*
 * Shows a paged list of purchases, fetched 20 rows at a time through the sale email handler, with
 * a spinner, an empty or error message and pull-to-refresh. onResume starts the first fetch, and
 * PurchasesLoadCallback answers it by building the adapter and attaching this fragment as click
 * and scroll listener. From then on, onScroll requests further pages and appends them. resultCode
 * is sent as the "st" value and grows by each page's size, so it acts as the next start offset.
 * The loading and endReached flags stop onScroll from asking while a request is pending or after a
 * short page, and reload resets them all and repeats the first fetch.
 */
package app.payonline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;
import java.util.HashMap;

import app.base3.BaseActivity;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import callbacks.ResponseCallback;
import app.model.checkout.PurchaseItem;
import app.callbacks3.PartnerDrawerFragment;
import app.payresult.BaseSheetState;
import app.model.ServiceError;
import app.payment.PaymentSettings;
import app.purchases.PurchaseListAdapter;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.fenmevex.PurchaseListTask;
import app.fenmevex.SaleEmailHandler;
import app.bid.ServiceUtils;
import app.mypurchases.MyPurchasesViewModel;

public class MyPurchasesFragment extends BaseSheetState implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

  /**
   * Bundle key for the ListView scroll state, written in onSaveInstanceState and read back in
   * onCreate.
   */
  private static final String LIST_STATE = "LIST_STATE";
  public static final String TAG = MyPurchasesFragment.class.getCanonicalName();

  /**
   * Set once a page returns fewer than 20 rows or none, after which onScroll stops requesting;
   * reload clears it.
   */
  public boolean endReached;
  /**
   * True while a fetch started here is pending; both callbacks clear it, but only while the
   * activity is still active.
   */
  public boolean loading;

  /**
   * Rows of the first page, assigned by PurchasesLoadCallback; null until then, which onScroll
   * checks for.
   */
  public ArrayList<PurchaseItem> purchases;

  public ListView listView;
  public ProgressBar footerProgressBar;
  /**
   * Scroll position of listView, captured in onPause and reapplied in onViewCreated and in
   * onResume before a reload.
   */
  public Parcelable listState;
  public PaymentSettings payOnlineConfigs;
  /**
   * Total passed to the success callback, shown as the tab title suffix.
   */
  public int purchasedCount;
  public FrameLayout emptyContainer;
  public SwipeRefreshLayout swipeRefresh;

  public ProgressBar progressBar;
  public PurchaseListAdapter adapter;

  /**
   * Hides the spinner and list and puts a message in emptyContainer: the failure text with the
   * error's details when error is non-null, otherwise the no-results text.
   */
  public static void showErrorOrEmpty(final MyPurchasesFragment fragment, final ServiceError error) {
    fragment.progressBar.setVisibility(View.GONE);
    fragment.listView.setVisibility(View.GONE);
    if (error != null) {
      // Some problem occurred
      // Show incident
      fragment.showErrorMessageInView(fragment.getString(R.string.myPurchasesFailed), error, fragment.emptyContainer);
    } else {
      // Show empty message
      fragment.showMessage(fragment.getString(R.string.myPurchasesNoResultsFound), fragment.emptyContainer);
    }
  }

  /**
   * Formats my_purchases_purchased_tab_title with an empty suffix when purchasedCount is 0,
   * otherwise with a suffix built from " (", the count and ")". Does nothing while presenter is
   * null.
   */
  public static void updatePurchasedTabTitle(MyPurchasesFragment fragment) {
    final MyPurchasesViewModel viewModel = fragment.presenter;
    if (viewModel != null) {
      if (fragment.purchasedCount == 0) {
        viewModel.tabTitle.setValue(String.format(fragment.getString(R.string.my_purchases_purchased_tab_title), ""));
      } else {
        viewModel.tabTitle.setValue(String.format(fragment.getString(R.string.my_purchases_purchased_tab_title),
            ServiceUtils.appendIntAndString(
                ServiceUtils.startBuilder(" ("),
                fragment.purchasedCount,
                ")")));
      }
    }
  }

  public static MyPurchasesFragment newInstance() {
    return new MyPurchasesFragment();
  }

  @Override
  public AppScreen getAnalyticsAppScreen() {
    return null;
  }

  @Override
  public ScreenName getAnalyticsScreenName() {
    return ScreenName.MY_PURCHASES_PURCHASED;
  }

  /**
   * Base params are copied first, so "st" and the page size of 20 always override any same keys in
   * them; a fresh map is built on each call.
   */
  public HashMap<String, Object> buildRequestParams() {
    final HashMap<String, Object> params = new HashMap<>();
    if (this.params != null) {
      params.putAll(this.params);
    }
    params.put("st", resultCode);
    params.put("sz", 20);
    return params;
  }

  /**
   * Stores index in currentIndex, which PurchasesLoadCallback later passes to setSelection, then
   * navigates with the purchase and payOnlineConfigs attached and logs the event. index must be a
   * valid index into purchases.
   */
  public void openPurchaseDetails(int index) {
    currentIndex = index;
    final PurchaseItem purchase = purchases.get(index);
    final NavigationEvent navigationEvent = new NavigationEvent("MY_PURCHASES", "MORE_DETAILS_SELECTED");
    navigationEvent.putParam(purchase, "PURCHASE_ITEM");
    navigationEvent.putParam(payOnlineConfigs, "PAY_ONLINE_CONFIGS_RESPONSE");
    listener.navigate(navigationEvent, (BaseActivity) getActivity());
    getDialogHelper().logActionEvent(AnalyticsCategory.MY_PURCHASES,
        AnalyticsEvent.MY_PURCHASES_VIEW_DETAILS);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only present after a restore; onViewCreated applies it once the list exists.
    if (savedInstanceState != null) {
      listState = savedInstanceState.getParcelable(LIST_STATE);
    }
    // Without this, onPrepareOptionsMenu would not be called for this fragment.
    setHasOptionsMenu(true);
  }

  @SuppressLint("InflateParams")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.my_purchases_fragment_layout, container, false);
    // body views
    progressBar = rootView.findViewById(R.id.progress);
    listView = rootView.findViewById(R.id.listView);
    emptyContainer = rootView.findViewById(R.id.frameLayout);
    swipeRefresh = rootView.findViewById(R.id.purchased_swipe_refresh);
    //Footer View
    final View footer = inflater.inflate(R.layout.list_view_footer_layout, null);
    // The footer is inflated with a null parent and carries the spinner shown while a further page
    // loads; it is added before any setAdapter call, which older ListView versions require.
    footerProgressBar = footer.findViewById(R.id.footerProgressBar);
    listView.addFooterView(footer);
    return rootView;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    openPurchaseDetails(position);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // adapter is still null on first creation; PurchasesLoadCallback sets the real one later.
    listView.setAdapter(adapter);
    if (listState != null) {
      listView.onRestoreInstanceState(listState);
    }
    swipeRefresh.setColorSchemeResources(R.color.primary);
    // The refresh spinner is stopped by PurchasesLoadCallback on both success and error.
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reload();
      }
    });
  }

  @Override
  public void onPause() {
    if (listView != null) {
      listState = listView.onSaveInstanceState();
    }
    super.onPause();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    final MenuItem item = menu.findItem(R.id.partner_drawer_menu_item);
    if (item != null) {
      item.setVisible(true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // isDismissed is set by PurchasesLoadCallback after a non-empty first load, so returning to a
    // filled screen restores scroll and refetches from offset 0; otherwise this is the first
    // fetch.
    if (isDismissed) {
      listView.onRestoreInstanceState(listState);
      reload();
    } else {
      loading = true;
      final SaleEmailHandler purchaseService = PartnerDrawerFragment.getSaleEmailHandler();
      purchaseService.execute(
          new PurchaseListTask(purchaseService,
              buildRequestParams(),
              new PurchasesLoadCallback(this)));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (listView != null) {
      outState.putParcelable(LIST_STATE, listView.onSaveInstanceState());
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int i) {
    //empty
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // No first page yet, so there is nothing to page after.
    if (purchases == null) {
      return;
    }
    // Fires once the last visible row reaches three rows before the end. For 20 rows, first 10
    // plus 7 visible gives 17, which reaches 20 - 3.
    boolean loadMore = firstVisibleItem + visibleItemCount >= purchases.size() - 3;
    // Scroll events keep firing while a page is in flight; the loading check prevents a duplicate
    // request for the same offset.
    if (loadMore && !endReached && !loading) {
      //Fetch record in parts
      loading = true;
      footerProgressBar.setVisibility(View.VISIBLE);
      final SaleEmailHandler purchaseService = PartnerDrawerFragment.getSaleEmailHandler();
      purchaseService.execute(
          new PurchaseListTask(purchaseService,
              buildRequestParams(),
              new ResponseCallback<ArrayList<PurchaseItem>>() {
                @Override
                public void onSuccess(int total, ArrayList<PurchaseItem> response) {
                  // Results arriving after the activity is no longer active are dropped without
                  // touching any view or flag.
                  if (!isActivityActive()) {
                    return;
                  }
                  loading = false;
                  footerProgressBar.setVisibility(View.GONE);
                  if (response == null) {
                    endReached = true;
                    return;
                  }
                  // A page shorter than the requested 20 is the last one, but its rows are still
                  // appended below.
                  if (response.size() < 20) {
                    endReached = true;
                  }
                  if (response.size() > 0) {
                    // After a full second page the offset goes from 20 to 40, so the next request
                    // starts after these rows.
                    resultCode = resultCode + response.size();
                    if (adapter != null) {
                      // Rows are dropped if no adapter exists yet.
                      adapter.addAll(response);
                      adapter.notifyDataSetChanged();
                    }
                  }
                }

                @Override
                public void onError(ServiceError error) {
                  if (!isActivityActive()) {
                    return;
                  }
                  // The offset is left unchanged, so the next scroll past the threshold retries
                  // the same page.
                  loading = false;
                  footerProgressBar.setVisibility(View.GONE);
                }
              }));
    }
  }

  /**
   * Starts over: offset 0, paging re-enabled, list hidden behind the spinner. Click and scroll
   * listeners are removed so that no page request or tap runs against the cleared list until
   * PurchasesLoadCallback reattaches them.
   */
  public void reload() {
    resultCode = 0;
    endReached = false;
    hideMessageView();
    progressBar.setVisibility(View.VISIBLE);
    listView.setVisibility(View.GONE);
    listView.setOnItemClickListener(null);
    listView.setOnScrollListener(null);
    if (purchases != null) {
      purchases.clear();
    }
    // Keeps PurchasesLoadCallback from auto-clicking the first row after this reload.
    isLoading = false;
    loading = true;
    final SaleEmailHandler purchaseService = PartnerDrawerFragment.getSaleEmailHandler();
    final HashMap<String, Object> params = buildRequestParams();
    final PurchasesLoadCallback callback = new PurchasesLoadCallback(this);
    purchaseService.execute(new PurchaseListTask(purchaseService, params, callback));
  }
}
