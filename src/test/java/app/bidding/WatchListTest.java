/*
 * Robolectric tests that drive the main screen's watch-list section end to end: watching vehicles
 * while online and offline, row notes, the sort, location and sale-date filters, the map action,
 * and the scan-details watch button. Each test first gets a main screen from mainScreen and opens
 * a section with section. It then changes rows through the same managers, menus and dialogs the
 * screens use, and reads the result back with refresh and row. Waiting is done through
 * StartApp.waitFor, which is handed suppliers that answer null until the awaited state is reached.
 * Short sleeps come before checks that a queue is empty. The static mainController ties mainScreen
 * to openFilter and closeFilter, which pause and later resume that same main screen.
 */
package app.bidding;

import static com.valnevex.marketplace.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.material.tabs.TabLayout;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.vehicle4.Vehicle;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import app.watchlist2.WatchListFragment;
import model.tracking.VehicleArea;
import watchlist.WatchListVehicle;

/** The watch list of the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {

    /**
     * Runs after each test; every test builds a new main screen through mainScreen, which also
     * replaces mainController.
     */
    @After
    public void newProcess() {
        StartApp.reset();
    }

    /**
     * Set by mainScreen and shared with openFilter and closeFilter. openFilter stops the activity
     * as if the filter screen covered it, and closeFilter restarts and resumes it, so those two
     * calls must come in that order.
     */
    static org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    /** Signs dealer1 in and goes on from the welcome screen by its button to the main screen. */
    static MainActivity mainScreen() throws Exception {
        // Signs in as dealer1 and returns the welcome screen that the sign-in leaves showing.
        android.app.Activity welcome = StartApp.signIn("dealer1", "Marketplace1");
        // The button is pressed only once the welcome pager has an adapter, so the click acts on a
        // fully built screen.
        StartApp.waitFor(() -> ((androidx.viewpager.widget.ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager)).getAdapter());
        welcome.findViewById(R.id.button_section_view).performClick();
        // Location permission is granted before MainActivity is built, so its setup runs with the
        // permission already held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The intent that the welcome button started is what builds MainActivity. Robolectric's
        // setup takes it through create, start and resume before it is returned.
        mainController = Robolectric.buildActivity(MainActivity.class, StartApp.waitFor(() -> shadowOf(welcome).getNextStartedActivity())).setup();
        return mainController.get();
    }

    /** Taps the watch-list tab and waits for the section to load from the server. */
    static app.watchlist4.WatchListFragment section(MainActivity main, int index) throws Exception {
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(3).select();
        // Fragment position 3 goes with tab 3, the watch-list tab selected above.
        WatchListFragment list = (WatchListFragment) main.mainTabsManager.getAppFragments().get(3);
        // Moving the pager first makes the requested section the current page before its fragment
        // is taken from sections by the same index.
        list.pager.setCurrentItem(index);
        app.watchlist4.WatchListFragment section = list.sections.get(index);
        // A section counts as ready only when it has loaded and no load is still running; until
        // then the supplier answers null and waitFor keeps polling.
        return StartApp.waitFor(() -> section.loaded && !section.loading ? section : null);
    }

    /** Refreshes the section from the server (its Refresh menu item) and returns its rows. */
    static ArrayList<WatchListVehicle> refresh(app.watchlist4.WatchListFragment section) throws Exception {
        // A refresh already running (a closed dialog starts one) may carry rows from before the last change.
        StartApp.waitFor(() -> section.loading ? null : section);
        // Clearing loaded stops the wait below from being satisfied by the earlier load, so only
        // the refresh started here can end it.
        section.loaded = false;
        section.refreshVehicles(false);
        // The result is the section's vehicles list itself, taken once the new load has finished.
        return StartApp.waitFor(() -> section.loaded && !section.loading ? section.vehicles : null);
    }

    /**
     * Finds a row by vehicle id by linear search and returns the first match, or null when the id
     * is absent; the tests use that null to assert that a vehicle has left the section.
     */
    static WatchListVehicle row(ArrayList<WatchListVehicle> rows, long vid) {
        for (WatchListVehicle row : rows) {
            if (row.getVid() == vid) {
                return row;
            }
        }
        return null;
    }

    /** The vehicle as its details screen loads it. */
    static Vehicle vehicle(long vid) throws Exception {
        // The holder lets the callback, which may run on another thread, hand the vehicle to the
        // polling wait at the end.
        AtomicReference<Vehicle> loaded = new AtomicReference<>();
        PartnerDrawerFragment.getVehicleSyncManager().loadVehicle(vid, false, new ResultCallback2<Vehicle>() {
            @Override
            public void onSuccess(Vehicle vehicle) {
                loaded.set(vehicle);
            }

            @Override
            public void onError(ServiceError error) {
                // A failed load fails the test with an AssertionError raised inside the callback.
                throw new AssertionError(error);
            }
        });
        // loaded::get answers null until onSuccess has stored the vehicle, so this returns the
        // loaded vehicle.
        return StartApp.waitFor(loaded::get);
    }

    /** Watches the vehicle as its details screen's watch button does, and waits for the server to have it. */
    static WatchListVehicle watch(long vid) throws Exception {
        WatchListManager manager = PartnerDrawerFragment.getWatchListManager();
        // The row is built from the details as vehicle loads them, with null passed as the second
        // argument.
        WatchListVehicle watched = WatchListVehicle.fromSearchResult(vehicle(vid), null);
        // The id goes into the list cache before the task runs, in the same order used by the
        // offline test below.
        manager.listCache.addId(watched.getVid(), manager.getPrivateLabelId());
        // The add is queued for the vehicle-details area; its server call ends up in the manager's
        // operation queue.
        manager.execute(new AddToWatchListTask(manager, watched, VehicleArea.VEHICLE_DETAILS));
        // The pause lets the task queue its server call first; otherwise the emptiness check could
        // pass before anything was pending.
        Thread.sleep(300);
        // Returns once every queued watch-list operation has left the queue.
        StartApp.waitFor(() -> manager.operationQueue.pending.isEmpty());
        return watched;
    }

    /** Long-presses the vehicle's row and picks the named action of its menu. */
    static void rowAction(app.watchlist4.WatchListFragment section, long vid, String action) throws Exception {
        // The position is taken from the same list the adapter shows, so it matches the row's
        // place on screen.
        int position = section.vehicles.indexOf(row(section.vehicles, vid));
        // Calls the list's long-press listener directly, with no row view, the row's position and
        // the vehicle id as the item id.
        section.listView.getOnItemLongClickListener().onItemLongClick(section.listView, null, position, vid);
        // The row menu is found by the tag it is shown under.
        app.listdialog.MultiChoiceListDialogFragment menu = StartApp.waitFor(() ->
                (app.listdialog.MultiChoiceListDialogFragment) section.getParentFragmentManager().findFragmentByTag("ListDialogFragment"));
        // The items are read only after the dialog has created its list view.
        StartApp.waitFor(() -> menu.listView);
        for (int i = 0; i < menu.items.size(); i++) {
            if (action.equals(menu.items.get(i).getText())) {
                // Items are clicked by position, using the position as the item id too; the first
                // item whose text equals the action is clicked, and no later ones.
                menu.listView.performItemClick(null, i, i);
                return;
            }
        }
        // The failure names the items that were offered.
        throw new AssertionError(action + " is not offered: " + menu.items);
    }

    /** The fragment of the container screen that the activity opens next. */
    @SuppressWarnings("unchecked")
    static <T extends androidx.fragment.app.Fragment> T next(android.app.Activity from, String tag) throws Exception {
        // Takes the intent that the activity started most recently.
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
        // The container screen picks its fragment by this extra, so the tag is checked before the
        // screen is launched.
        assertEquals(tag, intent.getStringExtra(com.valnevex.marketplace.ui.activities.base.ContainerActivity.FRAGMENT_TAG_KEY));
        // StartApp.follow launches the intent; the screen it returns is used as a FragmentActivity
        // below.
        android.app.Activity screen = StartApp.follow(null, intent);
        // Waits until the fragment is attached under its tag; the cast to the caller's type is not
        // checked.
        return (T) StartApp.waitFor(() -> ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The first view under root that the test accepts. */
    static android.view.View find(android.view.View root, java.util.function.Predicate<android.view.View> test) {
        // Searches depth first: a view is tested before its children, and children in index order,
        // so the first match in that order wins. For a plain view the only candidate is the view
        // itself.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        // No view in the tree passed the test.
        return null;
    }

    /** Taps the view whose click listener is of the type and of the action (its kind or type). */
    public static void tap(android.view.View root, Class<?> listener, int action) throws Exception {
        // Wraps a fixed root so both forms share the search below.
        tap(() -> root, listener, action);
    }

    /** Taps the view, once the screen's root shows it, whose click listener is of the type and of the action. */
    public static void tap(java.util.function.Supplier<android.view.View> root, Class<?> listener, int action) throws Exception {
        // getListenerInfo is not public on View, so it is reached by reflection and opened with
        // setAccessible.
        java.lang.reflect.Method info = android.view.View.class.getDeclaredMethod("getListenerInfo");
        info.setAccessible(true);
        // Polls until the supplier gives a root and a view under it has a matching click listener.
        // Both are looked up again on each poll, so a view added after the call can still be
        // found.
        android.view.View view = StartApp.waitFor(() -> root.get() == null ? null : find(root.get(), v -> {
            try {
                Object listeners = info.invoke(v);
                // A view that has never had a listener of any kind set has no listener info.
                if (listeners == null) {
                    return false;
                }
                // The click listener is read from the listener info's mOnClickListener field.
                java.lang.reflect.Field click = listeners.getClass().getDeclaredField("mOnClickListener");
                click.setAccessible(true);
                Object value = click.get(listeners);
                // Views whose click listener is of another class are passed over.
                if (!listener.isInstance(value)) {
                    return false;
                }
                // getFields lists public fields only, inherited ones included. The first field
                // named action, kind, type or actionType decides the match by its int value.
                for (java.lang.reflect.Field field : listener.getFields()) {
                    if (List.of("action", "kind", "type", "actionType").contains(field.getName())) {
                        return field.getInt(value) == action;
                    }
                }
                // A listener of the right class with none of those fields never matches.
                return false;
            } catch (ReflectiveOperationException e) {
                // The predicate cannot throw checked exceptions, so reflection failures are
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }));
        view.performClick();
    }

    @Test
    public void vehicleWatchedOfflineReachesTheServerOnceOnline() throws Exception {
        MainActivity main = mainScreen();
        // The original network is kept so it can be restored before the test returns to online.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network and broadcasting the no-connectivity change puts the app
        // offline as the screens see it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));

        // The details screen's watch button: the row is written at once, the server call queued.
        WatchListManager manager = PartnerDrawerFragment.getWatchListManager();
        // These are the same steps as watch, but without waiting for the queue, which cannot drain
        // while offline.
        WatchListVehicle watched = WatchListVehicle.fromSearchResult(vehicle(3100003), null);
        manager.listCache.addId(watched.getVid(), manager.getPrivateLabelId());
        manager.execute(new AddToWatchListTask(manager, watched, VehicleArea.VEHICLE_DETAILS));

        app.watchlist4.WatchListFragment watching = section(main, 0);
        // The pause lets the offline add finish its local work before the section is refreshed.
        Thread.sleep(2500);
        // While offline the row is the one written locally.
        assertTrue(row(refresh(watching), 3100003).isLocal());

        // Restoring the network and sending a change broadcast without the no-connectivity extra
        // brings the app back online.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The queued add is sent once the connection returns; the test waits until nothing is
        // pending.
        StartApp.waitFor(() -> manager.operationQueue.pending.isEmpty());
        WatchListVehicle fromServer = row(refresh(watching), 3100003);
        // After the queue drains the row comes from the server and carries the vehicle's VIN.
        assertFalse(fromServer.isLocal());
        assertEquals("4T1B11HK8KU100003", fromServer.getVin());

        // Removal goes through the same queue, hence the pause and wait before the last refresh.
        manager.removeVehicle(3100003);
        Thread.sleep(500);
        StartApp.waitFor(() -> manager.operationQueue.pending.isEmpty());
        assertEquals(null, row(refresh(watching), 3100003));
    }

    /** Opens the notes of the vehicle's row, waits for the note to load and presses the dialog's button. */
    static void note(app.watchlist4.WatchListFragment watching, long vid, String text, int button) throws Exception {
        // The refresh fills the section's list, so rowAction can find the row's position.
        refresh(watching);
        rowAction(watching, vid, watching.getString(R.string.notes));
        // The title counts the characters left once the stored note has loaded.
        notes.NotesDialogFragment dialog = StartApp.waitFor(() -> {
            notes.NotesDialogFragment shown = (notes.NotesDialogFragment) watching.getParentFragmentManager().findFragmentByTag("NotesDialogFragment");
            // A title of non-zero length marks the stored note as loaded, so text set after that
            // is not overwritten by the load.
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing() && shown.titleView.length() > 0 ? shown : null;
        });
        // With null text the loaded note is left as it is; an empty string replaces it with empty
        // text.
        if (text != null) {
            dialog.notesEditText.setText(text);
        }
        ((android.app.AlertDialog) dialog.getDialog()).getButton(button).performClick();
        // Returns once the note store has no pending operations; the pause lets the dialog's save
        // or removal queue first.
        Thread.sleep(500);
        StartApp.waitFor(() -> PartnerDrawerFragment.getNoteStore().operationQueue.pending.isEmpty());
    }

    @Test
    public void noteSavedOnARowIsKeptByTheServerUntilRemoved() throws Exception {
        MainActivity main = mainScreen();
        watch(3100006);
        app.watchlist4.WatchListFragment watching = section(main, 0);
        // Saving with the positive button must reach the server, which the fresh load below shows.
        note(watching, 3100006, "Check the tires", android.content.DialogInterface.BUTTON_POSITIVE);
        // The vehicle's details, as loaded afresh from the server, carry the note.
        assertEquals("Check the tires", vehicle(3100006).getUserNote());
        // The unsold vehicle's row offers it at its buy-now price.
        int position = watching.vehicles.indexOf(row(watching.vehicles, 3100006));
        // The row's rendered text, as gathered by texts, must include the buy-now price.
        assertTrue(texts(watching.listView.getAdapter().getView(position, null, watching.listView)).contains("Buy now: $25,900"));

        // Closing with the negative button and the loaded text left in place is expected to remove
        // the note, as the next assertion checks.
        note(watching, 3100006, null, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(android.text.TextUtils.isEmpty(vehicle(3100006).getUserNote()));
    }

    @Test
    public void sortAndLocationChosenOnTheFilterScreenOrderAndNarrowTheSectionAndItsMap() throws Exception {
        MainActivity main = mainScreen();
        // Three vehicles are watched so the location filter has rows to drop; the section is left
        // with two.
        watch(3100010);
        watch(3100012);
        watch(3100013);
        app.watchlist4.WatchListFragment watching = section(main, 0);
        // The rows are loaded before the filter screen opens over the section.
        refresh(watching);
        app.watchlist3.WatchListFilterFragment filter = openFilter(main, watching);
        // Child 1 of group 0 opens the sort list, found below under the list dialog tag.
        new app.watchlist3.FilterClickListener(filter).onChildClick(filter.listView, null, 0, 1, 1);
        app.listdialog.MultiChoiceListDialogFragment sorts = StartApp.waitFor(() ->
                (app.listdialog.MultiChoiceListDialogFragment) filter.getParentFragmentManager().findFragmentByTag("ListDialogFragment"));
        StartApp.waitFor(() -> sorts.listView);
        for (int i = 0; i < sorts.items.size(); i++) {
            if (main.getString(R.string.makeDesc).equals(sorts.items.get(i).getText())) {
                // The sort is picked by its displayed text rather than by position; the loop goes
                // on after a match.
                sorts.listView.performItemClick(null, i, i);
            }
        }
        // The location filter: Toronto only.
        new app.watchlist3.FilterClickListener(filter).onChildClick(filter.listView, null, 0, 3, 3);
        // The location list uses the same tag as the sort list, so the wait takes a dialog other
        // than the sort one, with its list view built.
        app.listdialog.MultiChoiceListDialogFragment locations = StartApp.waitFor(() -> {
            androidx.fragment.app.Fragment shown = filter.getParentFragmentManager().findFragmentByTag("ListDialogFragment");
            return shown != sorts && shown != null && ((app.listdialog.MultiChoiceListDialogFragment) shown).listView != null
                    ? (app.listdialog.MultiChoiceListDialogFragment) shown : null;
        });
        for (int i = 0; i < locations.items.size(); i++) {
            // Only the Toronto item is checked; all other items are unchecked.
            locations.listView.setItemChecked(i, "VALNEVEX TORONTO".equals(locations.items.get(i).getText()));
        }
        ((android.app.AlertDialog) locations.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The choices reach the section only through the filter screen's result, delivered as it
        // closes.
        closeFilter(main, filter);
        ArrayList<WatchListVehicle> rows = refresh(watching);
        // The section's selected sort item must be the one picked above.
        assertEquals(main.getString(R.string.makeDesc), watching.sortItems.get(watching.sortIndex).getText());
        // Two of the three watched vehicles are kept by the location filter.
        assertEquals(2, rows.size());
        // Toronto's odometers read in kilometres.
        String first = texts(watching.listView.getAdapter().getView(0, null, watching.listView));
        // With the descending make sort, vehicle 2T3W1RFV8KC100012's row comes first, its odometer
        // shown in kilometres.
        assertTrue(first, first.contains("2T3W1RFV8KC100012 | 64,500 km"));
        for (int i = 1; i < rows.size(); i++) {
            // Each make compares at or above the next, so the rows run in descending order of
            // make.
            assertTrue(rows.get(i - 1).getMake().compareTo(rows.get(i).getMake()) >= 0);
        }
        // The map shows the section's vehicles where the server locates them.
        StartApp.waitFor(() -> watching.vehicles.stream().allMatch(WatchListVehicle::hasCoordinates));
        watching.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(21222));
        // The selected menu item must start MapActivity, as the next assertion checks.
        Intent map = StartApp.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity.class.getName(), map.getComponent().getClassName());
        // The vehicles reach the map as a serializable list under the extra vehicles.
        @SuppressWarnings("unchecked")
        ArrayList<app.tasks.VehicleMapLocation> located = (ArrayList<app.tasks.VehicleMapLocation>) map.getSerializableExtra("vehicles");
        // The map gets one location for each of the two filtered rows.
        assertEquals(2, located.size());
        // Latitude and longitude are joined with a comma, so the first vehicle must sit at 43.653,
        // -79.383.
        assertEquals("43.653,-79.383", located.get(0).getLatitude() + "," + located.get(0).getLongitude());
    }

    /** Opens the section's filter screen from its Filter action. */
    private app.watchlist3.WatchListFilterFragment openFilter(MainActivity main, app.watchlist4.WatchListFragment watching) throws Exception {
        // Selecting this menu item must open the filter screen, which next then checks by its tag.
        watching.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(21238));
        // The main screen is paused and stopped as if covered by the filter screen; closeFilter
        // restarts and resumes it.
        mainController.pause().stop();
        app.watchlist3.WatchListFilterFragment filter = next(main, app.watchlist3.WatchListFilterFragment.TAG);
        // The screen is ready once its sort row has been built.
        StartApp.waitFor(() -> filter.sortRow);
        return filter;
    }

    /** Back to the watch list: the filter screen hands its choice back as it pauses. */
    private void closeFilter(MainActivity main, app.watchlist3.WatchListFilterFragment filter) {
        // The filter screen is finished before it is paused, so it sets its result while pausing.
        android.app.Activity screen = filter.getActivity();
        screen.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        // The filter screen's result code and data are handed to the main screen as the result of
        // a request for that screen's class.
        shadowOf(main).receiveResult(new Intent(main, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Restart and resume undo the pause and stop from openFilter, so the section applies the
        // result as it returns.
        mainController.restart().resume();
    }

    @Test
    public void aClosedAuctionIsNotKeptWhenTheFilterScreenChoosesTodaysSales() throws Exception {
        MainActivity main = mainScreen();
        // Vehicle 3100006 runs on today's run list; 3100041's online auction ended three days ago.
        watch(3100006);
        watch(3100041);
        app.watchlist4.WatchListFragment watching = section(main, 0);
        // Today's sale date is the run-list date of 3100006, formatted as the date list shows it,
        // so it can be matched below.
        String today = app.util.AppUtils.formatDate(row(refresh(watching), 3100006).getRunListSaleDate());
        app.watchlist3.WatchListFilterFragment filter = openFilter(main, watching);
        // Child 8 of group 0 opens the list of sale dates.
        new app.watchlist3.FilterClickListener(filter).onChildClick(filter.listView, null, 0, 8, 8);
        app.listdialog.MultiChoiceListDialogFragment dates = StartApp.waitFor(() -> {
            androidx.fragment.app.Fragment shown = filter.getParentFragmentManager().findFragmentByTag("ListDialogFragment");
            return shown != null && ((app.listdialog.MultiChoiceListDialogFragment) shown).listView != null
                    ? (app.listdialog.MultiChoiceListDialogFragment) shown : null;
        });
        for (int i = 0; i < dates.items.size(); i++) {
            // Only today's date stays checked.
            dates.listView.setItemChecked(i, today.equals(dates.items.get(i).getText()));
        }
        ((android.app.AlertDialog) dates.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        closeFilter(main, filter);
        ArrayList<WatchListVehicle> rows = refresh(watching);
        // The vehicle on today's run list stays in the section, while the closed auction is
        // filtered out.
        assertTrue(row(rows, 3100006) != null);
        assertEquals(null, row(rows, 3100041));
    }

    @Test
    public void aNoteSavedEmptyOnARowTakesItsNoteIconAway() throws Exception {
        MainActivity main = mainScreen();
        watch(3100006);
        app.watchlist4.WatchListFragment watching = section(main, 0);
        // A note is saved first, so the later empty save has an icon to take away.
        note(watching, 3100006, "Check the tires", android.content.DialogInterface.BUTTON_POSITIVE);
        // Saving empty text with the positive button is expected to clear the note, as the next
        // assertion checks.
        note(watching, 3100006, "", android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(android.text.TextUtils.isEmpty(vehicle(3100006).getUserNote()));
        // The refresh makes the row's view reflect the cleared note.
        refresh(watching);
        int position = watching.vehicles.indexOf(row(watching.vehicles, 3100006));
        android.view.View shown = watching.listView.getAdapter().getView(position, null, watching.listView);
        // The note icon must be gone, taking up no space in the row.
        assertEquals(android.view.View.GONE, shown.findViewById(R.id.notesImageView).getVisibility());
    }

    @Test
    public void theScanDetailsWatchButtonStoresTheLiveSaleApartFromTheRunListAndTogglesBack() throws Exception {
        MainActivity main = mainScreen();
        // Camera permission is granted before the scanner is opened.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // This menu item must start the scanner screen, which follow then launches.
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(7346));
        android.app.Activity scanner = StartApp.follow(null, StartApp.waitFor(() -> shadowOf(main).getNextStartedActivity()));
        android.widget.EditText field = scanner.findViewById(R.id.vin_text_input);
        field.setText("1FTEW1EP5KFA10001");
        // Sends the Go action, as the keyboard would, to look up the typed VIN.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        app.vin.details.VehicleDetailsFragment details = next(scanner, app.vin.details.VehicleDetailsFragment.TAG);
        // Waits until the details are built and the watch button is visible.
        android.widget.Button button = StartApp.waitFor(() -> details.generalDetailsBlock != null
                && details.generalDetailsBlock.watchButton.getVisibility() == android.view.View.VISIBLE ? details.generalDetailsBlock.watchButton : null);
        // The button offers to add the vehicle before it is pressed.
        assertEquals(main.getString(R.string.addToWatchList), button.getText().toString());
        // Offline, the section shows the row as the button stored it.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline keeps the row as the button stored it, so the refresh below shows the
        // stored copy.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));

        button.performClick();
        // The label changes on the click itself, before anything else finishes.
        assertEquals(main.getString(R.string.removeFromWatchList), button.getText().toString());
        Thread.sleep(500);
        app.watchlist4.WatchListFragment watching = section(main, 0);
        // The button stores the row under id 3100001.
        WatchListVehicle stored = row(refresh(watching), 3100001);
        // Vehicle 3100001 is on the run list and in the live sale, whose consignor is its seller.
        assertEquals("Southeast Fleet Leasing", stored.getLiveBlockConsignorGroup());
        assertEquals(null, stored.getRunListConsignorGroup());

        // A second press removes the vehicle and puts back the add label; after the pause the row
        // is gone.
        button.performClick();
        assertEquals(main.getString(R.string.addToWatchList), button.getText().toString());
        Thread.sleep(500);
        assertEquals(null, row(refresh(watching), 3100001));
    }
}
