/*
 * Hosts one vehicle's details. After the activity is created, it asks the vehicle sync manager for
 * the vehicle and lets VehicleLoadCallback reveal a tabbed pager of BaseDetailsFragment pages
 * built from pageInfo. It registers itself as owner of the activity-scoped SearchParams so pages
 * can toggle its refresh item, and it starts a page's load on selection, guarded by that page's
 * loadInFlight. When a result id list is passed, previous and next menu items move through it by
 * navigating to a fresh screen. It also gathers the presenter's action options in items for
 * VehicleActionListener.
 */
package vehicledetails;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.base3.BaseActivity;
import broadcast.BroadcastSender;
import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.listener.DispatchClickListener;
import app.util.AppUtils;
import app.vehicle2.PageDetails;
import app.vehicle2.VehicleDetailsPagerAdapter;
import app.viewmodel.SearchParams;
import selectoption.TextOption;

/**
 * Displays all the vehicle details pages as sub-fragment pages.
 * When results are available, it also receives an array of results to enable next/previous browsing.
 */

public class VehicleDetailsFragment extends PartnerDrawerFragment implements ViewPager.OnPageChangeListener, app.vehicledetail.VehicleDetailsFragment.ActionListener {

    public static final String TAG = VehicleDetailsFragment.class.getCanonicalName();
    /**
     * Next and previous are matched by the literal values 8889 and 8890 in onOptionsItemSelected,
     * so these constants and those case labels must change together.
     */
    private static final int MENU_REFRESH = 8888;
    private static final int MENU_NEXT = 8889;
    private static final int MENU_PREVIOUS = 8890;

    public SearchParams viewModel;
    public long vehicleId;
    public androidx.appcompat.widget.ValuePair pageInfo;
    /**
     * Holds one slot per PageDetails entry. Slots start null and the same array is handed to the
     * pager adapter, so every loop over it skips null entries.
     */
    public BaseDetailsFragment[] pages;
    public boolean fromUsc;
    public ViewPager viewPager;
    /**
     * Ordered ids for previous and next browsing, or null when the screen was opened without
     * results; currentIndex is the position of vehicleId in it.
     */
    public long[] resultIds;
    public int currentIndex;
    public ProgressBar progressBar;
    public TextView titleView;
    public MenuItem refreshItem;
    public MenuItem nextItem;
    public MenuItem previousItem;
    public LinearLayout headerLayout;
    public VehicleRemovedReceiver removalReceiver;
    public boolean fromWatchlist;
    public app.vehicledetail.VehicleDetailsFragment presenter;
    /**
     * Action options reported by the presenter. The list is created empty by onDetailsLoaded and
     * again when the vehicle load succeeds, and VehicleActionListener reads it.
     */
    public ArrayList<TextOption> items;
    public VehicleDetailsPagerAdapter pagerAdapter;

    public VehicleDetailsFragment() {
    }

    public static VehicleDetailsFragment newInstance(long vehicleId, boolean fromUsc) {
        Bundle args = new Bundle();
        args.putLong("vehicleId", vehicleId);
        args.putBoolean("FROM_USC_KEY", fromUsc);
        VehicleDetailsFragment fragment = new VehicleDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Omits FROM_USC_KEY, so onCreate reads fromUsc as false.
     */
    public static VehicleDetailsFragment newInstance(long vehicleId) {
        Bundle args = new Bundle();
        args.putLong("vehicleId", vehicleId);
        VehicleDetailsFragment fragment = new VehicleDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the watchlist variant with the flag false, so no removal receiver is registered.
     */
    public static VehicleDetailsFragment newInstanceWithResults(long vehicleId, long[] vehicleIds) {
        return newInstanceWithWatchlist(vehicleId, vehicleIds, false);
    }

    public static VehicleDetailsFragment newInstanceWithWatchlist(long vehicleId, long[] vehicleIds, boolean isFromWatchlist) {
        Bundle args = new Bundle();
        args.putLong("vehicleId", vehicleId);
        args.putSerializable("RESULTS_KEY", vehicleIds);
        args.putSerializable("FROM_WATCHLIST_KEY", isFromWatchlist);
        VehicleDetailsFragment fragment = new VehicleDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback shows the pager on success, or the not-found message on an error or a null
        // vehicle.
        getVehicleSyncManager().loadVehicle(vehicleId, true, new VehicleLoadCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            viewModel = new ViewModelProvider(activity).get(SearchParams.class);
            // Storing this host as owner is what lets each page reach refreshItem through its own
            // reference to the same view model.
            viewModel.owner = this;
        }

        Bundle args = getArguments();
        if (args != null) {
            this.vehicleId = args.getLong("vehicleId");
            viewModel.vehicleId = vehicleId;
            this.fromUsc = args.getBoolean("FROM_USC_KEY");

            long[] results = (long[]) args.getSerializable("RESULTS_KEY");
            resultIds = results;

            // Calculate index of current vehicle inside results array
            int index = 0;
            if (results != null) {
                for (int i = 0; i < results.length; i++) {
                    if (results[i] == vehicleId) {
                        index = i;
                        break;
                    }
                }
            }
            currentIndex = index;

            fromWatchlist = args.getBoolean("FROM_WATCHLIST_KEY");
        }

        // Only a watchlist list with at least two ids gets the receiver. Any earlier receiver is
        // unregistered first, so this host never holds two.
        if (fromWatchlist && resultIds.length > 1) {
            if (removalReceiver != null) {
                BroadcastSender.getInstance(getActivity()).unregisterReceiver(removalReceiver);
            }
            removalReceiver = new VehicleRemovedReceiver(this);
            BroadcastSender.getInstance(getActivity()).registerReceiver(removalReceiver, new IntentFilter("VEHICLE_REMOVED_FROM_WATCH_LIST_BROADCAST"));
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isActivityActive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);
        refreshItem = menu.add(0, MENU_REFRESH, 0, "Refresh").setIcon(R.drawable.ic_action_refresh);
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Add next/previous buttons only if result IDs are available
        if (resultIds != null) {
            previousItem = menu.add(0, MENU_PREVIOUS, 0, "Previous").setIcon(R.drawable.ic_action_collapse);
            previousItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            nextItem = menu.add(0, MENU_NEXT, 0, "Next").setIcon(R.drawable.ic_action_expand);
            nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // Disable next/previous buttons initially
            AppUtils.disableMenuItem(nextItem);
            AppUtils.disableMenuItem(previousItem);

            // Enable only the appropriate buttons based on current index
            if (currentIndex < resultIds.length - 1) {
                AppUtils.enableMenuItem(nextItem);
            }
            if (currentIndex > 0) {
                AppUtils.enableMenuItem(previousItem);
            }
        }
    }

    @Override


    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vehicle_details, container, false);

        if (getContext() != null) {
            headerLayout = (LinearLayout) rootView.findViewById(R.id.headerLayout);
            pageInfo = new androidx.appcompat.widget.ValuePair(getContext());
            // pageInfo.second is a list of PageDetails (onPageSelected casts its entries to that
            // type), and its size fixes the number of tabs and page slots.
            pages = new BaseDetailsFragment[((ArrayList) pageInfo.second).size()];

            // Set up the ViewPager with its adapter
            pagerAdapter = new VehicleDetailsPagerAdapter(getChildFragmentManager(), (ArrayList) pageInfo.second, pages, this);
            viewPager = (ViewPager) rootView.findViewById(R.id.vehicle_details_view_pager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            // The pager stays hidden until VehicleLoadCallback succeeds; INVISIBLE, unlike GONE,
            // still takes part in layout.
            viewPager.setVisibility(View.INVISIBLE);
            // An offscreen limit equal to the page count keeps every created page alive, so a
            // page's hasError and loaded content survive switching to other tabs.
            viewPager.setOffscreenPageLimit(((ArrayList) pageInfo.second).size());

            // Set up the TabLayout with the ViewPager
            TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.vehicle_details_tab_layout);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(viewPager);
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        titleView = (TextView) rootView.findViewById(R.id.titleTextView);
        setActionBarSubtitle(getString(R.string.vehicleDetails));

        // Set up the click listener for the important actions button
        ImageView actionsButton = (ImageView) rootView.findViewById(R.id.importantActionsButton);
        actionsButton.setOnClickListener(new DispatchClickListener(this, 16));

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate.
        if (removalReceiver != null) {
            BroadcastSender.getInstance(getActivity()).unregisterReceiver(removalReceiver);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case MENU_REFRESH:  // Refresh button clicked
                // Delegates to the visible page, so that page's cooldown and in-flight checks
                // decide whether anything reloads.
                pages[viewPager.getCurrentItem()].requestLoad();
                return true;

            default:
                return false;

            case 8889:  // Next button clicked
                if (currentIndex < resultIds.length - 1) {
                    // The whole result list travels with the navigation, and the new screen
                    // recomputes currentIndex from it in onCreate.
                    navigateToVehicle(resultIds[currentIndex + 1], "NEXT_RESULT");
                }
                return true;

            case 8890:  // Previous button clicked
                if (currentIndex > 0) {
                    navigateToVehicle(resultIds[currentIndex - 1], "PREVIOUS_RESULT");
                }
                return true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Clear errors on all pages so they will reload when selected again
        for (BaseDetailsFragment page : pages) {
            if (page != null) {
                page.clearError();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Trigger the onPageResumed() method for all loaded pages
        for (BaseDetailsFragment page : pages) {
            if (page != null) {
                page.onPageResumed();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override

    public final void onPageSelected(int position) {
        // When a page is selected, update the page and refresh content as needed

        for (BaseDetailsFragment page : pages) {
        }

        BaseDetailsFragment selectedPage = pages[position];
        if (selectedPage != null) {
            // Each selection shows the promo tied to the selected page's content for the vehicle
            // details screen.
            showPromo(((PageDetails) ((ArrayList) pageInfo.second).get(position)).getContent(), AppScreen.VEHICLE_DETAILS);

            // Pass fromUsc flag to the page
            selectedPage.fromUsc = fromUsc;
            selectedPage.onPageSelected();

            // Pages left empty or without information keep what they show. Every other page,
            // including one already showing content, reloads with forceRefresh true each time it
            // is selected.
            if (!selectedPage.hasError) {
                selectedPage.progressBar.setVisibility(View.VISIBLE);
                selectedPage.contentScroll.setVisibility(View.GONE);

                // Uses the same lock and flag test as requestLoad, so a selection does not start a
                // load while a refresh's load is still flagged.
                synchronized (selectedPage) {
                    if (!selectedPage.loadInFlight) {
                        selectedPage.loadInFlight = true;
                        selectedPage.startLoad(true);
                    }
                }
            }
        }
    }

    @Override
    public final void onActionSelected(TextOption action, app.vehicledetail.VehicleDetailsFragment presenter) {
        // An upsert keyed by id: an existing entry keeps its list position and only its text and
        // font colour change, while a new id is appended. items must already exist.
        long actionId = action.id;
        TextOption existingAction = null;

        // Find if an action with the same id already exists
        Iterator<TextOption> iterator = items.iterator();
        while (iterator.hasNext()) {
            TextOption item = iterator.next();
            if (item.id == actionId) {
                existingAction = item;
                break;
            }
        }

        // Add new action or update existing one
        if (existingAction == null) {
            items.add(action);
        } else {
            existingAction.text = action.text;
            existingAction.fontColor = action.fontColor;
        }

        // The most recent reporting presenter is the one VehicleActionListener acts on.
        this.presenter = presenter;
    }

    @Override
    public final void onButtonsUpdated() {
        Iterator<TextOption> iterator = items.iterator();

        while (iterator.hasNext()) {
            TextOption item = iterator.next();
            // Removes ids 2 to 5, which VehicleActionListener maps to bid, buy now, best offer and
            // proxy bid, and keeps the watch list entry with id 1. Iterator.remove avoids a
            // ConcurrentModificationException during the loop.
            if (item != null && (item.id == 2L || item.id == 3L || item.id == 4L || item.id == 5L)) {
                iterator.remove();
            }
        }
    }

    @Override
    public final void onDetailsLoaded() {
        items = new ArrayList<>();
    }

    /**
     * Carries the target id, the full result list and the watchlist flag, so the next screen keeps
     * previous and next browsing.
     */
    public final void navigateToVehicle(long vehicleId, String actionType) {
        NavigationEvent event = new NavigationEvent("VEHICLE_DETAILS", actionType);
        event.putParam(vehicleId, "vehicleId");
        event.putParam(resultIds, "RESULTS_KEY");
        event.putParam(fromWatchlist, "FROM_WATCHLIST_KEY");
        listener.navigate(event, (BaseActivity) getActivity());
    }

    @Override
    public final boolean shouldShowPartnerDrawer() {
        return false;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return null;
    }

    /**
     * VehicleLoadCallback calls this for load errors and null vehicles. It does nothing once the
     * activity is no longer active, and otherwise shows the message in the header area.
     */
    public static void showNotFound(VehicleDetailsFragment fragment) {
        if (fragment.isActivityActive()) {
            fragment.viewPager.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showMessage(fragment.getString(R.string.vehicleNotFound), fragment.headerLayout);
        }
    }
}
