/*
 * Hosts a two-page purchases pager with shared filter and sort buttons, an email menu action, and
 * tab titles fed by an activity-scoped view model. onCreateView loads the saved sort and filter
 * choices into fields and wires the view model observers. onResume fetches payment settings once;
 * setupPager then builds the two page states in pageHolder.second and hands them to the adapter.
 * buildSearchParams turns the filter fields into the query each page receives. A sort/filter
 * result replaces those fields and pushes fresh params into every page state, and needsRefresh
 * makes the following onResume skip rebuilding the pager.
 */
package app.constants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.email.EmailDialogFragment;
import app.listeners.PurchasesListener;
import app.model.ServiceError;
import app.mypurchases.MyPurchasesViewModel;
import app.mypurchases.sortfilter.PurchaseSortFilterState;
import app.payment.PaymentSettings;
import app.payonline.MyPurchasesFragment;
import app.payresult.BaseSheetState;
import app.processing.MyPurchasesProcessingFragment;
import app.purchases.MyPurchasesPagerAdapter;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.config3.ConfigContext;
import app.config3.ConfigFetchTask;
import app.tutorial.TutorialManager;
import app.tutorial2.SearchResultsTutorial;
import app.ui.listener.AcceptClickListener;
import app.ui.listener.ClickDispatcher;
import app.ui.listener.DispatchClickListener;
import app.util.RequestCode;

import com.valnevex.marketplace.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Purchases Fragment
 */
public class PurchasesFragment extends PartnerDrawerFragment implements PurchasesListener {
  
  public static final String TAG = PurchasesFragment.class.getCanonicalName();
  
  /**
   * pageHolder.second is used as the list of page states, and pageHolder.first is read back as
   * this fragment.
   */
  public final androidx.appcompat.widget.ValuePair pageHolder = new androidx.appcompat.widget.ValuePair(
      this);
  
  /**
   * Assigned only inside setupPager when a view exists, so it stays null until then, which the
   * second block of setupPager checks.
   */
  private ViewPager pager;
  
  private MyPurchasesViewModel viewModel;
  
  public TabLayout tabLayout;
  
  private Button filtersButton;
  
  private Button sortByButton;
  
  /**
   * Shown on the filters button as the filtersColon string followed by the count in parentheses.
   */
  private int filterCount;
  
  /**
   * The base query map that buildSearchParams copies, so it must be non-null before any page
   * params are built; it is set in onCreateView and replaced by a sort/filter result.
   */
  private HashMap filterParams;
  
  private String fromDate;
  
  private String toDate;
  
  /**
   * Unboxed by buildSearchParams and by the email action, so it must hold a value before either
   * runs.
   */
  private Boolean payOnlineEligible;
  
  private String sortValues;
  
  private String purchaseType;
  
  private String timesType;
  
  private String sortLabel;
  
  private String payOnlineType;
  
  private Button ecGoToPurchasesButton;
  
  private String vin;
  
  /**
   * Used only by the email action; buildSearchParams works from the "saleVenue" entry of the query
   * map instead.
   */
  private ArrayList<Integer> saleVenues;
  
  /**
   * Read by setupPager for isPayOnlineFlag, which is why setupPager is only reached after the
   * fetch in onResume has stored it.
   */
  public PaymentSettings profile;
  
  /**
   * Used as the isLoading value for the selected page state and for every state after a
   * sort/filter result.
   */
  private boolean autoShowDetails;
  
  /**
   * The value -1 means there is no page to restore, and setupPager moves the pager only when this
   * holds another value.
   */
  private int selectedPage = -1;
  
  /**
   * Set only by a successful settings fetch; until then, every onResume starts a new fetch.
   */
  private boolean profileLoaded;
  
  @Override
  public AppScreen getAnalyticsAppScreen() {
    return AppScreen.MY_PURCHASES;
  }
  
  @Override
  public ScreenName getAnalyticsScreenName() {
    return ScreenName.MY_PURCHASES;
  }
  
  /**
   * Only an OK result that carries extras and the sort/filter request code updates the filters. A
   * cancel sets needsRefresh as well, so in both cases the onResume that follows clears the flag
   * instead of rebuilding the pager.
   */
  @Override
  public void onActivityResult(final int requestCode,
                               final int resultCode,
                               final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    if (data != null && data.getExtras() != null && resultCode == Activity.RESULT_OK) {
      if (requestCode == RequestCode.SORT_FILTER_REQUEST_CODE.getValue()) {
        
        filterParams = (HashMap) data
            .getSerializableExtra("SORT_FILTER_PARAMS_KEY");
        fromDate = data.getStringExtra("FILTER_FROM_DATE_KEY");
        toDate = data.getStringExtra("FILTER_TO_DATE_KEY");
        payOnlineEligible = data.getBooleanExtra(
            "FILTER_PAYONLINE_ELIGIBLE_KEY", false);
        saleVenues = (ArrayList<Integer>) data
            .getSerializableExtra("FILTER_SELECTED_SALE_VENUES");
        sortValues = data.getStringExtra("SORT_SELECTED_VALUES_KEY");
        sortLabel = data.getStringExtra("SORT_TYPE_LABEL_KEY");
        purchaseType = data
            .getStringExtra("FILTER_PURCHASE_TYPE_KEY");
        timesType = data.getStringExtra("FILTER_TIMES_TYPE_KEY");
        payOnlineType = data
            .getStringExtra("FILTER_PAYONLINE_ELIGIBLE_TYPE_KEY");
        // The count falls back to 2 when the result carries no count extra.
        filterCount = data.getIntExtra("SELECTED_FILTER_COUNT_KEY", 2);
        sortByButton.setText(sortLabelText());
        
        viewModel.needsRefresh = true;
        
        // Both page states receive the same map instance, so a change made through one page's
        // params is seen by the other.
        HashMap<String, Object> params = buildSearchParams();
        for (BaseSheetState paymentSheetState : (ArrayList<BaseSheetState>) pageHolder.second) {
          paymentSheetState.params = params;
          paymentSheetState.isLoading = autoShowDetails;
          paymentSheetState.isDismissed = true;
        }
      }
    } else if (resultCode == Activity.RESULT_CANCELED) {
      viewModel.needsRefresh = true;
    }
  }
  
  public static PurchasesFragment newInstance() {
    return new PurchasesFragment();
  }
  
  /**
   * The arguments are read back in onCreate under the same keys. A non-empty VIN is later added to
   * the search params and removes the time range.
   */
  public static PurchasesFragment newInstance(String vin, boolean automaticallyShowDetails) {
    Bundle args = new Bundle();
    args.putString("VIN", vin);
    args.putBoolean("AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN", automaticallyShowDetails);
    final PurchasesFragment fragment = new PurchasesFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * The view model comes from the activity's provider, so any fragment that asks that activity for
   * MyPurchasesViewModel shares the same instance and its LiveData. If there is no activity,
   * viewModel stays unset.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    
    final Bundle arguments = getArguments();
    if (arguments != null) {
      vin = arguments.getString("VIN");
      autoShowDetails = arguments.getBoolean("AUTOMATICALLY_SHOW_MORE_DETAILS_SCREEN");
    }
    
    FragmentActivity activity = getActivity();
    if (activity != null) {
      viewModel = new ViewModelProvider(activity).get(MyPurchasesViewModel.class);
    }
  }
  
  /**
   * Returns early when the activity is inactive. With a view, it inserts a processing page at
   * index 0 and a pay-online page at index 1, with params from buildSearchParams and settings from
   * profile, then binds the adapter and tabs. It next resets the states that are not on the
   * current page and refreshes the button labels.
   */
  public void setupPager() {
    if (!isActivityActive()) {
      return;
    }
    
    View view = getView();
    if (view != null) {
      ((ArrayList) pageHolder.second).add(0, new MyPurchasesProcessingFragment());
      final MyPurchasesFragment withdrawnFragment = new MyPurchasesFragment();
      // pageHolder.first holds this fragment, so owner is this same instance.
      final PurchasesFragment owner = (PurchasesFragment) pageHolder.first;
      withdrawnFragment.payOnlineConfigs = owner.profile;
      withdrawnFragment.params = owner.buildSearchParams();
      ((ArrayList) pageHolder.second).add(1, withdrawnFragment);
      pager = view.findViewById(R.id.pager);
      final MyPurchasesPagerAdapter adapter = new MyPurchasesPagerAdapter(getChildFragmentManager(), this, pager, (ArrayList) pageHolder.second, this, profile, viewModel);
      pager.setAdapter(adapter);
      // The offscreen limit is 2 when the pay-online flag is set and 1 otherwise.
      pager.setOffscreenPageLimit(profile.isPayOnlineFlag() ? 2 : 1);
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
      tabLayout.setupWithViewPager(pager);
      updateButtons(pager.getCurrentItem());
      
      // Only with the pay-online flag are the tabs shown and page selections observed; without it,
      // no PageChangeListener is attached.
      if (profile.isPayOnlineFlag()) {
        tabLayout.setVisibility(View.VISIBLE);
        final ViewPager.OnPageChangeListener listener = new PageChangeListener(this);
        pager.addOnPageChangeListener(listener);
      }
    }
    
    if (pager != null) {
      // Each non-null state whose requestCode differs from the current pager index gets
      // currentIndex -1. For example, while page 0 is showing, a state with requestCode 1 is
      // reset.
      for (BaseSheetState state : (ArrayList<BaseSheetState>) pageHolder.second) {
        if (state != null) {
          if (state.requestCode != pager.getCurrentItem()) {
            state.currentIndex = -1;
          }
        }
      }
      
      filtersButton.setText(String.format("%s (%s)", getString(R.string.filtersColon), filterCount));
      sortByButton.setText(sortLabelText());
      
      if (selectedPage != -1) {
        pager.setCurrentItem(selectedPage);
      }
    }
  }
  
  /**
   * Copies filterParams, so the stored map is never changed. When payOnlineEligible is set, a
   * non-empty "saleVenue" list loses "1" and "2" and becomes ["-1"] if nothing remains; a missing
   * or empty one becomes ["4","3"]; paymentState is set to 0. For example, ["1","3"] becomes ["3"]
   * and ["1","2"] becomes ["-1"].
   */
  public HashMap<String, Object> buildSearchParams() {
    HashMap<String, Object> params = new HashMap<>(filterParams);
    
    if (payOnlineEligible) {
      // Narrow the sale venues when only pay online eligible purchases are requested
      Object saleVenue = params.get("saleVenue");
      ArrayList<String> saleVenues = new ArrayList<>();
      if (saleVenue instanceof ArrayList && ((ArrayList<?>) saleVenue).size() != 0) {
        saleVenues.addAll((List<String>) saleVenue);
        saleVenues.remove(String.valueOf(1));
        saleVenues.remove(String.valueOf(2));
        if (saleVenues.size() == 0) {
          saleVenues.add(String.valueOf(-1));
        }
      } else {
        saleVenues.add(String.valueOf(4));
        saleVenues.add(String.valueOf(3));
      }
      params = new HashMap<>(params);
      params.put("saleVenue", saleVenues);
      params.put("paymentState", 0);
    }
    
    // A VIN search drops fromTime and toTime, so a VIN is matched regardless of the date range.
    if (!TextUtils.isEmpty(vin)) {
      params.put("vin", vin);
      params.remove("fromTime");
      params.remove("toTime");
    }
    
    return params;
  }
  
  /**
   * Returns the plain sortBy string when no label is set, otherwise the sortByColon string, a
   * space and the label.
   */
  public String sortLabelText() {
    return sortLabel == null ? getString(R.string.sortBy) :
        String.format("%s %s", getString(R.string.sortByColon), sortLabel);
  }
  
  @Override
  public View onCreateView(final LayoutInflater inflater,
                           final ViewGroup container,
                           final Bundle savedInstanceState) {
    final View view = inflater
        .inflate(R.layout.my_purchases_container_fragment_layout, container, false);
    
    ecGoToPurchasesButton = view.findViewById(R.id.ec_go_to_purchases_btn);
    filtersButton = view.findViewById(R.id.filtersButton);
    sortByButton = view.findViewById(R.id.sortByButton);
    // The persisted sort/filter choices are loaded for the current user id and copied into the
    // fields, so the buttons and buildSearchParams start from the saved state.
    final PurchaseSortFilterState sortFilterState = new PurchaseSortFilterState(
        getActivity(), getPartnerAppsProvider().sessionContext.userId);
    sortFilterState.initialize();
    sortFilterState.buildSortAndFilterItems();
    filterParams = sortFilterState.buildQueryParams();
    fromDate = sortFilterState.fromDate;
    toDate = sortFilterState.toDate;
    payOnlineEligible = sortFilterState.payOnlineEligible;
    saleVenues = sortFilterState.selectedSaleVenues;
    sortValues = sortFilterState.sortSummaryValues;
    sortLabel = sortFilterState.selectedSortOption.getText();
    purchaseType = sortFilterState.purchaseTypeText;
    timesType = sortFilterState.timeTypeText;
    payOnlineType = sortFilterState.payOnlineTypeText;
    filterCount = sortFilterState.selectedFilterCount;
    
    sortByButton.setText(sortLabelText());
    
    ecGoToPurchasesButton.setOnClickListener(new AcceptClickListener(this, 10));
    
    filtersButton.setOnClickListener(new ClickDispatcher(this, 16));
    
    sortByButton.setOnClickListener(new DispatchClickListener(this, 11));
    tabLayout = view.findViewById(R.id.vehicle_details_tab_layout);
    
    // Any filter change clears isLoading on every page state.
    viewModel.filterChanged.observe(getViewLifecycleOwner(), aBoolean -> {
      for (BaseSheetState page : (ArrayList<BaseSheetState>) pageHolder.second) {
        page.isLoading = false;
      }
    });
    
    // Only the state at viewModel.selectedPage is cleared, so that index must lie inside the page
    // list.
    viewModel.dataChanged.observe(getViewLifecycleOwner(), aBoolean -> {
      ((BaseSheetState) ((ArrayList) pageHolder.second).get(viewModel.selectedPage)).isLoading = false;
    });
    
    viewModel.eventFired.observe(getViewLifecycleOwner(), analyticsEvent -> {
      getDialogHelper().logActionEvent(analyticsEvent.getCategory(), analyticsEvent.getEvent());
    });
    
    // Each page posts its tab's title with its count, e.g. "Purchased (2)"; it goes on that page's tab.
    viewModel.tabTitle.observe(getViewLifecycleOwner(), title -> {
      // Formatting the processing title template with an empty argument gives its fixed text.
      // Titles starting with it go to tab 0 and all others to tab 1. Before the tabs exist,
      // getTabAt returns null and the title is dropped.
      final boolean processing = title.startsWith(String.format(getString(R.string.my_purchases_processing_tab_title), ""));
      final TabLayout.Tab tab = tabLayout.getTabAt(processing ? 0 : 1);
      if (tab != null) {
        tab.setText(title);
      }
    });
    
    return view;
  }
  
  /**
   * Both buttons are shown first, then hidden when page is 0 and any state is marked visible.
   * INVISIBLE keeps their layout space.
   */
  public void updateButtons(int page) {
    filtersButton.setVisibility(View.VISIBLE);
    sortByButton.setVisibility(View.VISIBLE);
    for (BaseSheetState state : (ArrayList<BaseSheetState>) pageHolder.second) {
      if (state.isVisible && page == 0) {
        filtersButton.setVisibility(View.INVISIBLE);
        sortByButton.setVisibility(View.INVISIBLE);
      }
    }
  }
  
  /**
   * The state at currentIndex gets autoShowDetails as its loading flag when it is the selected
   * page, and false otherwise. For example, selecting page 1 with autoShowDetails true marks state
   * 1 loading and state 0 not.
   */
  public void updatePageSelection(int selectedPage, int currentIndex) {
    if (selectedPage == currentIndex) {
      ((BaseSheetState) ((ArrayList) pageHolder.second).get(currentIndex)).isLoading = autoShowDetails;
    } else {
      ((BaseSheetState) ((ArrayList) pageHolder.second).get(currentIndex)).isLoading = false;
    }
  }
  
  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    if (!isActivityActive()) {
      return;
    }
    
    super.onCreateOptionsMenu(menu, inflater);
    // The item is added with id 1, which is the id onOptionsItemSelected handles.
    MenuItem emailItem = menu.add(1, 1, 100, getString(R.string.email)).setIcon(R.drawable.ic_action_email);
    emailItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    emailItem.setVisible(false);
  }
  
  /**
   * Builds a label from the organization name, the app name and any non-empty filter texts, then
   * opens the email dialog with the current filters.
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == 1) {
      //Save the email params to show email dialog
      final StringBuilder summary = new StringBuilder();
      //Add user selected organization
      if (getPartnerAppsProvider().organization != null) {
        summary.append(getPartnerAppsProvider().organization.getName()).append(" - ");
      }
      summary.append(getString(R.string.valnevex));
      //Put applied filters
      if (!TextUtils.isEmpty(purchaseType)) {
        summary.append(" ").append(purchaseType);
      }
      if (!TextUtils.isEmpty(timesType)) {
        summary.append(" ").append(getString(R.string.forLabel)).append(" ")
            .append(timesType);
      }
      
      if (!TextUtils.isEmpty(payOnlineType)) {
        summary.append(" ").append(getString(R.string.forLabel)).append(" ")
            .append(payOnlineType);
      }
      
      final String label = summary.toString();
      final String vinArg = vin;
      final String fromDateArg = fromDate;
      final String toDateArg = toDate;
      
      final ArrayList<Integer> saleVenuesArg;
      // This mirrors the venue narrowing in buildSearchParams but works on Integers, and an empty
      // list here also ends as [-1] rather than [4,3]. For example, [1,3] becomes [3] and []
      // becomes [-1].
      if (!payOnlineEligible) {
        saleVenuesArg = saleVenues;
      } else {
        saleVenuesArg = new ArrayList<>();
        for (Integer v : saleVenues) {
          if (v == 1 || v == 2) {
            continue;
          }
          saleVenuesArg.add(v);
        }
        if (saleVenuesArg.size() == 0) {
          saleVenuesArg.add(-1);
        }
        
      }
      final String sortValuesArg = sortValues;
      // The value 0 is sent only for pay-online eligibility; otherwise the dialog receives null.
      final Integer payOnlineArg = payOnlineEligible ? 0 : null;
      new EmailDialogFragment(label, vinArg, fromDateArg, toDateArg, saleVenuesArg,
          sortValuesArg, payOnlineArg, getSaleEmailHandler()).show(getParentFragmentManager());
      
      showPromo(ScreenName.EMAIL_MY_PURCHASES, AppScreen.MY_PURCHASES);
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * The first visit fetches payment settings asynchronously. onError does nothing, so
   * profileLoaded stays false and the next resume tries again. Later resumes rebuild the pager
   * unless needsRefresh is set, in which case the flag is consumed and the pager is left
   * unchanged.
   */
  @Override
  public void onResume() {
    super.onResume();
    
    setActionBarSubtitle(getString(R.string.my_purchases));
    
    if (!profileLoaded) {
      final ConfigContext settingsSource = getAdSource();
      final ResultCallback2 callback = new ResultCallback2() {
        @Override
        public void onError(ServiceError serviceError) {
        
        }
        
        @Override
        public void onSuccess(final Object result) {
          profile = (PaymentSettings) result;
          profileLoaded = true;
          setupPager();
        }
      };
      settingsSource.execute(new ConfigFetchTask(settingsSource, callback));
    } else {
      if (!viewModel.needsRefresh) {
        setupPager();
      } else {
        viewModel.needsRefresh = false;
      }
    }
  }
  
  /**
   * Each start queues a new tutorial and asks the manager to show the pending tutorials for this
   * fragment.
   */
  @Override
  public void onStart() {
    super.onStart();
    
    final TutorialManager tutorialManager = getTutorialManager();
    final SearchResultsTutorial tutorial = new SearchResultsTutorial(1);
    tutorialManager.pendingTutorials.add(tutorial);
    tutorialManager.showTutorials(this);
  }
}
