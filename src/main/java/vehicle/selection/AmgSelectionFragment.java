/*
 * Concrete selection dialog for the vehicle search. SelectionListFragment loads the options and
 * shows them. applySelection then copies the checked ones into the owning SearchFragment's
 * InventorySearch under the filter's key and refreshes that fragment's list. The adapter field is
 * filled by showResults, so applySelection has an effect only after results have arrived.
 * getScreenInfo picks a screen name from the filter key, and makes, models and trims each get
 * their own name.
 */
package vehicle.selection;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import amg.sales.SearchCriterion;
import amg.search.SearchFragment;
import amg.search.FilterItem;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.cache.SearchCache;
import app.tasks.AsyncCallbacks;
import checkable.adapters.SectionedCheckableAdapter;
import ui.listitem.SubtitleItem;

public final class AmgSelectionFragment
    extends SelectionListFragment<SearchCriterion>
{

    /**
     * Built and assigned by showResults in SelectionListFragment; it stays null until a non-empty
     * result list is shown.
     */
    public SectionedCheckableAdapter adapter;

    
    public AmgSelectionFragment(int unused, FilterItem filterItem, SearchCache mFacade, AsyncCallbacks selectableItems)
    {
        super(filterItem, mFacade, selectableItems);
    }

    @Override
    public final void applySelection()
    {
        // If Done is pressed before any results were shown, the adapter is still null and nothing
        // is written back.
        if (callback != null && adapter != null)
        {
            ArrayList<SearchCriterion> selected = adapter.getCheckedItems();
            
            final SelectableItems<SearchCriterion> items = callback;
            final FilterItem item = criteria;
            selected = adapter.getCheckedItems();
            // callback must be an AsyncCallbacks whose target is the SearchFragment, or a
            // ClassCastException is thrown.
            SearchFragment searchFragment = (SearchFragment)((AsyncCallbacks)items).owner;
            String tag = SearchFragment.TAG;
            SubtitleItem group = item.getItem();
            // The key's old ids and names are cleared before the checked ones are added, so the
            // new selection replaces the earlier one rather than extending it. For example,
            // checking criteria 5 and 9 leaves exactly ids 5 and 9 under that key.
            if (selected.size() > 0)
            {
                InventorySearch selections = searchFragment.criteria;
                int key = item.getKey();
                selections.clearByType(key);
                for (SearchCriterion criterion : selected)
                {
                    selections.addIdByType(key, criterion.getCriterId());
                    selections.addNameByType(key, criterion.getCriterName());
                }
            }
            else
            {
                // With nothing checked, the key is only cleared, and setFieldValues below still
                // receives the empty list.
                searchFragment.criteria.clearByType(item.getKey());
            }
            searchFragment.setFieldValues(group, selected);
            searchFragment.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final AppScreen getErrorInfo()
    {
        return AppScreen.AMG;
    }

    @Override
    public final ScreenName getScreenInfo()
    {
        int key = criteria.getKey();
        ScreenName name;
        // Keys 1, 2 and 3 are the make, model and trim lists. Every other key, including the year
        // list 0, reports the multiple-YMMS screen name.
        switch (key)
        {
            case 1:
                name = ScreenName.AMG_MAKE_SELECTION;
                break;
            case 2:
                name = ScreenName.AMG_MODEL_SELECTION;
                break;
            case 3:
                name = ScreenName.AMG_TRIM_SELECTION;
                break;
            default:
                name = ScreenName.AMG_MULTIPLE_YMMS_SELECTION;
                break;
        }

        return name;
    }

}
