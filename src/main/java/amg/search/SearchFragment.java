/*
 * Drives a vehicle inventory search form: a list of filter rows (year, make, model and trim, then
 * a header and eight secondary filters), a VIN or stock text box, a scan button and an options
 * menu. The InventorySearch in criteria is the working state. ymmt mirrors its year, make, model
 * and trim as objects for the selection dialogs, and each row's SubtitleItem shows the current
 * value of one criterion. onCreateView takes criteria from the arguments or the saved state;
 * onStart fills in a missing one, starts the criteria load when needed and rebuilds the rows;
 * onPause writes criteria back into the arguments. Menu actions either navigate with the criteria,
 * clear it, or ask for a name to save it under.
 */
package amg.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import amg.sales.AmgMake;
import amg.sales.AmgModel;
import amg.sales.InventorySearch;
import amg.sales.SearchCriterion;
import amg.sales.SearchCriterionMap;
import amg.sales.TrimOption;
import amg.sales.VinOrStock;
import amg.sales.YearMakeModelTrim;
import amg.sales.YmmtFilter;
import checkable.adapters.RemovableTextAdapter;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.base3.SwitchClickListener;
import app.callbacks.SearchResultListener;
import app.callbacks3.PartnerDrawerFragment;
import app.dispatch.CallbackDispatcher;
import app.login.DialogCancelListener;
import app.listeners.ItemRemovalListener;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.cache.CriteriaLoadTask;
import app.search.cache.LoadSearchHistoryTask;
import app.search.cache.SearchCache;
import app.search2.CriteriaRange;
import app.search2.SelectionType;
import app.ui.listener.DispatchClickListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import quicksearch.QuickSearchDialogFragment;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.HeaderItem;
import ui.listitem.SubtitleItem;
import ui.waitdialog.WaitDialogFragment;
import vehicle.selection.YmmsSelectionDialogFragment;

public class SearchFragment extends PartnerDrawerFragment implements ItemRemovalListener, SearchResultListener {

    public static final String TAG = SearchFragment.class.getCanonicalName();

    /**
     * Bundle keys. CRITERIA_KEY names both the fragment argument and the navigation parameter that
     * carries the criteria to the results screen.
     */
    private static final String AMG_SAVED_SEARCH_MODE_KEY = "AMG_SAVED_SEARCH_MODE_KEY";
    private static final String CRITERIA_KEY = "amgSearchCriteriaKey";
    private static final String CRITERIA_SAVED_KEY = "AMG_SEARCH_CRITERIA_SAVED_KEY";
    private static final String LIST_STATE_KEY = "LIST_STATE";
    private static final String VIN_KEY = "VIN_KEY";

    // id value marking an unset criterion.
    private static final int UNSET_ID = -999999;

    /**
     * Field keys passed to the criteria's by-type accessors. The four primary keys equal their row
     * positions, which resetField relies on when it indexes primaryFields by key. Key 4 is never
     * used, because row 4 is the header.
     */
    private static final int YEAR_KEY = 0;
    private static final int MAKE_KEY = 1;
    private static final int MODEL_KEY = 2;
    private static final int TRIM_KEY = 3;
    private static final int LOCATION_KEY = 5;
    private static final int DOORS_KEY = 6;
    private static final int DRIVETRAIN_KEY = 7;
    private static final int ENGINE_KEY = 8;
    private static final int ODOMETER_KEY = 9;
    private static final int SALE_DATE_KEY = 10;
    private static final int TRANSMISSION_KEY = 11;
    private static final int COLOR_KEY = 12;

    /**
     * Options menu item ids, matched in onOptionsItemSelected and onPrepareOptionsMenu.
     */
    private static final int MENU_SEARCH = 12345;
    private static final int MENU_CLEAR = 12346;
    private static final int MENU_SAVE = 12347;
    private static final int MENU_SAVED_SEARCHES = 12348;

    /**
     * criteriaLoaded is cleared in onPause so the next onStart runs a fresh CriteriaLoadTask.
     * loading is raised when a VIN lookup starts. vinScanned records whether the scanner returned
     * a non-empty VIN.
     */
    public boolean criteriaLoaded;
    public boolean loading;
    public boolean vinScanned;

    /**
     * Rows shown by listAdapter: the primary rows, one header, then the secondary rows, refilled
     * in place by refreshListItems.
     */
    public ArrayList<ListItem> listItems;
    public DrawerAdapter listAdapter;

    public ProgressBar progressBar;
    public ListView listView;
    public RemovableTextAdapter suggestionAdapter;
    public ImageView scanButton;
    public AutoCompleteTextView vinEditText;

    /**
     * criteria is the search being edited and the source of every row label. ymmt holds the same
     * year, make, model and trim as objects for the selection dialogs, and syncYmmtWithCriteria
     * keeps the two in step.
     */
    public InventorySearch criteria;
    public SearchCriterionMap ymmtCatalog;
    public YmmtFilter ymmt;

    /**
     * Row definitions, recreated on each buildSearchFields call. Each FilterItem owns the
     * SubtitleItem that the list shows, so changing that item's subtitle changes the visible row
     * after the adapter is notified.
     */
    public ArrayList<FilterItem> primaryFields;
    public ArrayList<FilterItem> secondaryFields;

    public MenuItem clearMenuItem;
    public MenuItem searchMenuItem;
    public MenuItem saveMenuItem;
    /**
     * savedSearchMode picks the menu set: save and clear when editing a saved search, otherwise
     * saved searches, clear and search. autoSearch gates the VIN search in onStart.
     */
    public boolean savedSearchMode;
    public boolean autoSearch = false;
    
    /**
     * List scroll state, read in onCreate and restored each time buildSearchFields binds a new
     * adapter.
     */
    public Parcelable listState;
    public MenuItem savedSearchesMenuItem;
    public EditText searchNameEditText;

    public Handler handler;
    public WaitDialogFragment progressDialog;

    public ArrayList<VinOrStock> options;

    /** The dialog that offers the matches of a VIN that decodes to several vehicles. */
    public YmmsSelectionDialogFragment matchesDialog;

    /**
     * Despite its name, this sets the sale date text, not a make. It fills the criteria's sale
     * date text from the sale date list of ymmtCatalog, but only when a sale date id is set and
     * the catalog is present. With a single selected id, the joined result is that entry's name,
     * or an empty string if no entry has that id.
     */
    public final void applyDefaultMake() {

        if (criteria.getSaleDateId() > UNSET_ID && ymmtCatalog != null) {
            ArrayList<Integer> selectedSaleDates = new ArrayList<Integer>();
            selectedSaleDates.add(criteria.getSaleDateId());
            criteria.setSaleDate(joinSelectedNames(ymmtCatalog.getSaleDates(), selectedSaleDates));
        }

    }

    public final void buildSearchFields() {

        // Primary rows get no default subtitle. Their labels come from criteria in buildListItems
        // or from updateFieldLabels.
        primaryFields = new ArrayList<FilterItem>();
        primaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.year)),
                YEAR_KEY, getString(R.string.year), SelectionType.RANGE_SELECTION));
        primaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.make)),
                MAKE_KEY, getString(R.string.make), SelectionType.SINGLE_SELECTION));
        primaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.model)),
                MODEL_KEY, getString(R.string.model), SelectionType.SINGLE_SELECTION));
        primaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.trim)),
                TRIM_KEY, getString(R.string.trim), SelectionType.SINGLE_SELECTION));

        // Secondary rows start with the all string, except sale date. This order fixes list
        // positions 5 to 12, which differ from the keys after engine: position 9 is color with key
        // 12, and odometer, sale date and transmission follow at positions 10 to 12 with keys 9 to
        // 11.
        secondaryFields = new ArrayList<FilterItem>();
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.location), getString(R.string.all)), LOCATION_KEY,
                getString(R.string.location), SelectionType.MULTIPLE_SELECTION));
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.doors), getString(R.string.all)), DOORS_KEY,
                getString(R.string.doors), SelectionType.MULTIPLE_SELECTION));
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.driveTrain), getString(R.string.all)), DRIVETRAIN_KEY,
                getString(R.string.driveTrain), SelectionType.MULTIPLE_SELECTION));
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.engine), getString(R.string.all)), ENGINE_KEY,
                getString(R.string.engine), SelectionType.MULTIPLE_SELECTION));
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.exteriorColor), getString(R.string.all)), COLOR_KEY,
                getString(R.string.exteriorColor), SelectionType.MULTIPLE_SELECTION));
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.odometer), getString(R.string.all)), ODOMETER_KEY,
                getString(R.string.odometer), SelectionType.RANGE_SELECTION));
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.saleDate)), SALE_DATE_KEY,
                getString(R.string.saleDate), SelectionType.SINGLE_SELECTION));
        secondaryFields.add(new FilterItem(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.transmission), getString(R.string.all)), TRANSMISSION_KEY,
                getString(R.string.transmission), SelectionType.MULTIPLE_SELECTION));

        // The VIN box and scan button are null before onCreateView. Their listeners are attached
        // again on every call, replacing the earlier ones.
        if (vinEditText != null) {
            vinEditText.setOnEditorActionListener(new EditorActionListener(this));
            vinEditText.setOnTouchListener(new DropdownTouchListener(this));
            vinEditText.setOnItemClickListener(new DropdownItemClickListener(this, 0));
        }

        if (scanButton != null) {
            scanButton.setOnClickListener(new DispatchClickListener(this, 7));
        }

        // Starts an asynchronous load of the search history, whose result comes back through the
        // dispatcher under code 5. Each rebuild, including the one after Clear, starts another
        // load.
        SearchCache searchCache = getSearchCache();
        CallbackDispatcher dispatcher = new CallbackDispatcher(SearchFragment.this, 5);
        searchCache.execute(new LoadSearchHistoryTask(searchCache,
                dispatcher));

        // The rows must be refilled before the adapter is created, because the adapter is handed
        // listItems directly.
        refreshListItems();

        listAdapter = new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()),
                listItems);
        listView.setAdapter(listAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // listState is never cleared, so every rebuild restores the same scroll position saved at
        // creation.
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }

        listView.setOnItemClickListener(new ItemClickHandler(this, 0));

    }

    /**
     * Does nothing once the activity is gone. Otherwise it passes the chosen criteria type and the
     * current ymmt filter to the dialog in its arguments.
     */
    public final void showCriteriaDialog(QuickSearchDialogFragment.CriteriaType criteriaType) {
        if (!isActivityActive()) {
            return;
        }

        // The dialog reports back through searchHost.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CRITERIA_TYPE_KEY", criteriaType);
        bundle.putSerializable("YMMT_WRAPPER_KEY", ymmt);
        QuickSearchDialogFragment dialog = new QuickSearchDialogFragment();
        dialog.setArguments(bundle);
        dialog.searchHost = this;
        dialog.show(getActivity().getSupportFragmentManager(), "AMG_SEARCH_FLOW_DIALOG");
    }

    /**
     * Clears the given field of the criteria, together with the fields that depend on it.
     * @param keyVal
     */
    public final void resetField(int keyVal) {
        // Resetting make clears model and trim, and resetting model clears trim, so resetting make
        // clears trim twice. Any other key clears only its own field.
        criteria.clearByType(keyVal);
        switch (keyVal) {
            case MAKE_KEY:
                criteria.setSelectedMake(null);
                resetField(MODEL_KEY);
                resetField(TRIM_KEY);
                break;
            case MODEL_KEY:
                criteria.setSelectedModel(null);
                resetField(TRIM_KEY);
                break;
        }

        // The primary keys double as indexes into primaryFields. Passing a null list sets the row
        // to the all string.
        if (keyVal == MAKE_KEY || keyVal == MODEL_KEY || keyVal == TRIM_KEY) {
            FilterItem fieldItem = primaryFields.get(keyVal);
            SubtitleItem subtitle = fieldItem.getItem();
            setFieldValues(subtitle, null);
        }
    }

    /**
     * Helper method will reset all criteria to default.
     */
    public final void resetCriteria() {

        // The name is kept only in saved search mode, so a cleared saved search still saves under
        // its name. It is written as both the name and the original name.
        String criteriaName = null;

        if (criteria != null && savedSearchMode) {
            criteriaName = criteria.getName();
        }

        // ymmt is replaced as well, so the dialogs no longer see the old selection.
        criteria = new InventorySearch();
        ymmt = new YmmtFilter();
        applyDefaultMake();

        if (!TextUtils.isEmpty(criteriaName)) {
            criteria.setName(criteriaName);
            criteria.setOriginalName(criteriaName);
        }

    }

    /**
     * Maps a list position, not a field key, to its row. Positions 0 to 3 are primary; 4 is the
     * header and gives null; 5 and above index secondaryFields from 0. A position past the last
     * row throws from get.
     */
    public final FilterItem getField(int position) {
        FilterItem fieldItem = null;
        if (position < 4) {
            fieldItem = primaryFields.get(position);
        }
        else if (position >= 5) {
            fieldItem = secondaryFields.get(position - 5);
        }
        return fieldItem;
    }

    /**
     * Returns null when either list is null or empty. For each selected id in order, it appends
     * the all string for UNSET_ID, or the name of the first entry with that id; an id with no
     * match adds nothing. For ids [3, UNSET_ID] and an entry 3 named Red, the result is Red, a
     * comma, then the all string. When no id matches, it returns an empty string.
     */
    public final String joinSelectedNames(ArrayList<SearchCriterion> criterionList, ArrayList<Integer> selectedCriterIds) {

        if (selectedCriterIds == null || selectedCriterIds.size() == 0 || criterionList == null || criterionList.size() == 0) {
            return null;
        }

        String joinedStr;
        StringBuilder sb = new StringBuilder();

        for (int criterId : selectedCriterIds) {
            for (SearchCriterion newCriterion : criterionList) {
                if (criterId == UNSET_ID) {
                    sb.append(getString(R.string.all)).append(",");
                    break;
                }
                else if (criterId == newCriterion.getCriterId()) {
                    sb.append(newCriterion.getCriterName()).append(",");
                    break;
                }
            }
        }

        joinedStr = sb.toString();

        // Drops the single trailing comma left by the loop.
        if (joinedStr.length() > 0) {
            joinedStr = joinedStr.substring(0, joinedStr.length() - 1);
        }

        return joinedStr;
    }

    /**
     * Helper method will populate UI fields according to the criteria given. Works for Year, Make, Model and Trim.
     * @param yearMakeModelTrim
     */
    public final void applyLoadedCriteria(YearMakeModelTrim yearMakeModelTrim) {

        if (yearMakeModelTrim == null) {
            return;
        }

        // A single loaded year becomes a range from that year to itself.
        criteria.setYearFrom(yearMakeModelTrim.getYear());
        criteria.setYearTo(yearMakeModelTrim.getYear());

        criteria.setMakeId(yearMakeModelTrim.getMake());
        criteria.setMakeName(yearMakeModelTrim.getMakeName());
        criteria.setModelId(yearMakeModelTrim.getModel());
        criteria.setModelName(yearMakeModelTrim.getModelName());
        criteria.setTrimId(yearMakeModelTrim.getTrim());
        criteria.setTrimName(yearMakeModelTrim.getTrimName());
        // Copies the values into ymmt first, because the labels are read from ymmt, not from
        // criteria.
        syncYmmtWithCriteria();

        updateFieldLabels(ymmt);

        if (listAdapter != null && listView != null) {
            listAdapter.notifyDataSetChanged();
        }

        updateMenuVisibility();
    }

    /**
     * Reuses the same list instance and refills it with 13 rows: 4 primary, 1 header and 8
     * secondary. criteria must be non-null here, since every row reads from it.
     */
    public final void refreshListItems() {
        
        if (listItems == null) {
            listItems = new ArrayList<ListItem>();
        }

        listItems.clear();
        ArrayList<ListItem> primaryListItems = buildListItems(primaryFields, criteria);
        ArrayList<ListItem> secondaryListItems = buildListItems(secondaryFields, criteria);

        listItems.addAll(primaryListItems);
        listItems.add(new HeaderItem(R.layout.list_view_header_item, getString(R.string.moreSearchOptions)));
        listItems.addAll(secondaryListItems);
    }

    /**
     * Sets each row's subtitle from inventorySearch and returns the rows' own SubtitleItems in
     * field order. Year and odometer show their low and high value names, formatted as a range.
     * Make, model and trim are set only when their id is above UNSET_ID; otherwise the row keeps
     * its earlier subtitle. Every other key shows its name, or the all string when the name is
     * null.
     */
    public final ArrayList<ListItem> buildListItems(ArrayList<FilterItem> fields, InventorySearch inventorySearch) {

        ArrayList<ListItem> result = new ArrayList<ListItem>();

        for (FilterItem fieldItem : fields) {

            if (fieldItem.getKey() == YEAR_KEY || fieldItem.getKey() == ODOMETER_KEY) {
                CriteriaRange range = inventorySearch.getRange(fieldItem.getKey());

                // Without a range, the subtitle is left as it was.
                if (range != null) {
                    fieldItem.getItem().setSubtitleText(
                            AppUtils.formatStringRange(range.getLowValueName(), range.getHighValueName()));
                }

            }
            else if (fieldItem.getKey() == MAKE_KEY) {
                if (inventorySearch.getMakeId() > UNSET_ID) {
                    String name = inventorySearch.getNameByType(fieldItem.getKey());
                    fieldItem.getItem().setSubtitleText(name);
                }
            }
            else if (fieldItem.getKey() == MODEL_KEY) {
                if (inventorySearch.getModelId() > UNSET_ID) {
                    String name = inventorySearch.getNameByType(fieldItem.getKey());
                    fieldItem.getItem().setSubtitleText(name);
                }
            }
            else if (fieldItem.getKey() == TRIM_KEY) {
                if (inventorySearch.getTrimId() > UNSET_ID) {
                    String name = inventorySearch.getNameByType(fieldItem.getKey());
                    fieldItem.getItem().setSubtitleText(name);
                }
            }
            else {

                if (inventorySearch.getNameByType(fieldItem.getKey()) == null) {
                    String name = getString(R.string.all);
                    fieldItem.getItem().setSubtitleText(name);
                }
                else {
                    String name = inventorySearch.getNameByType(fieldItem.getKey());
                    fieldItem.getItem().setSubtitleText(name);
                }
            }

            result.add(fieldItem.getItem());
        }

        return result;
    }

    public final void updateMenuVisibility() {

        // Search and save are enabled only when a start year and a model are both set; make and
        // trim are not checked. Either item may be null, because each menu mode adds only one of
        // them.
        boolean shouldEnable = criteria != null && criteria.getYearFrom() > UNSET_ID && criteria.getModelId() > UNSET_ID;

        // toggle the search and save options.
        if (searchMenuItem != null) {
            if (shouldEnable) {
                AppUtils.enableMenuItem(searchMenuItem);
            }
            else {
                AppUtils.disableMenuItem(searchMenuItem);
            }
        }
        if (saveMenuItem != null) {
            if (shouldEnable) {
                AppUtils.enableMenuItem(saveMenuItem);
            }
            else {
                AppUtils.disableMenuItem(saveMenuItem);
            }
        }
    }

    /**
     * Turns the criteria into their names; the parameter hides the criteria field. A null list is
     * passed on as null, which shows the all string.
     */
    public final void setFieldValues(SubtitleItem item, ArrayList<SearchCriterion> criteria) {
        ArrayList<String> fieldValues = null;
        if (criteria != null) {
            fieldValues = new ArrayList<String>();
            for (SearchCriterion criterion : criteria) {
                fieldValues.add(criterion.getCriterName());
            }
        }
        setFieldValue(item, fieldValues);
    }

    /**
     * Joins the values with a comma and a space, so Red and Blue give "Red, Blue". A null or empty
     * list shows the all string.
     */
    public final void setFieldValue(SubtitleItem item, ArrayList<String> values) {
        if (values != null && values.size() > 0) {
            item.setSubtitleText(TextUtils.join(", ", values));
        }
        else {
            item.setSubtitleText(getString(R.string.all));
        }
    }

    /**
     * Ignores a null or empty VIN. Otherwise it stores the VIN on criteria, creating one if
     * needed, and hides the keyboard. It then shows a cancellable wait dialog and asks the search
     * cache to look up the trim, passing autoSearch through. AmgSearchCallback receives the
     * result.
     */
    public final void searchByVin(String vinText, boolean autoSearch) {

        if (vinText == null || vinText.isEmpty()) {
            return;
        }

        if (criteria == null) {
            criteria = new InventorySearch();
        }
        criteria.setVin(vinText);

        AppUtils.hideKeyboard(getActivity());

        FragmentActivity activity = getActivity();
        getString(R.string.processing);
        // The wait dialog is kept in progressDialog. Cancelling it reports back to this fragment
        // with code 2.
        progressDialog = DialogUtils.showWaitDialog(activity, new DialogCancelListener(SearchFragment.this, 2));
        loading = true;

        getSearchCache().loadTrim(criteria, autoSearch, new AmgSearchCallback(SearchFragment.this));

    }

    /**
     * Copies the year, make, model and trim of the criteria into the YMMT filter.
     */
    public final void syncYmmtWithCriteria() {

        if (criteria == null) {
            return;
        }

        if (ymmt == null) {
            ymmt = new YmmtFilter();
        }

        // Only positive values are copied, so an unset value leaves whatever ymmt already holds.
        // Make and model are also stored as the criteria's selected objects; trim is set on ymmt
        // alone.
        if (criteria.getYearFrom() > 0) {
            ymmt.setYearFrom(criteria.getYearFrom());
        }
        if (criteria.getYearTo() > 0) {
            ymmt.setYearTo(criteria.getYearTo());
        }
        if (criteria.getMakeId() > 0) {
            AmgMake make = new AmgMake(Integer.toString(criteria.getMakeId()), criteria.getMakeName());
            ymmt.setMake(make);
            criteria.setSelectedMake(make);
        }
        if (criteria.getModelId() > 0) {
            // Each child object carries its parent id as a string: the model holds its make id,
            // and the trim holds its model id.
            AmgModel model = new AmgModel(Integer.toString(criteria.getModelId()), criteria.getModelName(), Integer.toString(criteria.getMakeId()));
            ymmt.setModel(model);
            criteria.setSelectedModel(model);
        }
        if (criteria.getTrimId() > 0) {
            TrimOption trim = new TrimOption(Integer.toString(criteria.getTrimId()), criteria.getTrimName(), Integer.toString(criteria.getModelId()));
            ymmt.setTrim(trim);
        }

    }

    @Override
    public final boolean shouldShowPartnerDrawer() {
        return false;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.AMG_SEARCH;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.AMG;
    }

    /**
     * Writes ymmt's year, make, model and trim into rows 0 to 3, setting a row's subtitle to null
     * when its value is missing. A from year of 2020 and a to year of 2018 show as 2018 - 2020,
     * and a from year alone shows as 2020. A to year without a from year shows nothing.
     */
    public final void updateFieldLabels(YmmtFilter ymmt) {

        if (ymmt == null) {
            return;
        }

        FilterItem capturedField;

        // update year.
        capturedField = getField(0);
        if (capturedField != null) {
            SubtitleItem subtitle = capturedField.getItem();
            StringBuilder sb = new StringBuilder();
            if (ymmt.getYearFrom() != null && ymmt.getYearFrom() > 0) {
                if (ymmt.getYearTo() != null && ymmt.getYearTo() > 0) {
                    int yearTo = Math.max(ymmt.getYearFrom(), ymmt.getYearTo());
                    int yearFrom = Math.min(ymmt.getYearFrom(), ymmt.getYearTo());
                    sb.append(String.format("%d - %d", yearFrom, yearTo));
                }
                else {
                    sb.append(String.format("%d", ymmt.getYearFrom()));
                }
            }
            subtitle.setSubtitleText(sb.length() > 0 ? sb.toString() : null);
        }

        // update make.
        capturedField = getField(1);
        if (capturedField != null) {
            SubtitleItem subtitle = capturedField.getItem();
            StringBuilder sb = new StringBuilder();
            if (ymmt.getMake() != null) {
                sb.append(ymmt.getMake().getName());
            }
            subtitle.setSubtitleText(sb.length() > 0 ? sb.toString() : null);
        }

        // update model.
        capturedField = getField(2);
        if (capturedField != null) {
            SubtitleItem subtitle = capturedField.getItem();
            StringBuilder sb = new StringBuilder();
            if (ymmt.getModel() != null) {
                sb.append(ymmt.getModel().getName());
            }
            subtitle.setSubtitleText(sb.length() > 0 ? sb.toString() : null);
        }

        // update trim.
        capturedField = getField(3);
        if (capturedField != null) {
            SubtitleItem subtitle = capturedField.getItem();
            StringBuilder sb = new StringBuilder();
            if (ymmt.getTrim() != null) {
                sb.append(ymmt.getTrim().getName());
            }
            subtitle.setSubtitleText(sb.length() > 0 ? sb.toString() : null);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the VIN extra from any returned intent, whatever the request code. An empty value
        // clears the criteria's VIN and vinScanned. A non-empty value fills the text box and
        // criteria, so onStart can search with it when autoSearch is set.
        super.onActivityResult(requestCode, resultCode, data);

        if (!isActivityActive()) {
            return;
        }

        // VIN returned by the scanner.
        if (data == null) {
            return;
        }

        String value = data.getStringExtra(VIN_KEY);

        if (TextUtils.isEmpty(value)) {
            if (criteria != null) {
                criteria.setVin(null);
            }
            vinScanned = false;
            return;
        }

        vinScanned = true;

        vinEditText.setText(value);

        if (criteria == null) {
            criteria = new InventorySearch();
        }
        criteria.setVin(value);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Turns on the options menu and picks up the list scroll state for buildSearchFields.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable(LIST_STATE_KEY);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (!isActivityActive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);

        if (savedSearchMode) {
            saveMenuItem = menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, getString(R.string.save));
            saveMenuItem.setIcon(R.drawable.ic_action_save);
            saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            clearMenuItem = menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, getString(R.string.clear));
            clearMenuItem.setIcon(R.drawable.ic_action_discard);
            clearMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        else {
            savedSearchesMenuItem = menu.add(Menu.NONE, MENU_SAVED_SEARCHES, Menu.NONE, getString(R.string.saved_searches));
            savedSearchesMenuItem.setIcon(R.drawable.ic_saved_searches);
            savedSearchesMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            clearMenuItem = menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, getString(R.string.clear));
            clearMenuItem.setIcon(R.drawable.ic_action_discard);
            clearMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            searchMenuItem = menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, getString(R.string.search));
            searchMenuItem.setIcon(R.drawable.ic_search);
            searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.amg_search_fragment_layout, container, false);

        progressBar = (ProgressBar) layout.findViewById(R.id.progress);

        listView = (ListView) layout.findViewById(R.id.listView);
        scanButton = (ImageView) layout.findViewById(R.id.amgScanButton);

        vinEditText = (AutoCompleteTextView) layout.findViewById(R.id.vinOrStockText);

        if (getArguments() != null) {
            criteria = (InventorySearch) getArguments().getSerializable(CRITERIA_KEY);
            savedSearchMode = getArguments().getBoolean(AMG_SAVED_SEARCH_MODE_KEY);
        }

        // Saved state is read after the arguments and replaces their criteria, even with null when
        // no criteria were saved. A null criteria is filled in by onStart.
        if (savedInstanceState != null) {
            criteria = (InventorySearch) savedInstanceState.getSerializable(CRITERIA_SAVED_KEY);
            savedSearchMode = savedInstanceState.getBoolean(AMG_SAVED_SEARCH_MODE_KEY);
            
        }

        // ymmt must match the restored criteria before any dialog or label reads it.
        if (criteria != null) {
            syncYmmtWithCriteria();
        }

        this.handler = new Handler();

        // Registers this fragment in the host activity's vinStockFragment field. The cast assumes
        // the host is a BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).vinStockFragment = this;
        }

        return layout;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        switch (itemId) {
            case MENU_SEARCH:
                // Before navigating, the search is sorted by sale date descending, given an empty
                // location list if none was set, and has its start reset by resetStart.
                if (criteria != null) {
                    criteria.setSortingCondition("saleDate desc");
                    if (criteria.getLocations() == null) {
                        criteria.setLocations(new ArrayList<Integer>());
                    }
                    criteria.resetStart();
                    getDialogHelper().logActionEvent(AnalyticsCategory.AMG, AnalyticsEvent.AMG_SEARCH_YMMS);
                    NavigationEvent event = new NavigationEvent("AMG", "SEARCH_SELECTED");
                    event.putParam(criteria, CRITERIA_KEY);
                    // The criteria travel under CRITERIA_KEY. With null criteria the click is
                    // still reported as handled.
                    listener.navigate(event, (BaseActivity) getActivity());
                }
                return true;
            case MENU_CLEAR:
                // Clear rebuilds every row from the fresh criteria. Through buildSearchFields it
                // also reloads the search history.
                resetCriteria();
                buildSearchFields();
                updateMenuVisibility();
                vinEditText.setText("");
                return true;
            case MENU_SAVED_SEARCHES:
                NavigationEvent event = new NavigationEvent("AMG", "AMG_TO_SAVED_SEARCH_SELECTED");
                listener.navigate(event, (BaseActivity) getActivity());
                return true;
            case MENU_SAVE:
                // Asks for a name in a dialog whose OK button reports back to this fragment
                // through SwitchClickListener with code 4.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                View view = getActivity().getLayoutInflater().inflate(R.layout.amg_save_name_dialog_layout, null);
                TextView titleBox = (TextView) view.findViewById(R.id.text1);
                titleBox.setText(getString(R.string.amgSaveSearchTitle));
                TextView messageBox = (TextView) view.findViewById(R.id.text2);
                messageBox.setText(getString(R.string.amgSaveSearchMessage));
                searchNameEditText = (EditText) view.findViewById(R.id.nameEditText);

                builder
                        .setView(view)
                        .setPositiveButton(R.string.ok, new SwitchClickListener(SearchFragment.this, 4))
                        .setNegativeButton(R.string.cancel, new CancelClickListener());

                AlertDialog dialog = builder.create();
                Window window = dialog.getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // show the keyboard.

                dialog.show();

                // The buttons exist only after show, so the OK state is set here. OK stays enabled
                // when criteria already has a name, which is prefilled; otherwise it is disabled.
                // The watcher is added after the prefill, so the prefill does not trigger it.
                if (criteria != null && !TextUtils.isEmpty(criteria.getName())) {
                    searchNameEditText.setText(criteria.getName());
                }
                else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
                searchNameEditText.addTextChangedListener(new DialogInputWatcher(dialog));

                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onPause() {
        // Writes criteria into the arguments so a recreated view starts from the current search.
        // Clears criteriaLoaded so the criteria load runs again on the next onStart.
        super.onPause();

        if (criteria != null) {
            getArguments().putSerializable(CRITERIA_KEY, criteria);
            criteriaLoaded = false;
        }

    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {

        // Re-reads the item references from the menu about to be shown and refreshes their enabled
        // state after each match.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == MENU_SEARCH) {
                searchMenuItem = menu.getItem(i);
                updateMenuVisibility();
            }
            else if (menu.getItem(i).getItemId() == MENU_SAVE) {
                saveMenuItem = menu.getItem(i);
                updateMenuVisibility();
            }
            else if (menu.getItem(i).getItemId() == MENU_SAVED_SEARCHES) {
                savedSearchesMenuItem = menu.getItem(i);
                updateMenuVisibility();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        setActionBarTitle(getString(R.string.amgShort));

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves criteria, the mode and the list scroll state under the keys that onCreateView and
        // onCreate read back.
        super.onSaveInstanceState(outState);

        if (outState == null) {
            return;
        }

        if (criteria != null) {
            outState.putSerializable(CRITERIA_SAVED_KEY, criteria);
        }
        outState.putBoolean(AMG_SAVED_SEARCH_MODE_KEY, savedSearchMode);

        if (listView != null) {
            outState.putParcelable(LIST_STATE_KEY, listView.onSaveInstanceState());
        }

    }

    @Override
    public final void onStart() {
        // Order matters here: criteria must be non-null before buildSearchFields, which reads it
        // for every row label. In saved search mode, the current name becomes the original name.
        super.onStart();

        if (criteria == null) {
            resetCriteria();
        }
        else if (savedSearchMode) {
            criteria.setOriginalName(criteria.getName());
        }

        // The criteria load runs asynchronously and reports to SearchRequestCallback. It is
        // skipped while criteriaLoaded is set.
        if (!criteriaLoaded) {
            SearchCache cache = getSearchCache();
            SearchRequestCallback callback = new SearchRequestCallback(this);
            cache.execute(new CriteriaLoadTask(callback, cache));
        }

        buildSearchFields();

        // A scanned VIN is searched at once only when autoSearch is set, vinScanned is true and
        // criteria holds a VIN.
        if (autoSearch && vinScanned && (criteria != null && !TextUtils.isEmpty(criteria.getVin()))) {
            searchByVin(criteria.getVin(), true);
        }

    }

    @Override
    public final void onStop() {

        // Hides the keyboard before the superclass's stop handling runs.
        AppUtils.hideKeyboard(getActivity());

        super.onStop();
    }

}
