/*
 * Lists the vehicles the user viewed recently, either as a full screen with a Clear menu action
 * and subtitle, or embedded, when the list is sized to show every row at once. onResume shows the
 * progress bar and starts a load task whose callback is dispatched back to this fragment.
 * showContent then shows either the list or a no-vehicles message. vehicleDataList holds the
 * source records, and vehicles holds the rows built from them in the same order, so one position
 * names the same vehicle in both. Removing one vehicle or clearing them all updates both lists,
 * the sync manager's cached history and the server-side task, then redraws.
 */
package recentlyviewed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.collection.LongSparseArray;

import app.callbacks3.PartnerDrawerFragment;
import app.country.ItemClickDispatcher;
import app.dispatch.CallbackDispatcher;
import app.viewmodel.DataStore;
import app.picture.PictureModel;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search3.SearchResultAdapter;
import app.vehicle.sync.HistoryPurgeTask;
import app.vehicle.sync.VehicleLabelUpdateTask;
import app.vehicle.sync.VehicleLoadTask;
import app.vehicle.sync.VehicleSyncManager;
import app.vehicle4.Vehicle;
import app.vehicles.ListItemLongClickListener;
import app.util.AppUtils;
import auction.result.SearchResult;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Iterator;

public class RecentlyViewedFragment extends PartnerDrawerFragment {
    public static final String TAG = RecentlyViewedFragment.class.getCanonicalName();
    /**
     * When true, onCreate adds no options menu, onResume sets no subtitle, and showVehicleList
     * sizes the list to its full height.
     */
    public boolean isEmbedded;
    public ListView listView;
    /**
     * Scroll state kept across pause and recreation and restored each time showVehicleList
     * rebuilds the adapter.
     */
    public Parcelable listState;
    public ProgressBar progressBar;
    public ArrayList<Vehicle> vehicleDataList;
    public ArrayList<SearchResult> vehicles;

    /**
     * The position must be valid in both lists. The id is dropped from the cached history before
     * the label update task runs, then the same position is removed from the source records and
     * from the rows so they stay aligned.
     */
    public static void removeVehicle(RecentlyViewedFragment fragment, int position) {
        VehicleSyncManager vehicleSyncManager = PartnerDrawerFragment.getVehicleSyncManager();
        long vid = fragment.vehicleDataList.get(position).getVid();
        vehicleSyncManager.rateLimiter.removeId(vid, vehicleSyncManager.getPrivateLabelId());
        vehicleSyncManager.execute(new VehicleLabelUpdateTask(vehicleSyncManager, vid));
        fragment.vehicleDataList.remove(position);
        fragment.vehicles.remove(position);

        ((SearchResultAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();

        // Once the list is empty, showContent shows the no-vehicles message instead of the list.
        if (fragment.vehicles.size() == 0) {
            fragment.showContent();
            return;
        }

        // In embedded mode the list is rebuilt so its measured height shrinks by the removed row.
        if (fragment.isEmbedded) {
            fragment.showContent();
        }
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.RECENTLY_VIEWED_VEHICLES;
    }

    public static RecentlyViewedFragment newInstance() {
        return new RecentlyViewedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the scroll state saved by onSaveInstanceState; showVehicleList applies it once
        // the list has been built.
        if (savedInstanceState != null) {
            this.listState = savedInstanceState.getParcelable("listState");
        }

        // Only the full-screen form gets the Clear action.
        if (!this.isEmbedded) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recently_viewed_vehicles_fragment_layout, container, false);

        this.listView = (ListView) view.findViewById(R.id.listView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.isEmbedded) {
            setActionBarSubtitle(getString(R.string.recently_viewed_vehicles));
        }
        // The old message is hidden and the progress bar shown until the load callback, dispatched
        // with code 9, delivers the vehicles.
        hideMessageView();
        this.progressBar.setVisibility(View.VISIBLE);
        VehicleSyncManager vehicleSyncManager = PartnerDrawerFragment.getVehicleSyncManager();
        CallbackDispatcher callback = new CallbackDispatcher(this, 9);
        vehicleSyncManager.execute(new VehicleLoadTask(vehicleSyncManager, callback));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.listView != null) {
            // Saved on pause as well, so coming back to the fragment without recreation still
            // restores the scroll position.
            this.listState = this.listView.onSaveInstanceState();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.listView != null) {
            outState.putParcelable("listState", this.listView.onSaveInstanceState());
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Matches the id of the Clear item added in onCreateOptionsMenu. It returns true even when
        // there is nothing to clear, and false for any other item.
        if (menuItem.getItemId() == 8890) {
            if (!(this.vehicles == null || this.vehicles.size() <= 0 || this.vehicleDataList == null || this.vehicleDataList.size() <= 0)) {
                this.vehicleDataList.clear();
                this.vehicles.clear();
                ((SearchResultAdapter) this.listView.getAdapter()).notifyDataSetChanged();
                // With both lists now empty, showContent switches to the no-vehicles message.
                showContent();
                VehicleSyncManager vehicleSyncManager = PartnerDrawerFragment.getVehicleSyncManager();
                DataStore historyCache = vehicleSyncManager.rateLimiter;
                long userId = vehicleSyncManager.getPrivateLabelId();
                // The user's cached history list is emptied while holding the cache's lock; when
                // no entry exists for the user there is nothing to clear.
                synchronized (historyCache) {
                    ArrayList list = (ArrayList) ((LongSparseArray) historyCache.store).get(userId, null);
                    if (list != null) {
                        list.clear();
                    }
                }
                vehicleSyncManager.execute(new HistoryPurgeTask(vehicleSyncManager));
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built only while the activity is active, so no Clear item is added
        // otherwise.
        if (isActivityActive()) {
            super.onCreateOptionsMenu(menu, inflater);
            menu.add(0, 8890, 0, "Clear").setIcon(R.drawable.ic_action_discard).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * Maps each source record to a row in order, so position i in the result matches position i in
     * vehicleDataList.
     */
    public ArrayList<SearchResult> buildVehicles() {
        ArrayList<SearchResult> list = new ArrayList<>();
        Iterator<Vehicle> it = this.vehicleDataList.iterator();
        while (it.hasNext()) {
            list.add(toVehicle(it.next()));
        }
        return list;
    }

    public final SearchResult toVehicle(Vehicle hsVehicle) {
        SearchResult rsSearchResult = new SearchResult();
        // Only the first picture's thumbnail is used; a vehicle without pictures gets no
        // thumbnail.
        if (hsVehicle.getPictures() != null && hsVehicle.getPictures().size() > 0) {
            rsSearchResult.setThumbnailUrl(hsVehicle.getPictures().get(0).getThumbNailPath());
        }
        rsSearchResult.setYear(hsVehicle.getYear());
        rsSearchResult.setMakeName(hsVehicle.getMake());
        rsSearchResult.setModelName(hsVehicle.getModel());
        rsSearchResult.setSeriesName(hsVehicle.getSeries());
        rsSearchResult.setVin(hsVehicle.getVin());
        rsSearchResult.setVid(hsVehicle.getVid());
        rsSearchResult.setOdometer(hsVehicle.getMileage());
        rsSearchResult.setUomId(hsVehicle.getUnitOfMeasurement());
        rsSearchResult.setStpa(hsVehicle.getLocation());
        // Run number and lane are copied only when the vehicle has the auction-channel flag or an
        // active channel.
        if (hsVehicle.hasAuctionChannelFlag() || hsVehicle.isAuctionChannelActive()) {
            rsSearchResult.setRunlistNumber(hsVehicle.getAuctionChannelInfo().getRunNumber());
            rsSearchResult.setLiveBlockLane(hsVehicle.getAuctionChannelInfo().getDisplayName());
        }
        // A null or empty note both count as no note.
        rsSearchResult.setHasNotes(!TextUtils.isEmpty(hsVehicle.getUserNote()));
        rsSearchResult.setInTransit(hsVehicle.isInTransit());
        rsSearchResult.setInWatchList(hsVehicle.isInWatchlist());
        return rsSearchResult;
    }

    public final void showVehicleList(String str) {
        this.vehicles = buildVehicles();
        // The two market flags are opposites: outside the Canadian market the first is true and
        // the second false.
        this.listView.setAdapter(new SearchResultAdapter(getActivity(), PartnerDrawerFragment.getVehicleSyncManager(), PartnerDrawerFragment.getWatchListManager(), PartnerDrawerFragment.getNoteStore(), this.vehicles, getLinkHelper(), !getPartnerAppsProvider().isCanadianMarket(), getPartnerAppsProvider().isCanadianMarket(), str));
        if (this.isEmbedded) {
            ListView rsListView = this.listView;

            // size the list to the summed height of its rows so it does not scroll on its own
            Adapter adapter = rsListView.getAdapter();
            if (adapter != null) {
                // UNSPECIFIED for both width and height, so each row reports its natural size.
                int width = View.MeasureSpec.makeMeasureSpec(rsListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                int i = 0;
                View view = null;
                int count = adapter.getCount();
                int i2 = 0;
                // Each row is built from the adapter, passing the previous row as the view to
                // reuse, and its measured height is added before the next row replaces it.
                while (i2 < count) {
                    View view2 = adapter.getView(i2, view, rsListView);
                    if (i2 == 0) {
                        view2.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    view2.measure(width, View.MeasureSpec.UNSPECIFIED);
                    i2++;
                    view = view2;
                    i = view2.getMeasuredHeight() + i;
                }
                ViewGroup.LayoutParams layoutParams = rsListView.getLayoutParams();
                int dividerHeight = rsListView.getDividerHeight();
                // Adds one divider between each pair of rows: three rows of 100 px with a 2 px
                // divider give 300 + 2 × 2 = 304. showContent calls this only with at least one
                // vehicle, so the count is at least 1.
                layoutParams.height = i + (dividerHeight * (adapter.getCount() - 1));
                rsListView.setLayoutParams(layoutParams);
            }
        }
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.listView.setVisibility(View.VISIBLE);
        this.listView.setLongClickable(true);
        AppUtils.fadeIn(this.listView);
        // The saved scroll state is applied after the new adapter is set, so it can take effect on
        // the rebuilt rows.
        if (this.listState != null) {
            this.listView.onRestoreInstanceState(this.listState);
        }
        // Taps and long presses are routed back to this fragment through dispatcher codes 3 and 1.
        this.listView.setOnItemClickListener(new ItemClickDispatcher(this, 3));
        this.listView.setOnItemLongClickListener(new ListItemLongClickListener(this, 1));
    }

    public void showContent() {
        // A null list is treated like an empty one, so the message shows before the first load
        // completes as well.
        if (this.vehicleDataList == null || this.vehicleDataList.size() == 0) {
            this.progressBar.setVisibility(View.GONE);
            showMessageView(null, getString(R.string.noVehiclesFound));
            this.listView.setVisibility(View.GONE);
            return;
        }
        // The fragment's TAG is what goes to the adapter as its string argument.
        showVehicleList(TAG);
        this.progressBar.setVisibility(View.GONE);
    }
}
