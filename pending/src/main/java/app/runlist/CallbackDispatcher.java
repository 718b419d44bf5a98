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
import data.tokens.TokenRegistrar;
import model.tracking.VehicleArea;
import watchlist.WatchListVehicle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Metadata;
import com.google.firebase.messaging.Store;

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
public final class CallbackDispatcher implements IndexListener, SQLiteEventStore.Function, TransportScheduleCallback, SuccessContinuation {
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
                SQLiteEventStore eventStore = (SQLiteEventStore) this.first;
                String statementSql = (String) this.second;
                String querySql = (String) this.third;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                database.compileStatement(statementSql).execute();
                SQLiteEventStore.tryWithCursor(database.rawQuery(querySql, null), new DispatchCallback(eventStore, 19));
                // Runs after the statement and the query above, so the cut-off at 16 attempts
                // applies to the table as they left it.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            default:
                SQLiteEventStore eventStore2 = (SQLiteEventStore) this.first;
                List list = (List) this.second;
                TransportContext eventBatch = (TransportContext) this.third;
                Cursor cursor = (Cursor) obj;
                // Columns read here: 0 id, 1 a string, 2 and 3 longs, 4 name, 5 inline payload, 6
                // optional int, 7 inline flag, where nonzero means the payload is in column 5.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inlinePayload = cursor.getInt(7) != 0;
                    // builder() gives a fresh metadata map per row, so records never share one.
                    EventInternal.Builder eventRecordBuilder = EventInternal.builder();
                    eventRecordBuilder.setTransportName(cursor.getString(1));
                    eventRecordBuilder.setEventMillis(cursor.getLong(2));
                    eventRecordBuilder.setUptimeMillis(cursor.getLong(3));
                    if (inlinePayload) {
                        String string = cursor.getString(4);
                        // A null name falls back to the store's shared PROTOBUF_ENCODING.
                        Encoding eventName = string == null ? SQLiteEventStore.PROTOBUF_ENCODING : Encoding.of(string);
                        byte[] blob = cursor.getBlob(5);
                        eventRecordBuilder.setEncodedPayload(new EncodedPayload(eventName, blob));
                    } else {
                        // the payload is stored in separate rows
                        String string2 = cursor.getString(4);
                        Encoding eventName2 = string2 == null ? SQLiteEventStore.PROTOBUF_ENCODING : Encoding.of(string2);
                        // Payload rows are read ordered by sequence_num, so the bytes follow that
                        // order.
                        byte[] payloadBytes = (byte[]) SQLiteEventStore.tryWithCursor(eventStore2.getDb().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new DispatchAdapter(5));
                        eventRecordBuilder.setEncodedPayload(new EncodedPayload(eventName2, payloadBytes));
                    }
                    // Only set when the column is not null; otherwise the builder keeps its
                    // default.
                    if (!cursor.isNull(6)) {
                        eventRecordBuilder.setCode(cursor.getInt(6));
                    }
                    // Every record is tagged with its row id and the same eventBatch.
                    list.add(PersistedEvent.create(eventId, eventBatch, eventRecordBuilder.build()));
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
    public final void onSchedule(Exception exc) {
        TokenRegistrar reportQueue = (TokenRegistrar) this.first;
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
        Store.Token cachedToken = (Store.Token) this.third;
        String token = (String) obj;
        Context context = firebaseMessaging.context;
        Store store;
        // The store is created once, lazily, under the class lock.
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
        synchronized (metadata) {
            if (metadata.appVersionName == null) {
                metadata.populateAppVersionInfo();
            }
            appVersion = metadata.appVersionName;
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
                SharedPreferences.Editor edit = store.preferences.edit();
                edit.putString(Store.createTokenKey(appKey, entity), tokenJson);
                edit.commit();
            }
        }
        // NEW_TOKEN is broadcast only when the token differs from the cached one, and only for the
        // default app.
        if (cachedToken == null || !token.equals(cachedToken.token)) {
            FirebaseApp firebaseApp = firebaseMessaging.firebaseApp;
            firebaseApp.checkNotDeleted();
            if ("[DEFAULT]".equals(firebaseApp.getName())) {
                // 3 is Log.DEBUG.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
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
