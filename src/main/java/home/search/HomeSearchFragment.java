/*
 * Runs a home-screen quick search form with four rows (year, make, model, proximity) and search,
 * clear and advanced-search buttons, all editing one SearchCriteria object as the user picks
 * values. onStart syncs search criteria through the SearchManager, and SearchCriteriaCallback then
 * marks the fragment loaded and reveals the buttons. populateCriteriaRows builds the rows and
 * hides the progress bar, while onSearchCriteriaFailed reports errors instead. Picker dialogs
 * report back through onYmmtSelected and onLocationSelected, which write criteria keys and refresh
 * row labels through criteriaItemRows. Click listeners in this package route taps to the static
 * helpers by an action code, and the criteria leave in navigation events or survive recreation
 * through the arguments and saved state.
 */
package home.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.search.SaveAndLoadLocationsTask;
import app.search.SaveRecentSearchTask;
import app.search.SearchManager;
import app.search.SyncSearchCriteriaTask;

import app.search.base.SearchCriteria;
import app.search2.CriteriaRange;
import app.location.LocationWrapper;
import app.util.AppUtils;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.home.HomeFragment;
import app.tracking.TrackingBase;
import app.callbacks3.PartnerDrawerFragment;
import app.base3.BaseActivity;
import app.model.ServiceError;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import quicksearch2.QuickSearchDialog;
import quicksearch2.QuickSearchDialog.CriteriaType;
import quicksearch2.YmmtWrapper;
import listeners.ParentFragmentListener;
import ui.widget.WeightedRow;
import app.dialogs.DialogMode;
import app.dialogs.LocationSelectionDialog;
import listeners.LocationSelectionListener;
import listeners.YmmtListener;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

/**
 * Acts as the result receiver for both picker dialogs and for the parent fragment callback, so
 * every selection lands on this instance.
 */
public class HomeSearchFragment extends TrackingBase implements ParentFragmentListener, YmmtListener, LocationSelectionListener {
    @Override
    public final void onResult(HomeFragment homeFragment) {
        this.parentFragment = homeFragment;
    }

    @Override
    public final void onYmmtSelected(YmmtWrapper ymmtWrapper) {
        // Kept so the next picker opens with this selection and so populateCriteriaRows can
        // reapply it after the rows are rebuilt.
        this.currentSelectedYMMT = ymmtWrapper;
        // A missing or non-positive start year clears the year range even when an end year is set.
        if(ymmtWrapper.getYearFrom() == null || ymmtWrapper.getYearFrom() <= 0) {
            this.searchCriteria.removeCriteriaRange("yr");
        }
        else {
            int maxYear = ymmtWrapper.getYearFrom();
            int minYear = ymmtWrapper.getYearFrom();
            // The bounds are ordered whichever way they were picked: from 2020 to 2015 stores the
            // range 2015 to 2020, and with no valid end year a start of 2018 stores 2018 to 2018.
            if(ymmtWrapper.getYearTo() != null && ymmtWrapper.getYearTo() > 0) {
                maxYear = Math.max(ymmtWrapper.getYearFrom(), ymmtWrapper.getYearTo());
                minYear = Math.min(ymmtWrapper.getYearFrom(), ymmtWrapper.getYearTo());
            }
            this.searchCriteria.putRange("yr", new CriteriaRange(minYear, maxYear));
        }
        // No make also clears the model key and both the make and model names, so a model never
        // outlives a cleared make.
        if(ymmtWrapper.getMake() == null) {
            this.searchCriteria.removeCriterion("md");
            this.searchCriteria.removeCriterion("mk");
            this.searchCriteria.setQuickSearchSelectedMakeName(null);
            this.searchCriteria.setQuickSearchSelectedModelName(null);
        }
        else {
            this.searchCriteria.putSecondaryCriteria("mk", ymmtWrapper.getMake().getIdentifier());
            this.searchCriteria.setQuickSearchSelectedMakeName(this.getMakeLabel(ymmtWrapper));
        }
        // No model clears the model key, the model name and the trims name; the make entries stay
        // as set above.
        if(ymmtWrapper.getModel() == null) {
            this.searchCriteria.removeCriterion("md");
            this.searchCriteria.setQuickSearchSelectedModelName(null);
            this.searchCriteria.setQuickSearchSelectedTrimsName(null);
        }
        else {
            this.searchCriteria.putSecondaryCriteria("md", ymmtWrapper.getModel().getIdentifier());
            this.searchCriteria.setQuickSearchSelectedModelName(this.getModelLabel(ymmtWrapper));
        }
        // The whole wrapper is also kept on the criteria, then the three YMMT rows are relabelled;
        // before populateCriteriaRows has built rows, that relabelling does nothing.
        this.searchCriteria.setQuickSearchYmmt(ymmtWrapper);
        this.updateCriteriaLabels(ymmtWrapper);
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.HOME_SCREEN;
    }

    /**
     * Returns early when the activity is not active, because show needs the activity's fragment
     * manager.
     */
    public final void openCriteriaPicker(CriteriaType criteriaType) {
        if(!this.isActivityActive()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The dialog gets the type to pick and the current selection, and the listener field sends
        // its result to onYmmtSelected.
        bundle.putSerializable("CRITERIA_TYPE_KEY", criteriaType);
        bundle.putSerializable("YMMT_WRAPPER_KEY", this.currentSelectedYMMT);
        QuickSearchDialog quickSearchDialog = new QuickSearchDialog();
        quickSearchDialog.setArguments(bundle);
        quickSearchDialog.listener = this;
        quickSearchDialog.dirty = true;
        quickSearchDialog.show(this.getActivity().getSupportFragmentManager(), "OPEN_QUICK_SEARCH_DIALOG");
    }

    /**
     * Replaces the criteria object instead of clearing it, so anything still holding the old one,
     * such as the task queued by clearSearch, keeps the old values; the tracker's last location
     * and the new criteria then go to reportLocation and reportEvent in that order.
     */
    public final void resetSearchCriteria() {
        this.searchCriteria = new SearchCriteria();
        this.searchCriteria.applyDefaults();
        this.reportLocation(PartnerDrawerFragment.getLocationTracker().getLastLocation(), this.searchCriteria);
        this.reportEvent(this.searchCriteria);
    }

    /**
     * Rows are indexed in the order populateCriteriaRows adds them: 0 year, 1 make, 2 model, 3
     * proximity. Null comes back before any rows exist or when the list is empty, so every caller
     * checks for null.
     */
    public final WeightedRow getCriteriaItemRow(int index) {
        if(this.criteriaItemRows != null) {
            if(this.criteriaItemRows.isEmpty()) {
                return null;
            }
            return index > this.criteriaItemRows.size() ? null : this.criteriaItemRows.get(index);
        }
        return null;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.HOME_SEARCH;
    }

    /**
     * Falls back to the all-makes text when there is no wrapper, no make, or an empty name.
     */
    public final String getMakeLabel(YmmtWrapper ymmtWrapper) {
        if(ymmtWrapper == null) {
            return this.getString(R.string.allMakes);
        }
        StringBuilder builder = new StringBuilder();
        if(ymmtWrapper.getMake() != null) {
            builder.append(ymmtWrapper.getMake().getName());
        }
        if(builder.length() > 0) {
            return builder.toString();
        }
        return this.getString(R.string.allMakes);
    }

    /**
     * Mirrors getMakeLabel: the model's name, or the all-models text when the wrapper or model is
     * null or the name is empty.
     */
    public final String getModelLabel(YmmtWrapper ymmtWrapper) {
        if(ymmtWrapper == null) {
            return this.getString(R.string.allModels);
        }
        StringBuilder builder = new StringBuilder();
        if(ymmtWrapper.getModel() != null) {
            builder.append(ymmtWrapper.getModel().getName());
        }
        if(builder.length() > 0) {
            return builder.toString();
        }
        return this.getString(R.string.allModels);
    }

    /**
     * With a last known location from the tracker the label is the near-me text, a comma and the
     * any-distance text; without one it is only the any-distance text.
     */
    public final String getProximityLabel() {
        return PartnerDrawerFragment.getLocationTracker().getLastLocation() == null ? this.getString(R.string.anyDistance) : String.format("%s, %s", this.getString(R.string.nearMe), this.getString(R.string.anyDistance));
    }

    /**
     * A null result from the dialog is ignored, leaving the criteria and the stored location
     * unchanged.
     */
    @Override
    public final void onLocationSelected(LocationWrapper selectedLocation) {
        if(selectedLocation == null) {
            return;
        }
        this.currentSelectedLocation = selectedLocation;
        // Only an explicit true near-me flag sets cgl; null or false removes it.
        if(selectedLocation.getNearMe() == null || !selectedLocation.getNearMe()) {
            this.searchCriteria.removeCriterion("cgl");
        }
        else {
            // Coordinates are stored as one "latitude,longitude" string, for example "40.1,-75.2";
            // without coordinates the tracker's last location goes to reportLocation instead.
            if(selectedLocation.getLatitude() != null && selectedLocation.getLongitude() != null) {
                String latitude = selectedLocation.getLatitude();
                String longitude = selectedLocation.getLongitude();
                SearchCriteria currentCriteria = this.searchCriteria;
                if(latitude != null && longitude != null && currentCriteria != null) {
                    currentCriteria.putSecondaryCriteria("cgl", String.format("%s,%s", latitude, longitude));
                }
            }
            else {
                this.reportLocation(PartnerDrawerFragment.getLocationTracker().getLastLocation(), this.searchCriteria);
            }
            // reportEvent runs here only when no distance range was picked; the zip branch below
            // does the same, so near-me and a zip each trigger one call.
            if(selectedLocation.getDistanceRange() == null) {
                this.reportEvent(this.searchCriteria);
            }
        }
        if(selectedLocation.getZipCode() == null || selectedLocation.getZipCode().isEmpty()) {
            this.searchCriteria.removeCriterion("zp");
        }
        else {
            this.searchCriteria.putSecondaryCriteria("zp", selectedLocation.getZipCode());
            if(selectedLocation.getDistanceRange() == null) {
                this.reportEvent(this.searchCriteria);
            }
        }
        // With no distance chosen, d is removed only when neither near-me nor a zip is set;
        // otherwise any d already on the criteria is kept.
        if(selectedLocation.getDistanceRange() == null) {
            if((selectedLocation.getNearMe() == null || !selectedLocation.getNearMe())
                    && (selectedLocation.getZipCode() == null || selectedLocation.getZipCode().isEmpty())) {
                this.searchCriteria.removeCriterion("d");
            }
        }
        else {
            this.searchCriteria.putSecondaryCriteria("d", selectedLocation.getDistanceRange().getIdentifier());
        }
        // The label is stored on the criteria, where ensureDefaultCriteria then leaves it alone,
        // and shown on the proximity row if the rows exist.
        this.searchCriteria.setQuickSearchSelectedProximityName(this.getLocationLabel(selectedLocation));
        WeightedRow row = this.getCriteriaItemRow(3);
        if(row != null) {
            row.setRightLabel(this.getLocationLabel(selectedLocation));
        }
    }

    /**
     * Joins the near-me text, the zip text and the distance text with ", ", skipping parts that do
     * not apply; near-me true, a zip and no distance range gives the near-me text, the formatted
     * zip and the any-distance text in that order.
     */
    public final String getLocationLabel(LocationWrapper selectedLocation) {
        if(selectedLocation == null) {
            return this.getProximityLabel();
        }
        StringBuilder builder = new StringBuilder();
        // A null near-me flag falls back to whether the tracker has a last location.
        if(selectedLocation.getNearMe() == null) {
            if(PartnerDrawerFragment.getLocationTracker().getLastLocation() != null) {
                builder.append(this.getString(R.string.nearMe));
            }
        }
        else if(selectedLocation.getNearMe()) {
            builder.append(this.getString(R.string.nearMe));
        }
        if(selectedLocation.getZipCode() != null) {
            if(builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(this.getString(R.string.userZipCode, new Object[]{selectedLocation.getZipCode()}));
        }
        // A distance part is appended in both branches, as the any-distance text when no range was
        // chosen.
        if(selectedLocation.getDistanceRange() == null) {
            if(builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(String.format("%s", new Object[]{this.getString(R.string.anyDistance)}));
        }
        else {
            if(builder.length() > 0) {
                builder.append(", ");
            }
            BasicSearchCriteriaValue distanceRange = selectedLocation.getDistanceRange();
            String distanceLabel;
            if(distanceRange == null) {
                distanceLabel = null;
            }
            else {
                // A non-null extra value holds a string resource id for the label
                String label = distanceRange.getName();
                distanceLabel = distanceRange.getExtra1() != null ? this.getString(Integer.valueOf(distanceRange.getExtra1()).intValue()) : label;
            }
            builder.append(distanceLabel);
        }
        // Only an empty result falls back to getProximityLabel.
        if(builder.length() > 0) {
            return builder.toString();
        }
        return this.getProximityLabel();
    }

    /**
     * Called by SearchCriteriaCallback after a successful sync; onSearchCriteriaFailed sets the
     * flag back to false.
     */
    public static void markLoaded(HomeSearchFragment fragment) {
        fragment.loaded = true;
    }

    /**
     * Builds the fragment with fresh default criteria stored in the arguments, which onCreateView
     * reads and which runSearch and clearSearch later update or remove; those two need the
     * arguments bundle, so instances come from here.
     */
    public static HomeSearchFragment newInstance() {
        HomeSearchFragment homeSearchFragment = new HomeSearchFragment();
        homeSearchFragment.resetSearchCriteria();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SEARCH_CRITERIA_KEY", homeSearchFragment.searchCriteria);
        homeSearchFragment.setArguments(bundle);
        return homeSearchFragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        View view = inflater.inflate(R.layout.fragment_home_search, container, false);
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress);
        // Arguments give the starting criteria, and saved state, when present, overwrites both the
        // criteria and the YMMT selection; if the saved state holds no criteria entry the field
        // becomes null and onStart resets it.
        if(this.getArguments() != null) {
            this.searchCriteria = (SearchCriteria)this.getArguments().getSerializable("SEARCH_CRITERIA_KEY");
        }
        if(bundle != null) {
            this.searchCriteria = (SearchCriteria)bundle.getSerializable("CRITERIA_SAVED_KEY");
            this.currentSelectedYMMT = (YmmtWrapper)bundle.getSerializable("CURRENT_SELECTED_YMMT_KEY");
        }
        this.searchContainer = (LinearLayout)view.findViewById(R.id.search_container);
        // The four separators share one params object: full width, 1dp high, 10dp side margins
        // and 5dp vertical margins.
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1, this.getContext()));
        separatorParams.setMargins(AppUtils.dpToPx(10, this.getContext()), AppUtils.dpToPx(5, this.getContext()), AppUtils.dpToPx(10, this.getContext()), AppUtils.dpToPx(5, this.getContext()));
        // Separators are created once here and re-added by populateCriteriaRows each time it
        // rebuilds the rows.
        this.separatorLine1 = new View(this.getContext());
        this.separatorLine1.setLayoutParams(separatorParams);
        this.separatorLine1.setBackgroundColor(this.getResources().getColor(R.color.MainColor));
        this.separatorLine2 = new View(this.getContext());
        this.separatorLine2.setLayoutParams(separatorParams);
        this.separatorLine2.setBackgroundColor(this.getResources().getColor(R.color.MainColor));
        this.separatorLine3 = new View(this.getContext());
        this.separatorLine3.setLayoutParams(separatorParams);
        this.separatorLine3.setBackgroundColor(this.getResources().getColor(R.color.MainColor));
        this.separatorLine4 = new View(this.getContext());
        this.separatorLine4.setLayoutParams(separatorParams);
        this.separatorLine4.setBackgroundColor(this.getResources().getColor(R.color.MainColor));
        this.searchButton = (Button)view.findViewById(com.valnevex.marketplace.R.id.search_button);
        // Action codes pick the behaviour: 1 on ProximityOrSearchClickListener runs the search, 2
        // on YearOrClearClickListener clears it, and 1 on MakeOrAdvancedClickListener opens
        // advanced search.
        this.searchButton.setOnClickListener(new ProximityOrSearchClickListener(this, 1));
        this.clearSearchButton = (Button)view.findViewById(R.id.clearSearchButton);
        this.clearSearchButton.setOnClickListener(new YearOrClearClickListener(this, 2));
        this.advancedSearchButton = (TextView)view.findViewById(R.id.advanced_search_button);
        this.advancedSearchButton.setOnClickListener(new MakeOrAdvancedClickListener(this, 1));
        // Created on the thread running onCreateView, the main thread, so runnables that
        // SearchCriteriaCallback posts to it run there.
        this.mainThreadHandler = new Handler();
        // Buttons stay hidden until the sync succeeds and showSearchButtons runs.
        this.searchButton.setVisibility(View.GONE);
        this.clearSearchButton.setVisibility(View.GONE);
        this.advancedSearchButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Writes the same keys that onCreateView reads; null values are skipped, so a restore reads
     * null for them.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if(this.searchCriteria != null) {
            bundle.putSerializable("CRITERIA_SAVED_KEY", this.searchCriteria);
        }
        if(this.currentSelectedYMMT != null) {
            bundle.putSerializable("CURRENT_SELECTED_YMMT_KEY", this.currentSelectedYMMT);
        }
    }

    /**
     * Runs on every start, so returning to the screen syncs the criteria again and shows the
     * progress bar until the result arrives.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Covers a restore whose saved state held no criteria.
        if(this.searchCriteria == null) {
            this.resetSearchCriteria();
        }
        // Progress stays visible until populateCriteriaRows or
        // onSearchCriteriaFailed hides it.
        this.progressBar.setVisibility(View.VISIBLE);
        SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
        searchManager.execute(new SyncSearchCriteriaTask(searchManager, new SearchCriteriaCallback(this)));
    }

    private static final long serialVersionUID = -1014589537349429482L;
    public static final String TAG = HomeSearchFragment.class.getCanonicalName();
    private TextView advancedSearchButton;
    private Button clearSearchButton;
    /**
     * Null until populateCriteriaRows first runs; getCriteriaItemRow then returns null, so label
     * updates made before that only change the criteria.
     */
    private ArrayList<WeightedRow> criteriaItemRows;
    /**
     * Last proximity choice: it seeds the proximity dialog and is reapplied to row 3 when the rows
     * are rebuilt.
     */
    private LocationWrapper currentSelectedLocation;
    private YmmtWrapper currentSelectedYMMT;
    /**
     * True after a successful sync, false after a failed one.
     */
    private boolean loaded;
    private Handler mainThreadHandler;
    private HomeFragment parentFragment;
    public ProgressBar progressBar;
    private Button searchButton;
    private LinearLayout searchContainer;
    /**
     * The criteria every picker edits and runSearch sends; resetSearchCriteria replaces the object
     * instead of mutating it.
     */
    private SearchCriteria searchCriteria;
    private View separatorLine1;
    private View separatorLine2;
    private View separatorLine3;
    private View separatorLine4;

    /**
     * ensureDefaultCriteria runs first, so the make, model and proximity names are never null when
     * the criteria are saved and sent.
     */
    public static void runSearch(HomeSearchFragment fragment) {
        fragment.ensureDefaultCriteria();
        fragment.searchCriteria.setQuickSearchFirstVehicleThumbnailURL(null);
        SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
        SaveRecentSearchTask saveRecentSearchTask = new SaveRecentSearchTask(searchManager, fragment.searchCriteria);
        searchManager.execute(saveRecentSearchTask);
        // Writing the criteria back into the arguments lets a recreation without saved state
        // restore this search; this needs the arguments set by newInstance.
        fragment.getArguments().putSerializable("SEARCH_CRITERIA_KEY", fragment.searchCriteria);
        NavigationEvent event = new NavigationEvent("HOME_SCREEN", "RUN_SEARCH_SELECTED");
        event.putParam(fragment.searchCriteria, "SEARCH_CRITERIA_KEY");
        fragment.listener.onNavigate(event, ((BaseActivity)fragment.getActivity()));
        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_SEARCH);
    }

    public static void openAdvancedSearch(HomeSearchFragment fragment) {
        NavigationEvent event = new NavigationEvent("HOME_SCREEN", "ADVANCED_SEARCH_SELECTED");
        // Starts from fresh defaults with sold listings included, not from a copy, so only the
        // keys copied below carry over from the quick search.
        SearchCriteria advancedCriteria = new SearchCriteria();
        advancedCriteria.applyDefaults();
        advancedCriteria.setIncludeSold(true);
        fragment.reportLocation(PartnerDrawerFragment.getLocationTracker().getLastLocation(), advancedCriteria);
        fragment.reportEvent(advancedCriteria);
        if(fragment.searchCriteria != null) {
            if(fragment.searchCriteria.getCriteriaRange("yr") != null) {
                advancedCriteria.putRange("yr", fragment.searchCriteria.getCriteriaRange("yr"));
            }
            if(fragment.searchCriteria.getSecondaryCriteriaValue("mk") != null) {
                advancedCriteria.putSecondaryCriteria("mk", fragment.searchCriteria.getSecondaryCriteriaValue("mk").toString());
            }
            if(fragment.searchCriteria.getSecondaryCriteriaValue("md") != null) {
                advancedCriteria.putSecondaryCriteria("md", fragment.searchCriteria.getSecondaryCriteriaValue("md").toString());
            }
            // The od range of 0 to 200000 is added only when there are quick search criteria to
            // copy from.
            advancedCriteria.putRange("od", new CriteriaRange(0, 200000));
            // A zip removes any cgl the new criteria hold, so the zip takes precedence over a
            // location.
            if(fragment.searchCriteria.getSecondaryCriteriaValue("zp") != null) {
                advancedCriteria.putSecondaryCriteria("zp", fragment.searchCriteria.getSecondaryCriteriaValue("zp").toString());
                advancedCriteria.removeCriterion("cgl");
            }
            if(fragment.searchCriteria.getSecondaryCriteriaValue("d") != null) {
                advancedCriteria.putSecondaryCriteria("d", fragment.searchCriteria.getSecondaryCriteriaValue("d").toString());
            }
        }
        event.putParam(advancedCriteria, "SEARCH_CRITERIA_KEY");
        fragment.listener.onNavigate(event, ((BaseActivity)fragment.getActivity()));
        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_SEARCH_TO_GLOBAL_SEARCH);
    }

    public static void openProximityDialog(HomeSearchFragment fragment) {
        if(!fragment.isActivityActive()) {
            return;
        }
        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_LANDING_PROXIMITY_CLICKED);
        // The previous choice seeds the dialog, and resultReceiver sends the pick to
        // onLocationSelected; the dialog shares its tag with the quick search picker.
        LocationSelectionDialog proximityDialog = LocationSelectionDialog.newInstance(fragment.currentSelectedLocation, DialogMode.Proximity);
        proximityDialog.resultReceiver = fragment;
        proximityDialog.show(fragment.getActivity().getSupportFragmentManager(), "OPEN_QUICK_SEARCH_DIALOG");
    }

    public static void clearSearch(HomeSearchFragment fragment) {
        // Order matters: the locations task gets the old criteria object before
        // resetSearchCriteria replaces the field, and the argument entry is removed so a
        // recreation does not bring the old search back.
        fragment.currentSelectedYMMT = null;
        fragment.currentSelectedLocation = null;
        SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
        searchManager.execute(new SaveAndLoadLocationsTask(searchManager, fragment.searchCriteria));
        fragment.getArguments().remove("SEARCH_CRITERIA_KEY");
        fragment.resetSearchCriteria();
        fragment.ensureDefaultCriteria();
        // Null relabels year, make and model with their all-values texts, and
        // getLocationLabel(null) gives the plain proximity label.
        fragment.updateCriteriaLabels(null);
        WeightedRow row = fragment.getCriteriaItemRow(3);
        if(row != null) {
            row.setRightLabel(fragment.getLocationLabel(null));
        }
        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_CLEAR_SEARCH);
    }

    /**
     * Fills only names that are still null, so names set by the pickers survive; the criteria must
     * not be null.
     */
    public final void ensureDefaultCriteria() {
        if(this.searchCriteria.getQuickSearchSelectedMakeName() == null) {
            this.searchCriteria.setQuickSearchSelectedMakeName(this.getString(R.string.allMakes));
        }
        if(this.searchCriteria.getQuickSearchSelectedModelName() == null) {
            this.searchCriteria.setQuickSearchSelectedModelName(this.getString(R.string.allModels));
        }
        if(this.searchCriteria.getQuickSearchSelectedProximityName() == null) {
            this.searchCriteria.setQuickSearchSelectedProximityName(this.getProximityLabel());
        }
    }

    public static Handler getMainThreadHandler(HomeSearchFragment fragment) {
        return fragment.mainThreadHandler;
    }

    public static void onModelClicked(HomeSearchFragment fragment) {
        // The model picker opens only after a make is chosen; without one the tap is ignored and
        // nothing is logged.
        YmmtWrapper ymmtWrapper = fragment.currentSelectedYMMT;
        if(ymmtWrapper == null || ymmtWrapper.getMake() == null) {
            return;
        }
        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_LANDING_MODEL_CLICKED);
        fragment.openCriteriaPicker(CriteriaType.MODEL);
    }

    public static void populateCriteriaRows(HomeSearchFragment fragment) {
        if(!fragment.isActivityActive()) {
            return;
        }
        // Clearing first detaches the separators added by an earlier run; Android's addView throws
        // when a view still has a parent, so a rebuild depends on this step.
        fragment.searchContainer.removeAllViews();
        fragment.criteriaItemRows = new ArrayList<>();
        // Each row shows its label and an all-values default, and the rows go in as year, make,
        // model, proximity to match the indexes used elsewhere; their click codes are YearOrClear
        // 1, MakeOrAdvanced 0, YearOrClear 0 and ProximityOrSearch 0.
        WeightedRow yearRow = new WeightedRow(fragment.getContext(), String.format("%s:", fragment.getString(R.string.year)), fragment.getString(R.string.allYears));
        yearRow.setVisibility(View.VISIBLE);
        yearRow.setRightLabelTextColor(fragment.getResources().getColor(R.color.MainColor));
        yearRow.setClickable(true);
        yearRow.setBackgroundResource(R.drawable.selectable_background_base);
        yearRow.setOnClickListener(new YearOrClearClickListener(fragment, 1));
        fragment.searchContainer.addView(yearRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fragment.searchContainer.addView(fragment.separatorLine1);
        fragment.criteriaItemRows.add(yearRow);
        WeightedRow makeRow = new WeightedRow(fragment.getContext(), String.format("%s:", fragment.getString(R.string.make)), fragment.getString(R.string.allMakes));
        makeRow.setVisibility(View.VISIBLE);
        makeRow.setRightLabelTextColor(fragment.getResources().getColor(R.color.MainColor));
        makeRow.setClickable(true);
        makeRow.setBackgroundResource(R.drawable.selectable_background_base);
        makeRow.setOnClickListener(new MakeOrAdvancedClickListener(fragment, 0));
        fragment.searchContainer.addView(makeRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fragment.searchContainer.addView(fragment.separatorLine2);
        fragment.criteriaItemRows.add(makeRow);
        WeightedRow modelRow = new WeightedRow(fragment.getContext(), String.format("%s:", fragment.getString(R.string.model)), fragment.getString(R.string.allModels));
        modelRow.setVisibility(View.VISIBLE);
        modelRow.setRightLabelTextColor(fragment.getResources().getColor(R.color.MainColor));
        modelRow.setClickable(true);
        modelRow.setBackgroundResource(R.drawable.selectable_background_base);
        modelRow.setOnClickListener(new YearOrClearClickListener(fragment, 0));
        fragment.searchContainer.addView(modelRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fragment.searchContainer.addView(fragment.separatorLine3);
        fragment.criteriaItemRows.add(modelRow);
        WeightedRow proximityRow = new WeightedRow(fragment.getContext(), String.format("%s:", fragment.getString(R.string.proximity)), fragment.getProximityLabel());
        proximityRow.setVisibility(View.VISIBLE);
        proximityRow.setRightLabelTextColor(fragment.getResources().getColor(R.color.MainColor));
        proximityRow.setClickable(true);
        proximityRow.setBackgroundResource(R.drawable.selectable_background_base);
        proximityRow.setOnClickListener(new ProximityOrSearchClickListener(fragment, 0));
        fragment.searchContainer.addView(proximityRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fragment.searchContainer.addView(fragment.separatorLine4);
        fragment.criteriaItemRows.add(proximityRow);
        // Rebuilt rows start on default texts, so the stored selections are reapplied here before
        // the progress bar is hidden.
        if(fragment.currentSelectedYMMT != null) {
            fragment.updateCriteriaLabels(fragment.currentSelectedYMMT);
        }
        if(fragment.currentSelectedLocation != null) {
            WeightedRow locationRow = fragment.getCriteriaItemRow(3);
            if(locationRow != null) {
                locationRow.setRightLabel(fragment.getLocationLabel(fragment.currentSelectedLocation));
            }
        }
        fragment.progressBar.setVisibility(View.GONE);
    }

    public static void onSearchCriteriaFailed(HomeSearchFragment fragment, ServiceError serviceError) {
        if(!fragment.isActivityActive()) {
            return;
        }
        // The fragment no longer counts as loaded, and invalidating the options menu makes the
        // activity rebuild it.
        fragment.loaded = false;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.showMessageView(serviceError, fragment.getString(R.string.searchCriteriaFailed));
        fragment.getActivity().invalidateOptionsMenu();
    }

    /**
     * Reveals the three buttons hidden in onCreateView; there is no activity check here, but
     * SearchCriteriaCallback checks before calling.
     */
    public static void showSearchButtons(HomeSearchFragment fragment) {
        fragment.searchButton.setVisibility(View.VISIBLE);
        fragment.clearSearchButton.setVisibility(View.VISIBLE);
        fragment.advancedSearchButton.setVisibility(View.VISIBLE);
    }

    /**
     * Year text: a start of 2018 alone gives "2018", 2020 to 2015 gives "2015 - 2020", and a
     * missing or non-positive start gives the all-years text even when an end year is set. Make
     * and model text come from getMakeLabel and getModelLabel, and rows that do not exist yet are
     * skipped.
     */
    public final void updateCriteriaLabels(YmmtWrapper ymmtWrapper) {
        WeightedRow yearRow = this.getCriteriaItemRow(0);
        if(yearRow != null) {
            String label;
            if(ymmtWrapper == null) {
                label = this.getString(R.string.allYears);
            }
            else {
                StringBuilder builder = new StringBuilder();
                if(ymmtWrapper.getYearFrom() != null && ymmtWrapper.getYearFrom() > 0) {
                    if(ymmtWrapper.getYearTo() == null || ymmtWrapper.getYearTo() <= 0) {
                        builder.append(String.format("%d", ymmtWrapper.getYearFrom()));
                    }
                    else {
                        int maxYear = Math.max(ymmtWrapper.getYearFrom(), ymmtWrapper.getYearTo());
                        builder.append(String.format("%d - %d", Math.min(ymmtWrapper.getYearFrom(), ymmtWrapper.getYearTo()), maxYear));
                    }
                }
                label = builder.length() > 0 ? builder.toString() : this.getString(R.string.allYears);
            }
            yearRow.setRightLabel(label);
        }
        WeightedRow makeRow = this.getCriteriaItemRow(1);
        if(makeRow != null) {
            makeRow.setRightLabel(this.getMakeLabel(ymmtWrapper));
        }
        WeightedRow modelRow = this.getCriteriaItemRow(2);
        if(modelRow != null) {
            modelRow.setRightLabel(this.getModelLabel(ymmtWrapper));
        }
    }
}
