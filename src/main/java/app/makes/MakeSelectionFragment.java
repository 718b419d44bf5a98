/*
 * Shows vehicle makes in single-choice mode and reports the chosen make to an outer listener.
 * onCreateView reads the search criteria and any previously selected make, first from the
 * arguments and then from saved state. onResultsLoaded builds a MakeListAdapter over the loaded
 * results, pre-checks that make, and installs an anonymous listener. That listener forwards
 * dismissals and non-null picks to this fragment's own listener field, which must be set before
 * the adapter reports anything.
 */
package app.makes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import amg.sales.AmgMake;

import app.callbacks.SessionListener;
import app.screens.ScreenName;
import search.SearchResultsFragment;
import app.search2.SearchCriteria;

import java.util.ArrayList;

/**
 * Lists vehicle makes with checkboxes for selection in quick search.
 */
public class MakeSelectionFragment extends SearchResultsFragment<AmgMake> {

    public SessionListener listener;
    public MakeListAdapter adapter;
    public AmgMake selectedMake;

    @Override
    public final Object createAdapter() {
        return null; // use custom adapter: see #onResultsLoaded
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.QUICK_SEARCH_MAKE;
    }

    @Override
    public final void onResultsLoaded() {
        // A new adapter is built every time results load; selectedMake here is the value that
        // onCreateView read.
        adapter = new MakeListAdapter(getActivity(), results);

        // edit mode: automatically check the previously selected make
        if (selectedMake != null) {
            ArrayList<AmgMake> list = new ArrayList<AmgMake>();
            list.add(selectedMake);
            // markChecked takes a list, so the single previous make is wrapped in a one-element
            // list.
            adapter.markChecked(list);
        }

        {
            // With single choice on, MakeSelectionListener sends onChanged only when exactly one
            // make is reported and onDismissed for any other count.
            adapter.singleChoiceMode = true;
            adapter.listener = new SessionListener() {
                @Override
                public final void onDismissed() {
                    listener.onDismissed();
                }

                @Override
                public final void onChanged(AmgMake make) {
                    // A null pick is dropped rather than forwarded, so the outer listener only
                    // ever receives a real make through onChanged.
                    if (make == null)
                        return;
                    listener.onChanged(make);
                }
            };
        }

        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setFastScrollEnabled(false);
        addQuickSearchFooter();
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        // retrieve search criteria and the previously selected make
        {
            if (getArguments() != null) {
                final Bundle bundle = getArguments();
                // A key missing from the bundle leaves the matching field null.
                criteriaMapping = (SearchCriteria) bundle.getSerializable("MAKE_MAPPING_KEY");
                selectedMake = (AmgMake) bundle.getSerializable("SELECTED_MAKE_KEY");
            }
            // Saved state is read after the arguments, so when it holds these keys it overrides them.
            if (savedInstanceState != null && savedInstanceState.containsKey("MAKE_MAPPING_KEY")) {
                // Saved state is checked only for MAKE_MAPPING_KEY, yet selectedMake is
                // overwritten too, so it becomes null if that key was not saved alongside.
                criteriaMapping = (SearchCriteria) savedInstanceState.getSerializable("MAKE_MAPPING_KEY");
                selectedMake = (AmgMake) savedInstanceState.getSerializable("SELECTED_MAKE_KEY");
            }
        }


        return view;
    }
}
