/*
 * Builds the run-list filter screen: a fixed list of criteria rows, a Clear action that empties
 * the criteria, and a Save action that asks for a filter name in a dialog. On start it loads the
 * saved filters so that FilterListCallback can record their names in existingNames. The Save
 * dialog keeps its name field in nameEditText. When OK is pressed, SaveFilterClickListener reads
 * that field, existingNames and the criteria to build and save a RunListFilterCriteria. A
 * ButtonEnablingWatcher keeps the dialog's OK button disabled while the name is blank.
 */
package app.runlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.LoadRunListFiltersTask;
import app.search.SearchManager;
import app.search.base.SearchCriteria;
import app.search2.SelectionType;
import app.search4.RunListFilterCriteria;
import app.callbacks3.PartnerDrawerFragment;
import app.search2.SearchCriteriaFragment;
import ui.listitem.SubtitleItem;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public class FilterFragment extends SearchCriteriaFragment {

    public static final String TAG2 = FilterFragment.class.getCanonicalName();
    /**
     * Names of the saved filters, filled by FilterListCallback after the load started in onStart.
     * It stays null until a non-empty list arrives, and SaveFilterClickListener then skips
     * numbering clashing names.
     */
    public ArrayList<String> existingNames;
    /**
     * Name field of the most recent Save dialog, kept on the fragment because
     * SaveFilterClickListener reads its text when OK is pressed.
     */
    public EditText nameEditText;

    /**
     * Returns a name only when the criteria are a RunListFilterCriteria. The null result is what
     * the Save dialog and SaveFilterClickListener use to choose between proposing a new name and
     * editing the existing one.
     */
    public static String getCriteriaName(SearchCriteria criteria) {
        return criteria instanceof RunListFilterCriteria ? ((RunListFilterCriteria) criteria).getSearchCriteriaName() : null;
    }

    public static FilterFragment newInstance2() {
        return new FilterFragment();
    }

    /**
     * The criteria travel in the fragment's arguments under SEARCH_CRITERIA_KEY, so any code that
     * reads them must use the same key string.
     */
    public static FilterFragment newInstanceWithCriteria2(RunListFilterCriteria searchCriteria) {

        Bundle args = new Bundle();
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteria);

        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void createDefaultCriteria() {
        // A fresh filter starts from an empty criteria set with the include-sold flag switched on.
        criteria = new SearchCriteria();
        criteria.setIncludeSold(true);
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.RUN_LIST_SEARCH;
    }

    @Override
    public final void buildFilterItems() {

        // Rebuilt from scratch on each call, and the add order is the row order. Each entry pairs
        // a subtitle row with a short key, a selection mode and a ScreenName. The same list is
        // later passed to getCriteriaDisplayValues when the Save dialog builds a default name.
        criteriaItems = new ArrayList<app.search2.SearchCriteria>();

        // Year and odometer are the only range selections among the rows built here; every other
        // row here is multiple selection.
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.year)),
                            "yr", SelectionType.RANGE_SELECTION, ScreenName.YEAR
                        )
                );
     
         criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.make)),
                            "mk", SelectionType.MULTIPLE_SELECTION, ScreenName.MAKE
                        )
                );
            
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.model)),
                            "md", SelectionType.MULTIPLE_SELECTION, ScreenName.MODEL
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.trim)),
                            "trm", SelectionType.MULTIPLE_SELECTION, ScreenName.TRIM
                        )
                );

        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.odometer)),
                            "od", SelectionType.RANGE_SELECTION, ScreenName.ODOMETER
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.seller)),
                            "sl", SelectionType.MULTIPLE_SELECTION, ScreenName.SELLER
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.transmission)),
                            "tr", SelectionType.MULTIPLE_SELECTION, ScreenName.TRANSMISSION
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.driveTrain)),
                            "drt", SelectionType.MULTIPLE_SELECTION, ScreenName.DRIVE_TRAIN
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.engine)),
                            "en", SelectionType.MULTIPLE_SELECTION, ScreenName.ENGINE
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.exteriorColor)),
                            "cle", SelectionType.MULTIPLE_SELECTION, ScreenName.EXTERIOR_COLOR
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.eventType)),
                            "rlet", SelectionType.MULTIPLE_SELECTION, ScreenName.EVENT_TYPE
                        )
                );
        criteriaItems.add(
                        new app.search2.SearchCriteria(
                            new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.assetType)),
                            "ast", SelectionType.MULTIPLE_SELECTION, ScreenName.ASSET_TYPE
                        )
                );

        // The recently-sold row comes from a helper rather than the pattern above, and it is
        // always added last.
        criteriaItems.add(this.createRecentlySoldItem());
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.RUNLIST_SEARCH;
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        // Adds no menu items when the activity is not active.
        if (!isActivityActive()) return;

        // Id 200 is matched by the save case in onOptionsItemSelected. Its order of 2, against
        // Clear's order of 1, places Clear before Save.
        MenuItem saveItem = menu.add(1, 200, 2, getString(R.string.save));
        saveItem.setIcon(R.drawable.ic_action_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Id 100 is matched by the clear case in onOptionsItemSelected.
        MenuItem clearItem = menu.add(1, 100, 1, getString(R.string.clear));
        clearItem.setIcon(R.drawable.ic_action_discard).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case 200:
                // Saving with no criteria set only shows an error dialog; no name dialog is
                // created.
                if (criteria.countCriteria() == 0) {
                    // show alert
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(getString(R.string.error));
                    alertDialog.setMessage(getString(R.string.selectOneOrMoreOptions));
                    alertDialog.setNegativeButton(getString(R.string.ok), null);
                    alertDialog.show();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    View layout = getActivity().getLayoutInflater().inflate(R.layout.runlist_filter_name_dialog_layout, null);
                    ((TextView) layout.findViewById(R.id.text1)).setText(getString(R.string.filterNameDialogTitle));
                    ((TextView) layout.findViewById(R.id.text2)).setText(getString(R.string.filterNameDialogMessage));
                    this.nameEditText = (EditText) layout.findViewById(R.id.nameEditText);
                    // OK hands off to SaveFilterClickListener, which reads the criteria,
                    // existingNames and nameEditText. Cancel only cancels the dialog.
                    alertDialog.setView(layout).setPositiveButton(R.string.ok, new SaveFilterClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener());
                    AlertDialog dialog = alertDialog.create();
                    // Asks for the soft keyboard to open with the dialog so the name can be typed
                    // at once.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    // show() comes before the getButton calls below, because an AlertDialog's
                    // buttons are not available until the dialog has been created and shown.
                    dialog.show();
                    // With no existing name, a default is built by joining the criteria's display
                    // values with spaces. For example, values "A" and "B" give "A B". When sold
                    // items are excluded, one more phrase is appended.
                    if (getCriteriaName(this.criteria) == null) {
                        ArrayList<String> displayValues = this.criteria.getCriteriaDisplayValues(this.criteriaItems);
                        if (!this.criteria.isIncludeSold()) {
                            displayValues.add(getString(R.string.filterDefaultNameExcludeSold));
                        }
                        // With nothing to build a default from, the field stays empty and OK
                        // starts disabled, matching what the watcher does for blank text.
                        if (displayValues.isEmpty()) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        } else {
                            nameEditText.setText(TextUtils.join(" ", displayValues));
                        }
                    } else {
                        // A named filter is prefilled with its name; SaveFilterClickListener later
                        // compares the edited text against this name.
                        this.nameEditText.setText(getCriteriaName(this.criteria));
                    }
                    // Attached only after the text is prefilled, so the setText calls above do not
                    // trigger it. From here on, each edit toggles OK.
                    this.nameEditText.addTextChangedListener(new ButtonEnablingWatcher(dialog));
                }
                // Both handled ids return true so the menu event is consumed; any other id returns
                // false.
                return true;
            case 100:
                // Clears the criteria, then refreshFilterValues updates the rows to match the
                // emptied values.
                criteria.clearAll();
                refreshFilterValues();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        this.setActionBarSubtitle(getString(R.string.filterTitle));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reloads the saved filters on every start so existingNames reflects filters saved since
        // the last start, which the save step needs to avoid name clashes.
        SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
        searchManager.execute(new LoadRunListFiltersTask(searchManager, new FilterListCallback(this)));
    }
}
