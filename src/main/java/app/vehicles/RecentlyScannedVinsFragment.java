/*
 * Lists recently scanned vehicles with a Clear action, removal of single rows, and a restored
 * scroll position. onStart either rebuilds the list from the vehicles already held, when
 * refreshPending is set, or starts a LoadIxlaNexTask on the shared store with a FragmentCallback
 * that fills them in. populateList turns each Vehicle into a SearchResult and adds condition data
 * from mappings by vehicle id. It then installs a new SearchResultAdapter and the click handlers
 * and restores the saved list state; with no vehicles it shows a no-vehicles message instead.
 * vehicles and adapterItems are kept index-aligned, which the Clear action and VinDeleteCallback
 * rely on when they remove entries and update the store.
 */
package app.vehicles;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.collection.LongSparseArray;

import auction.result.SearchResult;
import app.callbacks3.PartnerDrawerFragment;
import app.country.ItemClickDispatcher;
import app.core.AppComponents;
import app.picture.PictureModel;
import app.ixlanex.ClearLabelVehiclesTask;
import app.ixlanex.LoadIxlaNexTask;
import app.ixlanex.IxlaNexStore;
import listeners.IxlaNexListener;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search3.SearchResultAdapter;
import app.util.AppUtils;
import app.vehicle.condition.VehicleCondition;
import app.vehicle4.Vehicle;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public class RecentlyScannedVinsFragment extends PartnerDrawerFragment {
    public static final String TAG = RecentlyScannedVinsFragment.class.getCanonicalName();
    /**
     * Condition per vehicle id; populateList reads it without a null check, so it must be set
     * before a non-empty list is built.
     */
    public LongSparseArray<VehicleCondition> mappings;
    public boolean keepState;
    public ArrayList<Vehicle> vehicles;
    /**
     * One SearchResult per vehicle, in the same order as vehicles.
     */
    public ArrayList<SearchResult> adapterItems;
    public ListView listView;
    public ProgressBar progressBar;
    private static final int CLEAR_ID = 8890;
    /**
     * Read in onStart to reuse the vehicles already held instead of reloading them; onPause clears
     * it unless keepState is set.
     */
    public boolean refreshPending;
    /**
     * Taken on pause and on save, and applied in populateList once the adapter is in place.
     */
    public Parcelable listState;

    /**
     * What LoadIxlaNexTask is handed: it fills this fragment's vehicles and mappings, or shows its
     * error, once the stored scans are read.
     */
    public static final class FragmentCallback implements IxlaNexListener {
        public final RecentlyScannedVinsFragment fragment;

        public FragmentCallback(RecentlyScannedVinsFragment fragment) {
            this.fragment = fragment;
        }
    }

    public static RecentlyScannedVinsFragment newInstance() {
        return new RecentlyScannedVinsFragment();
    }

    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.RECENTLY_SCANNED_VINS;
    }

    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The restored state waits in listState until populateList has set an adapter.
            listState = savedInstanceState.getParcelable("listState");
        }

        setHasOptionsMenu(true);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.recently_scanned_fragment_layout, viewGroup, false);
        listView = view.findViewById(R.id.listView);
        progressBar = view.findViewById(R.id.progress);
        return view;
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (!isActivityActive()) {
            return;
        }
        super.onCreateOptionsMenu(menu, menuInflater);
        // The literal 8890 equals CLEAR_ID, the id onOptionsItemSelected compares against.
        menu.add(0, 8890, 0, "Clear").setIcon(R.drawable.ic_action_discard).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == CLEAR_ID) {
            // Clear acts only when rows are showing; otherwise the press is consumed and nothing
            // changes.
            if (adapterItems != null && adapterItems.size() > 0) {
                if (vehicles == null || vehicles.size() <= 0) {
                    return true;
                }

                // Both lists are cleared together so they stay aligned, and the current adapter is
                // refreshed. populateList then takes its empty branch and shows the no-vehicles
                // message.
                vehicles.clear();
                adapterItems.clear();
                ((SearchResultAdapter) listView.getAdapter()).notifyDataSetChanged();
                populateList();


                IxlaNexStore ixlaNexStore = AppComponents.getInstance().serviceContainer.provideIxlaNexStore();
                // The store is cleared only after the in-memory lists, through a
                // ClearLabelVehiclesTask run by the store's execute.
                ixlaNexStore.execute(new ClearLabelVehiclesTask(ixlaNexStore));

            }

            return true;
        }
        // Returning false leaves any other menu item to other handlers.
        return false;
    }

    public final void onPause() {
        super.onPause();

        if (listView != null) {
            // Captured on every pause, so the position survives returning to this screen even when
            // no instance state is saved.
            listState = listView.onSaveInstanceState();
        }

        // keepState protects refreshPending for a single pause only, because it is reset to false
        // right after this check.
        if (!keepState) {
            refreshPending = false;
        }
        keepState = false;
    }

    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.recentlyScannedVins));
    }

    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (listView != null) {
            outState.putParcelable("listState", listView.onSaveInstanceState());
        }
    }

    public final void onStart() {
        super.onStart();

        // With a pending refresh the held vehicles are rendered directly; otherwise a fresh load
        // is started and the callback fills the fragment when it finishes.
        if (refreshPending) {
            populateList();
        } else {
            IxlaNexStore ixlaNexStore = AppComponents.getInstance().serviceContainer.provideIxlaNexStore();

            FragmentCallback recentVehicleStoreCallback = new FragmentCallback(this);

            ixlaNexStore.execute(new LoadIxlaNexTask(ixlaNexStore, recentVehicleStoreCallback));
        }
    }

    public final void populateList() {
        // A null or empty vehicles list goes to the else branch and shows the message.
        if (vehicles != null && vehicles.size() != 0) {
            ArrayList<SearchResult> searchResults = new ArrayList<>();
            for (Vehicle vehicle : RecentlyScannedVinsFragment.this.vehicles) {
                SearchResult item = new SearchResult();
                // Only the first picture's thumbnail is used, and a vehicle with no pictures keeps
                // no thumbnail.
                if (vehicle.getPictures() != null && vehicle.getPictures().size() > 0) {
                    item.setThumbnailUrl(vehicle.getPictures().get(0).getThumbNailPath());
                }

                item.setYear(vehicle.getYear());
                item.setMakeName(vehicle.getMake());
                item.setModelName(vehicle.getModel());
                item.setSeriesName(vehicle.getSeries());
                item.setVin(vehicle.getVin());
                item.setOdometer(vehicle.getMileage());
                item.setUomId(vehicle.getUnitOfMeasurement());
                item.setStpa(vehicle.getDisplayLocation());

                // Run number and lane are copied when either auction-channel check is true.
                if (vehicle.hasAuctionChannelFlag() || vehicle.isAuctionChannelActive()) {
                    item.setRunlistNumber(vehicle.getAuctionChannelInfo().getRunNumber());
                    item.setLiveBlockLane(vehicle.getAuctionChannelInfo().getDisplayName());
                }

                if (vehicle.hasAuctionChannel()) {
                    if (vehicle.getAuctionChannelInfo().getMelteNorInfo().getPurchasePrice() != null) {
                        // Prices arrive as strings, are parsed as doubles and truncated toward
                        // zero, so "12500.75" becomes 12500. A non-numeric string throws
                        // NumberFormatException.
                        item.setBuyPrice((int) Double.parseDouble(vehicle.getAuctionChannelInfo().getMelteNorInfo().getPurchasePrice()));
                    }
                    if (vehicle.getAuctionChannelInfo().getMelteNorInfo().getMinimumBid() != null) {
                        item.setStartPrice((int) Double.parseDouble(vehicle.getAuctionChannelInfo().getMelteNorInfo().getMinimumBid()));
                    }

                }

                boolean hasNotes = !TextUtils.isEmpty(vehicle.getUserNote());
                item.setHasNotes(hasNotes);
                item.setInTransit(vehicle.isInTransit());
                item.setInWatchList(vehicle.isInWatchlist());
                // A vid with no mapping returns the supplied default null, which leaves grade and
                // grade source unset.
                VehicleCondition condition = mappings.get(vehicle.getVid(), null);
                if (condition != null) {
                    item.setGrade(condition.getGrade());
                    item.setGradeSource(condition.getGradeLabel());
                }
                searchResults.add(item);
            }

            // A new list replaces adapterItems, and it stays index-aligned with vehicles for later
            // removals.
            RecentlyScannedVinsFragment.this.adapterItems = searchResults;


            // A new adapter is built on every call, and its two boolean arguments are always
            // opposite results of the Canadian-market check.
            listView.setAdapter(new SearchResultAdapter(getActivity(), getVehicleSyncManager(),
                    getWatchListManager(), getNoteStore(), RecentlyScannedVinsFragment.this.adapterItems, getLinkHelper(), !getPartnerAppsProvider().isCanadianMarket(), getPartnerAppsProvider().isCanadianMarket(), TAG));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            listView.setLongClickable(true);
            AppUtils.fadeIn(listView);
            // The state is restored only after the adapter is set, so it applies to the rows just
            // built.
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }
            listView.setOnItemClickListener(new ItemClickDispatcher(RecentlyScannedVinsFragment.this, 2));
            // Kind 0 makes ListItemLongClickListener offer the Remove dialog for this fragment.
            listView.setOnItemLongClickListener(new ListItemLongClickListener(RecentlyScannedVinsFragment.this, 0));
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            showMessageView(null, getString(R.string.noVehiclesFound));
            listView.setVisibility(View.GONE);
        }

    }
}
