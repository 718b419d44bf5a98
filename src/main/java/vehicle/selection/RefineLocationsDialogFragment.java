/*
 * Dialog for picking one or more sale locations. onCreateDialog inflates the layout and wires Done
 * and Cancel. onStart then runs LocationsSyncTask on the search cache, and its
 * RefineLocationsCallback fills locations and adapter and reveals the list. Done collects the
 * checked rows, leaving out null entries and id -99999, and hands them to the DelegatingCallback
 * given to the constructor. preselected, when set, decides which rows start checked.
 */
package vehicle.selection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.AmgLocation;
import app.adapters.FilterAdapter;
import app.task.RequestContext;
import app.error.ErrorMessageFragment;
import app.notifications2.DelegatingCallback;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.cache.LocationsSyncTask;
import app.search.cache.SearchCache;

public final class RefineLocationsDialogFragment extends ErrorMessageFragment {
    
    /**
     * The constructor stores a SearchCache here, and onStart casts it back to SearchCache to run
     * the task.
     */
    public RequestContext apiClient;
    /**
     * Typed as the empty LocationsCallback interface but cast to DelegatingCallback when Done is
     * pressed.
     */
    public LocationsCallback callback;
    public FilterAdapter adapter;
    public TextView messageView;
    public View contentView;
    public ListView listView;
    public ProgressBar progressBar;

    /**
     * Set by RefineLocationsCallback from the loaded result; the adapter lists these in the same
     * order.
     */
    public ArrayList<AmgLocation> locations;
    public ArrayList<AmgLocation> preselected;

    
    public RefineLocationsDialogFragment(SearchCache searchcache, DelegatingCallback locationscallback)
    {
        apiClient = searchcache;
        callback = locationscallback;
    }

    @Override
    public final AppScreen getErrorInfo()
    {
        return AppScreen.AMG;
    }

    @Override
    public final ScreenName getScreenInfo()
    {
        return ScreenName.AMG_REFINE;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        FragmentActivity activity = getActivity();
        LayoutInflater layoutinflater = activity.getLayoutInflater();
        // Inflated with a null parent because AlertDialog supplies the container, hence the lint
        // suppression above.
        contentView = layoutinflater.inflate(R.layout.amg_refine_locations_dialog_layout, null);
        TextView textview;
        AlertDialog.Builder builder;
        
        textview = (TextView)contentView.findViewById(R.id.text1);
        textview.setText(getString(R.string.locations));
        textview = (TextView)contentView.findViewById(R.id.text2);
        textview.setText(getString(R.string.selectOneOrMoreMessage, getString(R.string.location)));
        progressBar = (ProgressBar)contentView.findViewById(R.id.progress);
        listView = (ListView)contentView.findViewById(R.id.listView);
        messageView = (TextView)contentView.findViewById(R.id.messageTextView);
        // The not-found text is set up front; RefineLocationsCallback only toggles its visibility.
        messageView.setText(getString(R.string.criteriaNotFound, getString(R.string.location)));
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView).setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Without a callback, Done only closes the dialog.
                if (callback != null)
                {
                    if (adapter != null)
                    {
                        ArrayList<AmgLocation> selectedLocations;
                        selectedLocations = new ArrayList<AmgLocation>();
                        for (int ii = 0; ii < adapter.items.size(); ii++)
                        {
                            if (adapter.selected.get(ii))
                            {
                                final AmgLocation location = adapter.items.get(ii);
                                // Rows whose location id is -99999 are never returned, even when
                                // checked.
                                if (location != null && location.getLocationId() != -99999)
                                {
                                    selectedLocations.add(location);
                                }
                            }
                        }

                        ((DelegatingCallback) (callback)).onDoneSelectingTypes(selectedLocations);
                    }
                    else
                    {
                        ((DelegatingCallback) (callback)).onDoneSelectingTypes(null);
                    }
                }
            }

        }).setNegativeButton(R.string.cancel, null);
        return builder.create();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        ((SearchCache)apiClient).execute(new LocationsSyncTask(new RefineLocationsCallback(this), (SearchCache)apiClient));
    }
    
    /**
     * Empty interface used only as the declared type of the callback field.
     */
    public static interface LocationsCallback
    {
    }
}
