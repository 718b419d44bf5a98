/*
 * Robolectric tests that drive the search screens end to end and check what the result fragments
 * load. Each test starts with main(), which signs in, leaves the welcome screen and builds
 * MainActivity at a tab, keeping its controller in the static mainScreen. The other helpers then
 * walk the flow: find() locates fragments in the tree, next() opens whatever screen the last
 * activity started, and results() waits until the results fragment has finished loading. Screens
 * fill in asynchronously, so nearly every step goes through StartApp.waitFor, with a supplier that
 * returns null or false until the state is ready. StartApp.reset runs after each test, and main()
 * assigns mainScreen again.
 */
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
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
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
        // Runs after every test, so the next test signs in from the state StartApp.reset leaves.
        // The static mainScreen is not cleared here, but main() overwrites it before any test
        // reads it.
        StartApp.reset();
    }

    /** Signs dealer1 in, leaves the welcome screen by its button and shows the main screen's tab. */
    static MainActivity main(int tab) throws Exception {
        Activity welcome = StartApp.signIn("dealer1", "Marketplace1");
        // Waits until the welcome pager has an adapter, so its pages and the section button are
        // bound before the click below.
        StartApp.waitFor(() -> ((ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager)).getAdapter());
        welcome.findViewById(R.id.button_section_view).performClick();
        // Takes the intent that the click made the welcome screen start, then builds MainActivity
        // from it directly with the chosen tab added as the "TAB" extra.
        Intent next = StartApp.waitFor(() -> shadowOf(welcome).getNextStartedActivity());
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that a test can later cycle the main screen's lifecycle, as homeRecentSearchRunsAgain
        // does.
        mainScreen = org.robolectric.Robolectric.buildActivity(MainActivity.class, next.putExtra("TAB", tab)).setup();
        return mainScreen.get();
    }

    /** The main screen's controller, to bring it back after another screen. */
    static org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    /** The fragment with the tag, once it is added anywhere below the activity. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, String tag) throws InterruptedException {
        // The unchecked cast is not checked inside the supplier, so a fragment of the wrong type
        // only fails as a ClassCastException where the caller assigns the result.
        return StartApp.waitFor(() -> (T) find(activity.getSupportFragmentManager(), tag));
    }

    /** The fragment of the type, once it is added anywhere below the activity. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // Class.cast of null returns null, so waitFor keeps polling while no fragment of the type
        // is present.
        return StartApp.waitFor(() -> type.cast(find(activity.getSupportFragmentManager(), type)));
    }

    /**
     * Depth-first search: each fragment is tested before its children, and the first match in the
     * managers' list order wins. Because && binds tighter than ||, a fragment matches when its tag
     * equals the argument, or when the argument is a Class and the fragment is an instance of it.
     */
    static Fragment find(androidx.fragment.app.FragmentManager manager, Object tagOrType) {
        for (Fragment fragment : manager.getFragments()) {
            if (tagOrType.equals(fragment.getTag()) || tagOrType instanceof Class && ((Class<?>) tagOrType).isInstance(fragment)) {
                return fragment;
            }
            // Only added fragments are searched below, since getChildFragmentManager throws
            // IllegalStateException for a fragment that is not attached.
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), tagOrType) : null;
            if (child != null) {
                return child;
            }
        }
        // Null means not found yet; the callers' waitFor treats it as "keep waiting".
        return null;
    }

    /** Opens the screen that the activity starts next, as the system would. */
    static FragmentActivity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is followed only once.
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
        // A screen that is not a FragmentActivity fails here with a ClassCastException.
        return (FragmentActivity) StartApp.follow(null, intent);
    }

    static SearchResultsFragment results(FragmentActivity container) throws InterruptedException {
        SearchResultsFragment results = find(container, SearchResultsFragment.class);
        // The fragment is found as soon as it is added, but numberOfRecords and results are only
        // read once results is set and no page is loading.
        StartApp.waitFor(() -> results.results != null && !results.loading);
        return results;
    }

    /** Searches a make from the home search card and returns the results screen. */
    static FragmentActivity homeSearch(MainActivity main, String makeId, String make) throws Exception {
        // Finds the home card by its tag, unlike advancedSearch, which finds it by its class.
        HomeSearchFragment home = find(main, HomeSearchFragment.TAG);
        View search = home.getView().findViewById(R.id.search_button);
        // The search button must be visible before the click has any effect, so the test waits for
        // the card to show it.
        StartApp.waitFor(() -> search.getVisibility() == View.VISIBLE);
        // Builds a selection that holds only a make and hands it to the card as if the picker had
        // returned it. Year, model and trim stay unset.
        YmmtWrapper ymmt = new YmmtWrapper();
        ymmt.setMake(new VehicleMake(makeId, make));
        home.onYmmtSelected(ymmt);
        search.performClick();
        // The results screen is started by the main activity, so it is followed from main.
        return next(main);
    }

    @Test
    public void homeQuickSearchShowsTheMakesVehicles() throws Exception {
        MainActivity main = main(0);
        SearchResultsFragment results = results(homeSearch(main, "1", "Ford"));
        // Tab 0 holds the home card; make id "1" with name "Ford" finds five records.
        assertEquals(5, results.numberOfRecords);
        assertEquals("Ford", results.results.get(0).getMakeName());
        // The default order (im asc,auchPr asc,d asc) goes by auction channel first: the run list's, then the simulcast's.
        java.util.List<Object> channels = new java.util.ArrayList<>();
        // Collects each result's channel list so the whole order can be checked with one string
        // compare.
        results.results.forEach(result -> channels.add(result.getAuctionChList()));
        assertEquals("[[rl], [rl], [rl, lb], [rl, lb], [rl, lb]]", channels.toString());
    }

    /** The position of the first item whose text shows the words. */
    static int row(android.widget.Adapter adapter, String words) {
        // Matches on the item's toString through String.valueOf, so what counts as a match depends
        // on how the adapter's items print. The match is a substring and the first hit wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(words)) {
                return i;
            }
        }
        // Fails the test and names the missing words, so the report says which row was expected.
        throw new AssertionError(words + " is not listed");
    }


    /** Taps the row that shows the words, once the list holds it: on its check box where the row has one. */
    static void tap(Supplier<android.widget.ListView> list, String words) throws InterruptedException {
        // The list comes through a Supplier because the dialog creates its make, model and trim
        // lists only after the previous pick. The supplier is asked again on each poll until the
        // list exists and an item with the words is present.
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
        // getView with a null convertView builds a fresh row for the position, not the one on
        // screen. Clicking it fires the listeners that the adapter attaches to the row.
        View row = view.getAdapter().getView(position, null, view);
        View check = row.findViewById(R.id.text1);
        // Rows with a clickable text1 view, such as check-box rows, are toggled through that view.
        // Other rows go through the list's item-click listener.
        if (check != null && check.hasOnClickListeners()) {
            check.performClick();
        } else {
            view.performItemClick(row, position, view.getAdapter().getItemId(position));
        }
        // Runs the work the click posted to the main looper before the next pick reads the
        // dialog's state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void searchThatFindsNothingSaysSo() throws Exception {
        MainActivity main = main(0);
        // Make id "99" gives an empty result, so only the fragment is awaited, not results(),
        // which would wait for a non-null list.
        SearchResultsFragment results = find(homeSearch(main, "99", "Unknown"), SearchResultsFragment.class);
        // Returns all of the screen's texts rather than true, so the assertion below can print
        // them as its failure message.
        String shown = StartApp.waitFor(() -> {
            String texts = StartApp.texts(results.getView());
            return texts.contains(main.getString(R.string.noSearchResults)) ? texts : null;
        });
        // With no results, the list itself is gone and only the message shows.
        assertTrue(shown, !results.hasResults && results.listView.getVisibility() == View.GONE);
    }

    @Test
    public void quickSearchPicksMakeModelAndTrimThenShowsTheirVehicles() throws Exception {
        // Tab 1 holds the quick search form.
        MainActivity main = main(1);
        app.quicksearch.QuickSearchFragment quick = find(main, app.quicksearch.QuickSearchFragment.class);
        android.widget.ListView criteria = quick.getView().findViewById(R.id.listView);
        // The form's rows must be bound before clicking by position; this test and the next click
        // positions 1, 5 and 7, so more than seven rows are needed.
        StartApp.waitFor(() -> criteria.getAdapter() != null && criteria.getAdapter().getCount() > 7);
        // Position 1 opens the make, model and trim dialog under the shared quick-search dialog
        // tag; the listener is passed a null view.
        criteria.performItemClick(null, 1, 1);
        quicksearch2.QuickSearchDialog ymmt = find(main, "OPEN_QUICK_SEARCH_DIALOG");
        // Make, model and trim are picked in that order, because each later list is filled from
        // the pick before it.
        tap(() -> ymmt.makeFragment == null ? null : ymmt.makeFragment.listView, "Toyota");
        tap(() -> ymmt.modelFragment == null ? null : ymmt.modelFragment.listView, "Camry");
        tap(() -> ymmt.trimFragment == null ? null : ymmt.trimFragment.listView, "XSE");
        // Done closes the dialog; idling lets the form take in the picks before the search runs.
        ymmt.doneButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Calls the options handler directly with a fake menu item instead of tapping the action
        // bar.
        quick.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        SearchResultsFragment results = results(next(main));
        assertEquals(1, results.numberOfRecords);
        // Make, model and trim together narrow the results to one vehicle.
        assertEquals("4T1K61AK6LU100010", results.results.get(0).getVin());
    }

    @Test
    public void quickSearchByZipDistanceAndAuctionChannel() throws Exception {
        MainActivity main = main(1);
        app.quicksearch.QuickSearchFragment quick = find(main, app.quicksearch.QuickSearchFragment.class);
        android.widget.ListView criteria = quick.getView().findViewById(R.id.listView);
        StartApp.waitFor(() -> criteria.getAdapter() != null && criteria.getAdapter().getCount() > 7);
        // Position 7 opens the location dialog under the same tag as the make dialog.
        criteria.performItemClick(null, 7, 7);
        app.dialogs.LocationSelectionDialog proximity = find(main, "OPEN_QUICK_SEARCH_DIALOG");
        // The location list is created after the dialog shows, so the test waits for it before
        // reading the ZIP field.
        StartApp.waitFor(() -> proximity.locationsFragment.listView);
        android.widget.EditText zip = proximity.locationsFragment.getView().findViewById(R.id.editZipCode);
        // The ZIP code is set before the distance row is tapped, so the pick combines both.
        zip.setText("30336");
        tap(() -> proximity.locationsFragment.listView, "250");
        proximity.doneButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Position 5 opens the auction channel dialog, again under the same tag.
        criteria.performItemClick(null, 5, 5);
        app.solsanex.SolsaNexDialogFragment channels = find(main, "OPEN_QUICK_SEARCH_DIALOG");
        tap(() -> channels.channelsFragment == null ? null : channels.channelsFragment.listView, "Dealer block");
        channels.doneButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        quick.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        SearchResultsFragment results = results(next(main));
        // Only one dealer-block vehicle stands within 250 miles of Atlanta's ZIP code.
        assertEquals(1, results.numberOfRecords);
        // The search combines the ZIP code, the distance and the channel.
        assertEquals("2T3P1RFV1MW100004", results.results.get(0).getVin());
    }

    /** The advanced search form, opened from the home search card. */
    static FragmentActivity advancedSearch(MainActivity main) throws Exception {
        HomeSearchFragment home = find(main, HomeSearchFragment.class);
        View advanced = home.getView().findViewById(R.id.advanced_search_button);
        // The advanced button shows only after the home card has loaded, so the test waits for it
        // to become visible.
        StartApp.waitFor(() -> advanced.getVisibility() == View.VISIBLE);
        advanced.performClick();
        return next(main);
    }

    @Test
    public void advancedSearchWithNoCriteriaPagesThroughTheWholeInventory() throws Exception {
        MainActivity main = main(0);
        FragmentActivity form = advancedSearch(main);
        app.search2.SearchCriteriaFragment criteria = find(form, app.search2.SearchCriteriaFragment.class);
        // The form is ready once its criteria object is set.
        StartApp.waitFor(() -> criteria.criteria);
        // Page size is changed after the form loads but before the search runs, so the results
        // fragment fetches in pages of 20: 20 + 20 + 2 covers the 42 records.
        app.core.AppComponents.getInstance().config.recordsPerPage = 20;
        criteria.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        SearchResultsFragment results = results(next(form));
        // Sold vehicles are included: the whole inventory, in pages of twenty.
        assertEquals(42, results.numberOfRecords);
        assertEquals(20, results.results.size());
        // Reports a scroll with items 0 to 18 of 21 visible, near the end of the loaded rows; the
        // list then grows from 20 to 40.
        results.onScroll(results.listView, 0, 19, 21);
        StartApp.waitFor(() -> results.results.size() == 40 && !results.loading);
        // A second scroll, at item 20 of 41, loads the last page: 40 + 2 = 42 = numberOfRecords.
        results.onScroll(results.listView, 20, 19, 41);
        StartApp.waitFor(() -> results.results.size() == results.numberOfRecords && !results.loading);
    }

    @Test
    public void advancedSearchGradeRangeReadsFromLowToHigh() throws Exception {
        MainActivity main = main(0);
        FragmentActivity form = advancedSearch(main);
        app.search2.SearchCriteriaFragment criteria = find(form, app.search2.SearchCriteriaFragment.class);
        StartApp.waitFor(() -> criteria.criteria);
        android.widget.ExpandableListView list = criteria.expandableListView;
        StartApp.waitFor(() -> list.getExpandableListAdapter());
        int grade = 0;
        // Looks up the grade row by its criteria key. If no row has that key, the loop runs past
        // the list and throws IndexOutOfBoundsException.
        while (!criteria.criteriaItems.get(grade).getKey().equals("grdr")) {
            grade++;
        }
        // The group must be expanded for its children to have flat list positions. The row's index
        // in criteriaItems is used as its child index in group 0.
        list.expandGroup(0);
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, grade)), 0);
        app.search.criteria.PickerDialog picker = find(form, "PickerDialogFragment");
        // The picker's values arrive after it opens, and the pickers are set by index into that
        // list.
        StartApp.waitFor(() -> picker.criteriaValues);
        // The lower grade picked first, then the higher one: the row reads from low to high.
        picker.leftPicker.setValue(0);
        picker.rightPicker.setValue(picker.criteriaValues.size() - 1);
        ((android.app.AlertDialog) picker.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String low = picker.criteriaValues.get(0).getName();
        String high = picker.criteriaValues.get(picker.criteriaValues.size() - 1).getName();
        // The expected subtitle comes from the same formatter, given the lowest and highest names
        // in the picker's order.
        assertEquals(app.util.AppUtils.formatStringRange(low, high), criteria.criteriaItems.get(grade).getItem().getSubtitleText());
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

        long first = results.results.get(0).getVid();
        // Passing null as the previous dialog accepts any options dialog that shows.
        app.listdialog.MultiChoiceListDialogFragment options = rowOptions(screen, results, 0, null);
        assertEquals(main.getString(R.string.addToWatchList), ((selectoption.TextOption) options.listView.getAdapter().getItem(0)).text);
        // The first option is the watch-list add. The row built afterwards must show the watch
        // icon.
        options.listView.performItemClick(null, 0, 0);
        View row = results.adapter.getView(0, null, results.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.watchListImageView).getVisibility());
        // The add is queued. The test waits until the queue is empty so that the server knows of
        // the watch before the results are fetched again by the sort.
        Thread.sleep(300);
        StartApp.waitFor(() -> app.callbacks3.PartnerDrawerFragment.getWatchListManager().operationQueue.pending.isEmpty());

        // Sorted from the action bar, the results come again from the server, which flags the watched vehicle.
        tapAction(screen, main.getString(R.string.sort));
        app.search.criteria.BasicCriteriaSelectionDialogFragment sort = find(screen, "SORT_DIALOG_FRAGMENT_TAG");
        StartApp.waitFor(() -> sort.listView != null && sort.listView.getAdapter() != null);
        // Picks the sort by its row text and submits it directly, not through a button.
        tap(() -> sort.listView, "Odometer (ascending)");
        sort.submitSelection();
        // Only the first two rows are compared, which is enough to tell the new order from the old
        // one.
        StartApp.waitFor(() -> !results.loading && results.results.get(0).getOdometer() < results.results.get(1).getOdometer());
        int watched = 0;
        // Finds the watched vehicle's new position by its id. The loop has no bound, because the
        // vehicle is expected among the loaded results.
        while (results.results.get(watched).getVid() != first) {
            watched++;
        }
        // Watched, the vehicle's long press offers its removal; once removed, its row shows it unwatched.
        app.listdialog.MultiChoiceListDialogFragment again = rowOptions(screen, results, watched, options);
        assertEquals(main.getString(R.string.removeFromWatchList), ((selectoption.TextOption) again.listView.getAdapter().getItem(0)).text);
        again.listView.performItemClick(null, 0, 0);
        assertEquals(View.GONE, results.adapter.getView(watched, null, results.listView).findViewById(R.id.watchListImageView).getVisibility());

        // A tap on the row opens the vehicle's details; the started intent must carry that
        // vehicle's id.
        results.onItemClick(results.listView, null, watched, 0);
        Intent details = StartApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        // Zero is the fallback when the extra is missing, so a missing id fails the compare.
        assertEquals(first, details.getLongExtra("vehicleId", 0));
    }

    /** Taps the action bar's item of that title, once the screen shows it. */
    static void tapAction(FragmentActivity screen, String title) throws InterruptedException {
        // The action bar's items are built after the screen shows, so the decor view is searched
        // again on each poll until the item appears.
        StartApp.waitFor(() -> actionItem(screen.getWindow().getDecorView(), title)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View actionItem(View view, String title) {
        // contentEquals compares the String with the item's CharSequence title by its characters,
        // whatever type the title has.
        if (view instanceof androidx.appcompat.view.menu.ActionMenuItemView
                && title.contentEquals(((androidx.appcompat.view.menu.ActionMenuItemView) view).getItemData().getTitle())) {
            return view;
        }
        // The instanceof test in the loop condition skips leaf views, which have no children. The
        // search is depth-first, and the first item with the title wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View item = actionItem(((android.view.ViewGroup) view).getChildAt(i), title);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** The options menu that a long press on the row opens, once it shows (a new one, not the previous). */
    static app.listdialog.MultiChoiceListDialogFragment rowOptions(FragmentActivity screen, SearchResultsFragment results, int row, Fragment previous) throws Exception {
        // The long press opens the options dialog; the row's view is passed as null.
        results.onItemLongClick(results.listView, null, row, 0);
        return StartApp.waitFor(() -> {
            Fragment shown = screen.getSupportFragmentManager().findFragmentByTag("ListDialogFragment");
            // A non-null listView means the dialog has built its view. The cast runs only after
            // the null check, so a different fragment under the tag would throw
            // ClassCastException.
            return shown != previous && shown != null && ((app.listdialog.MultiChoiceListDialogFragment) shown).listView != null
                    ? (app.listdialog.MultiChoiceListDialogFragment) shown : null;
        });
    }

    /** The message of the newest dialog, once one shows. */
    static String dialogMessage() throws InterruptedException {
        return StartApp.waitFor(() -> {
            // Polls the latest dialog Robolectric has seen, and reads its standard message view. A
            // dialog without that view keeps the wait going.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message == null ? null : message.getText().toString();
        });
    }

    /** My Saved Searches, opened from the drawer, once its list is loaded. */
    static app.savedsearches.SavedSearchesFragment savedSearches(MainActivity main) throws Exception {
        // Opens the drawer entry by its title text, so the lookup follows the string resource.
        main.handleMenuSelection(null, main.getString(R.string.saved_searches));
        app.savedsearches.SavedSearchesFragment saved = find(next(main), app.savedsearches.SavedSearchesFragment.class);
        // The list is loaded once its display items are set and no fetch is running.
        StartApp.waitFor(() -> saved.displayItems != null && !saved.loading);
        return saved;
    }

    /** The row of My Saved Searches that shows the saved search of that name, or -1. */
    static int savedRow(app.savedsearches.SavedSearchesFragment saved, String name) {
        for (int i = 0; i < saved.displayItems.size(); i++) {
            // Maps each display row back to its saved search. Rows without one, such as new-wave
            // searches, give null and are skipped.
            app.savedsearch.SavedSearch search = saved.findSavedSearch((ui.listitem.SubtitleItem) saved.displayItems.get(i));
            if (search != null && name.equals(search.getSearchCriteriaName())) {
                return i;
            }
        }
        // -1 means not listed; the tests' refresh loops test for it.
        return -1;
    }

    @Test
    public void searchIsSavedUnderANameAndListedInMySavedSearches() throws Exception {
        MainActivity main = main(0);
        FragmentActivity screen = homeSearch(main, "1", "Ford");
        SearchResultsFragment results = results(screen);
        results.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(300));
        savedsearch.SavedSearchDialogFragment save = find(screen, "SAVED_SEARCH_NAME_DIALOG_FRAGMENT_TAG");
        // The name dialog is opened from the results screen's options handler, and its AlertDialog
        // is awaited before its buttons are used.
        android.app.AlertDialog dialog = (android.app.AlertDialog) StartApp.waitFor(() -> save.getDialog());
        StartApp.waitFor(() -> save.loaded);
        // Saving with an empty name must raise the error dialog, whose message dialogMessage
        // reads.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.savedSearchDialogErrorMessageEmptyName), dialogMessage());

        save.nameEditText.setText("Fords");
        // Picks email frequency row 1, which the saved search later reports as frequency 1.
        save.emailFrequencyListView.performItemClick(null, 1, 1);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The name dialog is removed once the save is accepted.
        StartApp.waitFor(() -> !save.isAdded());
        // The save is queued; the list is opened once the server's copy has replaced the local one.
        app.savedsearch3.SavedSearchRepository repository = app.core.AppComponents.getInstance().serviceContainer.provideSavedSearchRepository();
        // The local copy stays marked local-only until the server's copy replaces it. Waiting for
        // that keeps the list below from showing the search without its count.
        StartApp.waitFor(() -> repository.db.listByLabel(repository.getPrivateLabelId()).stream()
                .anyMatch(search -> "Fords".equals(search.getSearchCriteriaName()) && !search.isLocalOnly()));

        app.savedsearches.SavedSearchesFragment saved = savedSearches(main);
        ui.listitem.SubtitleItem row = (ui.listitem.SubtitleItem) saved.displayItems.get(savedRow(saved, "Fords"));
        // Five matches the Ford search's record count in homeQuickSearchShowsTheMakesVehicles.
        assertEquals(5, saved.findSavedSearch(row).getCount());
        assertEquals(1, saved.findSavedSearch(row).getFrequency());
    }

    @Test
    public void mySavedSearchIsRunEditedAndDeleted() throws Exception {
        MainActivity main = main(0);
        app.search.base.SearchCriteria toyotas = new app.search.base.SearchCriteria();
        // The criteria hold only one secondary criterion, so the saved search finds a single make.
        toyotas.putSecondaryCriteria("mk", "2");
        app.savedsearch.SavedSearch search = new app.savedsearch.SavedSearch(toyotas);
        search.setSearchCriteriaName("Toyotas");
        search.setFrequency(0);
        app.savedsearch3.SavedSearchRepository repository = app.core.AppComponents.getInstance().serviceContainer.provideSavedSearchRepository();
        // Saves through the repository's task directly, without the save dialog.
        repository.execute(new app.savedsearch3.SaveSearchTask(repository, search, 0));
        app.savedsearches.SavedSearchesFragment saved = savedSearches(main);
        // The list shows it with the server's count once the queued save has reached the server.
        for (int tries = 0; savedRow(saved, "Toyotas") < 0
                || saved.findSavedSearch((ui.listitem.SubtitleItem) saved.displayItems.get(savedRow(saved, "Toyotas"))).getCount() == 0; tries++) {
            assertTrue(tries < 50);
            Thread.sleep(100);
            saved.fetchSearches(false);
            StartApp.waitFor(() -> !saved.loading);
        }
        int row = savedRow(saved, "Toyotas");
        int count = saved.findSavedSearch((ui.listitem.SubtitleItem) saved.displayItems.get(row)).getCount();

        // A tap runs the saved search, which opens results on top of the saved searches screen.
        saved.onItemClick(saved.listView, null, row, 0);
        SearchResultsFragment results = results(next(saved.getActivity()));
        assertEquals(count, results.numberOfRecords);
        // The last result is read by the count, so this check holds only if the whole count fits
        // in the first page.
        assertEquals("Toyota", results.results.get(count - 1).getMakeName());

        saved.onItemLongClick(saved.listView, null, row, 0);
        app.listdialog.MultiChoiceListDialogFragment options = find(saved.getActivity(), "ListDialogFragment");
        StartApp.waitFor(() -> options.listView);
        // The first option opens the search in the criteria form for editing.
        options.listView.performItemClick(null, 0, 0);
        app.search2.SearchCriteriaFragment form = find(next(saved.getActivity()), app.search2.SearchCriteriaFragment.class);
        // The form's criteria are the SavedSearch itself, so the name can be read from it.
        assertEquals("Toyotas", ((app.savedsearch.SavedSearch) StartApp.waitFor(() -> form.criteria)).getSearchCriteriaName());

        saved.onItemLongClick(saved.listView, null, row, 0);
        Fragment again = StartApp.waitFor(() -> {
            Fragment shown = saved.getActivity().getSupportFragmentManager().findFragmentByTag("ListDialogFragment");
            // Waits for a new options fragment rather than the one from the edit step.
            return shown == options ? null : shown;
        });
        android.widget.ListView choices = StartApp.waitFor(() -> ((app.listdialog.MultiChoiceListDialogFragment) again).listView);
        // The second option deletes the search. The row disappears at once, before the server is
        // told.
        choices.performItemClick(null, 1, 1);
        assertEquals(-1, savedRow(saved, "Toyotas"));
        // The server forgets it once the queued delete reaches it: a refresh then lists it no more.
        for (int tries = 0; tries < 50 && savedRow(saved, "Toyotas") >= 0 || tries == 0; tries++) {
            Thread.sleep(100);
            saved.fetchSearches(false);
            StartApp.waitFor(() -> !saved.loading);
        }
        assertEquals(-1, savedRow(saved, "Toyotas"));
    }

    @Test
    public void topSearchesAreListedWithTheirCountsAndRun() throws Exception {
        MainActivity main = main(0);
        // Top searches also open from the drawer by their title text.
        main.handleMenuSelection(null, main.getString(R.string.top_searches));
        FragmentActivity screen = next(main);
        app.qualavik.QualaVikFragment top = find(screen, app.qualavik.QualaVikFragment.class);
        // The list is ready once its searches are set.
        StartApp.waitFor(() -> top.searches);
        // The server's popular phrases with the number of vehicles each finds.
        assertEquals("Pickups", top.searches.get(0).getName());
        top.onItemClick(top.listView, null, 0, 0);
        SearchResultsFragment results = results(next(screen));
        // String.valueOf followed by parseInt gives an int whether getCount returns a number or a
        // string.
        assertEquals(Integer.parseInt(String.valueOf(top.searches.get(0).getCount())), results.numberOfRecords);
    }

    @Test
    public void scannedVinIsLookedUp() throws Exception {
        MainActivity main = main(0);
        NavigationEvent scan = new NavigationEvent("DASHBOARD", "SCAN_RESULTS");
        scan.putParam("2T3P1RFV1MW100004", "vin");
        // Dispatches a scan-result event as the scanner would, carrying the VIN.
        navigation.NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(scan, main);
        app.vin.details.VehicleDetailsFragment details = find(next(main), app.vin.details.VehicleDetailsFragment.class);
        // The details screen loads its listing asynchronously, so the test waits for it before
        // reading.
        StartApp.waitFor(() -> details.listing);
        assertEquals("2T3P1RFV1MW100004", details.listing.getVin());
        assertEquals("RAV4", details.listing.getModel());
    }

    @Test
    public void homeRecentSearchRunsAgain() throws Exception {
        MainActivity main = main(0);
        SearchResultsFragment first = results(homeSearch(main, "2", "Toyota"));
        // The first result's thumbnail is stored with the search, in place of its row.
        StartApp.waitFor(() -> first.criteria.getQuickSearchFirstVehicleThumbnailURL());
        // Gives the search's storage time to finish before the main screen comes back.
        Thread.sleep(300);
        // Back on the main screen, the home card lists the search among the recent ones.
        mainScreen.pause().stop().restart().start().resume();
        app.recentsearch.RecentSearchesFragment recent = find(main, app.recentsearch.RecentSearchesFragment.class);
        android.widget.AdapterView<?> strip = recent.getView().findViewById(R.id.recentSearchesListView);
        StartApp.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() > 0);
        // One row: the search just run.
        assertEquals(1, strip.getAdapter().getCount());
        assertTrue(StartApp.texts(strip.getAdapter().getView(0, null, strip)).contains("Toyota"));
        // Selects the recent search through the fragment's static handler, without a tap on the
        // strip.
        app.recentsearch.RecentSearchesFragment.onRecentSearchSelected(recent, 0);
        SearchResultsFragment again = results(next(main));
        // Running it again must give the same record count as the first run.
        assertEquals(first.numberOfRecords, again.numberOfRecords);
        assertEquals("Toyota", again.results.get(0).getMakeName());
    }

    @Test
    public void newWaveSavedSearchShowsItsVehicles() throws Exception {
        MainActivity main = main(0);
        app.savedsearches.SavedSearchesFragment saved = savedSearches(main);
        StartApp.waitFor(() -> saved.newWaveSearches != null && !saved.newWaveSearches.isEmpty());
        int row = -1;
        // Without a break, the loop keeps the last new-wave row it finds. If none exists, row
        // stays -1 and the tap below gets -1.
        for (int i = 0; i < saved.displayItems.size(); i++) {
            if (saved.findNewWaveSearch((ui.listitem.SubtitleItem) saved.displayItems.get(i)) != null) {
                row = i;
            }
        }
        saved.onItemClick(saved.listView, null, row, 0);
        SearchResultsFragment results = results(next(saved.getActivity()));
        // The saved search's text finds the pickups: Ford F-150s and Chevrolet Silverados.
        assertTrue(results instanceof app.search2.NewWaveFragment);
        // The server's total titles the screen; a row shows where its vehicle is, and how far from the search's ZIP code.
        assertTrue(StartApp.texts(results.getActivity()).contains(results.getString(R.string.foundResults, results.results.size())));
        // Nearest first, as the search asks (sort=proximity, order=asc); Toronto's row tells its distance in the miles that the US market reads.
        String first = StartApp.texts(results.adapter.getView(0, null, results.listView));
        // The newlines on both sides keep a longer distance, such as "10 mi", from matching.
        assertTrue(first, first.contains("TX - Dallas") && first.contains("\n0 mi\n"));
        String last = StartApp.texts(results.adapter.getView(results.results.size() - 1, null, results.listView));
        assertTrue(last, last.contains("ON - Toronto") && last.contains("1,203 mi"));
        // Guards against an empty list, in which case the loop below would check nothing.
        assertTrue(results.results.size() > 0);
        for (auction.result.SearchResult vehicle : results.results) {
            // String.matches needs the whole model name to equal one of the two alternatives.
            assertTrue(vehicle.getModelName(), vehicle.getModelName().matches("F-150|Silverado 1500"));
        }
    }
}
