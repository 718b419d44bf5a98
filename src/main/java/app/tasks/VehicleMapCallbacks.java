/*
 * Handles two callbacks that each cast owner and extra to fixed types. A map info-window click
 * opens vehicle details for the tapped marker, and a list index change offers a watch-list option
 * dialog for a search result. The constructor takes switchId, owner and extra in that order, and
 * both callbacks read only owner and extra.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.activity.j_2;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.base3.BaseActivity;
import app.diagnostics.DispatchAdapter;
import app.listdialog.MultiChoiceListDialogFragment;
import app.listener.IndexListener;
import auction.result.SearchResult;
import app.search2.NewWaveFragment;
import selectoption.SelectOption;
import selectoption.TextOption;


import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import navigation.NavigationHandler;


/**
 * Shared callback object; {@code switchId} selects the branch taken in {@link #then(Task)}.
 */
public final class VehicleMapCallbacks implements GoogleMap.OnInfoWindowClickListener, IndexListener {

    public final int switchId;
    public final Object owner;
    public final Object extra;

    @Override
    public final void onInfoWindowClick(Marker marker) {
        // extra must be the activity that serves as the dispatch context, and owner the
        // MapActivity whose markerVehicles map holds the tapped marker.
        BaseActivity abstractActivity = (BaseActivity) extra;
        MapActivity mapActivity = (MapActivity) owner;
        VehicleMapLocation vehicleMapLocation = mapActivity.markerVehicles.get(marker);
        // Markers missing from markerVehicles are ignored.
        if (vehicleMapLocation == null) {
            return;
        }
        // Outside the watchlist flow a click just closes the map; only the watchlist flow
        // dispatches a navigation event from WATCH_LIST to VEHICLE_DETAILS carrying the vehicle id
        // and a FROM_WATCHLIST_KEY flag that is true at this point.
        if (!mapActivity.fromWatchlist) {
            mapActivity.finish();
            return;
        }
        NavigationEvent navigationEvent = new NavigationEvent("WATCH_LIST", "VEHICLE_DETAILS");
        navigationEvent.putParam(vehicleMapLocation.getVid(), "vehicleId");
        navigationEvent.putParam(mapActivity.fromWatchlist, "FROM_WATCHLIST_KEY");
        NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(navigationEvent, abstractActivity);
    }

    @Override
    public final void onIndexChanged(int i) {
        Object target = owner;
        Object obj = extra;
        // owner must be the NewWaveFragment and extra the SearchResult the action applies to; i is
        // passed to both j_2 checks and to the item callback.
        final NewWaveFragment newWaveFragment = (NewWaveFragment) target;
        SearchResult searchResult = (SearchResult) obj;
        // The options dialog appears only when the fragment can act and one of the two j_2 checks
        // passes. j_2.canRemoveFromWatchList also picks the remove label over the add label.
        if (newWaveFragment.isActivityActive() && (j_2.canRemoveFromWatchList(i) || j_2.canAddToWatchList(i))) {
            MultiChoiceListDialogFragment dialog = MultiChoiceListDialogFragment.newInstance(newWaveFragment.getString(R.string.moreOptions));
            ArrayList<SelectOption> arrayList = new ArrayList<>();
            arrayList.add(new TextOption(newWaveFragment.getString(j_2.canRemoveFromWatchList(i) ? R.string.removeFromWatchList : R.string.addToWatchList)));
            NewWaveFragment.ItemActionCallback callback = new NewWaveFragment.ItemActionCallback(i, searchResult, newWaveFragment);
            // The dialog is built either way but shown only while the fragment is added, because
            // getParentFragmentManager throws IllegalStateException for a detached fragment.
            if (newWaveFragment.isAdded()) {
                dialog.showSingleChoice(newWaveFragment.getParentFragmentManager(), arrayList, false, callback);
            }
        }
    }

    public VehicleMapCallbacks(int i, Object obj, Object obj2) {
        this.switchId = i;
        this.owner = obj;
        this.extra = obj2;
    }
}
