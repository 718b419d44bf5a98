/*
 * Shows the sale dates for one sale location in an expandable list and opens the chosen date
 * through a navigation event. Loading runs as two chained requests. fetchData asks for auction
 * dates when getAmsId() is non-null, then applyDates asks for physical dates when getPaoId() is
 * non-null. mergeSaleDates joins both lists by sale date id, and the sorted result goes to
 * onItemsLoaded. The loading flag blocks overlapping loads and is cleared when items are delivered
 * or an error is reported.
 */
package app.runlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ExpandableListView;

import app.search.AuctionSaleDatesTask;
import app.search.PhysicalSaleDatesTask;
import app.search.SearchManager;
import app.callbacks3.PartnerDrawerFragment;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.search.model.SearchAuctionSaleDate;
import app.search.model.SearchVirtualSaleLocation;
import app.screens.ScreenName;
import app.runlist2.RunListAdapter;
import app.util.AppUtils;
import app.util.ListComparator;
import app.weekly.ItemComparator;
import app.base3.BaseActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class RunListDatesFragment extends RunListFragment<SearchAuctionSaleDate> implements ExpandableListView.OnChildClickListener {

    public static final String TAG = RunListDatesFragment.class.getCanonicalName();
    /**
     * The location passed in through newInstance's arguments. Its ids decide which requests
     * fetchData and applyDates make, and its name becomes the action bar subtitle.
     */
    public SearchVirtualSaleLocation location;
    /**
     * Set while a load chain is running, so another fetchData call returns without starting a
     * second one.
     */
    public boolean loading;

    // Merges auction and physical sale dates by sale date id, summing the counts of dates present in both
    public static ArrayList mergeSaleDates(ArrayList auctionDates, ArrayList physicalDates) {

        // Returns null only when both lists are null; empty lists give an empty result. The result
        // is in HashMap order, so callers sort it.
        if (auctionDates == null && physicalDates == null) {
            return null;
        }

        HashMap itemsMap = new HashMap();
        if (auctionDates != null) {
            for (Iterator it = auctionDates.iterator(); it.hasNext();) {
                SearchAuctionSaleDate item = (SearchAuctionSaleDate) it.next();
                // Auction dates without a sale date id are dropped. Kept ones start with
                // totalCount equal to their own count and hasSale true, and a repeated id keeps
                // the later item.
                if (item.getSaleDateId() != null) {
                    item.setTotalCount(item.getCount());
                    item.setHasSale(true);
                    itemsMap.put(item.getSaleDateId(), item);
                }
            }
        }
        if (physicalDates != null) {
            for (Iterator it = physicalDates.iterator(); it.hasNext();) {
                SearchAuctionSaleDate item2 = (SearchAuctionSaleDate) it.next();
                // On a matching id, the auction item stays in the map with hasSale still true, and
                // the physical item is discarded. For example, counts 5 and 3 give totalCount 8.
                // Unmatched physical dates are kept with hasSale false.
                SearchAuctionSaleDate item = (SearchAuctionSaleDate) itemsMap.get(item2.getSaleDateId());
                if (item != null) {
                    // Uses the auction item's own count, not its running total. A second physical
                    // date with the same id therefore replaces the sum: 5+3 becomes 5+4.
                    item.setTotalCount(item.getCount() + item2.getCount());
                    itemsMap.put(item2.getSaleDateId(), item);
                }
                else {
                    item2.setTotalCount(item2.getCount());
                    item2.setHasSale(false);
                    itemsMap.put(item2.getSaleDateId(), item2);
                }
            }
        }
        ArrayList result = new ArrayList (itemsMap.values());
        return result;
    }

    /**
     * The location travels in the arguments under RUN_LIST_LOCATION_KEY, and setupAdapter reads it
     * back with the same key.
     */
    public static RunListDatesFragment newInstance(SearchVirtualSaleLocation location) {

        Bundle args = new Bundle();
        args.putSerializable("RUN_LIST_LOCATION_KEY", location);

        RunListDatesFragment fragment = new RunListDatesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupAdapter() {

        // Without arguments, location stays null, and fetchData dereferences it. The fragment
        // therefore has to be created through newInstance.
        if (getArguments() != null) {
            location = (SearchVirtualSaleLocation) getArguments().getSerializable("RUN_LIST_LOCATION_KEY");
        }
    }

    @Override
    public final void refreshAdapter() {

        // A new adapter is built from the current items on every refresh. Only group 0 is
        // expanded, and onChildClick indexes items by child position within it.
        listView.setAdapter(new RunListAdapter (getActivity(), items, location));
        listView.expandGroup(0);

        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        listView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(listView);
        listView.setOnChildClickListener(this);
    }

    @Override
    public final void fetchData(final boolean forceUpdate) {

        synchronized (this) {
            // A load already in progress turns this call into a no-op, even when forceUpdate is
            // true.
            if (loading) {
                return;
            }
        }
        loading = true;

        // With no auction id, the auction request is skipped and applyDates is called directly
        // with null auction dates.
        if (location.getAmsId() != null) {
            SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public void onSuccess(final Object result) {
                    ArrayList<SearchAuctionSaleDate> auctionDates = (ArrayList<SearchAuctionSaleDate>) result;
                    // A result that arrives after the activity has gone is dropped before any view
                    // is touched.
                    if (!isActivityActive()) return;
                    // The auction result is carried into the physical request instead of being
                    // shown, so that the two lists can be merged.
                    applyDates(auctionDates, forceUpdate);
                }

                @Override
                public void onError(final ServiceError error) {
                    if (!isActivityActive()) return;
                    onLoadFailed(error);
                    loading = false;
                }
            };
            searchManager.execute(new AuctionSaleDatesTask(searchManager, location.getAmsId(), forceUpdate, callback, activeFilter));
        } else {
            applyDates(null, forceUpdate);
        }
    }

    /**
     * Second step of the load. It merges auctionDates, which may be null, with the physical dates
     * and delivers the sorted list, clearing loading on each path that delivers items.
     */
    public final void applyDates(final ArrayList<SearchAuctionSaleDate> auctionDates, final boolean forceUpdate) {

        if (location.getPaoId() != null) {
            SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public void onSuccess(final Object result) {
                    ArrayList<SearchAuctionSaleDate> physicalDates = (ArrayList<SearchAuctionSaleDate>) result;
                    if (!isActivityActive()) return;

                    ArrayList physicalDates2 = mergeSaleDates(auctionDates, physicalDates);
                    if (physicalDates2 != null) {
                        // The two paths sort with different comparators: ListComparator(2) when
                        // physical dates were fetched, ItemComparator(1) when only auction dates
                        // are present.
                        Collections.sort (physicalDates2, new ListComparator(2));
                    }
                    onItemsLoaded(physicalDates2);
                    loading = false;
                }

                @Override
                public void onError(final ServiceError error) {
                    if (!isActivityActive()) return;
                    onLoadFailed(error);
                    loading = false;
                }
            };
            searchManager.execute(new PhysicalSaleDatesTask(searchManager, location.getPaoId(), forceUpdate, callback, activeFilter));
        }
        else {
            // With no physical id, only the auction dates are merged. If those are also null, the
            // merge returns null and onItemsLoaded receives null.
            ArrayList physicalDates2 = mergeSaleDates(auctionDates, null);
            if (physicalDates2 != null) {
                Collections.sort (physicalDates2, new ItemComparator(1));
            }
            onItemsLoaded(physicalDates2);
            loading = false;
        }
    }

    @Override
    public final String getListName() {
        return getString(R.string.runListSaleDates);
    }

    @Override
    public final void resetState() {
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.RUNLIST_DATES;
    }

	@Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// The child position indexes the flat items list, the same list the adapter was built from
		// in refreshAdapter.
		SearchAuctionSaleDate date = items.get(childPosition);

		// The event carries both the location and the chosen date, under separate keys.
		NavigationEvent event = new NavigationEvent("RUN_LIST", "DATE_SELECTED");
		event.putParam(location, "RUN_LIST_LOCATION_KEY");
		event.putParam(date, "RUN_LIST_SALE_DATE_KEY");
		listener.onNavigate(event, (BaseActivity)getActivity());
        return true;
    }

    @Override
    public final Date getLastUpdatedDate() {
        SearchManager sm = PartnerDrawerFragment.getSearchModel();
        // The timestamp is stored per private label type; 0 when never stored, giving the epoch.
        Long value = sm.runListPrefs.getLong(sm.sessionManager.getPrivateLabelType() + "datesLastUpdateDate", 0L);
        return new Date(value.longValue());
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The subtitle is set only when a location was supplied.
        if (location != null) {
            setActionBarSubtitle(location.getName2());
        }
    }
}
