package tasks;

import android.view.View;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.callback.SuccessCallback;
import app.runlist.RunListLocationsFragment;
import app.runlist2.RunListLocationsAdapter;
import app.search.model.SearchVirtualSaleLocation;

/**
 * Merged success callback: the kind picks the handler on the target. Cases are added as their
 * targets come into the build; a kind without its case throws IllegalStateException.
 */
public final class TaskCallbacks implements SuccessCallback<Object> {
    public final Object target;
    public final int kind;

    public TaskCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object value) {
        switch (kind) {
            case 10:
                // The recent locations arrived: they head the list, above all the run-list
                // locations; with none, the list has the one group of locations.
                RunListLocationsFragment fragment = (RunListLocationsFragment) target;
                if (!fragment.isActivityActive()) {
                    return;
                }
                ArrayList<SearchVirtualSaleLocation> recent = (ArrayList<SearchVirtualSaleLocation>) value;
                fragment.locations = recent;
                if (recent != null && !recent.isEmpty()) {
                    String[] titles = {fragment.getString(R.string.recentLocations), fragment.getString(R.string.runListLocations)};
                    fragment.adapter = new RunListLocationsAdapter(fragment.getActivity(), titles, recent, fragment.items);
                } else {
                    fragment.adapter = new RunListLocationsAdapter(fragment.getActivity(), fragment.items);
                }
                fragment.listView.setAdapter(fragment.adapter);
                for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
                    fragment.listView.expandGroup(i);
                }
                fragment.listView.setOnChildClickListener(fragment);
                fragment.listView.setVisibility(View.VISIBLE);
                return;
            default:
                throw new IllegalStateException("TaskCallbacks kind " + kind);
        }
    }
}
