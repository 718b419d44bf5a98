package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import java.util.function.Supplier;

import app.inventory.VehicleMake;
import app.search2.SearchResultsFragment;
import home.search.HomeSearchFragment;
import quicksearch2.YmmtWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Marketplace search and run lists against the stand-in server, reached from the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Signs dealer1 in, leaves the welcome screen by its button and shows the main screen's tab. */
    static MainActivity main(int tab) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity welcome = StartApp.signIn("dealer1", "Marketplace1");
        StartApp.waitFor(() -> ((ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager)).getAdapter());
        welcome.findViewById(R.id.button_section_view).performClick();
        Intent next = StartApp.waitFor(() -> shadowOf(welcome).getNextStartedActivity());
        return (MainActivity) StartApp.follow(null, next.putExtra("TAB", tab));
    }

    /** The fragment with the tag, once it is added anywhere below the activity. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, String tag) throws InterruptedException {
        return StartApp.waitFor(() -> (T) find(activity.getSupportFragmentManager(), tag));
    }

    /** The fragment of the type, once it is added anywhere below the activity. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) throws InterruptedException {
        return StartApp.waitFor(() -> type.cast(find(activity.getSupportFragmentManager(), type)));
    }

    static Fragment find(androidx.fragment.app.FragmentManager manager, Object tagOrType) {
        for (Fragment fragment : manager.getFragments()) {
            if (tagOrType.equals(fragment.getTag()) || tagOrType instanceof Class && ((Class<?>) tagOrType).isInstance(fragment)) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), tagOrType) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Opens the screen that the activity starts next, as the system would. */
    static FragmentActivity next(Activity from) throws Exception {
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
        return (FragmentActivity) StartApp.follow(null, intent);
    }

    static SearchResultsFragment results(FragmentActivity container) throws InterruptedException {
        SearchResultsFragment results = find(container, SearchResultsFragment.class);
        StartApp.waitFor(() -> results.results != null && !results.loading);
        return results;
    }

    @Test
    public void homeQuickSearchShowsTheMakesVehicles() throws Exception {
        MainActivity main = main(0);
        HomeSearchFragment home = find(main, HomeSearchFragment.TAG);
        View search = home.getView().findViewById(R.id.search_button);
        StartApp.waitFor(() -> search.getVisibility() == View.VISIBLE);
        YmmtWrapper ford = new YmmtWrapper();
        ford.setMake(new VehicleMake("1", "Ford"));
        home.onYmmtSelected(ford);
        search.performClick();
        SearchResultsFragment results = results(next(main));
        assertEquals(5, results.numberOfRecords);
        assertEquals("Ford", results.results.get(0).getMakeName());
    }

    /** The position of the first item whose text shows the words. */
    static int row(android.widget.Adapter adapter, String words) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(words)) {
                return i;
            }
        }
        throw new AssertionError(words + " is not listed");
    }

    @Test
    public void runListLeadsFromLocationToDateToLaneToItsVehicles() throws Exception {
        MainActivity main = main(2);
        app.runlist.RunListLocationsFragment locations = find(main, app.runlist.RunListLocationsFragment.class);
        StartApp.waitFor(() -> locations.items != null && !locations.items.isEmpty() && !locations.loading);
        assertTrue(locations.getLastUpdatedDate().getTime() > 0);
        locations.onChildClick(locations.listView, null, 0, 0, 0);
        FragmentActivity datesScreen = next(main);
        app.runlist.RunListDatesFragment dates = find(datesScreen, app.runlist.RunListDatesFragment.class);
        StartApp.waitFor(() -> dates.items != null && !dates.items.isEmpty() && !dates.loading);
        long today = System.currentTimeMillis() / 86400000L * 86400000L;
        int todays = 0;
        while (Long.parseLong(((app.search.model.SearchAuctionSaleDate) dates.items.get(todays)).getSaleDateId()) < today) {
            todays++;
        }
        dates.onChildClick(dates.listView, null, 0, todays, 0);
        FragmentActivity lanesScreen = next(datesScreen);
        app.runlist.RunListLanesFragment lanes = find(lanesScreen, app.runlist.RunListLanesFragment.class);
        StartApp.waitFor(() -> lanes.items != null && !lanes.items.isEmpty() && !lanes.loading);
        assertEquals("Lane 3", String.valueOf(((app.search.model.SearchLiveBlockLane) lanes.items.get(1)).getName()));
        lanes.onChildClick(lanes.listView, null, 0, 1, 0);
        SearchResultsFragment vehicles = results(next(lanesScreen));
        assertEquals(2, vehicles.numberOfRecords);
        assertEquals("3", vehicles.results.get(1).getLiveBlockLane());
    }

    /** Taps the row that shows the words, once the list holds it: on its check box where the row has one. */
    static void tap(Supplier<android.widget.ListView> list, String words) throws InterruptedException {
        android.widget.ListView view = StartApp.waitFor(() -> {
            android.widget.ListView shown = list.get();
            if (shown == null || shown.getAdapter() == null) {
                return null;
            }
            for (int i = 0; i < shown.getAdapter().getCount(); i++) {
                if (String.valueOf(shown.getAdapter().getItem(i)).contains(words)) {
                    return shown;
                }
            }
            return null;
        });
        int position = row(view.getAdapter(), words);
        View row = view.getAdapter().getView(position, null, view);
        View check = row.findViewById(R.id.text1);
        if (check != null && check.hasOnClickListeners()) {
            check.performClick();
        } else {
            view.performItemClick(row, position, view.getAdapter().getItemId(position));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void quickSearchPicksMakeModelAndTrimThenShowsTheirVehicles() throws Exception {
        MainActivity main = main(1);
        app.quicksearch.QuickSearchFragment quick = find(main, app.quicksearch.QuickSearchFragment.class);
        android.widget.ListView criteria = quick.getView().findViewById(R.id.listView);
        StartApp.waitFor(() -> criteria.getAdapter() != null && criteria.getAdapter().getCount() > 7);
        criteria.performItemClick(null, 1, 1);
        quicksearch2.QuickSearchDialog ymmt = find(main, "OPEN_QUICK_SEARCH_DIALOG");
        tap(() -> ymmt.makeFragment == null ? null : ymmt.makeFragment.listView, "Toyota");
        tap(() -> ymmt.modelFragment == null ? null : ymmt.modelFragment.listView, "Camry");
        tap(() -> ymmt.trimFragment == null ? null : ymmt.trimFragment.listView, "XSE");
        ymmt.doneButton.performClick();
        System.out.println("YMMT " + ymmt.make + " " + ymmt.model + " " + ymmt.trims);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        quick.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        SearchResultsFragment results = results(next(main));
        System.out.println("QS " + results.numberOfRecords + " " + results.results);
    }

    @Test
    public void quickSearchByZipDistanceAndAuctionChannel() throws Exception {
        MainActivity main = main(1);
        app.quicksearch.QuickSearchFragment quick = find(main, app.quicksearch.QuickSearchFragment.class);
        android.widget.ListView criteria = quick.getView().findViewById(R.id.listView);
        StartApp.waitFor(() -> criteria.getAdapter() != null && criteria.getAdapter().getCount() > 7);
        criteria.performItemClick(null, 7, 7);
        app.dialogs.LocationSelectionDialog proximity = find(main, "OPEN_QUICK_SEARCH_DIALOG");
        StartApp.waitFor(() -> proximity.locationsFragment.listView);
        android.widget.EditText zip = proximity.locationsFragment.getView().findViewById(R.id.editZipCode);
        zip.setText("30336");
        tap(() -> proximity.locationsFragment.listView, "250");
        proximity.doneButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        criteria.performItemClick(null, 5, 5);
        app.solsanex.SolsaNexDialogFragment channels = find(main, "OPEN_QUICK_SEARCH_DIALOG");
        tap(() -> channels.channelsFragment == null ? null : channels.channelsFragment.listView, "Dealer block");
        channels.doneButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        quick.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        SearchResultsFragment results = results(next(main));
        System.out.println("QS2 " + results.numberOfRecords + " " + results.criteria.toQueryMap());
        for (Object r : results.results) System.out.println("QS2R " + r.toString().substring(0, 300));
    }

    /** The advanced search form, opened from the home search card. */
    static FragmentActivity advancedSearch(MainActivity main) throws Exception {
        HomeSearchFragment home = find(main, HomeSearchFragment.class);
        View advanced = home.getView().findViewById(R.id.advanced_search_button);
        StartApp.waitFor(() -> advanced.getVisibility() == View.VISIBLE);
        advanced.performClick();
        return next(main);
    }

    @Test
    public void advancedSearchWithNoCriteriaPagesThroughTheWholeInventory() throws Exception {
        MainActivity main = main(0);
        FragmentActivity form = advancedSearch(main);
        app.search2.SearchCriteriaFragment criteria = find(form, app.search2.SearchCriteriaFragment.class);
        StartApp.waitFor(() -> criteria.criteria);
        app.core.AppComponents.getInstance().config.recordsPerPage = 10;
        criteria.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        SearchResultsFragment results = results(next(form));
        System.out.println("ADV " + results.numberOfRecords + " " + results.results.size() + " " + results.criteria.toQueryMap());
        results.onScroll(results.listView, 0, 9, 11);
        StartApp.waitFor(() -> results.results.size() == results.numberOfRecords && !results.loading);
    }

    @Test
    public void resultsAreSortedWatchedAndOpened() throws Exception {
        MainActivity main = main(0);
        FragmentActivity form = advancedSearch(main);
        app.search2.SearchCriteriaFragment criteria = find(form, app.search2.SearchCriteriaFragment.class);
        StartApp.waitFor(() -> criteria.criteria);
        criteria.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        FragmentActivity screen = next(form);
        SearchResultsFragment results = results(screen);
        results.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(100));
        app.search.criteria.BasicCriteriaSelectionDialogFragment sort = find(screen, "SORT_DIALOG_FRAGMENT_TAG");
        StartApp.waitFor(() -> sort.listView != null && sort.listView.getAdapter() != null);
        tap(() -> sort.listView, "Odometer (ascending)");
        sort.submitSelection();
        StartApp.waitFor(() -> !results.loading && results.results.get(0).getOdometer() < results.results.get(1).getOdometer());
        System.out.println("SORTED " + results.results.get(0).getOdometer() + " " + results.criteria.toQueryMap());

        long first = results.results.get(0).getVid();
        results.onItemLongClick(results.listView, null, 0, 0);
        app.listdialog.MultiChoiceListDialogFragment options = find(screen, "ListDialogFragment");
        StartApp.waitFor(() -> options.listView);
        System.out.println("OPT " + options.listView.getAdapter().getItem(0));
        options.listView.performItemClick(null, 0, 0);
        // The server marks the vehicle as watched once the queued add reaches it.
        for (int tries = 0; !results.results.get(0).getInWatchList(); tries++) {
            assertTrue(tries < 20);
            results.reloadResults();
            StartApp.waitFor(() -> !results.loading);
        }

        results.onItemClick(results.listView, null, 0, 0);
        Intent details = StartApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(first, details.getLongExtra("vehicleId", 0));
    }
}
