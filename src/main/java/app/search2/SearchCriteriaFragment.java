/*
 * A screen for editing vehicle search criteria, shown as filter rows in an expandable list with a
 * main group and an advanced group. The factory methods place a SearchCriteria in the fragment
 * arguments. onCreateView reads it back, and a copy in saved state replaces it. onStart supplies
 * default criteria if none arrived and starts a sync task. applySearchValues sorts the criteria's
 * stored values into selectedValues and starts load tasks for makes, models, trims, grade and the
 * remaining fields. buildRowItems and refreshFilterValues write each row's subtitle from the
 * shared criteria field, which nearly every method reads or changes. Menu actions clear the
 * criteria, run the search or open the save dialog.
 */
package app.search2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.search.base.SearchCriteria;
import app.dispatch.CallbackDispatcher;
import app.inbox.ForwardingCallback;
import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.inventory.VehicleTrim;
import app.savedsearch.SavedSearch;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.LoadMakesTask;
import app.search.LoadModelsTask;
import app.search.LoadTrimsTask;
import app.search.SaveRecentSearchTask;
import app.search.SearchManager;
import app.search.CriteriaValueLoader;
import app.search.SyncSearchCriteriaTask;
import app.search3.OptionsExpandableAdapter;
import app.session2.SessionManager;
import app.util.AppUtils;
import savedsearch.SavedSearchDialogFragment;
import ui.listitem.ListItem;
import ui.listitem.SubtitleItem;
import ui.listitem.ToggleItem;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Listens for check changes so the recently-sold toggle created in createRecentlySoldItem can
 * write straight into the criteria.
 */
public class SearchCriteriaFragment extends PartnerDrawerFragment implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = SearchCriteriaFragment.class.getCanonicalName();
    /**
     * Argument key for the alternate layout flag; onCreateView reads it with a default of false,
     * so instances built without it use the standard layout.
     */
    private static final String IS_ALT_LAYOUT_KEY = "IS_ALT_LAYOUT_KEY";
    /**
     * Compared case-insensitively against value names in setBasicValueText, where it replaces date
     * and lane formatting with a fixed label.
     */
    private static final String OTHER_OPTION = "other";
    /**
     * Top of the odometer scale; the formatting helpers add a "+" after any bound equal to it, and
     * it stands in for an open upper odometer bound.
     */
    private static final int OD_MAX_VALUE = 200000;
    /**
     * Rows of group 0 of the list, in display order; getFilterItem indexes into this list by child
     * position.
     */
    public ArrayList<app.search2.SearchCriteria> criteriaItems;
    /**
     * Rows of every group other than 0; refreshFilterValues clears all their subtitles.
     */
    public ArrayList<app.search2.SearchCriteria> advancedItems;
    public OptionsExpandableAdapter adapter;
    public ExpandableListView expandableListView;
    public SearchCriteria criteria;
    /**
     * Reset to false after the Clear action collapses group 1.
     */
    public boolean groupExpanded;
    public boolean altLayout;
    /**
     * Rebuilt from scratch on each applySearchValues call and keyed by criteria key, for example
     * "osp", "sort", "auch", "pat" or "pao", and "prox".
     */
    public HashMap<String, ArrayList<BasicSearchCriteriaValue>> selectedValues;

    public boolean showMenuActions;

    public ProgressBar progressBar;

    /**
     * Filled from the arguments only while it is still 0, so a nonzero value set before
     * onCreateView is kept.
     */
    public int savingDialogMode;

    /**
     * Creates a fragment with no arguments, so criteria stays null until onStart fills in
     * defaults.
     */
    public static SearchCriteriaFragment newInstance() {
        return new SearchCriteriaFragment();
    }

    /**
     * Packs the last criteria, a saved-search flag and the saving-dialog mode into the arguments
     * that onCreateView reads back.
     */
    public static SearchCriteriaFragment newSavedSearchInstance(int showSavingDialog, SearchCriteria lastSearchCriteria) {
        Bundle args = new Bundle();

        args.putSerializable("SEARCH_CRITERIA_KEY", lastSearchCriteria);
        args.putBoolean("IS_SAVED_SEARCH_MODE_KEY", true);
        args.putInt("IS_SHOW_SAVING_DIALOG_KEY", showSavingDialog);

        SearchCriteriaFragment fragment = new SearchCriteriaFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Creates a fragment whose criteria come from the caller; the layout flag and saving mode take
     * their defaults of false and 0.
     */
    public static SearchCriteriaFragment newInstanceWithCriteria(SearchCriteria criteria) {
        Bundle args = new Bundle();

        args.putSerializable("SEARCH_CRITERIA_KEY", criteria);

        SearchCriteriaFragment fragment = new SearchCriteriaFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The flag is stored as a boxed Boolean through putSerializable under IS_ALT_LAYOUT_KEY, and
     * onCreateView reads it back from that key.
     */
    public static SearchCriteriaFragment newAltLayoutInstance(SearchCriteria criteria, boolean altLayout) {
        Bundle args = new Bundle();

        args.putSerializable("SEARCH_CRITERIA_KEY", criteria);
        args.putSerializable(IS_ALT_LAYOUT_KEY, altLayout);

        SearchCriteriaFragment fragment = new SearchCriteriaFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.GLOBAL_SEARCH;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.SEARCH;
    }

    /**
     * Turning on the options menu makes the framework call onCreateOptionsMenu and
     * onPrepareOptionsMenu for this fragment.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.search_criteria_fragment_layout, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);

        // Arguments are read first, so criteria from the factory methods apply on a fresh start.
        if (getArguments() != null) {
            criteria = (SearchCriteria) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            altLayout = getArguments().getBoolean(IS_ALT_LAYOUT_KEY, false);

            // A zero check guards this read so that a saving mode assigned earlier is not
            // overwritten.
            if (savingDialogMode == 0) {
                savingDialogMode = getArguments().getInt("IS_SHOW_SAVING_DIALOG_KEY");
            }
        }

        // After recreation, the criteria saved in onSaveInstanceState replace the argument copy,
        // so edits made before recreation survive. If the key is absent, criteria becomes null and
        // onStart rebuilds the defaults.
        if (savedInstanceState != null) {
            criteria = (SearchCriteria) savedInstanceState.getSerializable("CRITERIA_SAVED_KEY");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the subtitle is restored after another screen has changed it.
        setActionBarSubtitle(getString(R.string.advancedSearch));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The no-argument factory leaves criteria null, and so does a missing saved entry.
        // Defaults guarantee that later methods such as onOptionsItemSelected and
        // applySearchValues have a non-null criteria object.
        if (criteria == null) {
            createDefaultCriteria();
        }

        // A sync task runs on every start, and its callback receives this fragment through
        // SearchResultCallback.
        SearchManager searchManager = getSearchModel();
        searchManager.execute(new SyncSearchCriteriaTask(searchManager, new SearchResultCallback(this)));
    }

    /**
     * Defines every filter row, with its key, selection type and analytics screen. The order of
     * the add calls is the display order and decides the indices used by getFilterItem.
     */
    public void buildFilterItems() {

        criteriaItems = new ArrayList<>();

        // add headers to alt layout
        if (altLayout) {
            // In the alternate layout, the list opens with a header, a sort row and a second
            // header. Header rows use the key "N/A" and have no selection type or screen.
            criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.quick_search_criteria_header,
                    getString(R.string.sortBy)), "N/A", null, null));

            criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                    getString(R.string.sortBy)), "sort", SelectionType.SINGLE_SELECTION, ScreenName.SORT_BY));
            criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.quick_search_criteria_header,
                    getString(R.string.filter)), "N/A", null, null));
        }

        // Range rows ("yr", "prr", "od", "grdr") are formatted from criteria ranges in
        // buildRowItems. Custom rows ("pao", "prox") are read through getCriteria.
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.year)), "yr", SelectionType.RANGE_SELECTION, ScreenName.YEAR));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.make)), "mk", SelectionType.MULTIPLE_SELECTION, ScreenName.MAKE));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.model)), "md", SelectionType.MULTIPLE_SELECTION, ScreenName.MODEL));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.trim)), "trm", SelectionType.MULTIPLE_SELECTION, ScreenName.TRIM));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.location)), "pao", SelectionType.CUSTOM_SELECTION, ScreenName.LOCATION));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.state)), "div", SelectionType.MULTIPLE_SELECTION, ScreenName.STATE));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.auctionChannel)), "auch", SelectionType.MULTIPLE_SELECTION, ScreenName.AUCTION_CHANNEL));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.price)), "prr", SelectionType.RANGE_SELECTION, ScreenName.PRICE));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.odometer)), "od", SelectionType.RANGE_SELECTION, ScreenName.ODOMETER));

        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.sellerCategory)), "slc", SelectionType.MULTIPLE_SELECTION, ScreenName.SELLER_CATEGORY));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.seller)), "sl", SelectionType.MULTIPLE_SELECTION, ScreenName.SELLER));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.transmission)), "tr", SelectionType.MULTIPLE_SELECTION, ScreenName.TRANSMISSION));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.driveTrain)), "drt", SelectionType.MULTIPLE_SELECTION, ScreenName.DRIVE_TRAIN));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.engine)), "en", SelectionType.MULTIPLE_SELECTION, ScreenName.ENGINE));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.fuelType)), "flt", SelectionType.MULTIPLE_SELECTION, ScreenName.FUEL_TYPE));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.exteriorColor)), "cle", SelectionType.MULTIPLE_SELECTION, ScreenName.EXTERIOR_COLOR));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.eventType)), "rlet", SelectionType.MULTIPLE_SELECTION, ScreenName.EVENT_TYPE));
        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.assetType)), "ast", SelectionType.MULTIPLE_SELECTION, ScreenName.ASSET_TYPE));
        // The sort row appears here only when the alternate layout did not already place it at the
        // top and the criteria is not a SavedSearch or a subclass of one. In the alternate layout,
        // the sort row is shown even for saved searches.
        if (!(criteria instanceof SavedSearch) && !altLayout) {
            criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                    getString(R.string.sortBy)), "sort", SelectionType.SINGLE_SELECTION, ScreenName.SORT_BY));
        }

        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.otherSearchOptions)), "osp", SelectionType.MULTIPLE_SELECTION, ScreenName.OTHER_SEARCH_OPTIONS));

        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.grade)), "grdr", SelectionType.RANGE_SELECTION, ScreenName.GRADE));
        // The toggle row sits between the grade and proximity rows.
        criteriaItems.add(createRecentlySoldItem());

        criteriaItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.proximity)), "prox", SelectionType.CUSTOM_SELECTION, ScreenName.PROXIMITY));

        // A new list is built on each call, so rows from an earlier build are dropped.
        advancedItems = new ArrayList<>();

        // The "mpgClass" row is added, as the first advanced row, only in the Canadian market;
        // every other advanced row is always present.
        if (getPartnerAppsProvider().isCanadianMarket()) {
            advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                    getString(R.string.amgClassification)), "mpgClass", SelectionType.MULTIPLE_SELECTION, ScreenName.AMG_CLASSIFICATION));
        }

        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.inventoryType)), "vt", SelectionType.MULTIPLE_SELECTION, ScreenName.INVENTORY_TYPE));

        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.listingCategory)), "ct", SelectionType.MULTIPLE_SELECTION, ScreenName.LISTING_CATEGORY));

        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.auctionType)), "at", SelectionType.MULTIPLE_SELECTION, ScreenName.AUCTION_TYPE));

        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.saleType)), "slt", SelectionType.MULTIPLE_SELECTION, ScreenName.SALE_TYPE));

        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.auctionDate)), "rlad", SelectionType.MULTIPLE_SELECTION, ScreenName.AUCTION_DATE));

        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.auctionLanes)), "lbln", SelectionType.MULTIPLE_SELECTION, ScreenName.LANE));

        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.promotions)), "sp", SelectionType.MULTIPLE_SELECTION, ScreenName.PROMOTIONS));
        advancedItems.add(new app.search2.SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item,
                getString(R.string.certifications)), "cf", SelectionType.MULTIPLE_SELECTION, ScreenName.CERTIFICATIONS));
    }

    /**
     * Builds the toggle row with this fragment as its check listener. The initial state comes from
     * the criteria, or is true when criteria is null.
     */
    public final app.search2.SearchCriteria createRecentlySoldItem() {
        if (criteria != null) {
            return new app.search2.SearchCriteria(new ToggleItem(getString(R.string.includeRecentlySold), this, criteria.isIncludeSold()), getString(R.string.includeRecentlySold));
        } else {
            return new app.search2.SearchCriteria(new ToggleItem(getString(R.string.includeRecentlySold), this, true), getString(R.string.includeRecentlySold));
        }
    }

    /**
     * Replaces any current criteria with a fresh object and then applies its defaults.
     */
    public void createDefaultCriteria() {
        criteria = new SearchCriteria();
        criteria.applyDefaults();
    }

    /**
     * Opens the save dialog only when no dialog with the same tag is already attached and the
     * activity is active, which prevents stacked duplicate dialogs. When criteria is null, it does
     * nothing.
     */
    public final void showSaveDialog() {
        if (!hasChildFragment("SavedSearchNameDialogFragment") && isActivityActive()) {
            if (criteria != null) {
                SavedSearchDialogFragment newFragment;
                // An exact class match is required, so a subclass of SavedSearch takes the else
                // branch and is passed as plain criteria.
                if (criteria.getClass() == SavedSearch.class) {
                    newFragment = SavedSearchDialogFragment.newInstance((SavedSearch) criteria, new CallbackDispatcher(this, 13), getPartnerAppsProvider().sessionContext.userId);
                } else {
                    // For unsaved criteria, the dialog gets the criteria and user id through its
                    // arguments, with no saved search and no edit target, so it has nothing
                    // existing to update.
                    SearchCriteria searchCriteria = criteria;
                    String userId = getPartnerAppsProvider().sessionContext.userId;
                    Bundle args = new Bundle();
                    args.putSerializable("searchCriteriaKey", searchCriteria);
                    args.putString("USER_ID_KEY", userId);
                    newFragment = new SavedSearchDialogFragment();
                    newFragment.setArguments(args);
                    newFragment.savedSearch = null;
                    newFragment.editTarget = null;
                }

                // The child fragment manager attaches the dialog under the tag that the
                // hasChildFragment check above looks for.
                newFragment.show(getChildFragmentManager(), "SavedSearchNameDialogFragment");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Returns before calling super when the activity is not active, so no items are added at
        // all.
        if (!isActivityActive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);

        // Item ids 100 (Clear) and 200 (Search) are the ones handled in onOptionsItemSelected. The
        // order values 1 and 2 put Clear ahead of Search.
        if (showMenuActions) {
            menu.add(1, 200, 2, getString(R.string.search)).setIcon(R.drawable.ic_action_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(1, 100, 1, getString(R.string.clear)).setIcon(R.drawable.ic_action_discard).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Clear resets the criteria to its defaults and then runs the same refresh path as a
            // fresh load. This relies on criteria being non-null, which onStart ensures.
            case 100:
                criteria.clearAll();
                criteria.applyDefaults();
                // The advanced group is collapsed only if it is recorded as expanded, and the flag
                // is reset so the states stay in step.
                if (groupExpanded) {
                    expandableListView.collapseGroup(1);
                    groupExpanded = false;

                }

                // Subtitles are redrawn from the reset criteria before the list scrolls to the
                // top. applySearchValues then reloads the display values.
                refreshFilterValues();
                expandableListView.smoothScrollToPosition(0);

                applySearchValues();

                return true;
            // Search logs the event, stores the criteria as a recent search and then navigates,
            // passing the criteria under SEARCH_CRITERIA_KEY.
            case 200:
                getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.GLOBAL_SEARCH);

                SearchManager searchManager = getSearchModel();
                searchManager.execute(new SaveRecentSearchTask(searchManager, criteria));

                // The alternate layout uses a navigation action that clears the stack; the
                // standard layout uses a plain run action.
                NavigationEvent runEvent = new NavigationEvent("SEARCH", altLayout ? "RUN_SEARCH_CLEAR_STACK_SELECTED" : "RUN_SEARCH_SELECTED");
                runEvent.putParam(criteria, "SEARCH_CRITERIA_KEY");

                listener.onNavigate(runEvent, (BaseActivity) getActivity());

                return true;
            // Opens the save dialog; onPrepareOptionsMenu enables item 300 for SavedSearch
            // criteria.
            case 300:
                showSaveDialog();
                return true;
            default:
                return false;
        }
    }

    /**
     * Saves criteria only when it exists; onCreateView reads the same key back after recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (criteria != null) {
            outState.putSerializable("CRITERIA_SAVED_KEY", criteria);
        }
    }

    /**
     * Turns the criteria's secondary field map and criteria map into display values. Each key it
     * recognises is removed from fieldValues, and whatever remains is handed to
     * CriteriaValueLoader at the end. Keys from criteriaValues are stored directly in
     * selectedValues, while make, model, trim and grade values arrive through asynchronous
     * callbacks.
     */
    public final void applySearchValues() {
        // With no secondary criteria there is nothing to resolve, and selectedValues keeps its
        // previous contents.
        if (criteria.getSecondaryCriteria() == null) {
            return;
        }
        ArrayList<BasicSearchCriteriaValue> sortValues = null;

        // Fresh on each call, so values from an earlier call do not linger.
        selectedValues = new HashMap<>();

        // The secondary criteria are treated as a map from field key to a single string value.
        HashMap<String, String> fieldValues = (HashMap) criteria.getSecondaryCriteria();
        HashMap<String, ArrayList<BasicSearchCriteriaValue>> criteriaValues = criteria.getCriteriaMap();

        // other search options
        ArrayList<BasicSearchCriteriaValue> ospValues = null;

        // The option flags need a Context for their labels. If the fragment is detached, this
        // block is skipped and the flag keys stay in fieldValues, so they go on to the final
        // loader.
        if (fieldValues != null && getActivity() != null) {
            Context context = getActivity();
            ospValues = new ArrayList<>();
            if (fieldValues.containsKey("mvdaClean")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "mvdaClean", context.getString(R.string.mvdaClean)));
                // The matched key is removed so that the final CriteriaValueLoader does not
                // receive it a second time; each flag below follows the same pattern.
                fieldValues.remove("mvdaClean");
            }

            if (fieldValues.containsKey("iago")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "iago", context.getString(R.string.includeTeltaTecVehiclesOnly)));
                fieldValues.remove("iago");
            }

            if (fieldValues.containsKey("noaced")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "noaced", context.getString(R.string.excludeAutocheckException)));
                fieldValues.remove("noaced");
            }

            if (fieldValues.containsKey("lr")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "lr", context.getString(R.string.lastRun)));
                fieldValues.remove("lr");
            }

            if (fieldValues.containsKey("nh")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "nh", context.getString(R.string.excludeHiddenVehicles)));
                fieldValues.remove("nh");
            }

            if (fieldValues.containsKey("pic")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "pic", context.getString(R.string.hasPictures)));
                fieldValues.remove("pic");
            }

            if (fieldValues.containsKey("pr")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "pr", context.getString(R.string.priceReduced)));
                fieldValues.remove("pr");
            }

            if (fieldValues.containsKey("oer")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "oer", context.getString(R.string.openReserve)));
                fieldValues.remove("oer");
            }

            if (fieldValues.containsKey("et")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "et", context.getString(R.string.excludeInTransit)));
                fieldValues.remove("et");
            }

            if (fieldValues.containsKey("nr")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "nr", context.getString(R.string.excludeReviewed)));
                fieldValues.remove("nr");
            }

            if (fieldValues.containsKey("fd")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "fd", context.getString(R.string.hasFrameDamage)));
                fieldValues.remove("fd");
            }

            if (fieldValues.containsKey("nd")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "nd", context.getString(R.string.noFrameDamage)));
                fieldValues.remove("nd");
            }

            if (fieldValues.containsKey("tpi")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "tpi", context.getString(R.string.conditionReport)));
                fieldValues.remove("tpi");
            }

            if (fieldValues.containsKey("fr")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "fr", context.getString(R.string.firstRun)));
                fieldValues.remove("fr");
            }

            if (fieldValues.containsKey("sn")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "sn", context.getString(R.string.sunroof)));
                fieldValues.remove("sn");
            }

            if (fieldValues.containsKey("rse")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "rse", context.getString(R.string.rearSeatEntertainment)));
                fieldValues.remove("rse");
            }

            if (fieldValues.containsKey("nv")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "nv", context.getString(R.string.navigation)));
                fieldValues.remove("nv");
            }

            if (fieldValues.containsKey("lt")) {
                ospValues.add(new BasicSearchCriteriaValue("osp", "lt", context.getString(R.string.leatherUpholstery)));
                fieldValues.remove("lt");
            }
        }

        // The "osp" entry is added only when at least one flag matched, so an empty list is never
        // stored.
        if (ospValues != null && ospValues.size() > 0) {
            selectedValues.put("osp", ospValues);
        }

        // SORT
        if (getActivity() != null && fieldValues != null && fieldValues.containsKey("sort")) {
            // The sort key is removed even when no option matches it; in that case nothing is
            // stored under "sort".
            sortValues = new ArrayList<>();

            String selectedID = fieldValues.get("sort");
            fieldValues.remove("sort");

            // Only the first sort option whose identifier equals the stored id is kept. For
            // example, a stored "2" selects the option with identifier "2" and then stops
            // searching.
            for (BasicSearchCriteriaValue sort : (ArrayList<BasicSearchCriteriaValue>) SearchCriteria.buildSortOptions(getActivity())) {
                if (sort.getIdentifier().equals(selectedID)) {
                    sortValues.add(sort);
                    break;
                }
            }
        }

        // Stored only when a match was found, so an unknown sort id leaves "sort" out of
        // selectedValues.
        if (sortValues != null && !sortValues.isEmpty()) {
            selectedValues.put("sort", sortValues);
        }

        // fieldValues is non-null here because the early return guarantees secondary criteria, so
        // these lookups need no null check.
        if (fieldValues.containsKey("mk")) {
            String selectedID = fieldValues.get("mk");
            fieldValues.remove("mk");

            SearchManager searchManager = getSearchModel();
            // The make list is loaded asynchronously with the stored id; the result reaches this
            // fragment through ModelLoadCallback.
            searchManager.execute(new LoadMakesTask(searchManager, selectedID, new ModelLoadCallback(this)));
        }

        // Same pattern for models, with the stored id handed to LoadModelsTask and the result
        // delivered through BrandLoadCallback.
        if (fieldValues.containsKey("md")) {
            String selectedId = fieldValues.get("md");
            fieldValues.remove("md");

            SearchManager searchManager = getSearchModel();
            searchManager.execute(new LoadModelsTask(searchManager, selectedId, new BrandLoadCallback(this)));
        }

        // Same pattern for trims, with the result delivered through FirstListCallback.
        if (fieldValues.containsKey("trm")) {
            String selectedId = fieldValues.get("trm");
            fieldValues.remove("trm");

            SearchManager searchManager = getSearchModel();
            searchManager.execute(new LoadTrimsTask(searchManager, selectedId, new FirstListCallback(this)));
        }

        // auction channel
        if (criteriaValues != null && criteriaValues.containsKey("auch")) {
            // Auction channel values are moved as whole lists from the criteria map into
            // selectedValues, with no lookup.
            ArrayList<BasicSearchCriteriaValue> values = criteriaValues.get("auch");
            criteriaValues.remove("auch");

            selectedValues.put("auch", values);
        }

        // location
        if (criteriaValues != null) {
            // At most one location entry is kept, and "pat" wins when both exist; buildRowItems
            // reads "pat" in the same way when "pao" is empty.
            if (criteriaValues.containsKey("pat")) {
                ArrayList<BasicSearchCriteriaValue> values = criteriaValues.get("pat");
                criteriaValues.remove("pat");

                selectedValues.put("pat", values);
            } else if (criteriaValues.containsKey("pao")) {
                ArrayList<BasicSearchCriteriaValue> values = criteriaValues.get("pao");
                criteriaValues.remove("pao");

                selectedValues.put("pao", values);
            }
        }

        // the promotions value is also applied as certifications
        if (fieldValues.containsKey("sp")) {
            // "sp" is copied to "cf" and is not removed, so both keys, with the same value, reach
            // the final loader.
            fieldValues.put("cf", fieldValues.get("sp"));
        }

        // proximity
        if (getActivity() != null && getPartnerAppsProvider() != null) {
            // Proximity labels need both a Context and the session provider. Without them, "zp"
            // and "d" stay in fieldValues and go to the loader.
            Context context = getActivity();
            SessionManager sessionManager = getPartnerAppsProvider();

            // Collects the postal code and distance; each is labelled through a string resource
            // that takes the raw value as its format argument.
            ArrayList<BasicSearchCriteriaValue> proximityValues = new ArrayList<>();

            // postal code
            if (fieldValues.containsKey("zp")) {
                String postalCode = fieldValues.get("zp");

                proximityValues.add(new BasicSearchCriteriaValue("zp", postalCode, context.getString(R.string.userZipCode, postalCode)));

                fieldValues.remove("zp");

            }

            // The distance label uses a Canadian or a US string depending on the market, but the
            // value stored is the raw distance string in both cases.
            if (fieldValues.containsKey("d")) {
                String distance = fieldValues.get("d");

                if (sessionManager.isCanadianMarket()) {
                    proximityValues.add(new BasicSearchCriteriaValue("d", distance, context.getString(R.string.distanceUpToCA, distance)));
                } else {
                    proximityValues.add(new BasicSearchCriteriaValue("d", distance, context.getString(R.string.distanceUpToUS, distance)));
                }

                fieldValues.remove("d");
            }

            // "prox" is stored only when a postal code or distance was found.
            if (!proximityValues.isEmpty()) {
                selectedValues.put("prox", proximityValues);
            }
        }

        // A grade range is loaded through a queued language load rather than through fieldValues;
        // RangeLoadCallback receives both this fragment and the range.
        if (criteria.getCriteriaRanges() != null && criteria.getCriteriaRanges().containsKey("grdr")) {
            CriteriaRange rangeValues = (CriteriaRange) criteria.getCriteriaRanges().get("grdr");

            getSearchModel().queueLanguageLoad(new RangeLoadCallback(this, rangeValues), "grdr");
        }

        // Every key not removed above is resolved by CriteriaValueLoader. The forwarding callback
        // holds the same map, so it sees exactly the keys that were sent.
        SearchManager searchManager = getSearchModel();
        ForwardingCallback callback = new ForwardingCallback(this, fieldValues);
        searchManager.execute(new CriteriaValueLoader(searchManager, fieldValues, callback));
    }

    /**
     * When actions are shown, enables Save for criteria whose class is exactly SavedSearch, and
     * enables Search for any other criteria. Missing items are skipped.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // saved searches enable the save action, other criteria the search action
        if (showMenuActions) {
            // Uses an exact class comparison, like showSaveDialog, so a subclass of SavedSearch
            // gets the Search button instead.
            if (criteria.getClass() == SavedSearch.class) {
                MenuItem item = menu.findItem(300);
                if (item != null) {
                    AppUtils.enableMenuItem(item);
                }
            } else {
                MenuItem searchButton = menu.findItem(200);
                if (searchButton != null) {
                    AppUtils.enableMenuItem(searchButton);
                }
            }
        }
    }

    /**
     * Rewrites each main row's subtitle from the criteria map and clears every advanced row. It
     * then notifies the adapter, if one exists, so the list redraws.
     */
    public final void refreshFilterValues() {
        if (criteriaItems != null) {
            for (app.search2.SearchCriteria item : criteriaItems) {
                // The row keyed "inclSold" is skipped, so its state is not rewritten as subtitle
                // text.
                if (item.getKey().equals("inclSold")) {
                    continue;
                }

                // A row with no entry in the criteria map has its subtitle cleared, so stale text
                // is removed after a Clear.
                if (criteria.getCriteriaMap().containsKey(item.getKey())) {
                    ArrayList<BasicSearchCriteriaValue> values = criteria.getCriteriaMap().get(item.getKey());

                    setBasicValueText(item.getItem(), values);
                } else {
                    item.getItem().setSubtitleText(null);
                }
            }
        }

        // Advanced subtitles are always cleared here, whatever the criteria holds.
        if (advancedItems != null) {
            for (app.search2.SearchCriteria item : advancedItems) {
                item.getItem().setSubtitleText(null);
            }
        }

        // Skipped when no adapter has been assigned yet, so this method can run before the list is
        // bound.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Group 0 maps to the main rows and any other group maps to the advanced rows. A child index
     * out of range throws from ArrayList.get.
     */
    public final app.search2.SearchCriteria getFilterItem(int group, int child) {
        if (group == 0) {
            return criteriaItems.get(child);
        }

        return advancedItems.get(child);
    }

    /**
     * Sets each row's subtitle from the given criteria, not from the field, and returns each row's
     * active item in the same order. Rows with no matching value keep whatever subtitle they
     * already had.
     */
    public final ArrayList<ListItem> buildRowItems(ArrayList<app.search2.SearchCriteria> items, SearchCriteria criteria) {
        ArrayList<ListItem> rows = new ArrayList<>();

        for (app.search2.SearchCriteria criteriaItem : items) {
            if (criteriaItem.isRangeSelection()) { // range value

                // Rows with no stored range are left unchanged but are still added to the result.
                CriteriaRange range = criteria.getCriteriaRange(criteriaItem.getKey());

                if (range != null) {
                    // Year rows may change the range they format, so the criteria passed in is
                    // updated as well as the subtitle.
                    if (criteriaItem.isYr()) {
                        // A missing low bound (-1), or equal bounds, is shown as a single year,
                        // with the low bound forced to -1. For example, 2015 to 2015 becomes just
                        // the high value's name.
                        if (range.getLowValue().intValue() == -1 || range.getLowValue().intValue() == range.getHighValue().intValue()) {
                            range.setLowValue(-1);

                            criteriaItem.getItem().setSubtitleText(range.getHighValueName());
                        } else {
                            if (range.getHighValue().intValue() == -1) {
                                // An open upper year bound (-1) is replaced by the current
                                // calendar year plus one, both as a value and as its name, before
                                // the range is formatted.
                                int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

                                range.setHighValue(maxYear);
                                range.setHighValueName(String.valueOf(maxYear));
                            }

                            criteriaItem.getItem().setSubtitleText(AppUtils.formatStringRange(range.getLowValueName(), range.getHighValueName()));
                        }
                    } else if (criteriaItem.isOd()) {
                        // Equal odometer bounds produce a single value. The template built from
                        // the number has no placeholder, so the text is the number itself, for
                        // example 200000 gives "200000+" and 50000 gives "50000".
                        if (range.getLowValue().equals(range.getHighValue())) {
                            criteriaItem.getItem().setSubtitleText(String.format(formatMaxTemplate(range.getLowValue().intValue()), range.getLowValueName()));
                        } else {
                            if (range.getHighValue().intValue() == -1) {
                                // An open upper bound is shown as running to OD_MAX_VALUE. For
                                // example, a low value of 50000 gives the template "%s - %s+" and
                                // the text "50000 - 200000+", built from the numbers rather than
                                // their names.
                                criteriaItem.getItem().setSubtitleText(String.format(formatRangeTemplate(range.getLowValue().intValue(), OD_MAX_VALUE), range.getLowValue(), OD_MAX_VALUE));
                            } else {
                                criteriaItem.getItem().setSubtitleText(String.format(formatRangeTemplate(range.getLowValue().intValue(), range.getHighValue().intValue()), range.getLowValueName(), range.getHighValueName()));
                            }
                        }
                    } else {
                        // Other range rows, such as price and grade, show the names of both
                        // bounds.
                        criteriaItem.getItem().setSubtitleText(AppUtils.formatStringRange(range.getLowValueName(), range.getHighValueName()));
                    }
                }
            } else if (criteriaItem.isCustomSelection()) {
                // The location row falls back to the "pat" values when "pao" holds nothing,
                // matching the either-or choice made in applySearchValues.
                if (criteriaItem.isPao()) {
                    if (criteria.getCriteria(criteriaItem.getKey()) != null && !criteria.getCriteria(criteriaItem.getKey()).isEmpty()) {
                        ArrayList<BasicSearchCriteriaValue> values = criteria.getCriteria(criteriaItem.getKey());
                        setBasicValueText(criteriaItem.getItem(), values);
                    } else {
                        if (criteria.getCriteria("pat") != null && !criteria.getCriteria("pat").isEmpty()) {
                            ArrayList<BasicSearchCriteriaValue> values = criteria.getCriteria("pat");

                            setBasicValueText(criteriaItem.getItem(), values);
                        }
                    }
                } else {
                    if (criteria.getCriteria(criteriaItem.getKey()) != null && !criteria.getCriteria(criteriaItem.getKey()).isEmpty()) {
                        ArrayList<BasicSearchCriteriaValue> values = criteria.getCriteria(criteriaItem.getKey());
                        setBasicValueText(criteriaItem.getItem(), values);

                    }
                }

            } else if (criteriaItem.isMultipleSelection() || criteriaItem.isSingleSelection()) {
                // Make, model and trim rows read their own typed lists from the criteria, and each
                // helper joins the names of those objects.
                if (criteriaItem.isMk()) {
                    if (criteria.getMakeCriteria() != null && !criteria.getMakeCriteria().isEmpty()) {
                        ArrayList<VehicleMake> values = criteria.getMakeCriteria();

                        setModelText(criteriaItem.getItem(), values);
                    }

                } else if (criteriaItem.isMd()) {
                    if (criteria.getModelCriteria() != null && !criteria.getModelCriteria().isEmpty()) {
                        ArrayList<VehicleModel> values = criteria.getModelCriteria();

                        setMakeText(criteriaItem.getItem(), values);
                    }
                } else if (criteriaItem.isTrm()) {
                    if (criteria.getTrimCriteria() != null && !criteria.getTrimCriteria().isEmpty()) {
                        ArrayList<VehicleTrim> values = criteria.getTrimCriteria();

                        setTrimText(criteriaItem.getItem(), values);
                    }
                } else {
                    // Every other selection row uses the basic values stored under its own key.
                    if (criteria.getCriteria(criteriaItem.getKey()) != null && !criteria.getCriteria(criteriaItem.getKey()).isEmpty()) {
                        ArrayList<BasicSearchCriteriaValue> values = criteria.getCriteria(criteriaItem.getKey());

                        setBasicValueText(criteriaItem.getItem(), values);
                    }
                }
            }

            // Each input row yields exactly one output row, even when its subtitle was not
            // changed.
            rows.add(criteriaItem.getActiveItem());
        }

        return rows;
    }

    // keeps only the selected trims that belong to the given models
    public static void filterTrimsByMakes(SearchCriteriaFragment fragment, ArrayList<VehicleModel> models) {
        // A null model list leaves the trims untouched. An empty list, by contrast, removes every
        // selected trim, because no trim can match.
        if (models == null) {
            return;
        }

        // Nothing happens when no trims are selected, so the trim row is not rewritten.
        if (fragment.criteria.getTrimCriteria() != null && !fragment.criteria.getTrimCriteria().isEmpty()) {
            ArrayList<VehicleTrim> filteredTrims = new ArrayList<>();

            // The result is grouped in the order of the models. A trim is added once for each
            // model whose identifier equals its model id, so duplicate model entries would add it
            // more than once.
            for (VehicleModel carModel : models) {
                for (VehicleTrim trim : fragment.criteria.getTrimCriteria()) {
                    if (carModel.getIdentifier().equals(trim.getModelId())) {
                        filteredTrims.add(trim);
                    }
                }
            }

            // The filtered list replaces the criteria's trims before the trim row's subtitle is
            // rebuilt from it.
            fragment.criteria.setTrimCriteria(filteredTrims);

            app.search2.SearchCriteria trm = fragment.findFilterItem("trm");

            if (trm != null) {
                fragment.setTrimText(trm.getItem(), filteredTrims);
            }

        }
    }

    /**
     * Searches the main rows first and then the advanced rows, returning the first row with that
     * key, or null if none has it.
     */
    public final app.search2.SearchCriteria findFilterItem(String key) {
        if (criteriaItems != null && !criteriaItems.isEmpty()) {
            for (app.search2.SearchCriteria criteria : criteriaItems) {
                if (criteria.getKey().equals(key)) {
                    return criteria;
                }
            }
        }

        if (advancedItems != null && !advancedItems.isEmpty()) {
            for (app.search2.SearchCriteria criteria : advancedItems) {
                if (criteria.getKey().equals(key)) {
                    return criteria;
                }
            }
        }

        return null;
    }

    /**
     * Builds a two-part format string and adds "+" after any bound equal to OD_MAX_VALUE. For
     * example, 10000 and 200000 give "%s - %s+", and 10000 and 90000 give "%s - %s".
     */
    public final String formatRangeTemplate(int firstRange, int secondRange) {
        StringBuilder builder = new StringBuilder( "%s");

        if (firstRange == OD_MAX_VALUE) {
            builder.append("+");
        }

        builder.append(" - %s");

        if (secondRange == OD_MAX_VALUE) {
            builder.append("+");
        }

        return builder.toString();
    }

    /**
     * Unlike formatRangeTemplate, the result starts from the number's text rather than "%s", so
     * format arguments passed with it are not inserted.
     */
    public final String formatMaxTemplate(int firstRange) {
        StringBuilder builder = new StringBuilder(String.valueOf(firstRange));

        if (firstRange == OD_MAX_VALUE) {
            builder.append("+");
        }

        return builder.toString();
    }

    /**
     * Joins the names of the trims into the row subtitle; an empty list clears the subtitle.
     */
    public final void setTrimText(SubtitleItem item, ArrayList<VehicleTrim> trims) {
        ArrayList<String> values = new ArrayList<>();

        for (VehicleTrim trim : trims) {
            values.add(trim.getName());
        }

        setRowValue(item, values);
    }

    /**
     * Collects the names of the given makes for the make row, in list order.
     */
    public final void setModelText(SubtitleItem item, ArrayList<VehicleMake> makes) {
        ArrayList<String> values = new ArrayList<>();

        for (VehicleMake make : makes) {
            values.add(make.getName());
        }

        setRowValue(item, values);
    }

    /**
     * Collects the names of the given models for the model row, in list order.
     */
    public final void setMakeText(SubtitleItem item, ArrayList<VehicleModel> models) {
        ArrayList<String> values = new ArrayList<>();

        for (VehicleModel model : models) {
            values.add(model.getName());
        }

        setRowValue(item, values);
    }

    /**
     * Turns basic values into display strings. Auction-date and lane keys get special formatting,
     * and every other key shows its name unchanged.
     */
    public final void setBasicValueText(SubtitleItem item, ArrayList<BasicSearchCriteriaValue> rows) {
        ArrayList<String> values = new ArrayList<>();

        for (BasicSearchCriteriaValue filterValue : rows) {
            if (filterValue.getKey().equalsIgnoreCase("rlad")) {
                if (!filterValue.getName().equalsIgnoreCase(OTHER_OPTION)) {
                    // An auction-date name other than "other" must be a number of milliseconds, or
                    // Long.parseLong throws NumberFormatException.
                    values.add(AppUtils.formatDate(Long.parseLong(filterValue.getName())));
                } else {
                    values.add(getString(R.string.other));
                }
            } else if (filterValue.getKey().equalsIgnoreCase("lbln")) {
                if (!filterValue.getName().equalsIgnoreCase(OTHER_OPTION)) {
                    // Lane names are placed into a formatted lane label, while an "other" name, in
                    // any letter case, shows the shared "other" string.
                    values.add(getString(R.string.laneValue, filterValue.getName()));
                } else {
                    values.add(getString(R.string.other));
                }
            } else {
                values.add(filterValue.getName());
            }
        }

        setRowValue(item, values);
    }

    /**
     * Joins the values with ", ", so ["A", "B"] becomes "A, B". An empty list sets the subtitle to
     * null, not to an empty string.
     */
    public final void setRowValue(SubtitleItem item, ArrayList<String> filterValue) {
        if (filterValue.size() > 0) {
            item.setSubtitleText(TextUtils.join(", ", filterValue));
        } else {
            item.setSubtitleText(null);
        }
    }

    /**
     * Called by the recently-sold toggle. It stores the new state in the criteria and mirrors it
     * onto the row keyed "inclSold", so the list shows the same value after the adapter redraws.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If criteria is null, the change is ignored and neither the row nor the adapter is
        // updated.
        if (criteria != null) {
            criteria.setIncludeSold(isChecked);

            if (criteriaItems != null) {
                for (app.search2.SearchCriteria item : criteriaItems) {
                    if (item.getKey().equals("inclSold")) {
                        item.getToggleButtonItem().checked = isChecked;
                    }
                }
            }

            // Redraws the list so the toggle row reflects the checked state just stored.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
