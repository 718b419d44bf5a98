/*
 * Shows the user's saved searches and lets them open, edit, delete or create one. onStart starts
 * an asynchronous load on the shared SearchCache whose SavedSearchLoadCallback fills searches,
 * adapter and the list, or shows the create button when there are none. A tap on a row navigates
 * to that search, a long press offers edit or delete, and both the create button and the add menu
 * item navigate to the add-search screen. All navigation goes through the inherited listener with
 * the current activity.
 */
package app.ui.savedsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import amg.sales.AmgMake;
import amg.sales.AmgModel;
import amg.sales.InventorySearch;
import amg.sales.TrimOption;

import app.adapter.ItemRowAdapter;
import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.listdialog.MultiChoiceListDialogFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.cache.DeleteSavedSearchTask;
import app.search.cache.LoadSavedSearchesTask;
import app.search.cache.SearchCache;
import app.selection.SelectionCallback;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import selectoption.SelectOption;
import selectoption.TextOption;

public class SavedSearchesFragment extends PartnerDrawerFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = SavedSearchesFragment.class.getCanonicalName();

    public ListView searchList;
    public ItemRowAdapter adapter;
    public Button createButton;
    /**
     * Set only by SavedSearchLoadCallback on a non-empty load; positions in the list view index
     * into it.
     */
    public ArrayList<InventorySearch> searches;

    public static SavedSearchesFragment newInstance() {
        return new SavedSearchesFragment();
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.AMG;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.AMG_SAVED_SEARCHES;
    }

    @Override
    public final void onClick(View v) {
    //Go to search Criteria
        listener.onNavigate(new NavigationEvent("AMG", "ADD_SEARCH_SELECTED"), (BaseActivity) getActivity());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the add item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if ( ! isActivityActive() ) return;
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 12345 is what onOptionsItemSelected checks to recognise this item.
        MenuItem addOption = menu.add(Menu.NONE, 12345, Menu.NONE, "Add");
        addOption.setIcon(R.drawable.ic_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.amg_saved_search_fragment_layout, container, false);

    //Set up UI elements
        createButton = (Button) fragmentView.findViewById(R.id.tapToCreateSearchButton);
        // One listener serves the create button, and onClick does not check which view was
        // clicked.
        createButton.setOnClickListener(SavedSearchesFragment.this);

        searchList = (ListView) fragmentView.findViewById(R.id.listView);

    //Return fragment view
        return fragmentView;

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    //Go to search
        NavigationEvent event = new NavigationEvent("AMG", "SEARCH_SELECTED");
        // The position indexes searches directly, which holds because the adapter was built from
        // the same list.
        event.putParam(searches.get(position), "amgSearchCriteriaKey");
        listener.onNavigate(event, (BaseActivity) getActivity());

    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        // A long press before the load fills searches still returns true, consuming the press
        // without showing a dialog.
        if (searches != null && searches.get(position) != null) {
            final InventorySearch selected = searches.get(position);

            MultiChoiceListDialogFragment dialogFragment = MultiChoiceListDialogFragment.newInstance(getString(R.string.moreOptions));

            ArrayList<SelectOption> options = new ArrayList<>();
            options.add(new TextOption(getString(R.string.filterEdit)));
            options.add(new TextOption(getString(R.string.filterDelete)));

            dialogFragment.showSingleChoice(getFragmentManager(), options, false, new SelectionCallback() {
                @Override
                public void onItemsChecked(boolean checked, int[] checkedItems) {

                }

                @Override
                public void onIndexChanged(int position) {
                    // Positions follow the order the options were added: 0 is edit, 1 is delete.
                    switch (position) {
                    //Delete
                        case 1:
                            deleteSavedSearch(selected);
                            break;
                    //Edit/Show Criteria
                        case 0:
                            editSavedSearch(selected);
                            break;
                    }
                }
            });
        }
        return true;
    }

    private void deleteSavedSearch(InventorySearch selected) {
        //Call service to remove item
        SearchCache cache = PartnerDrawerFragment.getSearchCache();
        // The delete task runs on the cache while the row is removed locally right away, so the
        // list updates without waiting for the service.
        cache.execute(new DeleteSavedSearchTask(cache, selected.getName()));
        //Remove item from list
        searches.remove(selected);
        //Update ui with removed item
        adapter.notifyDataSetChanged();
        //Show create or content view based on list size
        if(searches == null || searches.isEmpty()) {
            // When the last search is deleted the list is hidden and the create button shown,
            // matching the empty-load state in SavedSearchLoadCallback.
            searchList.setVisibility(View.GONE);
            createButton.setVisibility(View.VISIBLE);
        }
    }

    private void editSavedSearch(InventorySearch search) {

    //Build the make, model and trim objects from the saved ids and names before passing the search on
        if (search != null) {
            //Set make when its name and id are present
            if (!TextUtils.isEmpty(search.getMakeName()) && search.getMakeId() > -999999) {
                search.setMake(new AmgMake(String.valueOf(search.getMakeId()), search.getMakeName()));
            }
            //Set model when its name and id are present
            if (!TextUtils.isEmpty(search.getModelName()) && search.getModelId() > -999999) {
                // The model carries its make id as parent, and the trim below carries the model
                // id, so each level links to the one above it.
                search.setModel(new AmgModel(String.valueOf(search.getModelId()), search.getModelName(), String.valueOf(search.getMakeId())));
            }
            //Set trim when its name and id are present
            if (!TextUtils.isEmpty(search.getTrimName()) && search.getTrimId() > -999999) {
                search.setTrim(new TrimOption(String.valueOf(search.getTrimId()), search.getTrimName(), String.valueOf(search.getModelId())));
            }
        }

        // Navigation happens even when search is null, with null passed as the criteria.
        NavigationEvent event = new NavigationEvent("AMG", "AMG_SAVE_SEARCH_EDIT_SELECTED");
        event.putParam(search, "amgSearchCriteriaKey");
        listener.onNavigate(event, (BaseActivity) getActivity());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 12345) {
        //Go to search Criteria
            listener.onNavigate(new NavigationEvent("AMG", "ADD_SEARCH_SELECTED"), (BaseActivity) getActivity());
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume so the subtitle is restored when the user comes back from another
        // screen.
        setActionBarSubtitle(getString(R.string.marketGuide));
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    //Async load Searches
        SearchCache cache = PartnerDrawerFragment.getSearchCache();
        // Loading in onStart rather than onCreateView reloads the list each time the fragment
        // starts, such as on return from the edit screen.
        cache.execute(new LoadSavedSearchesTask(cache, new SavedSearchLoadCallback(this)));
    }
}
