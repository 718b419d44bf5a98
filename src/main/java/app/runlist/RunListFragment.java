/*
 * Abstract base for a filtered list screen. Subclasses supply the adapter, the data fetch, the
 * list name, the last-update date and a reset, and onItemsLoaded and onLoadFailed are the entry
 * points for fetch outcomes. The base owns the shared view state: the loading bar, the list, the
 * filter bar, the last-updated view and an error or empty-result overlay, switched by
 * showUpdatingState, setUpdatedState and showMessageView. On start and resume it asks the search
 * manager to load saved filters. The filter listener saves which single filter is enabled before
 * fetching again.
 */
package app.runlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.compat.DrawableCompatRegistry;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.LoadRunListFiltersTask;
import app.search.SaveRunListFilterTask;
import app.search.SearchManager;
import app.search4.RunListFilterCriteria;
import app.tasks.AsyncCallbacks;
import app.util.AppUtils;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.fragments.runlist.views.RunListFiltersView;
import com.valnevex.marketplace.ui.views.lastupdatedview.LastUpdatedView;

import java.util.ArrayList;
import java.util.Date;

public abstract class RunListFragment<T> extends PartnerDrawerFragment {

    public static final int NO_FLAG = 0;

    public ExpandableListView listView;
    public ProgressBar loadingBar;
    public RunListFiltersView filterView;
    public LastUpdatedView lastUpdatedView;
    /**
     * Last successful result; onItemsLoaded empties the old list before deciding whether to
     * replace it.
     */
    public ArrayList<T> items;
    /**
     * True once any outcome has arrived, success or failure; onResume only shows the filter bar
     * again when this is set and no refresh is pending.
     */
    public boolean loaded;
    public boolean isReady;
    /**
     * Set only in onCreateView and cleared in onPause; since the instance is retained, a resume
     * that did not build a new view sees false and calls resetState instead of loading filters.
     */
    public boolean visible;
    /**
     * Set by the refresh menu item and cleared only by onItemsLoaded; onLoadFailed leaves it as it
     * is.
     */
    public boolean refreshing;

    /**
     * The one filter enabled through the listener, or null; the previous one is disabled and saved
     * before another is enabled, so this path never leaves two enabled.
     */
    public RunListFilterCriteria activeFilter;
    public SharedPreferences preferences;

    public abstract void setupAdapter();
    public abstract void refreshAdapter();
    public abstract void fetchData(boolean showUpdatedIfSuccessful);
    public abstract String getListName();
    public abstract void resetState();
    public abstract Date getLastUpdatedDate();

    @Override
    public ScreenName getAnalyticsScreenName() {
        return null;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.RUN_LIST_SEARCH;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps items, activeFilter and the flags across configuration
        // changes while the views are rebuilt.
        setRetainInstance(true);
        this.preferences = requireContext().getSharedPreferences("RUN_LIST_FRAGMENT_PREFERENCES", Context.MODE_PRIVATE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.runlist_fragment_layout, container, false);
        this.loadingBar = view.findViewById(R.id.progress);
        this.listView = view.findViewById(R.id.expandableListView);
        this.filterView = view.findViewById(R.id.filterView);
        // The listener is a field initialised with the instance, so it already exists when the
        // view is built.
        this.filterView.setListener(this.filterListener);
        this.lastUpdatedView = view.findViewById(R.id.lastUpdatedView);
        this.lastUpdatedView.setIncludeProgressBar(true);
        // The last-updated view starts in the updating state, so the first display shows progress
        // until an outcome arrives.
        this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatingState);
        // setupAdapter runs after every view is bound, so subclasses can use listView and the
        // other views there.
        this.setupAdapter();
        this.visible = true;
        setupPartnerDrawer(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 200 is the refresh item added in onCreateOptionsMenu; only the last-updated view
        // switches to updating, so the current rows stay on screen while fetchData(false) reloads.
        if (item.getItemId() == 200) {
            this.refreshing = true;
            if (this.lastUpdatedView != null) {
                this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatingState);
                this.lastUpdatedView.updateDisplay();
            }
            this.fetchData(false);
            return true;
        }

        // Returning false lets other handlers process items this fragment does not own.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        if (!isActivityActive()) {
            return;
        }

        // Inside MainActivity the refresh item is only added while tab 2 is current; hosts that
        // are not a MainActivity always get it.
        if (getActivity() instanceof MainActivity) {
            FragmentActivity activity = getActivity();
            if (!(getActivity() != null && activity instanceof MainActivity
                    && ((MainActivity) activity).currentTab() == 2)) {
                return;
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
        // Group 1, id 200, order 2; the id must match the check in onOptionsItemSelected.
        menu.add(1, 200, 2, this.getString(R.string.refresh)).setIcon(R.drawable.ic_action_refresh)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.visible = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only a freshly built view is switched to the loading state here, while the filter load
        // below runs on every start.
        if (this.visible) {
            this.showUpdatingState();
        }

        SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
        AsyncCallbacks callback = new AsyncCallbacks(this, 9);
        searchManager.execute(new LoadRunListFiltersTask(searchManager, callback));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A freshly built view loads filters twice, once from onStart and again here.
        if (this.visible) {
            SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
            AsyncCallbacks callback = new AsyncCallbacks(this, 9);
            searchManager.execute(new LoadRunListFiltersTask(searchManager, callback));

            // The filter bar comes back only once an outcome has arrived and no refresh is
            // pending.
            if (this.loaded && !this.refreshing) {
                this.filterView.setVisibility(View.VISIBLE);
            }
        } else {
            this.resetState();
        }
    }

    @Override
    public final void showMessageView(ServiceError serviceError, String message) {
        // The overlay is rebuilt from scratch on each call; without a view there is nothing to
        // attach it to, so the call is dropped.
        View view = getView();
        if (view == null) {
            return;
        }

        // The earlier overlay is only hidden and the field cleared; it stays in the view tree.
        if (this.messageLayout != null) {
            this.messageLayout.setVisibility(View.GONE);
            this.messageLayout = null;
        }

        // The fragment's root must be a ViewGroup, since the overlay is added to it directly.
        ViewGroup parent = (ViewGroup) getView();
        this.messageLayout = new LinearLayout(this.getActivity());
        this.messageLayout.setGravity(Gravity.CENTER);
        this.messageLayout.setOrientation(LinearLayout.VERTICAL);
        this.messageLayout.setBackgroundColor(this.getActivity().getResources().getColor(R.color.BackgroundColor));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dpToPx(30, this.getActivity()), AppUtils.dpToPx(10, this.getActivity()),
                AppUtils.dpToPx(30, this.getActivity()), AppUtils.dpToPx(10, this.getActivity()));
        // A null error shows only the message text, as for empty results. Otherwise an image and
        // title are added. With no network the caller's message stays under the no-connection
        // title. An unknown host replaces both title and message. Any other error uses the generic
        // title and swaps in the error's description when it has one.
        if (serviceError != null) {
            String title = this.getActivity().getString(R.string.noInternetConnection);
            ImageView imageView = new ImageView(this.getActivity());
            if (!AppUtils.isNetworkConnected(this.getActivity())) {
                imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.no_connection));
            } else if (serviceError.isUnknownHost()) {
                imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.back_soon));
                title = this.getActivity().getString(R.string.unreachableTitle);
                message = this.getActivity().getString(R.string.unreachableMessage);
            } else {
                imageView.setImageDrawable(this.getResources().getDrawable(R.drawable.warning));
                title = this.getActivity().getString(R.string.errorOccurred);
                if (serviceError.hasErrorDescription()) {
                    message = serviceError.getErrorDescription();
                }
            }
            this.messageLayout.addView(imageView, params);
            TextView errorTitleView = new TextView(this.getActivity());
            errorTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            errorTitleView.setText(title);
            errorTitleView.setTextColor(DrawableCompatRegistry.getColor(this.getContext(), R.color.DarkTextColor));
            this.messageLayout.addView(errorTitleView, params);
        }

        TextView messageView = new TextView(this.getActivity());
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setTextColor(DrawableCompatRegistry.getColor(this.getContext(), R.color.DarkTextColor));
        this.messageLayout.addView(messageView, params);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Place the message below the filter bar.
        layoutParams.setMargins(0, this.filterView.getHeight(), 0, 0);
        parent.addView(this.messageLayout, layoutParams);
    }

    /**
     * Entry point for a successful fetch. A non-empty list replaces items, hides any overlay and
     * refreshes the adapter. A null or empty one hides the list and shows the no-results message.
     * In both cases the loading bar is hidden, refreshing is cleared and the last-updated view is
     * marked updated.
     */
    public final void onItemsLoaded(ArrayList<T> items_) {
        this.loadingBar.setVisibility(View.GONE);
        this.loaded = true;
        this.filterView.setVisibility(View.VISIBLE);
        this.refreshing = false;
        // The old rows are cleared first, so after an empty result items stays the same list
        // object but holds nothing.
        if (this.items != null) {
            this.items.clear();
        }

        if (items_ != null && !items_.isEmpty()) {
            this.items = items_;
            this.hideMessageView();
            this.refreshAdapter();
            this.setUpdatedState();
        } else {
            this.loaded = true;
            this.setUpdatedState();
            this.loadingBar.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.showMessageView(null, this.getNoResultsMessage());
        }
    }

    /**
     * With no rows to keep, the failure takes over the screen: the list is hidden, the
     * last-updated view is marked failed, and the failure message naming the list is shown. With
     * rows, the view is marked updated and the rows stay.
     */
    public final void onLoadFailed(ServiceError error) {
        this.loaded = true;
        if (this.items == null || this.items.isEmpty()) {
            this.loadingBar.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdateFailedState);
            this.lastUpdatedView.setLastUpdatedDate(this.getLastUpdatedDate());
            this.lastUpdatedView.updateDisplay();
            this.showMessageView(error, this.getString(R.string.runListFailure, new Object[]{this.getListName()}));
            return;
        }

        this.setUpdatedState();
        // A visible list keeps its rows under an alert; otherwise the overlay shows the no-results
        // text with the error's image and title.
        if (this.listView.getVisibility() == View.VISIBLE) {
            this.showErrorAlert(error, this.getNoResultsMessage());
        } else {
            this.loadingBar.setVisibility(View.GONE);
            this.showMessageView(error, this.getNoResultsMessage());
        }
    }

    public final String getNoResultsMessage() {
        // Formats the no-results text with the subclass's list name; it also serves as the failure
        // text when rows already exist.
        return this.getString(R.string.runListNoResults, this.getListName());
    }

    public final void setUpdatedState() {
        this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
        this.lastUpdatedView.setLastUpdatedDate(this.getLastUpdatedDate());
        this.lastUpdatedView.updateDisplay();
    }

    public final void showUpdatingState() {
        // Hides the list and any overlay behind the loading bar; used before each filter-driven
        // fetch and on a freshly built view's start.
        this.loadingBar.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.hideMessageView();
        this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatingState);
        this.lastUpdatedView.updateDisplay();
    }

    /**
     * Filter bar callbacks; each filter change is saved through the search manager before the list
     * is fetched again.
     */
    public final RunListFiltersView.FilterListener filterListener = new RunListFiltersView.FilterListener() {
        @Override
        public void onClearFilter() {
            // With an active filter, clearing disables it, saves it and forgets it before the
            // unfiltered fetch; with none, it only fetches again.
            if (activeFilter != null) {
                activeFilter.setEnabled(false);
                SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
                SaveRunListFilterTask task = new SaveRunListFilterTask(searchManager, activeFilter);
                searchManager.execute(task);
                activeFilter = null;
            }

            showUpdatingState();
            fetchData(false);
        }

        @Override
        public void onFiltersSelected() {
            NavigationEvent event = new NavigationEvent("RUN_LIST", "FILTERS_SELECTED");
            // Opening the filter list goes out as a navigation event through the inherited
            // listener; the cast needs the host activity to be a BaseActivity.
            listener.onNavigate(event, (BaseActivity) getActivity());
        }

        @Override
        public void onFilterSelected(RunListFilterCriteria filter) {
            // The previous filter is only disabled when a different one is picked; picking the
            // same one again just enables it, saves it and fetches again.
            if (activeFilter != null && filter != activeFilter) {
                activeFilter.setEnabled(false);
                SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
                SaveRunListFilterTask task = new SaveRunListFilterTask(searchManager, activeFilter);
                searchManager.execute(task);
            }
            filter.setEnabled(true);
            SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
            SaveRunListFilterTask task = new SaveRunListFilterTask(searchManager, filter);
            searchManager.execute(task);
            activeFilter = filter;
            showUpdatingState();
            fetchData(false);
        }
    };
}
