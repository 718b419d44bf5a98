package app.notifications2;

import android.content.SharedPreferences;
import app.selection3.SelectionListener;
import com.google.android.gms.tasks.OnSuccessListener;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import amg.sales.AmgLocation;
import amg.search.FilterItem;
import amg.search.SearchFragment;
import app.inbox.InboxFragment;
import vehicle.selection.RefineLocationsDialogFragment;

/**
 * Callback shared by several screens; kind picks what target and item are. Kind 1: target is the
 * AMG search form and item its location row, which receive the locations chosen in the refine
 * dialog.
 */
public final class DelegatingCallback implements RefineLocationsDialogFragment.LocationsCallback, Observer<Object>,
        OnSuccessListener<Object> {

    public final int kind;
    public final Object target;
    public final Object item;

    public DelegatingCallback(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    /** A null or empty list clears the row back to "All". */
    public final void onDoneSelectingTypes(ArrayList<AmgLocation> locations) {
        SearchFragment fragment = (SearchFragment) target;
        FilterItem row = (FilterItem) item;
        fragment.criteria.clearByType(row.getKey());
        ArrayList<String> names = new ArrayList<String>();
        if (locations != null) {
            for (AmgLocation location : locations) {
                fragment.criteria.addIdByType(row.getKey(), location.getLocationId());
                fragment.criteria.addNameByType(row.getKey(), location.getLocationName());
                names.add(location.getLocationName());
            }
        }
        fragment.setFieldValue(row.getItem(), names);
        fragment.listAdapter.notifyDataSetChanged();
    }

    /**
     * Kind 0: target is the push registrar and item the listener that waits for the Firebase
     * token. The token is stored, then the listener goes on with the registration.
     */
    @Override
    public final void onSuccess(Object token) {
        NotificationRegistrar registrar = (NotificationRegistrar) target;
        SharedPreferences.Editor editor = registrar.prefs.edit();
        editor.putString("FirebaseDeviceToken", (String) token);
        editor.apply();
        synchronized (registrar.lock) {
            registrar.registering = false;
        }
        ((SelectionListener) item).onDismiss();
    }

    /** Kind 2: a message of the inbox (target) opens, so deletions waiting for undo are carried out. */
    @Override
    public final void onChanged(Object value) {
        ((InboxFragment) target).commitDeletions();
    }
}
