/*
 * Lists the saved run-list filters and lets the user edit, delete or add them. On each start it
 * queues a LoadRunListFiltersTask, whose result goes to a MultiCallback built with this fragment
 * and 12. A tap sends an edit event carrying the tapped criteria. A long press opens a one-item
 * dialog whose only choice deletes the filter. The add action in the menu sends an add-filter
 * event. All navigation goes through listener.onNavigate with "RUN_LIST" events and the hosting
 * BaseActivity.
 */
package app.runlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ItemRowAdapter;
import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.listdialog.MultiChoiceListDialogFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.LoadRunListFiltersTask;
import app.search.SaveRunListNameTask;
import app.search.SearchManager;
import app.search4.RunListFilterCriteria;
import app.selection.SelectionCallback;
import app.tasks.listeners.MultiCallback;
import selectoption.SelectOption;
import selectoption.TextOption;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

/**
 * The fragment acts as both the click and the long-click handler for its rows, and both handlers
 * read mFilters by position.
 */
public class ManageFiltersFragment extends PartnerDrawerFragment implements
        AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = ManageFiltersFragment.class.getCanonicalName();

    /**
     * The delete path removes entries from this list and then calls notifyDataSetChanged on
     * mAdapter. The adapter therefore has to reflect this same list for the row to disappear.
     */
    public ArrayList<RunListFilterCriteria> mFilters;
    public ListView mListView;
    public ItemRowAdapter mAdapter;
    public TextView emptyMessageView;

    public static ManageFiltersFragment newInstance() {
        return new ManageFiltersFragment();
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.RUN_LIST_SEARCH;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.RUNLIST_MANAGE_FILTERS;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // When the activity is not active, no items are added and the add-filter action does not
        // appear.
        if(!isActivityActive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);
        // Item id 100 is the id onOptionsItemSelected checks, so the two must change together.
        menu.add(Menu.FIRST, 100, Menu.FIRST, getString(R.string.addFilters)).setIcon(R.drawable.ic_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_runlist_manage_filters, container, false);

        emptyMessageView = view.findViewById(R.id.messageTextView);
        mListView = view.findViewById(R.id.listView);

        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index into mFilters. A null list or a null entry makes the tap
        // do nothing.
        if (mFilters != null && mFilters.get(position) != null) {
            RunListFilterCriteria criteria = mFilters.get(position);
            NavigationEvent navigationEvent = new NavigationEvent("RUN_LIST", "EDIT_FILTER_SELECTED");
            // The criteria travels under "SEARCH_CRITERIA_KEY", the same key
            // RunListResultsFragment uses for its criteria argument.
            navigationEvent.putParam(criteria, "SEARCH_CRITERIA_KEY");

            listener.onNavigate(navigationEvent, (BaseActivity) getActivity());
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (mFilters != null && mFilters.get(position) != null) {
            RunListFilterCriteria criteria = mFilters.get(position);
            // The dialog offers a single entry, so index 0 in the callback below always means the
            // delete option.
            final MultiChoiceListDialogFragment fragment = MultiChoiceListDialogFragment.newInstance(getString(R.string.moreOptions));
            ArrayList<SelectOption> listItems = new ArrayList<>();
            listItems.add(new TextOption(getString(R.string.filterDelete)));
            // criteria is captured when the dialog opens, so the entry removed is the one
            // long-pressed, even if positions shift later.
            fragment.showSingleChoice(getFragmentManager(), listItems, false, new SelectionCallback() {
                @Override
                public final void onItemsChecked(boolean checked, int[] itemIndices) {
                }

                @Override
                public final void onIndexChanged(int index) {
                    // Any other index is ignored.
                    if (index == 0) {
                        // delete the selected filter
                        SearchManager searchManager = getSearchModel();
                        // The task is queued with only the filter's name, and the local list is
                        // changed right away without waiting for the task to finish.
                        searchManager.execute(new SaveRunListNameTask(
                                searchManager,
                                criteria.getSearchCriteriaName()
                        ));
                        mFilters.remove(criteria);
                        mAdapter.notifyDataSetChanged();
                        // Once the last filter is removed, the list is hidden and the empty
                        // message takes its place.
                        if (mFilters == null || mFilters.isEmpty()) {
                            mListView.setVisibility(View.GONE);
                            emptyMessageView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                public final void onItemsSelected(boolean multiple, int[] indexes) {}
            });
        }

        // Returning true consumes the long press, so a long press never also triggers onItemClick.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Menu items other than 100 return false, leaving them to other handlers.
        if (item.getItemId() == 100) {
            NavigationEvent navigationEvent = new NavigationEvent("RUN_LIST", "ADD_FILTER_SELECTED");
            listener.onNavigate(navigationEvent, (BaseActivity) getActivity());
            return true;
        }

        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.manageFilters));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The options menu is requested here, so onCreateOptionsMenu only runs for a started
        // fragment.
        setHasOptionsMenu(true);
        SearchManager searchManager = getSearchModel();
        // Reloading on every start refreshes the list after returning from the add or edit
        // screens.
        searchManager.execute(new LoadRunListFiltersTask(
                searchManager,
                new MultiCallback(this, 12)
        ));
    }
}
