/*
 * A fragment that lists vehicle makes for quick search with single-choice selection. onCreateView
 * restores the criteria mapping and any make chosen earlier, first from the arguments and then
 * from saved state. showCriteria builds a MakeAdapter over the criteria, pre-checks that make, and
 * attaches a CallbackHolder that points back to this fragment. Through that holder,
 * MakeSelectionCallback reaches the listener given to setListener.
 */
package quicksearch.make;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;

import app.inventory.VehicleMake;
import app.quicksearch2.SearchSelectionFragment;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import listeners.MakeSelectionListener;
import app.selection.SelectionHandler;

public class QuickSearchMakeFragment extends SearchSelectionFragment<VehicleMake> implements Serializable {

    // Lets the selection callback reach the fragment that owns the adapter.
    static final class CallbackHolder implements SelectionHandler {
        QuickSearchMakeFragment fragment;
    }

    /**
     * Filled in onCreateView; showCriteria pre-checks it only if it is set by then.
     */
    private VehicleMake  previousSelectedMake;
    private MakeAdapter adapter;
    /**
     * Set by setListener and read by MakeSelectionCallback through getListener; it stays null
     * until set.
     */
    private MakeSelectionListener listener;

    @Override
    public final void showCriteria() {


        // A new adapter is built on each call, so checked states from an earlier adapter are lost;
        // only previousSelectedMake is applied again.
        adapter = new MakeAdapter(getActivity(), criterias);
        if (previousSelectedMake != null) {
            ArrayList<VehicleMake> makes = new ArrayList<>();
            makes.add(previousSelectedMake);
            adapter.checkItems(makes);
        }
        // One make at a time; MakeSelectionCallback treats a one-item selection as a pick and any
        // other count as a cleared choice.
        adapter.singleChoice = true;
        // MakeSelectionCallback casts this holder back to reach the fragment and its listener.
        CallbackHolder holder = new CallbackHolder();
        holder.fragment = this;
        adapter.callback = holder;
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setFastScrollEnabled(false);
        addListFooter();
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.QUICK_SEARCH_MAKE;
    }

    public final void setListener(MakeSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor that gives MakeSelectionCallback the private listener.
     */
    public static MakeSelectionListener getListener(QuickSearchMakeFragment fragment) {
        return fragment.listener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When arguments exist, a missing key still sets that field to null.
        if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            this.mapping = (SearchCriteria)arguments.getSerializable("MAKE_MAPPING_KEY");
            this.previousSelectedMake = (VehicleMake)arguments.getSerializable("SELECTED_MAKE_KEY");
        }

        // Saved state is read after the arguments, so when it holds these keys it overrides them.
        if (savedInstanceState != null && savedInstanceState.containsKey("MAKE_MAPPING_KEY")) {
            this.mapping = (SearchCriteria)savedInstanceState.getSerializable("MAKE_MAPPING_KEY");
            // Only the mapping key is checked, so a saved state that has it but no selected make
            // clears the make taken from the arguments.
            this.previousSelectedMake = (VehicleMake)savedInstanceState.getSerializable("SELECTED_MAKE_KEY");
        }

        return view;
    }

    @Override
    public final String[] getCriteriaNames() {
        return null;
    }

}
