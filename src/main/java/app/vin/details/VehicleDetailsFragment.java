/*
 * Shows one vehicle found by a VIN search string. onCreateView reads the string and builds the
 * section holders, and onResume calls loadVehicle, which runs the search once and hands the first
 * result to bindVehicle. bindVehicle renders the summary and starts one asynchronous load per
 * section, each handled by a callback class that writes into the public holders and clears the
 * matching flag. The loading flags double as a lock for the refresh menu item, which reruns
 * bindViews and loadVehicle only when every flag is false. Later loadVehicle calls rebind the
 * stored result and may reload dealer info.
 */
package app.vin.details;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.navigation.ViewActionListener;
import amg.sales.SoldStats;
import app.announcements.AnnouncementsPanel;
import app.base3.BaseActivity;
import app.base3.BranchClickListener;
import app.base3.SwitchClickListener;
import app.callback.ResultCallback2;
import common.NoOpCallback;
import app.core.AppComponents;
import app.image2.ImageCache;
import app.overview.AdditionalInfoHolder;
import app.overview.AmgSectionHolder;
import app.overview.CybeRixSectionHolder;
import app.overview.GeneralDetailsHolder;
import app.overview.NotesHolder;
import app.overview.OfferPanelHolder;
import app.overview.RunlistHolder;
import app.overview.ThumbnailCallback;
import app.overview.VehicleHistoryHolder;
import app.callbacks3.PartnerDrawerFragment;
import app.ixlanex.InsertRecentVehicleTask;
import app.ixlanex.IxlaNexStore;
import auction.result.SearchResult;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.SearchManager;
import app.search.SearchTextFieldsTask;
import app.model.ServiceError;
import app.bid.ServiceUtils;
import app.vehicle.sync.CentralizedAnnouncementsLoader;
import app.vehicle.sync.ExceptionReportSyncTask;
import app.vehicle.sync.HistoryInsertTask;
import app.vehicle.sync.PurchaseContextLoader;
import app.vehicle.sync.VehicleSyncManager;
import app.util.AppUtils;
import app.vehicle4.Vehicle;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays a vehicle's full details.
 */
public class VehicleDetailsFragment extends PartnerDrawerFragment {

  public static final String TAG = VehicleDetailsFragment.class.getCanonicalName();

  // indicate whether initial load has been triggered or not
  public boolean loaded;
  // search string
  public String searchBy;
  // flag indicating whether the vehicle search is in progress or not
  public boolean loading;
  // flag to avoid concurrent load when auction channel info is to be loaded
  public final AtomicBoolean fetchInProgress = new AtomicBoolean(false);
  // indicates whether general details section loading is in progress or not
  public boolean detailsLoading;
  // indicates whether vehicle history loading is in progress or not
  public boolean historyLoading;
  // indicates whether announcements loading is in progress or not
  public boolean announcementsLoading;
  // indicates whether exception report loading is in progress or not
  public boolean cybeRixLoading;
  // flag indicating whether amg stats loading is in progress or not
  public boolean amgPending;
  // flag indicating whether amg stats search is in progress or not
  public boolean searchPending;
  // flag indicating whether the vin match lookup is in progress or not
  public boolean announcementPending;
  // vehicle block
  public ScrollView mainLayout;
  // progress indicator
  public ProgressBar progressBar;
  // the vehicle being shown
  public SearchResult vehicle;
  // auction channel related vehicle
  public Vehicle listing;
  // general details container
  public GeneralDetailsHolder generalDetailsBlock;
  // history block
  public VehicleHistoryHolder historyBlock;
  // announcements
  public AnnouncementsPanel announcementsBlock;
  /**
   * Wired in onCreateView only when the host activity is a non-null BaseActivity.
   */
  public Button viewAmgButton;
  // dealer block
  public OfferPanelHolder melteNor;
  // runlist block
  public RunlistHolder runlistBlock;
  // amg block
  public AmgSectionHolder amgBlock;
  // cyberix block
  public CybeRixSectionHolder cybeRixBlock;
  //  editable notes section
  public NotesHolder notesBlock;
  // additional info block
  public AdditionalInfoHolder additionalInfoBlock;
  /**
   * Kept so the refresh action can run bindViews on the same inflated layout.
   */
  public View rootView;
  /**
   * Passed to every loader in bindVehicle; onResume sets it to true and the refresh action sets it
   * to false.
   */
  public boolean refreshing;

  /**
   * Builds AMG stats with every value unset.
   */
  public static SoldStats createEmptyFilter(VehicleDetailsFragment fragment) {
    // Each amount, mileage and count is set to -1; the AMG callbacks show this when no real stats
    // are loaded.
    SoldStats stats = new SoldStats();
    stats.setAverageAmount(-1);
    stats.setMinAmount(-1);
    stats.setMaxAmount(-1);
    stats.setAverageMileage(-1);
    stats.setMinMileage(-1);
    stats.setMaxMileage(-1);
    stats.setTotalRecords(-1);
    return stats;
  }

  /**
   * Initializes fragment with the search string.
   */
  public static VehicleDetailsFragment newInstance(String vinQuery) {
    VehicleDetailsFragment fragment = new VehicleDetailsFragment();
    Bundle bundle = new Bundle();
    // The key must match the one read back in onCreateView.
    bundle.putString("searchBy", vinQuery);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Initializes vehicle load, or renders the already loaded vehicle again.
   */
  public final void loadVehicle() {

    // Once the search has run, calls only render again: the stored vehicle is rebound, or, with no
    // vehicle and no search running, the error view is shown.
    if (loaded) {
      if (vehicle != null) {
        bindVehicle(vehicle);
      }
      else if (!loading) {
        showLoadError(null);
      }

      synchronized (this) {
        // Dealer info is reloaded only for a channel listing while the activity is active;
        // compareAndSet admits one reload at a time until ReportLoadCallback resets the flag.
        if (listing != null && listing.hasAuctionChannel() && isActivityActive() &&
            fetchInProgress.compareAndSet(false, true)) {
          VehicleSyncManager syncManager = getVehicleSyncManager();
          long listingVid = listing.getVid();
          ReportLoadCallback reportCallback = new ReportLoadCallback(this);
          syncManager.executors.get(15).submit(
              new PurchaseContextLoader(syncManager, listingVid, reportCallback));
        }
      }
      return;
    }

    // Both flags are set before the asynchronous search, so a second call during it takes the
    // loaded branch, and the refresh item stays hidden while loading is true.
    loaded = true;
    loading = true;
    androidx.activity.j_2.log(ServiceUtils.startBuilder("searchBy: ").append(searchBy).toString());
    SearchManager searchManager = getSearchModel();
    searchManager.execute(new SearchTextFieldsTask(searchManager, searchBy, new ResultCallback2() {
      @Override
      public void onError(ServiceError error) {
        // On error after the activity went away, only loading is cleared; loaded stays true, so
        // later calls show the error view instead of searching again.
        if (!isActivityActive()) {
          loading = false;
          return;
        }
        showLoadError(error);
        loading = false;
      }

      @Override
      public void onSuccess(Object result) {
        ArrayList<SearchResult> listings = (ArrayList<SearchResult>) result;
        // On success after the activity went away, loaded is reset as well, so the next
        // loadVehicle call searches again.
        if (!isActivityActive()) {
          loaded = false;
          loading = false;
          return;
        }
        // A null or empty result shows the error view and a non-cancelable dialog, so the user
        // must pick one of its two actions.
        if (listings == null || listings.size() == 0) {
          VehicleDetailsFragment fragment = VehicleDetailsFragment.this;
          if (fragment.isActivityActive()) {
            fragment.showLoadError(null);
            // The menu is rebuilt so the refresh item reflects the current state.
            fragment.getActivity().invalidateOptionsMenu();
            new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.getActivity().getString(R.string.vehicleNoLongerAvailable))
                .setMessage(fragment.getActivity().getString(R.string.searchForSimilarVehicles))
                .setCancelable(false)
                .setNegativeButton(fragment.getActivity().getString(R.string.no),
                    new SwitchClickListener(fragment, 13))
                .setPositiveButton(fragment.getActivity().getString(R.string.yes),
                    new BranchClickListener(fragment, 7))
                .show();
          }
        }
        else {
          // Only the first result is shown, even when the search returns several.
          bindVehicle(listings.get(0));
        }
        // Cleared on every active path, after the result is handled.
        loading = false;
      }
    }));
  }

  /**
   * Renders all vehicle sections.
   */
  public final void bindVehicle(final SearchResult vehicle) {
    // Replaces the progress bar with the content; bindViews reverses this on refresh.
    progressBar.setVisibility(View.GONE);
    mainLayout.setVisibility(View.VISIBLE);
    getActivity().invalidateOptionsMenu();
    // set vehicle instance
    this.vehicle = vehicle;
    // persist as recent
    IxlaNexStore recentStore = AppComponents.getInstance().serviceContainer.provideIxlaNexStore();
    long recentVid = vehicle.getVid();
    // Each bind records the vehicle as recent and in the history, so a refresh records it again.
    recentStore.execute(new InsertRecentVehicleTask(recentStore, recentVid));
    // record the vehicle in the history
    VehicleSyncManager historySync = getVehicleSyncManager();
    long historyVid = vehicle.getVid();
    // The id is registered with the rate limiter under the private label id before the history
    // insert runs.
    historySync.rateLimiter.addId(historyVid, historySync.getPrivateLabelId());
    historySync.execute(new HistoryInsertTask(historySync, historyVid));
    // render general details
    GeneralDetailsHolder detailsBlock = generalDetailsBlock;
    Context activity = getActivity();
    ImageCache imageLoader = getLinkHelper();
    // Title example: sale type Online and name 2015 Sedan give Online | 2015 Sedan; an empty sale
    // type leaves just the name.
    StringBuilder builder = new StringBuilder(vehicle.getDisplayName());
    if (!TextUtils.isEmpty(vehicle.getSaleType())) {
      builder.insert(0, String.format("%s | ", vehicle.getSaleType()));
    }
    detailsBlock.titleText.setText(builder);
    detailsBlock.vinText.setText(
        String.format("%s: %s", activity.getString(R.string.vin), vehicle.getVin()));
    // Mileage is the formatted odometer followed by the unit abbreviation for the vehicle's unit
    // id.
    detailsBlock.mileageText.setText(String.format("%s %s",
        AppUtils.formatInteger(vehicle.getOdometer()), AppUtils.getDistanceUnitAbbr(vehicle.getUomId())));
    // The grade line needs both the grade and its source; if either is empty, it shows the grade
    // label with the not-available text.
    if (!TextUtils.isEmpty(vehicle.getGrade()) && !TextUtils.isEmpty(vehicle.getGradeSource())) {
      detailsBlock.gradeText.setText(
          String.format("%s: %s", vehicle.getGradeSource(), vehicle.getGrade()));
    }
    else {
      detailsBlock.gradeText.setText(String.format("%s: %s",
          activity.getString(R.string.grade), activity.getString(R.string.na)));
    }
    imageLoader.load(vehicle.getThumbnailUrl(), new ThumbnailCallback(detailsBlock));

    final long vid = vehicle.getVid();
    final String vin = vehicle.getVin();
    // load vehicle details
    detailsLoading = true;
    // Each flag is raised just before its load starts and cleared by that load's callback, which
    // keeps the refresh action blocked while any load is outstanding.
    getVehicleSyncManager().loadVehicle(vid, refreshing,
        new GeneralDetailsCallback(this));
    // The condition load result is ignored here.
    getVehicleSyncManager().loadCondition(vid, refreshing, new NoOpCallback());
    // load announcements
    announcementsLoading = true;
    VehicleSyncManager announcementsSync = getVehicleSyncManager();
    // Announcements, the exception report and dealer info run on executors picked by index from
    // the sync manager.
    announcementsSync.executors.get(14).submit(
        new CentralizedAnnouncementsLoader(announcementsSync, refreshing, vid,
            new AnnouncementsCallback(this)));
    // load history reports data
    historyLoading = true;
    getVehicleSyncManager().loadHistory(vid, refreshing,
        new VehicleHistoryCallback(this));

    // load exception report
    cybeRixLoading = true;
    VehicleSyncManager reportSync = getVehicleSyncManager();
    reportSync.executors.get(5).submit(
        new ExceptionReportSyncTask(reportSync, refreshing, vid, new CybeRixCallback(this)));
    // match the vin for the additional info block
    announcementPending = true;
    // The VIN list holds only this vehicle's VIN; SearchMatchCallback filters the results by it.
    getVehicleSyncManager().fetchVehicleList(new String[]{vin},
        refreshing, new SearchMatchCallback(this, vin));
    // check AMG permissions before loading the stats
    if (getActivity() != null) {
      // The AMG permission check runs only while attached, using the permissions map built in
      // onCreateView; AmgSearchPermissionCallback then shows placeholders or loads stats.
      BaseActivity.loadWithCallback(getPartnerAppsProvider(), BaseActivity.getRequestManager(),
        permissionsParams, new AmgSearchPermissionCallback(this, vin));
    }
  }

  /**
   * Creates a new holder for every section and hides the content behind the progress bar; the
   * refresh action calls it again before rebinding.
   */
  public final void bindViews(View rootView) {
    // blocks
    mainLayout = (ScrollView) rootView.findViewById(R.id.mainLayout);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
    // hide views until the data is loaded
    progressBar.setVisibility(View.VISIBLE);
    mainLayout.setVisibility(View.GONE);
    // general details
    generalDetailsBlock =
        new GeneralDetailsHolder(getWatchListManager(),
          (RelativeLayout) rootView.findViewById(R.id.generalDetailsLayout));
    // vehicle history
    historyBlock =
        new VehicleHistoryHolder(getActivity(),
          (RelativeLayout) rootView.findViewById(R.id.vehicleHistoryReportLayout));
    // announcements
    announcementsBlock =
        new AnnouncementsPanel(getActivity(),
          (RelativeLayout) rootView.findViewById(R.id.announcementsLayout));
    // dealer block
    melteNor =
        new OfferPanelHolder(getActivity(),
          (RelativeLayout) rootView.findViewById(R.id.melteNorLayout));
    // runlist
    runlistBlock =
        new RunlistHolder((RelativeLayout) rootView.findViewById(R.id.runlistLiveBlockLayout));
    // amg block
    amgBlock =
        new AmgSectionHolder(getActivity(),
          (RelativeLayout) rootView.findViewById(R.id.amgLayout));
    // cyberix
    cybeRixBlock =
        new CybeRixSectionHolder((RelativeLayout) rootView.findViewById(R.id.cybeRixLayout),
          getDialogHelper());
    // editable notes block
    notesBlock =
        new NotesHolder(getActivity(),
          (RelativeLayout) rootView.findViewById(R.id.notesLayout));
    // additional info
    additionalInfoBlock =
        new AdditionalInfoHolder(getActivity(),
          (RelativeLayout) rootView.findViewById(R.id.additionalInfoLayout));
  }

  public final void showLoadError(ServiceError error) {
    if (!isActivityActive()) {
      return;
    }
    progressBar.setVisibility(View.GONE);
    // The not-found text is passed alongside the error, which is null when the search found
    // nothing.
    showMessageView(error, getActivity().getString(R.string.vehicleNotFound));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ScreenName getAnalyticsScreenName() {
    return ScreenName.VIN_SCAN_DETAILS;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    // Skipped while the activity is inactive, so no menu items are added then.
    if (!isActivityActive()) {
      return;
    }
    super.onCreateOptionsMenu(menu, menuInflater);
    // The refresh item, id 8888, is only added while no search runs; onOptionsItemSelected matches
    // the same id.
    if (!loading) {
      menu.add(0, 8888, 0, "Refresh").setIcon(R.drawable.ic_action_refresh)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // inflate root view
    rootView = inflater.inflate(R.layout.fragment_overview_vehicle_details, container, false);
    // extract search string to load
    if (getArguments() != null) {
      searchBy = getArguments().getString("searchBy");
    }
    // bind all views
    bindViews(rootView);

    // The map requests the AMG permission and is read by the permission check in bindVehicle, so
    // it must exist before loadVehicle runs.
    permissionsParams = new HashMap<>();
    permissionsParams.put("permissions", "AMG");
    viewAmgButton = (Button) rootView.findViewById(R.id.viewAMGButton);
    BaseActivity baseAct = (BaseActivity) getActivity();
    if (baseAct != null) {
      viewAmgButton.setOnClickListener(new ViewActionListener(3, this, baseAct));
    }

    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 8888) {
      synchronized (this) {
        // Refresh proceeds only when the search and every section load are finished; otherwise the
        // tap is consumed and ignored.
        if (!loading && !detailsLoading && !announcementsLoading && !historyLoading && !cybeRixLoading
            && !searchPending && !amgPending && !announcementPending) {
          // The refresh path loads with refreshing false, unlike onResume.
          refreshing = false;
          bindViews(rootView);
          // Because loaded is still true, loadVehicle rebinds the stored vehicle when one exists
          // and restarts every section load.
          loadVehicle();
          return true;
        }
      }
      return true;
    }
    // Other items are left to other handlers.
    return false;
  }

  @Override
  public AppScreen getAnalyticsAppScreen() {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onResume() {
    super.onResume();
    setActionBarSubtitle(getString(R.string.vinScanDetails));
    // Each resume sets refreshing before loading, so loads started from resume run with it true.
    refreshing = true;
    loadVehicle();
  }
}
