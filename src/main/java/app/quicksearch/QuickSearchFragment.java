/*
 * Drives a quick vehicle search form. The form is a list of eight criteria rows (year, make,
 * model, trim, odometer, channel, location, proximity) whose subtitles mirror a working
 * SearchCriteria, plus a horizontal strip of recent searches. onStart hides the form behind a
 * progress bar and runs a SyncSearchCriteriaTask. requestRecentSearches runs a
 * CachedLocationsTask, and onRecentSearchesLoaded posts populateCriteria to build the rows,
 * adapters and footer button. Picker dialogs report back through onYmmtSelected,
 * onSolsaNexSelected and onLocationSelected; each writes keyed entries into searchCriteria,
 * rewrites the matching row subtitles and calls refreshList to resize the list. The loaded flag
 * gates the clear and search menu actions, which reset the criteria or save it as a recent search
 * and navigate.
 */
package app.quicksearch;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;

import app.search5.QuickSearchCriteriaAdapter;
import app.search5.RecentSearchAdapter;
import app.solsanex.SolsaNexDialogFragment;
import app.base3.BaseActivity;
import app.tasks.listeners.MultiCallback;
import app.ui.listener.AcceptClickListener;
import app.search2.CriteriaRange;
import app.search2.SelectionType;
import amg.search.DropdownItemClickListener;
import app.callbacks3.PartnerDrawerFragment;
import app.location6.LocationTracker;
import app.inventory.VehicleTrim;
import ui.listitem.SubtitleItem;
import app.location.LocationWrapper;
import app.dialogs.DialogMode;
import app.dialogs.LocationSelectionDialog;
import app.search.criteria.PickerDialog;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.CachedLocationsTask;
import app.search.SaveRecentSearchTask;
import app.search.SearchManager;
import app.search.SyncSearchCriteriaTask;
import app.search.base.SearchCriteria;
import app.model.ServiceError;
import app.util.AppUtils;
import quicksearch2.QuickSearchDialog;
import quicksearch2.YmmtWrapper;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import listeners.LocationSelectionListener;
import listeners.RecentSearchListener;
import listeners.YmmtListener;
import selection.ChannelSelectionReceiver;

/**
 * Acts as the listener for every picker dialog and for the recent-search adapter, so dialog
 * results land directly in the fields below. Several flows are static methods that take the
 * fragment as an argument and reach its private fields.
 */
public class QuickSearchFragment extends PartnerDrawerFragment implements YmmtListener, Serializable, LocationSelectionListener, RecentSearchListener, ChannelSelectionReceiver {
    public static final int ZERO;
    private static final long serialVersionUID = 68799149288400509L;

    /**
     * Recent searches delivered by onRecentSearchesLoaded. Every index that comes from the strip
     * is checked against this list with isInvalidRecentIndex before use.
     */
    private ArrayList<SearchCriteria> recentSearches;
    /**
     * The working criteria. Every selection callback edits it, and it is the object that gets
     * saved, sent in navigation events and written to the saved-state bundle.
     */
    private SearchCriteria searchCriteria;
    private QuickSearchCriteriaAdapter listAdapter;
    private RecentSearchAdapter recentSearchListAdapter;
    /**
     * Set true when recent searches are requested and false on a load error. onCreateOptionsMenu
     * adds the clear and search items only while it is true.
     */
    private boolean loaded;
    /**
     * Current location selection, passed to LocationSelectionDialog as its starting state. Set to
     * null by the clear action.
     */
    private LocationWrapper currentSelectedLocation;
    /**
     * Current year/make/model/trim selection. It seeds QuickSearchDialog, survives recreation
     * through the saved-state bundle and drives the extra trim-row height in updateListViewHeight.
     */
    private YmmtWrapper currentSelectedYMMT;
    private LocationTracker locationManager;
    /**
     * Created in onCreateView on the thread running the lifecycle callbacks, so runnables posted
     * from onRecentSearchesLoaded run populateCriteria on that thread.
     */
    private Handler mainThreadHandler;
    /**
     * Current channel selection, passed to SolsaNexDialogFragment and shown on row 5. Set to null
     * by the clear action.
     */
    private ArrayList<BasicSearchCriteriaValue> currentSelectedSolsaNex;
    /**
     * Row models in fixed positions: 0 year, 1 make, 2 model, 3 trim, 4 odometer, 5 channel, 6
     * location, 7 proximity. getCriteriaItem, updateListViewHeight and the update methods rely on
     * these indexes. The list is null until populateCriteria runs.
     */
    private ArrayList<app.search2.SearchCriteria> criteriaItemMappings;
    private Button advancedSearchButton;
    private ViewGroup recentSearchGroupContainer;
    private ProgressBar progressBar;
    private ViewGroup contentsLayout;
    private HorizontalListView recentSearchListView;
    private ListView listView;
    private Button recentSearchGroupButton;
    private ImageView recentSearchGroupIndicatorImageView;

    static {
        ZERO = 0;
    }

    /**
     * Builds default criteria and stores them in the arguments, where onCreateView reads them
     * back. locationManager is still null in a new instance, so these defaults carry no "cgl"
     * coordinates.
     */
    public static QuickSearchFragment newInstance(){
        final QuickSearchFragment fragment = new QuickSearchFragment();
        fragment.createDefaultSearchCriteria();
        final Bundle args = new Bundle();
        args.putSerializable("SEARCH_CRITERIA_KEY", fragment.searchCriteria);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment's clear and search
        // items.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isActivityActive()) {
            return;
        }

        // When hosted by MainActivity, the items are added only while its current tab is 1, so
        // other tabs of that activity don't get them.
        if(getActivity() instanceof MainActivity) {
            FragmentActivity activity = getActivity();
            if (getActivity() == null || !(activity instanceof MainActivity) || (((MainActivity)activity).currentTab() != 1)) {
                return;
            }
        }

        // The items exist only after requestRecentSearches has set loaded. populateCriteria and
        // showLoadError call invalidateOptionsMenu, so this method runs again once loading ends
        // either way.
        if (loaded){
            menu.add(Menu.FIRST, 100,
                    1, getString(R.string.clear))
                    .setIcon(R.drawable.ic_action_discard)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.FIRST, 200,
                    2, getString(R.string.search))
                    .setIcon(R.drawable.ic_action_search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View root = inflater.inflate(R.layout.quick_search_criteria_fragment_layout, container, false);

        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        contentsLayout = (ViewGroup) root.findViewById(R.id.contentsLayout);
        recentSearchGroupContainer = (ViewGroup) root.findViewById(R.id.recentSearchGroupContainer);
        recentSearchGroupButton = (Button) root.findViewById(R.id.recentSearchGroupButton);
        recentSearchGroupIndicatorImageView = (ImageView) root.findViewById(R.id.recentSearchGroupIndicatorImageView);
        recentSearchListView = (HorizontalListView) root.findViewById(R.id.recentSearchListView);
        listView = (ListView) root.findViewById(R.id.listView);

        // Arguments give the starting criteria. Saved state is read afterwards and overrides them,
        // together with the YMMT selection, so a recreated fragment keeps the user's edits. A key
        // missing from saved state reads as null, and onStart then falls back to default criteria.
        if (getArguments() != null) {
            searchCriteria = (SearchCriteria) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
        }

        if (savedInstanceState != null) {
            searchCriteria = (SearchCriteria) savedInstanceState.getSerializable("CRITERIA_SAVED_KEY");
            currentSelectedYMMT = (YmmtWrapper) savedInstanceState.getSerializable("CURRENT_SELECTED_YMMT_KEY");
        }

        mainThreadHandler = new Handler();

        // From here on, createDefaultSearchCriteria and the clear action can add the tracker's
        // last location as "cgl".
        locationManager = getLocationTracker();

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Fallback when neither the arguments nor the saved state supplied criteria.
        if (searchCriteria == null) {
            createDefaultSearchCriteria();
        }

        // The form stays hidden until populateCriteria shows it. The sync task runs again on every
        // onStart, so returning to the screen shows the progress bar again.
        contentsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        final SearchManager searchManager = getSearchModel();
        final SearchLoadCallback callback = new SearchLoadCallback(this);
        searchManager.execute(new SyncSearchCriteriaTask(searchManager, callback));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only non-null values are stored.
        if (searchCriteria != null) {
            savedInstanceState.putSerializable("CRITERIA_SAVED_KEY", searchCriteria);
        }

        if (currentSelectedYMMT != null) {
            savedInstanceState.putSerializable("CURRENT_SELECTED_YMMT_KEY", currentSelectedYMMT);
        }
    }

    /**
     * Default criteria: library defaults, the last known location as "cgl" when a tracker exists,
     * "d" set to "40075", and the odometer range reset to (0, -1). Called from newInstance and
     * from onStart when no criteria exist.
     */
    public final void createDefaultSearchCriteria() {
        searchCriteria = new SearchCriteria();
        searchCriteria.applyDefaults();
        if (locationManager != null) {
            putLocationCoordinates(locationManager.getLastLocation(), searchCriteria);
        }
        if (searchCriteria != null) {
            searchCriteria.putSecondaryCriteria("d", "40075");
        }
        resetOdometerRange(searchCriteria);
    }

    /**
     * Writes "cgl" as "latitude,longitude" using %s on boxed doubles; for example, 40.5 and -74.25
     * become "40.5,-74.25". A null location or null criteria leaves everything unchanged.
     */
    public final void putLocationCoordinates(Location lastKnownLocation, SearchCriteria searchCriteria) {
        if (lastKnownLocation == null || searchCriteria == null) {
            return;
        }
        final double latitude = lastKnownLocation.getLatitude();
        final double longitude = lastKnownLocation.getLongitude();
        searchCriteria.putSecondaryCriteria("cgl", String.format("%s,%s", Double.valueOf(latitude), Double.valueOf(longitude)));
    }

    /**
     * Range (0, -1). updateOdometerItem and loadRecentSearch treat a high value of -1 as no upper
     * bound and show it as "0 - 200000+".
     */
    public static void resetOdometerRange(SearchCriteria searchCriteria) {
        if (searchCriteria != null) {
            searchCriteria.putRange("od", new CriteriaRange(Integer.valueOf(0), Integer.valueOf(-1)));
        }
    }

    @Override
    public final void loadRecentSearch(final int index) {
        if (isInvalidRecentIndex(index)) {
            return;
        }

        getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.QUICK_SEARCH_LOAD);

        final SearchCriteria recentSearch = this.recentSearches.get(index);

        // The list entry itself becomes the working criteria, so later edits change the object
        // held in recentSearches.
        this.searchCriteria = recentSearch;

        currentSelectedYMMT = recentSearch.getQuickSearchYmmt();
        currentSelectedLocation = recentSearch.getQuickSearchLocation();
        currentSelectedSolsaNex = recentSearch.getQuickSearchSolsaNex();

        // Missing wrappers are replaced with empty ones. The dialogs opened next then always get a
        // non-null starting selection, and the year setters below have a target.
        if (currentSelectedYMMT == null) {
            currentSelectedYMMT = new YmmtWrapper();
        }
        if (currentSelectedLocation == null) {
            currentSelectedLocation = new LocationWrapper();
        }
        if (currentSelectedSolsaNex == null) {
            currentSelectedSolsaNex = new ArrayList<>();
        }

        // Year row (index 0). Bounds of zero or less stay -1. A stored range (2015, 2018) gives
        // "2015 - 2018". A range (2016, 2016), or low 2016 with no usable high value, gives
        // "2016".
        app.search2.SearchCriteria criteria = getCriteriaItem(0);
        CriteriaRange criteriaRange = recentSearch.getCriteriaRange("yr");
        int minYear = -1;
        int maxYear = -1;
        if (criteriaRange != null) {
            if (criteriaRange.getLowValue() != null && criteriaRange.getLowValue().intValue() > 0) {
                minYear = criteriaRange.getLowValue().intValue();
                currentSelectedYMMT.setYearFrom(minYear);
            }
            if (criteriaRange.getHighValue() != null && criteriaRange.getHighValue().intValue() > 0) {
                maxYear = criteriaRange.getHighValue().intValue();
                currentSelectedYMMT.setYearTo(maxYear);
            }
            if (maxYear == -1) {
                criteria.getItem().setSubtitleText(String.valueOf(minYear));
            } else if (maxYear == minYear) {
                criteria.getItem().setSubtitleText(String.valueOf(maxYear));
            } else {
                criteria.getItem().setSubtitleText(String.format("%s - %s", Integer.valueOf(minYear), Integer.valueOf(maxYear)));
            }
        }

        // Odometer row (index 4), where zero is a valid bound. The default (0, -1) gives "0 -
        // 200000+" and (0, 125000) gives "0 - 125000". For (125000, 200000) the format is "%s -
        // %s+", giving "125000 - 200000+".
        criteria = getCriteriaItem(4);
        criteriaRange = recentSearch.getCriteriaRange("od");
        if (criteriaRange != null) {
            int minValue = -1;
            int maxValue = -1;
            if (criteriaRange.getLowValue() != null && criteriaRange.getLowValue().intValue() >= 0) {
                minValue = criteriaRange.getLowValue().intValue();
            }
            if (criteriaRange.getHighValue() != null && criteriaRange.getHighValue().intValue() >= 0) {
                maxValue = criteriaRange.getHighValue().intValue();
            }
            if (maxValue == -1) {
                criteria.getItem().setSubtitleText("0 - 200000+");
            } else if (maxValue == minValue) {
                criteria.getItem().setSubtitleText(getOdometerValueLabel(maxValue));
            } else {
                criteria.getItem().setSubtitleText(String.format(getOdometerRangeFormat(minValue, maxValue), Integer.valueOf(minValue), Integer.valueOf(maxValue)));
            }
        }

        // The make, model, trim, channel and location rows keep their current subtitle when the
        // stored display name is null.
        String name = recentSearch.getQuickSearchSelectedMakeName();
        criteria = getCriteriaItem(1);
        if (name != null && criteria != null) {
            criteria.getItem().setSubtitleText(name);
        }

        name = recentSearch.getQuickSearchSelectedModelName();
        criteria = getCriteriaItem(2);
        if (name != null && criteria != null) {
            criteria.getItem().setSubtitleText(name);
        }

        name = recentSearch.getQuickSearchSelectedTrimsName();
        criteria = getCriteriaItem(3);
        if (name != null && criteria != null) {
            criteria.getItem().setSubtitleText(name);
        }

        name = recentSearch.getQuickSearchSelectedSolsaNexName();
        criteria = getCriteriaItem(5);
        if (name != null && criteria != null) {
            criteria.getItem().setSubtitleText(name);
        }

        name = recentSearch.getQuickSearchSelectedLocationName();
        criteria = getCriteriaItem(6);
        if (name != null && criteria != null) {
            criteria.getItem().setSubtitleText(name);
        }

        // Unlike the rows above, the proximity subtitle is set even when the stored name is null.
        name = recentSearch.getQuickSearchSelectedProximityName();
        criteria = getCriteriaItem(7);
        if (criteria != null) {
            criteria.getItem().setSubtitleText(name);
        }

        // Subtitle lengths change the row heights, so the adapter is notified and the list
        // re-measured.
        refreshList();
    }

    /**
     * Runs a recent search directly. The stored criteria go unchanged in a RUN_SEARCH_SELECTED
     * navigation event, and the form is not touched.
     */
    public static void runRecentSearch(final QuickSearchFragment fragment, final int index) {
        if (fragment.isInvalidRecentIndex(index)) {
            return;
        }

        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.QUICK_SEARCH_RUN);

        final SearchCriteria recentSearch = fragment.recentSearches.get(index);

        NavigationEvent event = new NavigationEvent("SEARCH", "RUN_SEARCH_SELECTED");
        event.putParam(recentSearch, "SEARCH_CRITERIA_KEY");

        fragment.listener.onNavigate(event, (BaseActivity) fragment.getActivity());
    }

    /**
     * Routes a tapped row to its picker based on the row model's type. Out-of-range ids, rows not
     * built yet and an inactive activity do nothing.
     */
    public static void openCriteriaPicker(final QuickSearchFragment fragment, final int itemId) {
        if (!fragment.isActivityActive() || itemId < 0 || itemId >= fragment.criteriaItemMappings.size()) {
            return;
        }

        final app.search2.SearchCriteria item = fragment.criteriaItemMappings.get(itemId);

        // Year, make, model and trim share QuickSearchDialog, which opens on the given step. The
        // model step needs a chosen make and the trim step needs a chosen model; otherwise the tap
        // is ignored.
        if (item.isYr()) {
            fragment.openYmmtDialog(QuickSearchDialog.CriteriaType.YEAR_FROM);
        } else if (item.isMk()) {
            fragment.openYmmtDialog(QuickSearchDialog.CriteriaType.MAKE);
        } else if (item.isMd()) {
            if (fragment.currentSelectedYMMT != null && fragment.currentSelectedYMMT.getMake() != null) {
                fragment.openYmmtDialog(QuickSearchDialog.CriteriaType.MODEL);
            }
        } else if (item.isTrm()) {
            if (fragment.currentSelectedYMMT != null && fragment.currentSelectedYMMT.getModel() != null) {
                fragment.openYmmtDialog(QuickSearchDialog.CriteriaType.TRIM);
            }
        } else if (item.isOd()) {
            // The tag check stops a second odometer picker from opening while one is already shown
            // in the child fragment manager.
            if (fragment.hasChildFragment("PickerDialogFragment")) {
                return;
            }
            if (!fragment.isActivityActive()) {
                return;
            }
            // The left and right picker columns use identical option and value lists.
            String[] leftOptions = {"0", "2"};
            String[] leftValues = {"125000", "160000", "199999", "200000"};
            String[] rightOptions = {"0", "2"};
            String[] rightValues = {"125000", "160000", "199999", "200000"};

            PickerDialog dlg = new PickerDialog(item.getName(),
                    leftOptions, leftValues, rightOptions, rightValues);

            // The current odometer range seeds both sides of the picker. The casts require Integer
            // bounds, which is what resetOdometerRange stores.
            CriteriaRange range = fragment.searchCriteria.getCriteriaRange(item.getKey());

            if (range != null) {
                dlg.initialLeft = (Integer) range.getLowValue();
                dlg.initialRight = (Integer) range.getHighValue();
            }

            // RangeFilterListener receives the chosen range for this row model.
            dlg.listener = new RangeFilterListener(fragment, item);
            dlg.dialogController = AppScreen.GLOBAL_SEARCH;
            dlg.titleHelper = ScreenName.QUICK_SEARCH_ODOMETER;
            dlg.show(fragment.getChildFragmentManager(), "PickerDialogFragment");
        } else if (item.isAuch()) {
            if (!fragment.isActivityActive()) {
                return;
            }
            final ArrayList<BasicSearchCriteriaValue> items = fragment.currentSelectedSolsaNex;
            final Bundle args = new Bundle();
            args.putParcelableArrayList("AUCTION_CHANNELS_KEY", items);
            final SolsaNexDialogFragment dialog = new SolsaNexDialogFragment();
            dialog.setArguments(args);
            dialog.listener = fragment;
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                dialog.show(activity.getSupportFragmentManager(), "OPEN_QUICK_SEARCH_DIALOG");
            }
        } else if (item.isPao()) {
            if (!fragment.isActivityActive()) {
                return;
            }
            final LocationSelectionDialog dialog = LocationSelectionDialog.newInstance(fragment.currentSelectedLocation, DialogMode.AuctionLocations);
            dialog.resultReceiver = fragment;
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                dialog.show(activity.getSupportFragmentManager(), "OPEN_QUICK_SEARCH_DIALOG");
            }
        } else if (item.isProx()) {
            if (!fragment.isActivityActive()) {
                return;
            }
            final LocationSelectionDialog dialog = LocationSelectionDialog.newInstance(fragment.currentSelectedLocation, DialogMode.Proximity);
            dialog.resultReceiver = fragment;
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                dialog.show(activity.getSupportFragmentManager(), "OPEN_QUICK_SEARCH_DIALOG");
            }
        }
    }

    /**
     * Builds new criteria for the global search screen instead of passing the working object. It
     * starts from defaults with sold items included, coordinates, "d" set to "40075" and a reset
     * odometer, then copies over each quick-search entry that is set.
     */
    public static void openGlobalSearch(final QuickSearchFragment fragment) {
        final NavigationEvent event = new NavigationEvent("SEARCH", "GLOBAL_SEARCH_CRITERIA_SELECTED");
        final SearchCriteria globalCriteria = new SearchCriteria();
        globalCriteria.applyDefaults();
        globalCriteria.setIncludeSold(true);
        if (fragment.locationManager != null) {
            fragment.putLocationCoordinates(fragment.locationManager.getLastLocation(), globalCriteria);
        }
        globalCriteria.putSecondaryCriteria("d", "40075");
        resetOdometerRange(globalCriteria);

        if (fragment.searchCriteria != null) {
            if (fragment.searchCriteria.getCriteriaRange("yr") != null) {
                globalCriteria.putRange("yr", fragment.searchCriteria.getCriteriaRange("yr"));
            }
            if (fragment.searchCriteria.getSecondaryCriteriaValue("mk") != null) {
                globalCriteria.putSecondaryCriteria("mk", fragment.searchCriteria.getSecondaryCriteriaValue("mk").toString());
            }
            if (fragment.searchCriteria.getSecondaryCriteriaValue("md") != null) {
                globalCriteria.putSecondaryCriteria("md", fragment.searchCriteria.getSecondaryCriteriaValue("md").toString());
            }
            // Trims are sent as one comma-joined identifier string; for example, identifiers "a"
            // and "b" become "a,b".
            if (fragment.searchCriteria.getCriteria("trm") != null) {
                final ArrayList<BasicSearchCriteriaValue> trims = fragment.searchCriteria.getCriteria("trm");
                if (trims != null && !trims.isEmpty()) {
                    final String[] trimIds = new String[trims.size()];
                    for (int counter = 0; counter < trims.size(); counter++) {
                        trimIds[counter] = trims.get(counter).getIdentifier();
                    }
                    globalCriteria.putSecondaryCriteria("trm", TextUtils.join(",", trimIds));
                }
            }
            // A missing odometer range becomes (0, 200000) rather than the (0, -1) reset applied
            // above.
            if (fragment.searchCriteria.getCriteriaRange("od") != null) {
                globalCriteria.putRange("od", fragment.searchCriteria.getCriteriaRange("od"));
            } else {
                globalCriteria.putRange("od", new CriteriaRange(Integer.valueOf(0), Integer.valueOf(200000)));
            }
            if (fragment.searchCriteria.getCriteria("auch") != null) {
                globalCriteria.putCriteria("auch", fragment.searchCriteria.getCriteria("auch"));
            }
            // A zip code replaces the coordinates, so "cgl" is removed whenever "zp" is copied.
            if (fragment.searchCriteria.getSecondaryCriteriaValue("zp") != null) {
                globalCriteria.putSecondaryCriteria("zp", fragment.searchCriteria.getSecondaryCriteriaValue("zp").toString());
                globalCriteria.removeCriterion("cgl");
            }
            final LocationWrapper location = fragment.currentSelectedLocation;
            // The selected auction locations are stored under the key of the first one.
            if (location != null && location.getSelectedAuctionLocations() != null
                    && !fragment.currentSelectedLocation.getSelectedAuctionLocations().isEmpty()) {
                final ArrayList<BasicSearchCriteriaValue> locations = fragment.currentSelectedLocation.getSelectedAuctionLocations();
                globalCriteria.putCriteria(locations != null && !locations.isEmpty() ? locations.get(0).getKey() : null, locations);
            }
            // A "d" value on the working criteria overwrites the default "40075" set above.
            if (fragment.searchCriteria.getSecondaryCriteriaValue("d") != null) {
                globalCriteria.putSecondaryCriteria("d", fragment.searchCriteria.getSecondaryCriteriaValue("d").toString());
            }
        }

        // Navigation is triggered before the analytics event is logged.
        event.putParam(globalCriteria, "SEARCH_CRITERIA_KEY");
        fragment.listener.onNavigate(event, (BaseActivity) fragment.getActivity());
        fragment.getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.QUICK_SEARCH_TO_GLOBAL_SEARCH);
    }

    /**
     * Opens QuickSearchDialog on the given step with the current selection. Its listener is this
     * fragment, so results come back through onYmmtSelected.
     */
    public final void openYmmtDialog(final QuickSearchDialog.CriteriaType type) {
        if (!isActivityActive()) {
            return;
        }
        final YmmtWrapper ymmt = currentSelectedYMMT;
        final Bundle args = new Bundle();
        args.putSerializable("CRITERIA_TYPE_KEY", type);
        args.putSerializable("YMMT_WRAPPER_KEY", ymmt);
        final QuickSearchDialog dialog = new QuickSearchDialog();
        dialog.setArguments(args);
        dialog.listener = this;
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            dialog.show(activity.getSupportFragmentManager(), "OPEN_QUICK_SEARCH_DIALOG");
        }
    }

    /**
     * Rewrites rows 0 to 3 from a YMMT selection. Years always print lowest first: from 2019 and
     * to 2015 give "2015 - 2019", a from year of 2019 alone gives "2019", and no from year gives
     * the allYears string. The clear action calls this with an empty wrapper, which puts every row
     * back to its "all" label.
     */
    public final void updateYmmtItems(YmmtWrapper paramYmmtWrapper) {
        if (paramYmmtWrapper == null) {
            return;
        }
        app.search2.SearchCriteria item = getCriteriaItem(0);
        if (item != null) {
            StringBuilder year = new StringBuilder();
            if (paramYmmtWrapper.getYearFrom() != null && paramYmmtWrapper.getYearFrom().intValue() > 0) {
                if (paramYmmtWrapper.getYearTo() != null && paramYmmtWrapper.getYearTo().intValue() > 0) {
                    final int maxYear = Math.max(paramYmmtWrapper.getYearFrom().intValue(), paramYmmtWrapper.getYearTo().intValue());
                    final int minYear = Math.min(paramYmmtWrapper.getYearFrom().intValue(), paramYmmtWrapper.getYearTo().intValue());
                    year.append(String.format("%d - %d", Integer.valueOf(minYear), Integer.valueOf(maxYear)));
                } else {
                    year.append(String.format("%d", paramYmmtWrapper.getYearFrom()));
                }
            }
            item.getItem().setSubtitleText(year.length() > 0 ? year.toString() : getString(R.string.allYears));
        }
        item = getCriteriaItem(1);
        if (item != null) {
            item.getItem().setSubtitleText(getMakeLabel(paramYmmtWrapper));
        }
        item = getCriteriaItem(2);
        if (item != null) {
            item.getItem().setSubtitleText(getModelLabel(paramYmmtWrapper));
        }
        item = getCriteriaItem(3);
        if (item != null) {
            item.getItem().setSubtitleText(getTrimLabel(paramYmmtWrapper));
        }
    }

    /**
     * Returns the make's name, or allMakes when there is no wrapper, no make, or an empty name.
     */
    public final String getMakeLabel(YmmtWrapper ymmtWrapper) {
        if (ymmtWrapper == null) {
            return getString(R.string.allMakes);
        }

        StringBuilder makeLabel = new StringBuilder();

        if (ymmtWrapper.getMake() != null) {
            makeLabel.append(ymmtWrapper.getMake().getName());
        }

        return (makeLabel.length() > 0) ? makeLabel.toString() : getString(R.string.allMakes);
    }

    /**
     * The model label uses the model's key, while the make label uses the make's name.
     */
    public final String getModelLabel(YmmtWrapper ymmtWrapper) {
        if (ymmtWrapper == null) {
            return getString(R.string.allModels);
        }

        StringBuilder modelLabel = new StringBuilder();

        // Appends the model's name; with no wrapper, no model or an empty name, allModels is
        // returned.
        if (ymmtWrapper.getModel() != null) {
            modelLabel.append(ymmtWrapper.getModel().getName());
        }

        return (modelLabel.length() > 0) ? modelLabel.toString() : getString(R.string.allModels);
    }

    /**
     * Trim names are joined with ", "; for example, trims named "LX" and "EX" give "LX, EX". No
     * trims gives allTrims.
     */
    public final String getTrimLabel(YmmtWrapper ymmtWrapper) {
        if (ymmtWrapper == null) {
            return getString(R.string.allTrims);
        }

        StringBuilder trimLabel = new StringBuilder();
        if (ymmtWrapper.getTrims() != null && !ymmtWrapper.getTrims().isEmpty()) {
            final List<String> trimNames = new ArrayList<String>();
            for (VehicleTrim trim : ymmtWrapper.getTrims()) {
                trimNames.add(trim.getName());
            }
            trimLabel.append(TextUtils.join(", ", trimNames));
        }

        return (trimLabel.length() > 0) ? trimLabel.toString() : getString(R.string.allTrims);
    }

    @Override
    public final void onYmmtSelected(YmmtWrapper paramYmmtWrapper) {
        currentSelectedYMMT = paramYmmtWrapper;

        // A from year alone becomes a one-year range; for example, from 2018 gives (2018, 2018).
        // With both years the range is ordered lowest to highest. Without a from year, "yr" is
        // removed even when a to year exists.
        if (paramYmmtWrapper.getYearFrom() != null && paramYmmtWrapper.getYearFrom().intValue() > 0) {
            int from = paramYmmtWrapper.getYearFrom().intValue();
            int to = paramYmmtWrapper.getYearFrom().intValue();
            if (paramYmmtWrapper.getYearTo() != null && paramYmmtWrapper.getYearTo().intValue() > 0) {
                to = Math.max(paramYmmtWrapper.getYearFrom().intValue(), paramYmmtWrapper.getYearTo().intValue());
                from = Math.min(paramYmmtWrapper.getYearFrom().intValue(), paramYmmtWrapper.getYearTo().intValue());
            }
            this.searchCriteria.putRange("yr", new CriteriaRange(Integer.valueOf(from), Integer.valueOf(to)));
        } else {
            this.searchCriteria.removeCriteriaRange("yr");
        }

        if (paramYmmtWrapper.getMake() != null) {
            this.searchCriteria.putSecondaryCriteria("mk", paramYmmtWrapper.getMake().getIdentifier());
            this.searchCriteria.setQuickSearchSelectedMakeName(getMakeLabel(paramYmmtWrapper));
        } else {
            // Clearing the make also drops the model, the trims and their display names.
            this.searchCriteria.removeCriterion("trm");
            this.searchCriteria.removeCriterion("md");
            this.searchCriteria.removeCriterion("mk");
            this.searchCriteria.setQuickSearchSelectedMakeName(null);
            this.searchCriteria.setQuickSearchSelectedModelName(null);
            this.searchCriteria.setQuickSearchSelectedTrimsName(null);
        }

        if (paramYmmtWrapper.getModel() != null) {
            this.searchCriteria.putSecondaryCriteria("md", paramYmmtWrapper.getModel().getIdentifier());
            this.searchCriteria.setQuickSearchSelectedModelName(getModelLabel(paramYmmtWrapper));
        } else {
            // Without a model, the trims are dropped as well, but the make entry set above is
            // kept.
            this.searchCriteria.removeCriterion("trm");
            this.searchCriteria.removeCriterion("md");
            this.searchCriteria.setQuickSearchSelectedModelName(null);
            this.searchCriteria.setQuickSearchSelectedTrimsName(null);
        }

        // Each trim becomes a "trm" criteria value built from its identifier and name. The trim
        // objects themselves are also kept through setTrimCriteria.
        if (paramYmmtWrapper.getTrims() != null && !paramYmmtWrapper.getTrims().isEmpty()) {
            final ArrayList<BasicSearchCriteriaValue> trims = new ArrayList<BasicSearchCriteriaValue>();
            for (VehicleTrim trim : paramYmmtWrapper.getTrims()) {
                trims.add(new BasicSearchCriteriaValue("trm", trim.getIdentifier(), trim.getName()));
            }
            this.searchCriteria.putCriteria("trm", trims);
            this.searchCriteria.setQuickSearchSelectedTrimsName(getTrimLabel(paramYmmtWrapper));
            this.searchCriteria.setTrimCriteria(paramYmmtWrapper.getTrims());
        } else {
            this.searchCriteria.removeCriterion("trm");
            this.searchCriteria.setQuickSearchSelectedTrimsName(null);
        }

        this.searchCriteria.setQuickSearchYmmt(paramYmmtWrapper);
        updateYmmtItems(paramYmmtWrapper);
        refreshList();
    }

    /**
     * Sets the location row (index 6) from getLocationLabel. A null wrapper leaves the row
     * unchanged.
     */
    public final void updateLocationItem(LocationWrapper locationWrapper) {
        if (locationWrapper == null) {
            return;
        }

        app.search2.SearchCriteria item = getCriteriaItem(6);
        if (item != null) {
            item.getItem().setSubtitleText(getLocationLabel(locationWrapper));
        }
    }

    /**
     * Sets the proximity row (index 7) from getLocationSummary. A null wrapper leaves the row
     * unchanged.
     */
    public final void updateProximityItem(LocationWrapper locationWrapper) {
        if (locationWrapper == null) {
            return;
        }

        app.search2.SearchCriteria item = getCriteriaItem(7);
        if (item != null) {
            item.getItem().setSubtitleText(getLocationSummary(locationWrapper));
        }
    }

    /**
     * Builds the proximity text from up to three parts joined by ", ": near-me, zip and distance.
     * An explicit nearMe of false leaves out the near-me part. An unset nearMe still shows it when
     * the tracker has a last location. A missing distance adds the anyDistance string, so
     * getProximityLabel is returned only when every appended part is empty.
     */
    public final String getLocationSummary(LocationWrapper locationWrapper) {
        if (locationWrapper == null) {
            return getProximityLabel();
        }
        final StringBuilder summary = new StringBuilder();

        if (locationWrapper.getNearMe() != null) {
            if (locationWrapper.getNearMe()) {
                summary.append(getString(R.string.nearMe));
            }
        } else if (locationManager != null && locationManager.getLastLocation() != null) {
            summary.append(getString(R.string.nearMe));
        }

        if (locationWrapper.getZipCode() != null) {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(getString(R.string.userZipCode, locationWrapper.getZipCode()));
        }

        // The distance text comes from a string resource when extra1 is set, and otherwise from
        // the value's name.
        if (locationWrapper.getDistanceRange() != null) {

            if (summary.length() > 0) {
                summary.append(", ");
            }

            final BasicSearchCriteriaValue value = locationWrapper.getDistanceRange();

            final String distanceLabel;
            if (value == null) {
                distanceLabel = null;
            } else {
                // extra1 holds a string resource id when present
                distanceLabel = value.getExtra1() != null
                        ? getString(Integer.valueOf(value.getExtra1()).intValue()) : value.getName();
            }
            summary.append(distanceLabel);
        } else {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(String.format("%s", getString(R.string.anyDistance)));
        }

        if (summary.length() > 0) {
            return summary.toString();
        }

        return getProximityLabel();
    }

    /**
     * Default proximity text: near-me plus anyDistance when a last location is known, otherwise
     * anyDistance alone. It is used for the row's first subtitle and as the search's proximity
     * name when none was chosen.
     */
    public final String getProximityLabel() {
        if (locationManager != null && locationManager.getLastLocation() != null) {
            return String.format("%s, %s", getString(R.string.nearMe), getString(R.string.anyDistance));
        }
        return getString(R.string.anyDistance);
    }


    /**
     * Joins the names of the selected auction locations with ", ". With no selection, or a null
     * wrapper, the result is allAuctionLocations.
     */
    public final String getLocationLabel(LocationWrapper locationWrapper) {
        if (locationWrapper == null) {
            return getString(R.string.allAuctionLocations);
        }
        final StringBuilder summary = new StringBuilder();

        if (locationWrapper.getSelectedAuctionLocations() != null && !locationWrapper.getSelectedAuctionLocations().isEmpty()) {
            for (BasicSearchCriteriaValue location : locationWrapper.getSelectedAuctionLocations()) {
                if (summary.length() > 0) {
                    summary.append(", ");
                }
                final String locationName;
                if (location == null) {
                    locationName = null;
                } else {
                    // values above 10000 in extra1 are string resource ids
                    locationName = location.getExtra1() != null && Integer.valueOf(location.getExtra1()).intValue() > 10000
                            ? getString(Integer.valueOf(location.getExtra1()).intValue()) : location.getName();
                }
                summary.append(locationName);
            }
        } else {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(String.format("%s", getString(R.string.allAuctionLocations)));
        }

        if (summary.length() > 0) {
            return summary.toString();
        }

        return getString(R.string.allAuctionLocations);
    }


    /**
     * Sets row 5 (channel) from the current channel list. It does nothing before populateCriteria
     * has built the rows.
     */
    public final void updateAuctionChannelItem() {
        if (criteriaItemMappings == null || criteriaItemMappings.isEmpty()) {
            return;
        }
        criteriaItemMappings.get(5).getItem().setSubtitleText(getSolsaNexLabel());
    }

    /**
     * Joins the chosen channel names with ", ". A null or empty selection yields allSolsaNex.
     */
    public final String getSolsaNexLabel() {
        final List<String> solsaNexNames = new ArrayList<String>();

        if (currentSelectedSolsaNex != null) {
            if (!currentSelectedSolsaNex.isEmpty()) {
                for (BasicSearchCriteriaValue item : currentSelectedSolsaNex) {
                    solsaNexNames.add(item.getName());
                }
            } else {
                solsaNexNames.add(getString(R.string.allSolsaNex));
            }
        } else {
            solsaNexNames.add(getString(R.string.allSolsaNex));
        }

        return !solsaNexNames.isEmpty() ? TextUtils.join(", ", solsaNexNames) : null;
    }

    /**
     * Sets the odometer row from the range stored under the row model's key, treating bounds below
     * zero as unset. (0, -1) reaches the maxValue == -1 case and shows "0 - 200000+". No range, or
     * (-1, -1), shows getOdometerMaxLabel. (50000, 50000) shows "50000".
     */
    public final void updateOdometerItem(app.search2.SearchCriteria criteriaItem) {
        if (criteriaItem == null) {
            return;
        }

        if (searchCriteria == null) {
            return;
        }

        CriteriaRange range = searchCriteria.getCriteriaRange(criteriaItem.getKey());

        if (range == null) {
            criteriaItem.getItem().setSubtitleText(getOdometerMaxLabel());
            return;
        }

        final int maxValue = range.getHighValue() != null && range.getHighValue().intValue() > -1 ? range.getHighValue().intValue() : -1;
        final int minValue = range.getLowValue() != null && range.getLowValue().intValue() > -1 ? range.getLowValue().intValue() : -1;

        if (maxValue == -1 && minValue == -1) {
            criteriaItem.getItem().setSubtitleText(getOdometerMaxLabel());
        } else if (maxValue == minValue) {
            criteriaItem.getItem().setSubtitleText(getOdometerValueLabel(maxValue));
        } else if (maxValue == -1) {
            criteriaItem.getItem().setSubtitleText(String.format(getOdometerRangeFormat(minValue, 200000), Integer.valueOf(minValue), Integer.valueOf(200000)));
        } else {
            criteriaItem.getItem().setSubtitleText(String.format(getOdometerRangeFormat(minValue, maxValue), Integer.valueOf(minValue), Integer.valueOf(maxValue)));
        }
    }

    /**
     * Label for an odometer with no upper bound: AppUtils' formatting of 0 to 200000, with "+"
     * appended.
     */
    public static String getOdometerMaxLabel() {
        return AppUtils.formatIntegerRange(0, 200000) + "+";
    }

    /**
     * Label for a single odometer value. Only 200000 gets "+", giving "200000+"; any other value
     * prints as plain digits.
     */
    public final String getOdometerValueLabel(int maxValue) {
        final StringBuilder builder = new StringBuilder(String.valueOf(maxValue));

        if (maxValue == 200000) {
            builder.append("+");
        }

        return builder.toString();
    }

    /**
     * Builds a two-slot format string where each bound equal to 200000 gets "+". For example, (0,
     * 200000) gives "%s - %s+" and (200000, 200000) gives "%s+ - %s+".
     */
    public final String getOdometerRangeFormat(final int fromValue, final int toValue) {
        final StringBuilder builder = new StringBuilder("%s");

        if (fromValue == 200000) {
            builder.append("+");
        }

        builder.append(" - %s");

        if (toValue == 200000) {
            builder.append("+");
        }

        return builder.toString();
    }

    /**
     * Returns the row model at a fixed index, or null before populateCriteria has built the list.
     */
    public final app.search2.SearchCriteria getCriteriaItem(int itemId) {
        if (criteriaItemMappings == null || criteriaItemMappings.isEmpty() || itemId > criteriaItemMappings.size()) {
            return null;
        }

        return criteriaItemMappings.get(itemId);
    }

    @Override
    public final void onSolsaNexSelected(ArrayList<BasicSearchCriteriaValue> paramArrayList) {
        this.currentSelectedSolsaNex = paramArrayList;
        updateAuctionChannelItem();

        if (currentSelectedSolsaNex != null && !currentSelectedSolsaNex.isEmpty()) {
            searchCriteria.putCriteria("auch", currentSelectedSolsaNex);
            searchCriteria.setQuickSearchSelectedSolsaNexName(getSolsaNexLabel());
        } else {
            searchCriteria.removeCriterion("auch");
            searchCriteria.setQuickSearchSelectedSolsaNexName(null);
        }

        this.searchCriteria.setQuickSearchSolsaNex(this.currentSelectedSolsaNex);
        refreshList();
    }


    @Override
    public final void onLocationSelected(LocationWrapper paramLocationWrapper) {
        if (paramLocationWrapper == null) {
            return;
        }

        this.currentSelectedLocation = paramLocationWrapper;

        // Location identifiers go into a secondary array keyed by the first location's key. With
        // no locations selected, both "pat" and "pao" are removed.
        if (paramLocationWrapper.getSelectedAuctionLocations() != null && !paramLocationWrapper.getSelectedAuctionLocations().isEmpty()) {
            final ArrayList<BasicSearchCriteriaValue> selectedAuctionLocations = paramLocationWrapper.getSelectedAuctionLocations();
            String locationKey = null;
            if (selectedAuctionLocations != null && !selectedAuctionLocations.isEmpty()) {
                locationKey = selectedAuctionLocations.get(0).getKey();
            }
            final String[] locationIds = new String[paramLocationWrapper.getSelectedAuctionLocations().size()];
            for (int counter = 0; counter < paramLocationWrapper.getSelectedAuctionLocations().size(); counter++) {
                locationIds[counter] = paramLocationWrapper.getSelectedAuctionLocations().get(counter).getIdentifier();
            }
            searchCriteria.putSecondaryArray(locationKey, locationIds);
        } else {
            searchCriteria.removeCriterion("pat");
            searchCriteria.removeCriterion("pao");
        }

        // Near-me prefers coordinates carried by the wrapper, written as "lat,long", and falls
        // back to the tracker's last location. Near-me without a distance sets "d" to "40075".
        if (paramLocationWrapper.getNearMe() != null && paramLocationWrapper.getNearMe().booleanValue()) {
            if (paramLocationWrapper.getLatitude() != null && paramLocationWrapper.getLongitude() != null) {
                final String latitude = paramLocationWrapper.getLatitude();
                final String longitude = paramLocationWrapper.getLongitude();
                final SearchCriteria criteria = this.searchCriteria;
                if (latitude != null && longitude != null && criteria != null) {
                    criteria.putSecondaryCriteria("cgl", String.format("%s,%s", latitude, longitude));
                }
            } else if (locationManager != null) {
                putLocationCoordinates(locationManager.getLastLocation(), searchCriteria);
            }
            if (paramLocationWrapper.getDistanceRange() == null) {
                if (searchCriteria != null) {
                    searchCriteria.putSecondaryCriteria("d", "40075");
                }
            }
        } else {
            searchCriteria.removeCriterion("cgl");
        }

        // A non-empty zip is stored under "zp". As with near-me, a zip without a distance gets the
        // default "d".
        if (paramLocationWrapper.getZipCode() != null && !paramLocationWrapper.getZipCode().isEmpty()) {
            this.searchCriteria.putSecondaryCriteria("zp", paramLocationWrapper.getZipCode());
            if (paramLocationWrapper.getDistanceRange() == null) {
                if (searchCriteria != null) {
                    searchCriteria.putSecondaryCriteria("d", "40075");
                }
            }
        } else {
            this.searchCriteria.removeCriterion("zp");
        }

        // A chosen distance replaces "d" with its identifier. "d" is removed only when there is no
        // distance, no near-me and no zip; for example, selecting auction locations alone leaves
        // no "d".
        if (paramLocationWrapper.getDistanceRange() != null) {
            this.searchCriteria.putSecondaryCriteria("d", paramLocationWrapper.getDistanceRange().getIdentifier());
        } else if (!(paramLocationWrapper.getNearMe() != null && paramLocationWrapper.getNearMe().booleanValue())
                && (paramLocationWrapper.getZipCode() == null || paramLocationWrapper.getZipCode().isEmpty())) {
            this.searchCriteria.removeCriterion("d");
        }

        // The display names are stored on the criteria so loadRecentSearch can later refill the
        // location and proximity rows from a recent search.
        searchCriteria.setQuickSearchSelectedLocationName(getLocationLabel(paramLocationWrapper));
        searchCriteria.setQuickSearchSelectedProximityName(getLocationSummary(paramLocationWrapper));
        searchCriteria.setQuickSearchLocation(paramLocationWrapper);
        updateLocationItem(paramLocationWrapper);
        updateProximityItem(paramLocationWrapper);

        refreshList();
    }


    @Override
    public final void onPrepareOptionsMenu(Menu paramMenu) {
        // Enables the search item (id 200) once loaded. The clear item (id 100) is left as
        // created.
        if (this.loaded) {
            MenuItem item = paramMenu.findItem(200);
            if (item != null) {
                AppUtils.enableMenuItem(item);
            }
        }
        super.onPrepareOptionsMenu(paramMenu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 100: {
                // Clear (id 100): resets the criteria in place with defaults, sold items included,
                // coordinates, "d" set to "40075" and odometer (0, -1). It then drops every
                // selection, resets each row's subtitle and scrolls the list to the top.
                this.searchCriteria.clearAll();
                this.searchCriteria.applyDefaults();
                searchCriteria.setIncludeSold(true);
                if (locationManager != null) {
                    putLocationCoordinates(locationManager.getLastLocation(), searchCriteria);
                }
                if (searchCriteria != null) {
                    searchCriteria.putSecondaryCriteria("d", "40075");
                }
                resetOdometerRange(searchCriteria);
                this.currentSelectedYMMT = null;
                this.currentSelectedLocation = null;
                this.currentSelectedSolsaNex = null;

                // Empty wrappers make the update methods write the "all" labels. Passing null
                // would make them return without changing the rows.
                updateYmmtItems(new YmmtWrapper());
                updateLocationItem(new LocationWrapper());
                updateProximityItem(new LocationWrapper());
                updateOdometerItem(getCriteriaItem(4));
                updateAuctionChannelItem();

                refreshList();
                refreshList();
                this.listView.smoothScrollToPosition(0);
                return true;
            }
            case 200: {
                // Search (id 200): each display name not yet chosen is filled with its "all"
                // label, so the saved recent search has text for every row. The thumbnail URL is
                // cleared. The criteria are saved as a recent search, then sent with
                // RUN_SEARCH_SELECTED.
                if (searchCriteria.getQuickSearchSelectedMakeName() == null) {
                    searchCriteria.setQuickSearchSelectedMakeName(getString(R.string.allMakes));
                }
                if (searchCriteria.getQuickSearchSelectedModelName() == null) {
                    searchCriteria.setQuickSearchSelectedModelName(getString(R.string.allModels));
                }
                if (searchCriteria.getQuickSearchSelectedTrimsName() == null) {
                    searchCriteria.setQuickSearchSelectedTrimsName(getString(R.string.allTrims));
                }
                if (searchCriteria.getQuickSearchSelectedSolsaNexName() == null) {
                    searchCriteria.setQuickSearchSelectedSolsaNexName(getString(R.string.allSolsaNex));
                }
                if (searchCriteria.getQuickSearchSelectedLocationName() == null) {
                    searchCriteria.setQuickSearchSelectedLocationName(getString(R.string.allAuctionLocations));
                }
                if (searchCriteria.getQuickSearchSelectedProximityName() == null) {
                    searchCriteria.setQuickSearchSelectedProximityName(getProximityLabel());
                }
                searchCriteria.setQuickSearchFirstVehicleThumbnailURL(null);
                final SearchManager searchManager = getSearchModel();
                searchManager.execute(new SaveRecentSearchTask(searchManager, searchCriteria));
                final NavigationEvent event = new NavigationEvent("SEARCH", "RUN_SEARCH_SELECTED");
                event.putParam(searchCriteria, "SEARCH_CRITERIA_KEY");

                listener.onNavigate(event, (BaseActivity) getActivity());

                getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.QUICK_SEARCH);

                return true;
            }
        }


        return false;
    }

    /**
     * True for a null or empty list, or an index outside 0 to size-1; for example, size 3 with
     * index 3 is invalid.
     */
    public final boolean isInvalidRecentIndex(final int index) {
        return recentSearches == null || recentSearches.isEmpty() || index < 0 || index >= recentSearches.size();
    }

    @Override
    public final void onSavedSearchSelected(int paramInt) {
        if (isInvalidRecentIndex(paramInt)) {
            return;
        }

        getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.QUICK_SEARCH_SAVE);

        final SearchCriteria recentSearch = this.recentSearches.get(paramInt);

        final NavigationEvent event = new NavigationEvent("SAVED_SEARCHES", "SAVED_QUICK_SEARCH_CRITERIA_SELECTED");
        event.putParam(recentSearch, "SEARCH_CRITERIA_KEY");

        listener.onNavigate(event, (BaseActivity) getActivity());
    }

    /**
     * Marks the fragment loaded before the task runs, so the menu actions appear the next time the
     * menu is built, and fetches cached data through a MultiCallback. Nothing happens if the
     * activity is no longer active.
     */
    public static void requestRecentSearches(final QuickSearchFragment fragment) {
        if (fragment.isActivityActive()) {
            fragment.loaded = true;
            final SearchManager searchManager = getSearchModel();
            final MultiCallback callback = new MultiCallback(fragment, 11);
            searchManager.execute(new CachedLocationsTask(searchManager, callback));
        }
    }

    /**
     * Builds the criteria item array and assigns to the list adapter
     */
    public static void populateCriteria(final QuickSearchFragment fragment) {
        // The message view is hidden even when the activity is inactive. Building the rows needs
        // an active activity, while the options menu is invalidated in either case.
        fragment.hideMessageView();

        if (fragment.isActivityActive()) {
            // Each call creates a new list, so every subtitle starts from its default label and is
            // then overwritten from the current selections below.
            fragment.criteriaItemMappings = new ArrayList<>();

            // The odometer row is built first so it can be passed to updateOdometerItem, but it is
            // added fifth (index 4) to keep the fixed row order.
            final app.search2.SearchCriteria odometer = new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.odometer), getOdometerMaxLabel()), "od", SelectionType.RANGE_SELECTION);
            fragment.criteriaItemMappings.add(new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.year), fragment.getString(R.string.allYears)), "yr", SelectionType.RANGE_SELECTION));
            fragment.criteriaItemMappings.add(new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.make), fragment.getString(R.string.allMakes)), "mk", SelectionType.SINGLE_SELECTION));
            fragment.criteriaItemMappings.add(new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.model), fragment.getString(R.string.allModels)), "md", SelectionType.SINGLE_SELECTION));
            fragment.criteriaItemMappings.add(new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.trim), fragment.getString(R.string.allTrims)), "trm", SelectionType.MULTIPLE_SELECTION));
            fragment.criteriaItemMappings.add(odometer);
            fragment.criteriaItemMappings.add(new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.auctionChannel), fragment.getString(R.string.allSolsaNex)), "auch", SelectionType.MULTIPLE_SELECTION));
            fragment.criteriaItemMappings.add(new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.location), fragment.getString(R.string.allAuctionLocations)), "pao", SelectionType.CUSTOM_SELECTION));
            fragment.criteriaItemMappings.add(new app.search2.SearchCriteria(new SubtitleItem(
                    R.layout.list_view_quick_search_criteria_layout,
                    fragment.getString(R.string.proximity), fragment.getProximityLabel()), "prox", SelectionType.CUSTOM_SELECTION));

            // Reapplies stored selections over the default labels, for example after
            // loadRecentSearch or after restoring state.
            if (fragment.currentSelectedSolsaNex != null && !fragment.currentSelectedSolsaNex.isEmpty()) {
                fragment.updateAuctionChannelItem();
            }

            if (fragment.currentSelectedYMMT != null) {
                fragment.updateYmmtItems(fragment.currentSelectedYMMT);
            }

            if (fragment.currentSelectedLocation != null) {
                fragment.updateLocationItem(fragment.currentSelectedLocation);
                fragment.updateProximityItem(fragment.currentSelectedLocation);
            }
            fragment.updateOdometerItem(odometer);

            // The recent-search header and strip appear only when recent searches exist. The strip
            // is first set to GONE, and toggleRecentSearchList switches it open and closed.
            if (fragment.recentSearches != null && !fragment.recentSearches.isEmpty()) {
                fragment.recentSearchListAdapter = new RecentSearchAdapter(fragment.getActivity(),
                        fragment.recentSearches,
                        fragment.getLinkHelper());
                fragment.recentSearchListAdapter.listener = fragment;
                fragment.recentSearchListView.setAdapter(fragment.recentSearchListAdapter);
                fragment.recentSearchListView.setSingleSelection(true);
                fragment.recentSearchListView.setAnimationCacheEnabled(true);

                fragment.recentSearchGroupButton.setOnClickListener(new SearchClickListener(fragment, 0));
                fragment.recentSearchGroupIndicatorImageView.setOnClickListener(new AcceptClickListener(fragment, 14));
                fragment.recentSearchListView.setOnItemSelectedListener(new SpinnerSelectionListener(fragment));

                fragment.recentSearchListView.setVisibility(View.GONE);
                AppUtils.fadeIn(fragment.recentSearchListView);
                fragment.recentSearchGroupContainer.setVisibility(View.VISIBLE);
                fragment.recentSearchGroupButton.setVisibility(View.VISIBLE);
                fragment.recentSearchGroupIndicatorImageView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(fragment.recentSearchGroupButton);
            } else {
                fragment.recentSearchListView.setVisibility(View.GONE);
                fragment.recentSearchGroupButton.setVisibility(View.GONE);
                fragment.recentSearchGroupContainer.setVisibility(View.GONE);
                fragment.recentSearchGroupIndicatorImageView.setVisibility(View.GONE);
            }

            if (fragment.criteriaItemMappings != null) {
                fragment.listAdapter = new QuickSearchCriteriaAdapter(fragment.getActivity(), fragment.criteriaItemMappings);
            }

            fragment.listView.setAdapter(fragment.listAdapter);
            fragment.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            fragment.listView.setOnItemClickListener(new DropdownItemClickListener(fragment, 3));

            // The footer with the advanced search button is added only once, since
            // populateCriteria can run more than once on the same list view.
            if (fragment.listView.getFooterViewsCount() == 0) {

                final Activity activity = fragment.getActivity();

                if (activity != null) {

                    final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    if (inflater != null) {
                        final View listViewFooter = inflater.inflate(R.layout.quick_search_fragment_list_view_footer, null, false);
                        fragment.listView.addFooterView(listViewFooter);
                        fragment.listView.setFooterDividersEnabled(false);

                        fragment.advancedSearchButton = (Button) listViewFooter.findViewById(R.id.advancedSearchButton);
                        fragment.advancedSearchButton.setOnClickListener(new SearchClickListener(fragment, 1));
                        fragment.advancedSearchButton.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(fragment.advancedSearchButton);
                    }
                }
            }

            // Shows the form and hides the progress bar set in onStart. The height is set after
            // the adapter, so every row can be measured.
            fragment.contentsLayout.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.VISIBLE);

            AppUtils.fadeIn(fragment.listView);

            fragment.updateListViewHeight(fragment.listView);

            fragment.progressBar.setVisibility(View.GONE);
        }

        // Rebuilds the menu so onCreateOptionsMenu sees the current loaded flag.
        final Activity activity = fragment.getActivity();

        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Sizes the list so all rows show without scrolling. Each entry is measured with unspecified
     * specs (measure(0, 0)), the heights are summed, and one divider is added per gap. Once a
     * footer exists, the adapter the list returns wraps it, so the count includes the footer.
     */
    public final void updateListViewHeight(ListView listView) {
        final Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int counter = 0; counter < adapter.getCount(); counter++) {
            final View view = adapter.getView(counter, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();

            // The trim row (3) and the location row (6) get extra height when they hold
            // selections, since their joined names can run over several lines.
            if (counter == 3) {
                if (currentSelectedYMMT != null && currentSelectedYMMT.getTrims() != null && currentSelectedYMMT.getTrims().size() > 0) {
                    totalHeight = measureExtraHeight(view, totalHeight);
                }
            } else if (counter == 6) {
                if (currentSelectedLocation != null &&
                        currentSelectedLocation.getSelectedAuctionLocations() != null && currentSelectedLocation.getSelectedAuctionLocations().size() > 0) {
                    totalHeight = measureExtraHeight(view, totalHeight);
                }
            }
        }

        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider per gap between entries; for example, 9 entries with a 2px divider add
        // 16px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Adds height according to subtitle length. The second child of the row's first child is read
     * as the subtitle, and each 25 characters count as one 13dp line. For example, 60 characters
     * give 2 lines and add 26dp, while anything under 50 characters adds a single 13dp step. With
     * no activity, nothing is added.
     */
    public final int measureExtraHeight(View view, int totalHeight) {
        // get layout root view of the view sent and find its textview
        final int numChars = ((TextView) ((RelativeLayout) (((ViewGroup) view).getChildAt(0))).getChildAt(1)).getText().length();
        final FragmentActivity activity = getActivity();
        int additionalHeight = 0;

        if (activity != null) {
            additionalHeight = AppUtils.dpToPx(13, activity);
        }

        final int numLines = numChars / 25;

        return totalHeight + ((numLines > 1) ? (additionalHeight + ((numLines - 1) * additionalHeight)) : additionalHeight);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        // Analytics screen name reported for this fragment; the method below reports the matching
        // screen group.
        return ScreenName.QUICK_SEARCH;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.GLOBAL_SEARCH;
    }

    /**
     * On a failed load, loaded is cleared so the menu actions disappear. If the list was never
     * shown, an error message view replaces it. Otherwise the existing form stays visible and a
     * dialog reports the failure.
     */
    public static void showLoadError(final QuickSearchFragment fragment, ServiceError errorMessage) {
        if (fragment.isActivityActive()) {
            fragment.loaded = false;
            fragment.progressBar.setVisibility(View.GONE);

            if (fragment.listView.getVisibility() == View.GONE) {
                if (fragment.advancedSearchButton != null) {
                    fragment.advancedSearchButton.setVisibility(View.GONE);
                }
                fragment.showMessageView(errorMessage, fragment.getString(R.string.searchCriteriaFailed));
            } else {
                fragment.contentsLayout.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.VISIBLE);

                if (fragment.advancedSearchButton != null) {
                    fragment.advancedSearchButton.setVisibility(View.VISIBLE);
                }

                fragment.showInfoDialog(fragment.getString(R.string.search), fragment.getString(R.string.searchCriteriaFailed));
            }

            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    /**
     * Stores the results even when the activity is inactive. Posting to the handler defers
     * populateCriteria to the handler's thread instead of running it inside this call.
     */
    public static void onRecentSearchesLoaded(final QuickSearchFragment fragment, ArrayList<SearchCriteria> data) {
        fragment.recentSearches = data;

        if (fragment.isActivityActive()) {
            fragment.mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    populateCriteria(fragment);
                }

            });
        }
    }

    /**
     * Switches the recent-search strip; isShowing is true when the strip was hidden. The arrow
     * points up while the strip is open, opening it logs an analytics event, and the list height
     * is recalculated.
     */
    public final void toggleRecentSearchList() {
        boolean isShowing = recentSearchListView.getVisibility() != View.VISIBLE;

        recentSearchListView.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        AppUtils.fadeIn(recentSearchListView);
        recentSearchGroupIndicatorImageView.setImageResource(isShowing ? R.drawable.up_arrow_black : R.drawable.down_arrow_black);
        if (isShowing) {
            getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.QUICK_SEARCH_OPEN);
        }

        updateListViewHeight(listView);
    }

    /**
     * Call after any row subtitle change. It redraws the rows through the adapter, then recomputes
     * the list height from their new measurements.
     */
    public final void refreshList() {
        final BaseAdapter adapter = listAdapter;
        if (adapter != null && listView != null) {
            adapter.notifyDataSetChanged();
        }
        updateListViewHeight(listView);
    }

    /**
     * Static accessors give other classes in the package the adapter and the working criteria.
     */
    public static QuickSearchCriteriaAdapter getListAdapter(QuickSearchFragment fragment) {
        return fragment.listAdapter;
    }

    public static SearchCriteria getSearchCriteria(QuickSearchFragment fragment) {
        return fragment.searchCriteria;
    }
}
