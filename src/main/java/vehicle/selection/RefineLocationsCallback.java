/*
 * Receives the locations loaded by LocationsSyncTask for RefineLocationsDialogFragment and
 * switches the dialog between its progress, message and list views. On failure or an empty result,
 * only the not-found message stays visible. Otherwise it builds a FilterAdapter over the
 * locations, pre-checks those listed in the dialog's preselected field, and shows the list.
 */
package vehicle.selection;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import amg.sales.AmgLocation;
import app.adapters.FilterAdapter;
import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class RefineLocationsCallback
    implements ResultCallback2
{

    public RefineLocationsCallback(RefineLocationsDialogFragment dialogfragment)
    {
        fragment = dialogfragment;
    }

    @Override
    public void onError(ServiceError error)
    {
        if (!fragment.isActivityAlive())
        {
            return;
        } else
        {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.messageView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onSuccess(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        if (!fragment.isActivityAlive())
        {
            return;
        }
        if (arraylist == null || arraylist.isEmpty())
        {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.messageView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        } else
        {
            // The locations are stored before the activity check, so the fragment keeps them even
            // when no adapter gets built.
            fragment.locations = arraylist;
            fragment.progressBar.setVisibility(View.GONE);
            fragment.messageView.setVisibility(View.GONE);
            RefineLocationsDialogFragment dialogFragment = fragment;
            FragmentActivity activity = dialogFragment.getActivity();
            // Without an activity, no adapter is created and the list stays hidden, with both the
            // progress bar and the message gone.
            if (activity != null)
            {
                FilterAdapter filterAdapter = new FilterAdapter(activity, dialogFragment.locations);
                dialogFragment.adapter = filterAdapter;
                // Preselected locations are matched by AmgLocation equality. Only the first equal
                // item is checked, and locations missing from the list are skipped.
                if (dialogFragment.preselected != null)
                {
                    for (AmgLocation location : dialogFragment.preselected)
                    {
                        if (filterAdapter.items.contains(location))
                        {
                            // selected is keyed by list position, the same index the Done button
                            // reads back. For example, a preselected location found at position 3
                            // gets selected.put(3, true).
                            filterAdapter.selected.put(filterAdapter.items.indexOf(location), true);
                        }
                    }
                }
                // The adapter is attached only after preselection, so the first display already
                // shows the checks.
                dialogFragment.listView.setAdapter(dialogFragment.adapter);
                dialogFragment.listView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final RefineLocationsDialogFragment fragment;
}
