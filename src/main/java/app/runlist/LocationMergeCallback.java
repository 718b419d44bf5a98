/*
 * Merges the run list locations from a first sync with physical locations from a later fetch,
 * keyed by getName2, and hands the sorted result to the fragment. Matched entries have their
 * counts summed, and unmatched physical locations become new sale location entries. When both
 * inputs are empty, the fragment receives null instead of an empty list. The fragment's loading
 * flag is cleared on every outcome, so the next fetch is not blocked.
 */
package app.runlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.callback.ResultCallback2;
import app.weekly.ItemComparator;
import app.model.ServiceError;
import app.search.model.SearchVirtualLocation;
import app.search.model.SearchVirtualSaleLocation;

public final class LocationMergeCallback implements ResultCallback2 {

    public final RunListLocationsFragment fragment;

    /*Existing locations list*/
    public final ArrayList<SearchVirtualSaleLocation> existingLocations;

    public LocationMergeCallback(RunListLocationsFragment fragment, ArrayList<SearchVirtualSaleLocation> existingLocations) {
        this.fragment = fragment;
        this.existingLocations = existingLocations;
    }

    @Override
    public final void onSuccess(Object fetchedLocations) {

        // Nothing is shown once the activity is gone, but the flag still resets so a later fetch
        // can start.
        if (!fragment.isActivityActive()) {
            fragment.loading = false;
            return;
        }

        ArrayList<SearchVirtualLocation> physicalLocations = (ArrayList<SearchVirtualLocation>) fetchedLocations;

        /*Merged list combining physical locations with locations fetched*/
        ArrayList<SearchVirtualSaleLocation> locationList;
        if (existingLocations.isEmpty() && physicalLocations.isEmpty()) {
            locationList = null;
        } else {
            HashMap<String, SearchVirtualSaleLocation> locationMap = new HashMap<>();

            // Existing entries without a name are dropped. The objects passed in are modified, and
            // each one's totalCount starts equal to its own count.
            if (!existingLocations.isEmpty()) {
                for (SearchVirtualSaleLocation existing : existingLocations) {
                    if (existing.getName2() != null) {
                        existing.setTotalCount(existing.getCount());
                        locationMap.put(existing.getName2(), existing);
                    }
                }
            }

            if (!physicalLocations.isEmpty()) {
                for (SearchVirtualLocation physical : physicalLocations) {
                    // Example: an existing entry with count 3 and a physical one of the same name
                    // with count 5 leave one entry with count and totalCount 8, and its paoId
                    // becomes the physical one's.
                    SearchVirtualSaleLocation matched = locationMap.get(physical.getName2());
                    if (matched != null) {
                        // Same location known already: add the physical inventory to it
                        matched.setPaoId(physical.getPaoId());
                        int count = matched.getCount();
                        matched.setCount(physical.getCount() + count);
                        matched.setTotalCount(matched.getCount());
                        locationMap.put(physical.getName2(), matched);
                        continue;
                    }

                    // A physical location with no match becomes a new entry. A later physical
                    // location with the same name then matches that entry and adds its count.
                    SearchVirtualSaleLocation created = new SearchVirtualSaleLocation();
                    created.setPaoId(physical.getPaoId());
                    created.setName(physical.getName2());
                    created.setCount(physical.getCount());
                    created.setTotalCount(created.getCount());
                    created.setStreet(physical.getStreet());
                    created.setCity(physical.getCity());
                    created.setState(physical.getState());
                    created.setName(created.getName2());
                    locationMap.put(physical.getName2(), created);
                }
            }

            // HashMap values come out in no set order, so the sort below fixes the display order.
            locationList = new ArrayList<>(locationMap.values());
        }

        if (locationList != null) {
            Collections.sort(locationList, new ItemComparator(2));
        }

        fragment.onItemsLoaded(locationList);
        fragment.loading = false;
    }

    @Override
    public final void onError(ServiceError error) {

        // The reset comes before the activity check, so a failed fetch never leaves loading stuck.
        fragment.loading = false;
        if (!fragment.isActivityActive())
            return;

        fragment.onLoadFailed(error);
    }
}
