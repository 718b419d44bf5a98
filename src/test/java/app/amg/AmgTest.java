package app.amg;

import static com.valnevex.marketplace.StartApp.texts;
import static com.valnevex.marketplace.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.chart.ChartActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import amg.search.SearchFragment;
import app.amg.search.AmgSearchFragment;
import app.chart.scatter.BeaconScatterChart;
import app.dorvetro.DorveTroFragment;
import app.home.HomeFragment;
import app.lansania.WeeklyReportFragment;
import app.weekly.EventPickerDialog;
import app.weekly.LocationPickerDialog;
import app.listdialog.MultiChoiceListDialogFragment;
import auction.result.SearchResult;
import app.ui.savedsearch.SavedSearchesFragment;
import quicksearch.QuickSearchDialogFragment;
import app.search.criteria.PickerDialog;
import vehicle.selection.AmgSelectionFragment;
import vehicle.selection.RefineLocationsDialogFragment;
import vehicle.selection.YmmsSelectionDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The AMG market guide against the stand-in server, reached as a dealer reaches it: signed in, from
 * the AMG card of the home tab, then through the guide's own menus and navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class AmgTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Signs dealer1 in and opens the home tab of the main screen. */
    static MainActivity home() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 0)).setup().get();
    }

    static DorveTroFragment amgCard(MainActivity main) throws InterruptedException {
        return waitFor(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof HomeFragment) {
                    Fragment card = tab.getChildFragmentManager().findFragmentByTag(DorveTroFragment.TAG);
                    return card != null && card.getView() != null ? (DorveTroFragment) card : null;
                }
            }
            return null;
        });
    }

    /** Starts the next screen of the given kind that the activity opens, as the system would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            while (started != null && !type.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
                started = shadowOf(from).getNextStartedActivity();
            }
            return started;
        });
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The last screen that nextScreen opened. */
    static ActivityController<ContainerActivity> screen;

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T nextScreen(Activity from) throws InterruptedException {
        screen = next(from, ContainerActivity.class);
        ContainerActivity container = screen.get();
        return waitFor(() -> (T) container.getSupportFragmentManager().findFragmentById(R.id.container_fragment));
    }

    /** The AMG landing, opened by the title of the home tab's AMG card. */
    static AmgSearchFragment landing() throws Exception {
        MainActivity main = home();
        amgCard(main).getView().findViewById(R.id.sectionTitle).performClick();
        return nextScreen(main);
    }

    static SearchFragment searchForm() throws Exception {
        AmgSearchFragment landing = landing();
        SearchFragment form = waitFor(() -> (SearchFragment) landing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"));
        waitFor(() -> form.criteriaLoaded);
        return form;
    }

    /**
     * Taps an item of the screen's action bar. The fragment gets the item: the activity's own
     * handler (CordovaActivity's) claims every item before the fragments see it.
     */
    static void tapMenu(Fragment fragment, int title) throws InterruptedException {
        fragment.getActivity().invalidateOptionsMenu();
        Menu menu = waitFor(() -> shadowOf(fragment.getActivity()).getOptionsMenu());
        for (int i = 0; i < menu.size(); i++) {
            if (fragment.getString(title).contentEquals(menu.getItem(i).getTitle())) {
                assertTrue(menu.getItem(i).isEnabled());
                fragment.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("No menu item " + fragment.getString(title));
    }

    /** Chooses an option of the results' "more" menu; returns false when it is disabled. */
    static boolean choose(AmgSearchResultsFragment results, int title) throws InterruptedException {
        results.getActivity().invalidateOptionsMenu();
        waitFor(() -> results.optionsMenuHelper);
        return clickOption(results, title);
    }

    /** Taps the option of the options menu that the results last built, with no turn of the main loop. */
    static boolean clickOption(AmgSearchResultsFragment results, int title) {
        RoboSubMenu options = new RoboSubMenu(results.getContext());
        results.optionsMenuHelper.onPrepareSubMenu(options);
        for (int i = 0; i < options.size(); i++) {
            MenuItem item = options.getItem(i);
            if (results.getString(title).contentEquals(item.getTitle())) {
                return item.isEnabled() && results.optionsMenuHelper.onMenuItemClick(item);
            }
        }
        throw new AssertionError("No option " + results.getString(title));
    }

    /** Picks a sort order in the dialog that the results' Sort option opens. */
    static void sortBy(AmgSearchResultsFragment results, int label) throws InterruptedException {
        assertTrue(choose(results, R.string.sort));
        pickSort(results, waitFor(() -> (MultiChoiceListDialogFragment) results.getChildFragmentManager().findFragmentByTag("ListDialogFragment")), label);
    }

    /**
     * As sortBy, from the options menu that the results last built, with no turn of the main loop:
     * an answer on its way to the app arrives after the new order is asked for.
     */
    static void sortAtOnce(AmgSearchResultsFragment results, int label) {
        assertTrue(clickOption(results, R.string.sort));
        // The dialog's own transaction, run now rather than on the loop's next turn.
        results.getChildFragmentManager().executePendingTransactions();
        pickSort(results, (MultiChoiceListDialogFragment) results.getChildFragmentManager().findFragmentByTag("ListDialogFragment"), label);
    }

    static void pickSort(AmgSearchResultsFragment results, MultiChoiceListDialogFragment dialog, int label) {
        for (int i = 0; i < dialog.items.size(); i++) {
            if (results.getString(label).equals(dialog.items.get(i).getText())) {
                dialog.listView.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("No sort " + results.getString(label));
    }

    /** Picks Ford F-150s of the years in the form's year, make and model picker, then runs the search. */
    static AmgSearchResultsFragment searchF150(SearchFragment form, int yearFrom, int yearTo) throws InterruptedException {
        form.listView.performItemClick(null, 0, 0);
        QuickSearchDialogFragment picker = waitFor(() -> (QuickSearchDialogFragment) form.getActivity().getSupportFragmentManager().findFragmentByTag("AMG_SEARCH_FLOW_DIALOG"));
        for (String step : new String[] {String.valueOf(yearFrom), String.valueOf(yearTo), "Ford", "F-150"}) {
            // Each step lists its choices in the dialog: the years, then the server's makes and models.
            waitFor(() -> tapRow(picker.getDialog().getWindow().getDecorView(), step));
        }
        picker.doneButton.performClick();
        assertEquals(11, form.criteria.getModelId());
        tapMenu(form, R.string.search);
        return nextScreen(form.getActivity());
    }

    /** Taps the row of a list in the view that shows the text, as the list's row handles a tap. */
    static Boolean tapRow(View view, String text) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                View row = list.getAdapter().getView(position, null, list);
                TextView label = row.findViewById(R.id.text1);
                if (label != null && text.contentEquals(label.getText())) {
                    return label.hasOnClickListeners() ? label.performClick() : list.performItemClick(row, position, position);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Boolean tapped = tapRow(((ViewGroup) view).getChildAt(i), text);
                if (tapped != null) {
                    return tapped;
                }
            }
        }
        return null;
    }

    @Test
    public void homeCardOpensTheSearchAndTheSalesReport() throws Exception {
        AmgSearchFragment landing = landing();
        ViewPager pager = landing.getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(landing.getString(R.string.auctionSalesReport), pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void vinIsDecodedIntoYearMakeAndModelAndKeptInTheHistory() throws Exception {
        SearchFragment form = searchForm();
        form.vinEditText.setText("1FTEW1EP5KFA10001");
        form.vinEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The VIN fits each trim of the model: the app offers them, and the first is picked.
        YmmsSelectionDialogFragment matches = waitFor(() -> (YmmsSelectionDialogFragment) form.getChildFragmentManager().findFragmentByTag("AmgSearchResultsFragment"));
        waitFor(() -> matches.listView.getChildCount() > 0);
        matches.listView.getChildAt(0).findViewById(R.id.text1).performClick();
        ((AlertDialog) matches.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> form.criteria.getModelId() == 11);
        assertEquals(2019, form.criteria.getYearFrom());
        assertEquals("Ford", form.criteria.getMakeName());
        assertEquals("F-150", form.criteria.getModelName());
        // The VIN box offers the VIN again from the search history.
        waitFor(() -> form.options != null && "1FTEW1EP5KFA10001".equals(form.options.get(0).getVinOrStock()));

        // A VIN that decodes to nothing is answered with an error, which the dialog shows; the form keeps its model.
        form.vinEditText.setText("ZZZZ9999ZZZZ00000");
        form.vinEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> matches.getDialog() != null && texts(matches.getDialog().getWindow().getDecorView()).contains(form.getString(R.string.errorOccurred)));
        assertEquals(11, form.criteria.getModelId());
    }

    @Test
    public void vinMatchesShownAsTheScreenTurnsCloseAndTheVinIsDecodedAgain() throws Exception {
        SearchFragment form = searchForm();
        form.vinEditText.setText("1FTEW1EP5KFA10001");
        form.vinEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> form.getChildFragmentManager().findFragmentByTag("AmgSearchResultsFragment"));
        // Turned while the matches show, the screen comes back without them, and the VIN decodes again.
        screen.recreate();
        AmgSearchFragment landing = waitFor(() -> (AmgSearchFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container_fragment));
        SearchFragment again = waitFor(() -> (SearchFragment) landing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"));
        waitFor(() -> again.criteriaLoaded && again.getChildFragmentManager().findFragmentByTag("AmgSearchResultsFragment") == null);
        again.vinEditText.setText("1FTEW1EP5KFA10001");
        again.vinEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        YmmsSelectionDialogFragment matches = waitFor(() -> (YmmsSelectionDialogFragment) again.getChildFragmentManager().findFragmentByTag("AmgSearchResultsFragment"));
        waitFor(() -> matches.listView != null && matches.listView.getChildCount() > 0);
        matches.listView.getChildAt(0).findViewById(R.id.text1).performClick();
        ((AlertDialog) matches.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> again.criteria.getModelId() == 11);
    }

    @Test
    public void searchShowsTheSoldPricesAndJoinsTheHomeCard() throws Exception {
        AmgSearchResultsFragment results = searchF150(searchForm(), 2019, 2019);
        AmgSummaryFragment summary = results.getSummaryFragment();
        waitFor(() -> summary.telreVio);
        assertEquals(1, summary.telreVio.getTotalRecords());
        assertEquals(26100, summary.telreVio.getMaxAmount());

        // Back home, the card lists the search as a recent one with its sold prices; a tap runs it again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 0)).setup().get();
        DorveTroFragment card = amgCard(main);
        waitFor(() -> texts(card.getView()).contains("$26,100"));
        assertTrue(texts(card.getView()).contains("2019 Ford F-150"));
        ViewGroup list = card.getView().findViewById(R.id.amgRecentSearchesListView);
        float x = waitFor(() -> list.getChildCount() > 0 ? list.getChildAt(0).getLeft() + 1f : null);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        AmgSearchResultsFragment again = nextScreen(main);
        assertEquals(11, again.searchCriteria.getModelId());
    }

    @Test
    public void soldAndAvailableTabsListAndSort() throws Exception {
        AmgSearchResultsFragment results = searchF150(searchForm(), 2019, 2020);
        ViewPager pager = results.getView().findViewById(R.id.pager);
        pager.setCurrentItem(1);
        SoldResultsFragment sold = results.getSoldFragment();
        waitFor(() -> sold.loaded);
        assertEquals("1FTEW1EP9KKD10018", sold.vehicles.get(0).getVin());
        assertEquals(26100, sold.vehicles.get(0).getSoldAmt());
        assertTrue(texts(sold.getView()).contains("In lane"));
        // The list's last row is its footer, with no vehicle behind it: a tap on it opens nothing.
        tapFooter(sold.listView);
        // A new order asks the server again, from the first row.
        sortBy(results, R.string.priceAsc);
        waitFor(() -> sold.loaded && sold.sortIndex == 4);
        assertEquals(1, sold.vehicles.size());

        pager.setCurrentItem(2);
        AvailableResultsFragment available = results.getAvailableFragment();
        waitFor(() -> available.loaded);
        sortBy(results, R.string.odometerDesc);
        waitFor(() -> available.loaded && available.sortIndex == 11);
        // The marketplace's F-150s of those years, sold ones included, highest odometer first.
        List<SearchResult> vehicles = available.vehicles;
        assertEquals(3, vehicles.size());
        assertEquals(57100, vehicles.get(0).getOdometer());
        assertEquals(29870, vehicles.get(2).getOdometer());
        tapFooter(available.resultsList);
    }

    @Test
    public void availableSortedWhileTheNextPageLoadsListsTheNewOrderAlone() throws Exception {
        SearchFragment form = searchForm();
        // Pages of two rows: as the list shows the first page, it asks for the second.
        app.core.AppComponents.getInstance().config.recordsPerPage = 2;
        AmgSearchResultsFragment results = searchF150(form, 2019, 2020);
        ((ViewPager) results.getView().findViewById(R.id.pager)).setCurrentItem(2);
        AvailableResultsFragment available = results.getAvailableFragment();
        waitFor(() -> available.loaded && available.loadingMore);
        // A new order before that page arrives: the list holds the three in the new order alone.
        sortAtOnce(results, R.string.odometerAsc);
        waitFor(() -> available.loaded && !available.loadingMore && available.endReached);
        List<SearchResult> vehicles = available.vehicles;
        assertEquals(3, vehicles.size());
        assertEquals(29870, vehicles.get(0).getOdometer());
        assertEquals(48210, vehicles.get(1).getOdometer());
        assertEquals(57100, vehicles.get(2).getOdometer());
    }

    /** Taps the list's last row, its footer. */
    static void tapFooter(ListView list) {
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(null, footer, footer);
    }

    @Test
    public void chartPlotsTheSoldAndTheAvailableVehicles() throws Exception {
        AmgSearchResultsFragment results = searchF150(searchForm(), 2019, 2019);
        ViewPager pager = results.getView().findViewById(R.id.pager);
        pager.setCurrentItem(2);
        waitFor(() -> results.getAvailableFragment().loaded && results.getSoldFragment().loaded);
        assertTrue(choose(results, R.string.chart));
        ActivityController<ChartActivity> controller = next(results.getActivity(), ChartActivity.class);
        controller.windowFocusChanged(true);
        ChartActivity chart = controller.get();
        BeaconScatterChart plot = (BeaconScatterChart) chart.chartView.getChildAt(0);
        assertEquals(1, plot.beacons.size());
        assertEquals(results.getAvailableFragment().vehicles.size(), plot.dataPoints.size());
        assertEquals(plot.beacons.size() + plot.dataPoints.size(), plot.beaconMarkers.size());
        // With the one sold vehicle the trend line runs flat at its price.
        assertFalse(Float.isNaN(plot.originPoint[1]));
        assertEquals(plot.originPoint[1], plot.topPoint[1], 0f);
    }

    @Test
    public void resultsRecreatedAsOnRotationChartTheirShownTabs() throws Exception {
        searchF150(searchForm(), 2019, 2019);
        screen.recreate();
        AmgSearchResultsFragment results = waitFor(() -> (AmgSearchResultsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container_fragment));
        ((ViewPager) results.getView().findViewById(R.id.pager)).setCurrentItem(1);
        // The pager gets its pages back from the screen's saved state: the sold tab shown is the one
        // that the menu and the chart read.
        waitFor(() -> results.getSoldFragment().loaded);
        assertTrue(choose(results, R.string.chart));
        Intent chart = waitFor(() -> shadowOf(results.getActivity()).getNextStartedActivity());
        assertEquals(1, ((ArrayList<?>) chart.getSerializableExtra("amg_Vehicles_KEY")).size());
    }

    @Test
    public void searchSavedFromTheResultsIsListedRunAgainEditedAndDeleted() throws Exception {
        SearchFragment form = searchForm();
        AmgSearchResultsFragment results = searchF150(form, 2019, 2019);
        waitFor(() -> results.getSummaryFragment().telreVio);
        assertTrue(choose(results, R.string.save));
        AlertDialog dialog = waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.findViewById(R.id.nameEditText) != null ? latest : null;
        });
        // No name, no saving.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText("Trucks");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tapMenu(form, R.string.saved_searches);
        SavedSearchesFragment saved = nextScreen(form.getActivity());
        waitFor(() -> saved.searches != null && !saved.searches.isEmpty() ? saved.searches : null);
        assertEquals("Trucks", saved.searches.get(0).getName());
        assertEquals(11, saved.searches.get(0).getModelId());

        // A tap runs it again; a long press offers to delete it.
        saved.searchList.performItemClick(null, 0, 0);
        assertEquals("Trucks", ((AmgSearchResultsFragment) nextScreen(saved.getActivity())).searchCriteria.getName());
        // A long press offers to edit it: the form opens with its criteria, alone, and saves it again
        // under its name, in its place.
        longPress(saved, 0);
        AmgSearchFragment editor = nextScreen(saved.getActivity());
        assertEquals(1, ((ViewPager) editor.getView().findViewById(R.id.pager)).getAdapter().getCount());
        SearchFragment edited = waitFor(() -> (SearchFragment) editor.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0"));
        waitFor(() -> edited.criteriaLoaded);
        assertEquals(11, edited.criteria.getModelId());
        pick(edited, R.string.driveTrain, "4WD");
        tapMenu(edited, R.string.save);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Trucks", ((EditText) rename.findViewById(R.id.nameEditText)).getText().toString());
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SavedSearchesFragment resaved = nextScreen(edited.getActivity());
        waitFor(() -> resaved.searches != null && !resaved.searches.isEmpty() ? resaved.searches : null);
        assertEquals(1, resaved.searches.size());
        assertEquals(1, resaved.searches.get(0).getIdList(7).size());

        // Then to delete it; with none left, the button starts a new search.
        longPress(resaved, 1);
        assertTrue(resaved.searches.isEmpty());
        assertEquals(View.VISIBLE, resaved.createButton.getVisibility());
        resaved.createButton.performClick();
        AmgSearchFragment fresh = nextScreen(resaved.getActivity());
        assertEquals(2, ((ViewPager) fresh.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** Long-presses the first saved search and picks the option at the index (0 edit, 1 delete). */
    static void longPress(SavedSearchesFragment saved, int option) throws InterruptedException {
        saved.searchList.getOnItemLongClickListener().onItemLongClick(saved.searchList, null, 0, 0);
        MultiChoiceListDialogFragment options = waitFor(() -> (MultiChoiceListDialogFragment) saved.getParentFragmentManager().findFragmentByTag("ListDialogFragment"));
        options.listView.performItemClick(null, option, option);
    }

    @Test
    public void locationAndOdometerNarrowTheSoldPrices() throws Exception {
        SearchFragment form = searchForm();
        // The 2019 F-150 sold at Atlanta with 57,100 miles: the location and an odometer range
        // around it find it; a range below it finds nothing.
        form.listView.performItemClick(null, row(form, R.string.location), 0);
        RefineLocationsDialogFragment locations = waitFor(() -> (RefineLocationsDialogFragment) form.getChildFragmentManager().findFragmentByTag("SelectionDialogFragment"));
        waitFor(() -> tapRow(locations.listView, "101 - Valnevex Atlanta"));
        ((AlertDialog) locations.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Integer.valueOf(101), waitFor(() -> form.criteria.getLocations().isEmpty() ? null : form.criteria.getLocations().get(0)));
        odometer(form, 55000, 60000);
        AmgSummaryFragment around = searchF150(form, 2019, 2019).getSummaryFragment();
        assertEquals(57100, waitFor(() -> around.telreVio).getMinMileage());
        odometer(form, 5000, 50000);
        tapMenu(form, R.string.search);
        AmgSummaryFragment below = ((AmgSearchResultsFragment) nextScreen(form.getActivity())).getSummaryFragment();
        waitFor(() -> texts(below.getView()).contains(form.getString(R.string.noAMGDataFound)));
    }

    /** Turns the odometer picker of the form to the range and confirms it. */
    static void odometer(SearchFragment form, int low, int high) throws InterruptedException {
        form.listView.performItemClick(null, row(form, R.string.odometer), 0);
        PickerDialog picker = waitFor(() -> (PickerDialog) form.getChildFragmentManager().findFragmentByTag("PickerDialogFragment"));
        waitFor(() -> picker.leftPicker);
        picker.setPickerValues(low, high);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> form.getChildFragmentManager().findFragmentByTag("PickerDialogFragment") == null);
    }

    @Test
    public void searchOptionsFilterTheSoldPrices() throws Exception {
        SearchFragment form = searchForm();
        // The F-150 sold in 2019 has four-wheel drive: the drivetrain offered as 4WD finds it; with
        // FWD nothing is found, and the summary says so.
        pick(form, R.string.driveTrain, "4WD");
        AmgSummaryFragment fourWheelDrive = searchF150(form, 2019, 2019).getSummaryFragment();
        assertEquals(1, waitFor(() -> fourWheelDrive.telreVio).getTotalRecords());
        tapMenu(form, R.string.clear);
        pick(form, R.string.driveTrain, "FWD");
        AmgSummaryFragment frontWheelDrive = searchF150(form, 2019, 2019).getSummaryFragment();
        waitFor(() -> texts(frontWheelDrive.getView()).contains(form.getString(R.string.noAMGDataFound)));
    }

    /** Checks a value of one of the form's further search options in its selection dialog. */
    static void pick(SearchFragment form, int option, String value) throws InterruptedException {
        int row = row(form, option);
        form.listView.performItemClick(null, row, row);
        AmgSelectionFragment dialog = waitFor(() -> (AmgSelectionFragment) form.getChildFragmentManager().findFragmentByTag("SelectionDialogFragment"));
        waitFor(() -> tapRow(dialog.listView, value));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> form.getChildFragmentManager().findFragmentByTag("SelectionDialogFragment") == null);
    }

    static int row(SearchFragment form, int option) {
        int row = 0;
        while (form.getField(row) == null || !form.getString(option).equals(form.getField(row).getName())) {
            row++;
        }
        return row;
    }

    @Test
    public void weeklyReportOfThePickedLocationIsSavedToTheChosenDocument() throws Exception {
        AmgSearchFragment landing = landing();
        ((ViewPager) landing.getView().findViewById(R.id.pager)).setCurrentItem(1);
        WeeklyReportFragment report = waitFor(() -> (WeeklyReportFragment) landing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
        // Without a location there is no report.
        tapMenu(report, R.string.search);
        assertEquals(report.getString(R.string.selectLocation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        report.locationLayout.performClick();
        LocationPickerDialog locations = waitFor(() -> shown(report, LocationPickerDialog.class));
        waitFor(() -> tapRow(locations.listView, "ON - Valnevex Toronto"));
        report.saleTypeLayout.performClick();
        EventPickerDialog events = waitFor(() -> shown(report, EventPickerDialog.class));
        waitFor(() -> tapRow(events.listView, "Online"));
        ((AlertDialog) events.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tapMenu(report, R.string.search);

        // The dealer chooses the document, and the report of that location's sales is written into it.
        Intent chooser = waitFor(() -> shadowOf(report.getActivity()).getNextStartedActivity());
        File target = new File(report.getContext().getCacheDir(), "weekly.pdf");
        shadowOf(report.getActivity()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        waitFor(() -> target.length() > 0);
        String pdf = new String(Files.readAllBytes(target.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        // Toronto's online sale of the last week, not its sale in lane.
        assertTrue(pdf.contains("Valnevex Toronto") && pdf.contains("RAV4") && !pdf.contains("Civic"));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Fragment host, Class<T> type) {
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return (T) child;
            }
        }
        return null;
    }

    @Test
    public void weeklyReportPickersShownAsTheScreenTurnsComeBackAndFillTheReport() throws Exception {
        AmgSearchFragment landing = landing();
        ((ViewPager) landing.getView().findViewById(R.id.pager)).setCurrentItem(1);
        WeeklyReportFragment report = waitFor(() -> (WeeklyReportFragment) landing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1"));
        report.locationLayout.performClick();
        waitFor(() -> shown(report, LocationPickerDialog.class));
        // Turned while a picker shows, the screen comes back with it, and its pick fills the report.
        WeeklyReportFragment turned = turnedReport();
        LocationPickerDialog locations = waitFor(() -> shown(turned, LocationPickerDialog.class));
        waitFor(() -> tapRow(locations.listView, "ON - Valnevex Toronto"));
        assertEquals("Valnevex Toronto", turned.location.getLocationName());
        assertEquals("Valnevex Toronto", turned.locationText.getText().toString());

        turned.saleTypeLayout.performClick();
        waitFor(() -> shown(turned, EventPickerDialog.class));
        WeeklyReportFragment again = turnedReport();
        EventPickerDialog events = waitFor(() -> shown(again, EventPickerDialog.class));
        waitFor(() -> tapRow(events.listView, "Online"));
        ((AlertDialog) events.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, waitFor(() -> again.eventTypes).size());
        assertEquals("Online", again.saleTypeText.getText().toString());
    }

    /** The sales report tab of the AMG screen, turned as on a rotation. */
    static WeeklyReportFragment turnedReport() throws InterruptedException {
        screen.recreate();
        AmgSearchFragment landing = waitFor(() -> (AmgSearchFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container_fragment));
        return waitFor(() -> {
            WeeklyReportFragment report = (WeeklyReportFragment) landing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
            return report != null && report.getView() != null ? report : null;
        });
    }

    @Test
    public void sortShownAsTheResultsTurnClosesAndTheResultsSortAgain() throws Exception {
        AmgSearchResultsFragment results = searchF150(searchForm(), 2019, 2020);
        ((ViewPager) results.getView().findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> results.getSoldFragment().loaded);
        assertTrue(choose(results, R.string.sort));
        waitFor(() -> results.getChildFragmentManager().findFragmentByTag("ListDialogFragment"));
        // Turned while the sort choices show, the results come back without them, and sort again.
        screen.recreate();
        AmgSearchResultsFragment turned = waitFor(() -> (AmgSearchResultsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container_fragment));
        waitFor(() -> turned.getView() != null && turned.getChildFragmentManager().findFragmentByTag("ListDialogFragment") == null);
        ((ViewPager) turned.getView().findViewById(R.id.pager)).setCurrentItem(1);
        SoldResultsFragment sold = waitFor(() -> turned.getSoldFragment().loaded ? turned.getSoldFragment() : null);
        sortBy(turned, R.string.priceAsc);
        waitFor(() -> sold.loaded && sold.sortIndex == 4);
    }
}
