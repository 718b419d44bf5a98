/*
 * Loads the recently scanned vehicles of the current private label and hands them to a
 * RecentlyScannedVinsFragment. execute reads vehicle ids newest first, resolves each through the
 * vehicle store, looks up a condition for each resolved vehicle, and posts a runnable through the
 * store that fills the fragment. onError shows a message in the same fragment. Both paths act only
 * while the fragment's activity is active.
 */
package app.ixlanex;

import android.database.Cursor;
import android.view.View;

import androidx.collection.LongSparseArray;

import com.valnevex.marketplace.R;

import app.task.SafeTask;
import app.vehicle.condition.VehicleCondition;
import app.vehicle4.Vehicle;
import app.vehicles.RecentlyScannedVinsFragment;
import listeners.IxlaNexListener;
import storage.RecentVehicleDao;

import java.util.ArrayList;

public final class LoadIxlaNexTask extends SafeTask
{

    public final IxlaNexStore store;
    /**
     * Must be a RecentlyScannedVinsFragment.FragmentCallback, since both result paths cast it to
     * that type.
     */
    public final IxlaNexListener callback;

    @Override
    public final void execute()
        throws Exception
    {
        ArrayList arraylist = new ArrayList();
        LongSparseArray mappings = new LongSparseArray();
        IxlaNexStore recentvehiclesstore = store;
        RecentVehicleDao storage = recentvehiclesstore.dbHelper;
        int i = recentvehiclesstore.sessionManager.getPrivateLabelId();
        Cursor cursor = storage.database.query("RecentlyScannedVehicles", null, "privateLabelId = ?", new String[] {
            Integer.toString(i)
        }, null, null, "updateDate desc");
        ArrayList vids;
        if (cursor.moveToFirst())
        {
            vids = new ArrayList();
            do
            {
                vids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("vid"))));
            } while (cursor.moveToNext());
        } else
        {
            // An empty table leaves vids null, which skips the lookups but still posts an empty
            // list to the fragment.
            vids = null;
        }
        cursor.close();
        if (vids != null)
        {
            for (Long vid : (ArrayList<Long>) vids)
            {
                // Ids the vehicle store cannot find are dropped, so the list can be shorter than
                // the number of rows; for example, rows 7, 3 and 9 with only 7 and 9 stored give
                // the list 7, 9.
                Vehicle vehicle = store.vehicleStore.findVehicle(vid);
                if (vehicle != null)
                {
                    arraylist.add(vehicle);
                }
            }
            if (arraylist.size() > 0)
            {
                for (Vehicle vehicle : (ArrayList<Vehicle>) arraylist)
                {
                    // Vehicles without a condition get no entry, so mappings may hold fewer keys
                    // than the list has vehicles; if only 9 has a condition, mappings holds just
                    // key 9.
                    VehicleCondition vehiclecondition = store.vehicleLookup.getCondition(vehicle.getVid());
                    if (vehiclecondition != null)
                    {
                        mappings.put(vehicle.getVid(), vehiclecondition);
                    }
                }
            }
        }
        Runnable runnable = new Runnable() {

            @Override
            public final void run()
            {
                IxlaNexListener listener = callback;
                ArrayList list = arraylist;
                LongSparseArray d2 = mappings;
                RecentlyScannedVinsFragment recentlyscannedvinsfragment = ((RecentlyScannedVinsFragment.FragmentCallback) listener).fragment;
                String s = RecentlyScannedVinsFragment.TAG;
                // When the fragment's activity is no longer active, the loaded results are dropped
                // and the fragment keeps its previous data.
                if (recentlyscannedvinsfragment.isActivityActive())
                {
                    recentlyscannedvinsfragment.refreshPending = true;
                    recentlyscannedvinsfragment.vehicles = list;
                    recentlyscannedvinsfragment.mappings = d2;
                    recentlyscannedvinsfragment.populateList();
                }
            }
        };
        store.post(runnable);
    }

    @Override
    public final void onError(Exception exception)
    {
        RecentlyScannedVinsFragment recentlyscannedvinsfragment = ((RecentlyScannedVinsFragment.FragmentCallback) callback).fragment;
        String s = RecentlyScannedVinsFragment.TAG;
        if (recentlyscannedvinsfragment.isActivityActive())
        {
            // If a list is already shown, the failure appears as an alert. Otherwise the progress
            // bar and list are hidden and a message view shows instead.
            if (recentlyscannedvinsfragment.vehicles != null)
            {
                recentlyscannedvinsfragment.showErrorAlert(null, recentlyscannedvinsfragment.getString(R.string.noVehiclesFound));
            } else
            {
                recentlyscannedvinsfragment.progressBar.setVisibility(View.GONE);
                recentlyscannedvinsfragment.listView.setVisibility(View.GONE);
                recentlyscannedvinsfragment.showMessageView(null, recentlyscannedvinsfragment.getString(R.string.noVehiclesFound));
            }
        }
    }

    public LoadIxlaNexTask(IxlaNexStore recentvehiclesstore, RecentlyScannedVinsFragment.FragmentCallback fragmentcallback)
    {
        super();
        store = recentvehiclesstore;
        callback = fragmentcallback;
    }
}
