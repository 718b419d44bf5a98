/*
 * Shows a list of top searches, with each row giving a name and a count, fetched through the
 * shared search manager, and turns a tapped row into a search navigation event. onCreate reads an
 * optional merchandise id argument, and onResume runs it once as a search and then clears it.
 * onStart either redraws data already loaded or starts a fetch with the cache disabled. The
 * Refresh menu item starts a fetch with disableCache false, and the loading flag blocks a second
 * refresh while one is running. The fetch callback updates the searches list, the list view and
 * the last-updated view, and the list scroll state is saved on pause and on save and reapplied
 * when the list is populated.
 */
package app.qualavik;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.SearchManager;
import app.search.TopSearchFetchTask;
import app.search.base.SearchCriteria;
import app.search7.TopSearch;
import app.util.AppUtils;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.views.lastupdatedview.LastUpdatedView;

import java.util.ArrayList;
import java.util.Date;

import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.SimpleRowItem;

public class QualaVikFragment extends PartnerDrawerFragment implements
        AdapterView.OnItemClickListener {
    public static final String TAG = QualaVikFragment.class.getCanonicalName();
    public ArrayList<ListItem> rows;
    public ListView listView;
    /**
     * Taken from the bundle in onCreate or from the list in onPause, and reapplied in populateList
     * so the scroll position survives.
     */
    public Parcelable listState;
    public ProgressBar progressBar;
    public ArrayList<TopSearch> searches;
    /**
     * Set once a non-null result arrives, so onStart can redraw without fetching again.
     */
    public boolean dataLoaded;
    public LastUpdatedView lastUpdatedView;
    /**
     * True from the start of loadQualaVik until either callback finishes; only the Refresh item
     * checks it.
     */
    public boolean loading;
    /**
     * Pending id from the arguments; onResume runs it once and nulls it so the next resume does
     * not search again.
     */
    public String merchandiseId;


    public static QualaVikFragment newInstance() {
        return new QualaVikFragment();
    }


    /**
     * The key here must match the one read back in onCreate.
     */
    public static QualaVikFragment newInstanceFor(String merchandiseId) {
        Bundle args = new Bundle();
        args.putString("merchandiseId", merchandiseId);

        QualaVikFragment fragment = new QualaVikFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void onResume() {
        super.onResume();

        if (this.merchandiseId != null) {
            runSearch(this.merchandiseId);
            this.merchandiseId = null;
        }
    }


    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // listView is still null before onCreateView, so there may be no list state to save.
        if (this.listView != null) {
            outState.putParcelable("listState", this.listView.onSaveInstanceState());
        }
    }


    public void onPause() {
        super.onPause();
        if (this.listView != null) {
            this.listState = this.listView.onSaveInstanceState();
        }
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call Android does not call onCreateOptionsMenu, so the Refresh item would
        // never appear.
        setHasOptionsMenu(true);

        if (bundle != null) {
            this.listState = bundle.getParcelable("listState");
        }

        this.loading = false;

        if (getArguments() != null) {
            this.merchandiseId = getArguments().getString("merchandiseId");
        }
    }


    public void onStart() {
        super.onStart();
        setActionBarSubtitle(getString(R.string.top_searches));

        if (this.dataLoaded) {
            populateList();
        } else {
            loadQualaVik(true);
        }
    }


    public ScreenName getAnalyticsScreenName() {
        return ScreenName.TOP_SEARCHES;
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // When the activity is no longer active, nothing is added to the menu, not even the
        // parent's items.
        if (!super.isActivityActive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, menuInflater);

        // The item id 74654 must match the check in onOptionsItemSelected.
        menu.add(0, 74654, 0, "Refresh").setIcon(R.drawable.ic_action_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }


    public View onCreateView(LayoutInflater layoutinflater, ViewGroup vg, Bundle savedInstanceState) {
        View view = layoutinflater.inflate(R.layout.top_searches_fragment_layout, vg, false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);

        this.listView = (ListView) view.findViewById(R.id.listView);

        this.lastUpdatedView = (LastUpdatedView) view.findViewById(R.id.lastUpdatedView);
        // The view starts in the updated state, showing the stored top-search update time, which
        // is read as milliseconds through new Date(long).
        this.lastUpdatedView.setIncludeProgressBar(true);
        this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
        this.lastUpdatedView.setLastUpdatedDate(new Date(getSearchModel()
                .getTopSearchUpdateDate()));


        return view;
    }


    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Ignored while a fetch is running; returning false lets other handlers process other
        // items.
        if (menuItem.getItemId() == 74654 && !this.loading) {
            loadQualaVik(false);
            return true;
        }
        return false;
    }


    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes searches directly, which works because populateList builds one row per
        // search in the same order.
        TopSearch search = this.searches.get(pos);
        runSearch(search.getSearchId());
    }


    @Override
    public AppScreen getAnalyticsAppScreen() {
        return null;
    }


    /**
     * The indicator switches to updating before the task is queued, and disableCache is handed to
     * the TopSearchFetchTask unchanged.
     */
    public void loadQualaVik(boolean disableCache) {
        this.loading = true;
        this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatingState);
        this.lastUpdatedView.updateDisplay();

        SearchManager searchManager = PartnerDrawerFragment.getSearchModel();

        ResultCallback2 callbak = new ResultCallback2() {
            public void onError(ServiceError error) {
                // With the activity gone, only the flag and the indicator are reset; no alert or
                // message view is shown.
                if (!QualaVikFragment.this.isActivityActive()) {
                    QualaVikFragment.this.loading = false;
                    QualaVikFragment.this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdateFailedState);
                    QualaVikFragment.this.lastUpdatedView.updateDisplay();
                    return;
                }

                // If earlier results are still present, an alert appears over them; if there are
                // none, the empty list is hidden and the message view shows the error instead.
                if (QualaVikFragment.this.searches != null) {
                    QualaVikFragment.this.showErrorAlert(error, QualaVikFragment.this.getString(
                            R.string.qualaVikDownloadFailed));
                } else {
                    QualaVikFragment.this.listView.setVisibility(View.GONE);
                    QualaVikFragment
                            .this.showMessageView(error, QualaVikFragment.this.getString(
                            R.string.qualaVikDownloadFailed));
                }

                QualaVikFragment.this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdateFailedState);

                // The date is read again from the search manager rather than left as it was.
                QualaVikFragment.this.lastUpdatedView.setLastUpdatedDate(new Date(getSearchModel()
                        .getTopSearchUpdateDate()));

                QualaVikFragment.this.lastUpdatedView.updateDisplay();
                QualaVikFragment.this.loading = false;
            }


            @SuppressWarnings("unchecked")
            public void onSuccess(Object obj) {
                // The callback result is cast to ArrayList, and any other type throws
                // ClassCastException here.
                ArrayList searches = (ArrayList) obj;

                // A null result or an inactive activity leaves the current list untouched.
                if (searches == null ||
                        !QualaVikFragment.this.isActivityActive()) {
                    QualaVikFragment.this.loading = false;
                    QualaVikFragment.this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
                    QualaVikFragment.this.lastUpdatedView.updateDisplay();
                    return;
                }

                // Any earlier error message is cleared before the list is rebuilt.
                QualaVikFragment.this.hideMessageView();
                QualaVikFragment.this.dataLoaded = true;
                QualaVikFragment.this.searches = searches;
                QualaVikFragment.this.populateList();

                QualaVikFragment.this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);

                QualaVikFragment.this.lastUpdatedView.setLastUpdatedDate(new Date(getSearchModel()
                        .getTopSearchUpdateDate()));

                QualaVikFragment.this.lastUpdatedView.updateDisplay();
                QualaVikFragment.this.loading = false;
            }
        };

        searchManager.execute(new TopSearchFetchTask(searchManager, callbak, disableCache));
    }


    public void populateList() {
        // An empty list shows the no-data message. A null list falls through, builds no rows and
        // ends with the list hidden.
        if (this.searches != null && this.searches.size() == 0) {
            this.progressBar.setVisibility(View.GONE);
            showMessageView(null, getString(R.string.topSearchNoData));
            return;
        }

        ArrayList<TopSearch> searches = this.searches;

        this.rows = new ArrayList<>();

        if (searches != null) {
            for (TopSearch search : searches) {
                // Each row reads as name and count; for example, a search named Sedan with count
                // 12 gives "Sedan (12)".
                this.rows.add(new SimpleRowItem(String.format("%s (%s)",
                        search.getName(), search.getCount())));
            }
        }

        this.progressBar.setVisibility(View.GONE);

        if (this.rows != null && this.rows.size() > 0) {
            this.listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater
                    .from(getActivity()), this.rows));

            this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            this.listView.setLongClickable(true);
            this.listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(this.listView);

            // State is restored after the adapter is set so the earlier scroll position applies to
            // the new rows.
            if (this.listState != null) {
                this.listView.onRestoreInstanceState(this.listState);
            }

            this.listView.setOnItemClickListener(this);
        } else {
            this.listView.setVisibility(View.GONE);
        }
    }


    public void runSearch(String inventryModelId) {
        // Every search started here, from a tap or from the argument, is logged as a top-search
        // action first.
        getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.TOP_SEARCH);

        NavigationEvent event = new NavigationEvent("SEARCH", "RUN_SEARCH_SELECTED");

        SearchCriteria searchCriteria = new SearchCriteria();

        // The id is stored as the secondary criterion under "sp". The event then goes to the
        // inherited listener together with the host activity.
        searchCriteria.putSecondaryCriteria("sp", inventryModelId);

        event.putParam(searchCriteria, "SEARCH_CRITERIA_KEY");
        listener.onNavigate(event, (BaseActivity) getActivity());
    }
}
