package app.runlist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Button;

import bl.c0_2;

import app.callbacks3.PartnerDrawerFragment;
import app.diagnostics.DispatchAdapter;
import app.dispatch.DispatchCallback;
import app.listener.IndexListener;
import app.search3.SearchResultAdapter;
import app.ui.gartavan.ClickHandler;
import app.util.AppUtils;
import app.vehicledetail.VehicleDetailsFragment;
import app.vehicle4.Vehicle;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import auction.result.SearchResult;
import color.appearance.DispatchRunnable;
import model.tracking.VehicleArea;
import watchlist.WatchListVehicle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves several callback interfaces. switchId picks the branch, and the meaning of
 * first, second and third depends on it, so the constructor arguments must match the branch the
 * caller expects.
 */
public final class CallbackDispatcher implements IndexListener, gj.o_2.a_2, wi.h_2, SuccessContinuation {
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

    /**
     * With switchId 2, obj is an open database; for any other value it is a cursor of event rows.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.switchId) {
            case 2:
                gj.o_2 eventStore = (gj.o_2) this.first;
                String statementSql = (String) this.second;
                String querySql = (String) this.third;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                database.compileStatement(statementSql).execute();
                gj.o_2.A(database.rawQuery(querySql, null), new DispatchCallback(eventStore, 19));
                // Runs after the statement and the query above, so the cut-off at 16 attempts
                // applies to the table as they left it.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            default:
                gj.o_2 eventStore2 = (gj.o_2) this.first;
                List list = (List) this.second;
                zi.s_2 eventBatch = (zi.s_2) this.third;
                Cursor cursor = (Cursor) obj;
                // Columns read here: 0 id, 1 a string, 2 and 3 longs, 4 name, 5 inline payload, 6
                // optional int, 7 inline flag, where nonzero means the payload is in column 5.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inlinePayload = cursor.getInt(7) != 0;
                    zi.h_2.a_2 eventRecordBuilder = new zi.h_2.a_2();
                    // A fresh map per row, so records never share one.
                    eventRecordBuilder.f = new HashMap<>();
                    eventRecordBuilder.d(cursor.getString(1));
                    eventRecordBuilder.d = cursor.getLong(2);
                    eventRecordBuilder.e = cursor.getLong(3);
                    if (inlinePayload) {
                        String string = cursor.getString(4);
                        // A null name falls back to the shared gj.o_2.i.
                        wi.b_2 eventName = string == null ? gj.o_2.i : new wi.b_2(string);
                        byte[] blob = cursor.getBlob(5);
                        eventRecordBuilder.c(new zi.m_2(eventName, blob));
                    } else {
                        // the payload is stored in separate rows
                        String string2 = cursor.getString(4);
                        wi.b_2 eventName2 = string2 == null ? gj.o_2.i : new wi.b_2(string2);
                        // Payload rows are read ordered by sequence_num, so the bytes follow that
                        // order.
                        byte[] payloadBytes = (byte[]) gj.o_2.A(eventStore2.i().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new DispatchAdapter(5));
                        eventRecordBuilder.c(new zi.m_2(eventName2, payloadBytes));
                    }
                    // Only set when the column is not null; otherwise the builder keeps its
                    // default.
                    if (!cursor.isNull(6)) {
                        eventRecordBuilder.b = cursor.getInt(6);
                    }
                    // Every record is tagged with its row id and the same eventBatch.
                    list.add(new gj.b_2(eventId, eventBatch, eventRecordBuilder.b()));
                }
                return null;
        }
    }

    @Override
    public final void onIndexChanged(int i) {
        switch (this.switchId) {
            case 0:
                RunListResultsFragment runListResultsFragment = (RunListResultsFragment) this.first;
                SearchResultAdapter.ViewHolder viewHolder = (SearchResultAdapter.ViewHolder) this.second;
                SearchResult searchResult = (SearchResult) this.third;
                // Nothing happens unless the activity is active and p or o holds for i. When p
                // holds, the remove path runs; otherwise the add path runs.
                if (runListResultsFragment.isActivityActive() && (androidx.activity.j_2.p(i) || androidx.activity.j_2.o(i))) {
                    if (androidx.activity.j_2.p(i)) {
                        // Any previous receiver is unregistered first, so only one listens per
                        // fragment. The new one is registered before removeVehicle, so the
                        // broadcast cannot be missed.
                        if (runListResultsFragment.removeWatchReceiver != null) {
                            d1.a_2.a(runListResultsFragment.requireActivity()).d(runListResultsFragment.removeWatchReceiver);
                        }
                        runListResultsFragment.removeWatchReceiver = new RemoveWatchReceiver(runListResultsFragment, viewHolder);
                        d1.a_2.a(runListResultsFragment.requireActivity()).b(runListResultsFragment.removeWatchReceiver, new IntentFilter("VEHICLE_REMOVED_FROM_WATCH_LIST_BROADCAST"));
                        PartnerDrawerFragment.getWatchListManager().removeVehicle(searchResult.getVid());
                        return;
                    }
                    if (runListResultsFragment.addWatchReceiver != null) {
                        d1.a_2.a(runListResultsFragment.requireActivity()).d(runListResultsFragment.addWatchReceiver);
                    }
                    runListResultsFragment.addWatchReceiver = new AddWatchReceiver(runListResultsFragment, viewHolder);
                    d1.a_2.a(runListResultsFragment.requireActivity()).b(runListResultsFragment.addWatchReceiver, new IntentFilter("VEHICLE_ADDED_TO_WATCH_LIST_BROADCAST"));
                    WatchListManager watchListManager = PartnerDrawerFragment.getWatchListManager();
                    VehicleArea vehicleArea = VehicleArea.SEARCH_RESULTS;
                    WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(searchResult);
                    // The cache entry is written before the task is queued, not when the task
                    // completes.
                    watchListManager.listCache.update(watchListVehicle.getVehicleId(), watchListManager.isTrackingEnabled());
                    watchListManager.execute(new AddToWatchListTask(watchListManager, watchListVehicle, vehicleArea));
                    return;
                }
                return;
            default:
                VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment) this.first;
                Button button = (Button) this.second;
                Vehicle vehicle = (Vehicle) this.third;
                if (vehicleDetailsFragment.isActivityActive()) {
                    vehicleDetailsFragment.watching = androidx.activity.j_2.o(i);
                    boolean p = androidx.activity.j_2.p(i);
                    boolean z2 = vehicleDetailsFragment.watching;
                    if (z2 || p) {
                        vehicleDetailsFragment.updateWatchButton(button, z2, vehicle);
                        // 0 is View.VISIBLE.
                        button.setVisibility(0);
                        AppUtils.fadeIn(button);
                        button.setOnClickListener(new ClickHandler(vehicleDetailsFragment, button, vehicle, 2));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void e(Exception exc) {
        hl.b_2 reportQueue = (hl.b_2) this.first;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
        c0_2 report = (c0_2) this.third;
        // A null exception means success. The report completes only after the queue runnable
        // finishes or two seconds pass, whichever comes first.
        if (exc == null) {
            TimeUnit timeUnit = TimeUnit.SECONDS;
            boolean interrupted = false;
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new DispatchRunnable(19, reportQueue, countDownLatch)).start();
            // wait up to two seconds, continuing the wait when interrupted
            try {
                long remaining = timeUnit.toNanos(2);
                long deadline = System.nanoTime() + remaining;
                while (true) {
                    try {
                        countDownLatch.await(remaining, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException unused) {
                        // On interrupt, the remaining time is recomputed from the fixed deadline
                        // and waiting resumes; once it reaches zero or below, await returns at
                        // once.
                        remaining = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    // The interrupt swallowed above is restored for the caller.
                    Thread.currentThread().interrupt();
                }
            }
            // Set whether or not the latch reached zero in time; trySetResult leaves an already
            // completed source untouched.
            taskCompletionSource.trySetResult(report);
        } else {
            taskCompletionSource.trySetException(exc);
        }
    }

    @Override
    public final Task then(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
        String entity = (String) this.second;
        com.google.firebase.messaging.a_2.a_3 cachedToken = (com.google.firebase.messaging.a_2.a_3) this.third;
        String token = (String) obj;
        Context context = firebaseMessaging.d;
        com.google.firebase.messaging.a_2 store;
        // The store is created once, lazily, under the class lock.
        synchronized (FirebaseMessaging.class) {
            if (FirebaseMessaging.m == null) {
                FirebaseMessaging.m = new com.google.firebase.messaging.a_2(context);
            }
            store = FirebaseMessaging.m;
        }
        rk.d app = firebaseMessaging.a;
        app.a();
        // The default app uses an empty key part; any other app uses the value of d().
        String appKey = "[DEFAULT]".equals(app.b) ? "" : firebaseMessaging.a.d();
        zl.r_2 metadata = firebaseMessaging.j;
        String appVersion;
        synchronized (metadata) {
            if (metadata.b == null) {
                metadata.c();
            }
            appVersion = metadata.b;
        }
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
            // If building the JSON fails, nothing is written and the previous entry stays.
            if (tokenJson != null) {
                SharedPreferences.Editor edit = store.a.edit();
                edit.putString(com.google.firebase.messaging.a_2.a(appKey, entity), tokenJson);
                edit.commit();
            }
        }
        // NEW_TOKEN is broadcast only when the token differs from the cached one, and only for the
        // default app.
        if (cachedToken == null || !token.equals(cachedToken.a)) {
            rk.d firebaseApp = firebaseMessaging.a;
            firebaseApp.a();
            if ("[DEFAULT]".equals(firebaseApp.b)) {
                // 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    firebaseMessaging.a.a();
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new zl.l_2(firebaseMessaging.d).b(intent);
            }
        }
        return Tasks.forResult(token);
    }
}
