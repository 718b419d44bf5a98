/*
 * Routes callbacks for two different interfaces through one class that holds three untyped objects
 * and an integer selector. As an IndexListener, onIndexChanged picks a branch by switchId. Branch
 * 0 adds or removes a search result on the watch list from the results list. Any other value shows
 * and wires the watch button on the vehicle details screen. As a SuccessContinuation, then treats
 * the same three objects as a FirebaseMessaging instance, an entity string and a cached token. It
 * persists the newly fetched token in the shared Store, announces it when it changed, and passes
 * it on to the next task.
 */
package app.runlist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callbacks3.PartnerDrawerFragment;
import app.listener.IndexListener;
import app.search3.SearchResultAdapter;
import app.ui.gartavan.ClickHandler;
import app.util.AppUtils;
import app.vehicledetail.VehicleDetailsFragment;
import app.vehicle4.Vehicle;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import auction.result.SearchResult;
import model.tracking.VehicleArea;
import watchlist.WatchListVehicle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Metadata;
import com.google.firebase.messaging.Store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor arguments must match the path that uses them. For onIndexChanged with switchId 0
 * they must be a RunListResultsFragment, a ViewHolder and a SearchResult; any other switchId
 * expects a VehicleDetailsFragment, a Button and a Vehicle. For then they must be
 * FirebaseMessaging, a String and a Store.Token or null. Any mismatch fails with a
 * ClassCastException at the first cast.
 */
public final class CallbackDispatcher implements IndexListener, SuccessContinuation {
    /**
     * Only onIndexChanged reads this; then ignores it entirely.
     */
    public final int switchId;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallbackDispatcher(Object first, Object second, Object third, int switchId) {
        this.switchId = switchId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onIndexChanged(int i) {
        switch (this.switchId) {
            case 0:
                RunListResultsFragment runListResultsFragment = (RunListResultsFragment) this.first;
                SearchResultAdapter.ViewHolder viewHolder = (SearchResultAdapter.ViewHolder) this.second;
                SearchResult searchResult = (SearchResult) this.third;
                // Nothing happens if the activity is gone or if j_2 reports neither
                // canRemoveFromWatchList nor canAddToWatchList for i.
                if (runListResultsFragment.isActivityActive() && (androidx.activity.j_2.canRemoveFromWatchList(i) || androidx.activity.j_2.canAddToWatchList(i))) {
                    // When both checks hold for the same index, removal wins, because this branch
                    // returns before the add path.
                    if (androidx.activity.j_2.canRemoveFromWatchList(i)) {
                        // The previous remove receiver is unregistered before it is replaced, so
                        // only the newest view holder is updated by a later removal broadcast.
                        if (runListResultsFragment.removeWatchReceiver != null) {
                            LocalBroadcastManager.getInstance(runListResultsFragment.requireActivity()).unregisterReceiver(runListResultsFragment.removeWatchReceiver);
                        }
                        // The receiver is registered before removeVehicle is called, so a
                        // broadcast sent while the removal runs is not missed.
                        runListResultsFragment.removeWatchReceiver = new RemoveWatchReceiver(runListResultsFragment, viewHolder);
                        LocalBroadcastManager.getInstance(runListResultsFragment.requireActivity()).registerReceiver(runListResultsFragment.removeWatchReceiver, new IntentFilter("VEHICLE_REMOVED_FROM_WATCH_LIST_BROADCAST"));
                        PartnerDrawerFragment.getWatchListManager().removeVehicle(searchResult.getVid());
                        return;
                    }
                    // The add path mirrors the remove path. It drops the old add receiver,
                    // registers a new one for the added broadcast, then starts the request.
                    if (runListResultsFragment.addWatchReceiver != null) {
                        LocalBroadcastManager.getInstance(runListResultsFragment.requireActivity()).unregisterReceiver(runListResultsFragment.addWatchReceiver);
                    }
                    runListResultsFragment.addWatchReceiver = new AddWatchReceiver(runListResultsFragment, viewHolder);
                    LocalBroadcastManager.getInstance(runListResultsFragment.requireActivity()).registerReceiver(runListResultsFragment.addWatchReceiver, new IntentFilter("VEHICLE_ADDED_TO_WATCH_LIST_BROADCAST"));
                    WatchListManager watchListManager = PartnerDrawerFragment.getWatchListManager();
                    VehicleArea vehicleArea = VehicleArea.SEARCH_RESULTS;
                    WatchListVehicle watchListVehicle = WatchListVehicle.fromVehicleData(searchResult);
                    // The vehicle id is put into listCache under the private label id before the
                    // task is queued, not after it completes.
                    watchListManager.listCache.addId(watchListVehicle.getVid(), watchListManager.getPrivateLabelId());
                    watchListManager.execute(new AddToWatchListTask(watchListManager, watchListVehicle, vehicleArea));
                    return;
                }
                return;
            default:
                VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment) this.first;
                Button button = (Button) this.second;
                Vehicle vehicle = (Vehicle) this.third;
                if (vehicleDetailsFragment.isActivityActive()) {
                    // The field is overwritten on every call while the activity is active. The
                    // same value is passed to updateWatchButton as its watching flag.
                    vehicleDetailsFragment.watching = androidx.activity.j_2.canAddToWatchList(i);
                    boolean p = androidx.activity.j_2.canRemoveFromWatchList(i);
                    boolean z2 = vehicleDetailsFragment.watching;
                    // If neither check holds, the button keeps whatever visibility and click
                    // listener it already had.
                    if (z2 || p) {
                        vehicleDetailsFragment.updateWatchButton(button, z2, vehicle);
                        button.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(button);
                        button.setOnClickListener(new ClickHandler(vehicleDetailsFragment, button, vehicle, 2));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * obj is the token produced by the preceding task. The returned task is already complete and
     * carries that same token onward.
     */
    @Override
    public final Task then(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
        String entity = (String) this.second;
        Store.Token cachedToken = (Store.Token) this.third;
        String token = (String) obj;
        Context context = firebaseMessaging.context;
        Store store;
        // The static Store is created lazily under the class lock, so concurrent continuations
        // share one instance.
        synchronized (FirebaseMessaging.class) {
            if (FirebaseMessaging.store == null) {
                FirebaseMessaging.store = new Store(context);
            }
            store = FirebaseMessaging.store;
        }
        FirebaseApp app = firebaseMessaging.firebaseApp;
        app.checkNotDeleted();
        // The default app uses an empty key part; any other app uses its persistence key.
        String appKey = "[DEFAULT]".equals(app.getName()) ? "" : firebaseMessaging.firebaseApp.getPersistenceKey();
        Metadata metadata = firebaseMessaging.metadata;
        String appVersion;
        // The version name is resolved at most once and then reused from metadata.
        synchronized (metadata) {
            if (metadata.appVersionName == null) {
                metadata.populateAppVersionInfo();
            }
            appVersion = metadata.appVersionName;
        }
        // Writes are serialized on the store. The saved JSON holds the token, the app version and
        // the write time in milliseconds.
        synchronized (store) {
            long currentTimeMillis = System.currentTimeMillis();
            String tokenJson;
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("token", token);
                jSONObject.put("appVersion", appVersion);
                jSONObject.put("timestamp", currentTimeMillis);
                tokenJson = jSONObject.toString();
            } catch (JSONException e) {
                e.toString();
                tokenJson = null;
            }
            // If building the JSON fails, nothing is saved, but the token is still passed on at
            // the end.
            if (tokenJson != null) {
                SharedPreferences.Editor edit = store.preferences.edit();
                edit.putString(Store.createTokenKey(appKey, entity), tokenJson);
                // commit writes synchronously, so the entry is stored before any new-token
                // broadcast below.
                edit.commit();
            }
        }
        // For example, with a cached token "a" and a fetched "a", no intent is sent. With no
        // cached token, or a fetched "b", the default app sends one.
        if (cachedToken == null || !token.equals(cachedToken.token)) {
            FirebaseApp firebaseApp = firebaseMessaging.firebaseApp;
            firebaseApp.checkNotDeleted();
            if ("[DEFAULT]".equals(firebaseApp.getName())) {
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    firebaseMessaging.firebaseApp.checkNotDeleted();
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new FcmBroadcastProcessor(firebaseMessaging.context).process(intent);
            }
        }
        return Tasks.forResult(token);
    }
}
