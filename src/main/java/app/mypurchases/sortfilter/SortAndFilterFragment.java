/*
 * Shows the purchases sort and filter screen as a list of checkable rows backed by a
 * PurchaseSortFilterState. onCreateView creates and initializes that state for the signed-in user,
 * builds the rows and wires the apply, cancel and row click listeners. Row clicks change the
 * state, then redraw the list and menu. The options menu offers a clear item only while the
 * selection differs from the defaults, and choosing it resets the state in place.
 */
package app.mypurchases.sortfilter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.adapters.CheckableListAdapter;
import app.ui.listener.ClickDispatcher;

import com.valnevex.marketplace.R;

import selectoption.SelectOption;

import java.util.ArrayList;

/**
 * my purchases sort and filter screen
 */
public class SortAndFilterFragment extends PartnerDrawerFragment {
    /**
     * sort and filter fragment tag
     */
    public static final String TAG = SortAndFilterFragment.class.getCanonicalName();

    /**
     * Sort and filter list view;
     */
    public ListView listView;

    /**
     * Created in onCreateView. The menu callbacks and click listeners read it, so they assume the
     * view already exists.
     */
    public PurchaseSortFilterState filterState;

    /**
     * Creates a new instance of the fragment.
     */
    public static SortAndFilterFragment newInstance() {
        return new SortAndFilterFragment();
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.MY_PURCHASES_SORT_AND_FILTER;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isActivityActive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);

        PurchaseSortFilterState state = filterState;
        // The defaults are all purchases, last 30 days, purchase date descending and pay online
        // unselected; the last check reads the single pay online entry's flag.
        boolean isCleared = (state.isAllPurchasesSelected()
                && (state.selectedTimeOption.getType() == state.last30DaysOption.type)
                && (state.selectedPayOnlineOption.getType() == state.payOnlineEligibleOption.type)
                && (state.selectedSortOption.getType() == state.purchaseDateDescOption.type)
                && !state.selectedPayOnlineItems.get(0).isSelected());

        if (!isCleared) {
            // Offer to clear the selection when it differs from the defaults
            final MenuItem clearItem = menu.add(Menu.NONE, 1,
                    Menu.NONE, getString(R.string.clearAllFilter));
            clearItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sets up the UI
        final View rootView = inflater.inflate(R.layout.my_purchases_sort_and_filter_layout, container, false);
        Button applyButton = rootView.findViewById(R.id.applyButton);
        Button cancelButton = rootView.findViewById(R.id.cancelButton);
        FragmentActivity activity = getActivity();
        // Apply uses branch 0 of ActionClickListener with this fragment and its activity.
        applyButton.setOnClickListener(new ActionClickListener(0, this, activity));
        cancelButton.setOnClickListener(new ClickDispatcher(activity, 22));

        // The user id serves as the account key, so saved selections are kept per user. initialize
        // must run before buildSortAndFilterItems, which reads the default options it creates.
        filterState = new PurchaseSortFilterState(getActivity(), getPartnerAppsProvider().sessionContext.userId);
        filterState.initialize();
        ArrayList<SelectOption> myAuctionListItems = filterState.buildSortAndFilterItems();
        listView = rootView.findViewById(R.id.listView);
        CheckableListAdapter adapter = new CheckableListAdapter(getActivity(), myAuctionListItems);
        listView.setAdapter(adapter);
        // Row clicks pass the list position straight to toggleItem as an item type.
        listView.setOnItemClickListener(new SortFilterItemClickListener(this, adapter, activity));
        setHasOptionsMenu(true);
        setActionBarSubtitle(getString(R.string.sortAndFilterTitle));
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Resets in place instead of rebuilding rows, so the adapter keeps the same list. Every
        // row is unselected, the four defaults are reselected, and the selected lists and current
        // options point back at them.
        if (item.getItemId() == 1) {
            // Clears all selected sort/filter options and resets to default
            PurchaseSortFilterState state = filterState;
            // update sort & filter option selections
            ArrayList<SelectOption> items = state.purchaseTypeItems;
            if (items != null) {
                for (SelectOption option : items) {
                    option.setSelected(false);
                }
            }

            items = state.timeItems;
            if (items != null) {
                for (SelectOption option : items) {
                    option.setSelected(false);
                }
            }

            items = state.payOnlineItems;
            if (items != null) {
                for (SelectOption option : items) {
                    option.setSelected(false);
                }
            }

            items = state.sortItems;
            if (items != null) {
                for (SelectOption option : items) {
                    option.setSelected(false);
                }
            }

            state.allPurchasesOption.selected = true;
            state.last30DaysOption.selected = true;
            state.payOnlineEligibleOption.selected = false;
            state.purchaseDateDescOption.selected = true;

            state.selectedPurchaseOption = state.allPurchasesOption;
            state.selectedTimeOption = state.last30DaysOption;
            state.selectedPayOnlineOption = state.payOnlineEligibleOption;
            state.selectedSortOption = state.purchaseDateDescOption;

            state.selectedPurchaseTypeItems.clear();
            state.selectedPurchaseTypeItems.add(state.allPurchasesOption);
            state.selectedTimeItems.clear();
            state.selectedTimeItems.add(state.last30DaysOption);
            state.selectedPayOnlineItems.clear();
            state.selectedPayOnlineItems.add(state.payOnlineEligibleOption);
            state.selectedSortItems.clear();
            state.selectedSortItems.add(state.purchaseDateDescOption);

            // Update the section labels
            state.sortRow.text = state.buildSortSummary();
            // The summary texts are rebuilt after the lists are reset, since each builder reads
            // them; getFilterSummary also refreshes selectedFilterCount.
            state.purchaseTypeRow.text = state.buildPurchaseTypeSummary();
            state.timeRow.text =  state.buildTimeSummary();
            state.payOnlineRow.text = state.buildPayOnlineSummary();
            state.filtersRow.text = state.getFilterSummary();

            // Saved preferences are left as they are; they change only when apply is pressed.
            // Invalidating the menu hides the clear item again.
            Activity activity = getActivity();
            if (activity != null)
                activity.invalidateOptionsMenu();
            CheckableListAdapter checkableListAdapter = (CheckableListAdapter) listView
                    .getAdapter();
            // Redraws the rows with their new flags and texts.
            checkableListAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }
}
