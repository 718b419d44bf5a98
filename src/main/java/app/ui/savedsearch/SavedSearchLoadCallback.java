/*
 * Receives the result of the saved-search load started in SavedSearchesFragment.onStart and
 * updates that fragment's views. Both outcomes do nothing once the fragment's activity is no
 * longer active. An error or an empty result shows the create button and hides the list. A
 * non-empty list is stored on the fragment and bound through a new ItemRowAdapter with the
 * fragment as click and long-click listener, then the watch list tutorial is queued and shown.
 */
package app.ui.savedsearch;

import android.view.View;

import amg.sales.InventorySearch;

import app.adapter.ItemRowAdapter;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.tutorial.TutorialManager;
import app.tutorial2.HomeWatchlistTutorial;

import java.util.ArrayList;

public final class SavedSearchLoadCallback implements ResultCallback2 {

    public final SavedSearchesFragment fragment;

    public SavedSearchLoadCallback(SavedSearchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(ServiceError error) {
        if (!this.fragment.isActivityActive()) return;
        if (fragment.isActivityActive()) {
            fragment.createButton.setVisibility(View.VISIBLE);
            fragment.searchList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object savedSearches) {
        // The result arrives as Object and is cast unchecked; a null passes the cast and is
        // handled by the empty branch below.
        ArrayList<InventorySearch> list = (ArrayList<InventorySearch>) savedSearches;
        if (!fragment.isActivityActive()) return;
        if (fragment.isActivityActive()) {
            // A null or empty list shows the create button in place of the list.
            if (list != null && !list.isEmpty()) {
                // Storing the list on the fragment lets its click handlers look up a search by
                // list position.
                fragment.searches = list;
                fragment.adapter = new ItemRowAdapter(0, fragment.getActivity(), list);
                fragment.searchList.setAdapter(this.fragment.adapter);
                fragment.searchList.setOnItemClickListener(fragment);
                fragment.searchList.setOnItemLongClickListener(fragment);
                fragment.searchList.setVisibility(View.VISIBLE);
                fragment.createButton.setVisibility(View.GONE);
                TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
                tutorialManager.pendingTutorials.add(new HomeWatchlistTutorial(0));
                tutorialManager.showTutorials(fragment);
            } else {
                fragment.createButton.setVisibility(View.VISIBLE);
                fragment.searchList.setVisibility(View.GONE);
            }
        }
    }
}
