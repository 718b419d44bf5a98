package app.search;

import static app.search.SearchTest.dialogMessage;
import static app.search.SearchTest.find;
import static app.search.SearchTest.main;
import static app.search.SearchTest.next;
import static app.search.SearchTest.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import app.search2.SearchResultsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run lists against the stand-in server, from the main screen's run-list tab. */
@RunWith(RobolectricTestRunner.class)
public class RunListTest {

    @After
    public void newProcess() {
        // Runs after every test so that the next one starts from StartApp's reset state rather
        // than the one this test left.
        StartApp.reset();
    }

    @Test
    public void runListLeadsFromLocationToDateToLaneToItsVehicles() throws Exception {
        MainActivity main = main(2);
        app.runlist.RunListLocationsFragment locations = find(main, app.runlist.RunListLocationsFragment.class);
        // The adapter must be set as well as the items, because the row below is built straight
        // from it.
        StartApp.waitFor(() -> locations.items != null && !locations.items.isEmpty() && !locations.loading
                && locations.listView.getExpandableListAdapter() != null);
        assertTrue(locations.getLastUpdatedDate().getTime() > 0);
        // Builds the first location's first row off screen, with no view to reuse, and joins its
        // texts so the row can be checked as one string.
        String row = StartApp.texts(locations.listView.getExpandableListAdapter().getChildView(0, 0, false, null, locations.listView));
        app.search.model.SearchVirtualSaleLocation atlanta = (app.search.model.SearchVirtualSaleLocation) locations.items.get(0);
        // The row starts with the state and the location's name, and shows the location's total
        // count on a line of its own.
        assertTrue(row, row.startsWith("GA - Valnevex Atlanta\n") && row.contains("\n" + atlanta.getTotalCount() + "\n"));
        assertTrue(atlanta.getTotalCount() > 0);
        // Clicking that row starts the screen of the location's sale dates, which next() brings
        // up.
        locations.onChildClick(locations.listView, null, 0, 0, 0);
        FragmentActivity datesScreen = next(main);
        app.runlist.RunListDatesFragment dates = find(datesScreen, app.runlist.RunListDatesFragment.class);
        StartApp.waitFor(() -> dates.items != null && !dates.items.isEmpty() && !dates.loading);
        // Midnight UTC of today in milliseconds: whole days are kept and the rest dropped, so 1.5
        // days (129600000 ms) becomes 86400000.
        long today = System.currentTimeMillis() / 86400000L * 86400000L;
        int todays = 0;
        // Sale date ids read as milliseconds, so this finds the index of the first listed date at
        // or after today's start.
        while (Long.parseLong(((app.search.model.SearchAuctionSaleDate) dates.items.get(todays)).getSaleDateId()) < today) {
            todays++;
        }
        // Opens the lanes of today's date, which sits under group 0.
        dates.onChildClick(dates.listView, null, 0, todays, 0);
        FragmentActivity lanesScreen = next(datesScreen);
        app.runlist.RunListLanesFragment lanes = find(lanesScreen, app.runlist.RunListLanesFragment.class);
        StartApp.waitFor(() -> lanes.items != null && !lanes.items.isEmpty() && !lanes.loading);
        // The date counts each of its vehicles once, as all its lanes do.
        assertEquals(((app.search.model.SearchAuctionSaleDate) dates.items.get(todays)).getTotalCount(),
                ((app.search.model.SearchLiveBlockLane) lanes.items.get(0)).getCount());
        // The row at child 1 opens the vehicles of a lane; the asserts below expect it to be lane
        // 3.
        lanes.onChildClick(lanes.listView, null, 0, 1, 0);
        FragmentActivity vehiclesScreen = next(lanesScreen);
        SearchResultsFragment vehicles = results(vehiclesScreen);
        // Lane 3 runs three vehicles today, one of them already sold.
        assertEquals(3, vehicles.numberOfRecords);
        // The second vehicle's lane confirms that the results are restricted to the clicked lane.
        assertEquals("3", vehicles.results.get(1).getLiveBlockLane());
        StartApp.waitFor(() -> StartApp.texts(vehiclesScreen).contains(" on Lane 3 (3)\n"));
    }

    @Test
    public void runListFilterIsCreatedAppliedAndDeleted() throws Exception {
        MainActivity main = main(2);
        app.runlist.RunListLocationsFragment locations = find(main, app.runlist.RunListLocationsFragment.class);
        StartApp.waitFor(() -> locations.items != null && !locations.items.isEmpty() && !locations.loading);
        // Atlanta's count before any filter, the baseline that the applied filter must lower.
        int atlanta = ((app.search.model.SearchVirtualSaleLocation) locations.items.get(0)).getCount();
        // The first child of the filter bar opens the screen that manages the saved filters.
        android.view.ViewGroup bar = (android.view.ViewGroup) locations.filterView.getChildAt(0);
        bar.getChildAt(0).performClick();
        FragmentActivity manageScreen = next(main);
        app.runlist.ManageFiltersFragment manage = find(manageScreen, app.runlist.ManageFiltersFragment.class);
        manage.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(100));
        FragmentActivity formScreen = next(manageScreen);
        app.runlist.FilterFragment form = find(formScreen, app.runlist.FilterFragment.class);
        // Waits until the form's criteria exist, since both saves below read them.
        StartApp.waitFor(() -> form.criteria);
        // Saving with no criteria set is refused with a message instead of a name prompt.
        form.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        assertEquals(main.getString(R.string.selectOneOrMoreOptions), dialogMessage());

        // A model-year range of 2020 to 2020 is enough criteria for the save to ask for a name.
        form.criteria.putRange("yr", new app.search2.CriteriaRange(2020, 2020));
        form.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        android.app.AlertDialog name = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        form.nameEditText.setText("2020s");
        name.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The form's screen finishes once the named filter is saved.
        StartApp.waitFor(() -> formScreen.isFinishing());

        // Opening the manage screen again loads the saved filters from the server, so the new one
        // should be listed.
        bar.getChildAt(0).performClick();
        FragmentActivity againScreen = next(main);
        app.runlist.ManageFiltersFragment again = find(againScreen, app.runlist.ManageFiltersFragment.class);
        StartApp.waitFor(() -> again.mFilters != null && !again.mFilters.isEmpty());
        app.search4.RunListFilterCriteria filter = again.mFilters.get(0);
        assertEquals("2020s", filter.getSearchCriteriaName());

        // Applying the filter through the tab's listener reloads the locations, and Atlanta's
        // count drops below the baseline.
        locations.filterListener.onFilterSelected(filter);
        StartApp.waitFor(() -> !locations.loading && ((app.search.model.SearchVirtualSaleLocation) locations.items.get(0)).getCount() < atlanta);

        // A long press opens the filter's options, and the first option deletes it, which leaves
        // the list empty.
        again.onItemLongClick(again.mListView, null, 0, 0);
        app.listdialog.MultiChoiceListDialogFragment options = find(againScreen, "ListDialogFragment");
        StartApp.waitFor(() -> options.listView).performItemClick(null, 0, 0);
        assertTrue(again.mFilters.isEmpty());
    }

    /** Adds a run-list filter of the 2020 models under the name from the screen that manages them. */
    static void addFilter(FragmentActivity manageScreen, String name, boolean othersSaved) throws Exception {
        find(manageScreen, app.runlist.ManageFiltersFragment.class).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(100));
        FragmentActivity formScreen = next(manageScreen);
        app.runlist.FilterFragment form = find(formScreen, app.runlist.FilterFragment.class);
        // With other filters saved, the form's existingNames must also be loaded before saving,
        // because the name check works against them.
        StartApp.waitFor(() -> form.criteria != null && (!othersSaved || form.existingNames != null));
        form.criteria.putRange("yr", new app.search2.CriteriaRange(2020, 2020));
        form.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        form.nameEditText.setText(name);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.waitFor(() -> formScreen.isFinishing());
    }

    /** The screen that manages the filters, opened from the run-list tab once it has loaded those saved. */
    static app.runlist.ManageFiltersFragment manageFilters(MainActivity main, boolean saved) throws Exception {
        app.runlist.RunListLocationsFragment locations = find(main, app.runlist.RunListLocationsFragment.class);
        StartApp.waitFor(() -> locations.items != null && !locations.items.isEmpty() && !locations.loading);
        ((android.view.ViewGroup) locations.filterView.getChildAt(0)).getChildAt(0).performClick();
        app.runlist.ManageFiltersFragment manage = find(next(main), app.runlist.ManageFiltersFragment.class);
        // If nothing is saved yet, mFilters may stay empty, so there is nothing to wait for.
        StartApp.waitFor(() -> !saved || manage.mFilters != null && !manage.mFilters.isEmpty());
        return manage;
    }

    static java.util.Set<String> names(app.runlist.ManageFiltersFragment manage) {
        // A set is used because the order of the listed filters is not fixed, so only the names
        // are compared.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (app.search4.RunListFilterCriteria filter : manage.mFilters) {
            names.add(filter.getSearchCriteriaName());
        }
        return names;
    }

    @Test
    public void filterSavedUnderATakenNameGetsAFreeNumberAndKeepsTheOtherFilters() throws Exception {
        MainActivity main = main(2);
        FragmentActivity manageScreen = manageFilters(main, false).getActivity();
        addFilter(manageScreen, "2020s", false);
        addFilter(manageScreen, "2020s", true);
        app.runlist.ManageFiltersFragment manage = manageFilters(main, true);
        assertEquals(java.util.Set.of("2020s", "2020s(1)"), names(manage));

        // The first is deleted; a new one of the same name takes the next free number.
        int first = manage.mFilters.get(0).getSearchCriteriaName().equals("2020s") ? 0 : 1;
        // Long-presses whichever row holds the plain "2020s" name.
        manage.onItemLongClick(manage.mListView, null, first, 0);
        app.listdialog.MultiChoiceListDialogFragment options = find(manage.getActivity(), "ListDialogFragment");
        StartApp.waitFor(() -> options.listView).performItemClick(null, 0, 0);
        // With only "2020s(1)" left, a new "2020s" is expected as "2020s(2)", a number that no
        // saved filter has.
        addFilter(manage.getActivity(), "2020s", true);
        assertEquals(java.util.Set.of("2020s(1)", "2020s(2)"), names(manageFilters(main, true)));
    }
}
