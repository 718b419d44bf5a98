/*
 * Keeps a FIFO of OperationState objects in memory and mirrors each one as a row in the
 * OperationState table, keyed by parentName, so pending work survives a restart. Each operation is
 * handed to the sender one at a time, and only while a network is connected. The busy flag holds
 * the head in flight until the sender calls retryOperation or discardOperation. Those calls,
 * enqueueing and clearing all run as SilentTasks on the executors. Each of them, and any scheduled
 * ScheduledRetryTask, ends by calling processNext to move the queue forward. A private-label
 * change or a session-purge broadcast wipes the queue through ClearQueueTask.
 */
package operations;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.announcements.AnnouncementsPanel;
import app.database.AppDatabaseWriter;
import app.listeners.ResultListener;
import app.network5.ConnectivityReceiver;
import app.network5.DismissReceiver;
import app.network5.PrivateLabelReceiver;
import app.privatelabel.PrivateLabel;
import app.session2.SessionManager;
import app.task.SilentTask;
import app.util.AppUtils;

import app.dao.BaseDao;
import broadcast.BroadcastSender;

/**
 * Persistent queue of operations, handed to the sender one at a time while a network is available.
 */
public final class OperationQueue implements PrivateLabelReceiver.PrivateLabelListener, DismissReceiver.DismissListener, ConnectivityReceiver.ConnectivityListener {

    /**
     * Key for this queue's stored rows; when null, stored rows are neither loaded at construction
     * nor deleted by ClearQueueTask.
     */
    public String parentName;
    
    public BroadcastSender broadcastManager;
    
    /**
     * The head is the operation handed to the sender; finishOperation removes the head, so it must
     * be the one that was sent.
     */
    public LinkedList pending;
    
    public AppDatabaseWriter dbHelper;
    
    public SessionManager labelProvider;
    
    public AnnouncementsPanel executors;
    
    public ResultListener sender;
    
    public PrivateLabelReceiver privateLabelReceiver;
    
    public DismissReceiver sessionPurgeReceiver;
    
    public ConnectivityReceiver connectivityReceiver;
    
    public ConnectivityManager connectivityManager;
    
    /**
     * True from the moment an operation is handed to the sender until retryOperation or
     * discardOperation clears it; while true, processNext does nothing.
     */
    public boolean busy;

    public OperationQueue(Context context, String parentName, ResultListener sender, SessionManager labelProvider, AppDatabaseWriter dbHelper, AnnouncementsPanel executors) {
        this.parentName = parentName;
        this.sender = sender;
        this.labelProvider = labelProvider;
        this.dbHelper = dbHelper;
        this.executors = executors;
        broadcastManager = BroadcastSender.getInstance(context);
        pending = new LinkedList();
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        broadcastManager.unregisterReceiver(privateLabelReceiver);
        broadcastManager.unregisterReceiver(sessionPurgeReceiver);
        privateLabelReceiver = new PrivateLabelReceiver(this);
        sessionPurgeReceiver = new DismissReceiver(this);
        broadcastManager.registerReceiver(privateLabelReceiver, new IntentFilter("PRIVATE_LABEL_CHANGED_BROADCAST"));
        broadcastManager.registerReceiver(sessionPurgeReceiver, new IntentFilter("SESSION_PURGE_BROADCAST"));

        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
        }
        connectivityReceiver = new ConnectivityReceiver(this);
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
        // Reload the operations stored for this parent, oldest first
        BaseDao dao = this.dbHelper;
        String name = this.parentName;
        ArrayList operations = null;
        if (name != null) {
            // Rows come back oldest first, so after a reload the oldest stored operation is at the
            // head. enqueueOperation later appends at the tail.
            Cursor cursor = dao.db
                    .query("OperationState", null, "parentName = ?", new String[]{name}, null, null, "createDate asc");
            // With no stored rows, operations stays null and nothing is added to pending.
            if (cursor.moveToFirst()) {
                operations = new ArrayList();
                do {
                    OperationState stored = new OperationState();
                    stored.id = cursor.getLong(cursor.getColumnIndex("id"));
                    stored.parentName = cursor.getString(cursor.getColumnIndex("parentName"));
                    stored.privateLabelId = cursor.getInt(cursor.getColumnIndex("privateLabelId"));
                    stored.retryCount = cursor.getInt(cursor.getColumnIndex("retryCount"));
                    stored.operationType = cursor.getInt(cursor.getColumnIndex("operationType"));
                    // params comes back from the blob that enqueueOperation wrote with
                    // AppUtils.serialize.
                    stored.params = (Map) AppUtils.deserialize(cursor.getBlob(cursor.getColumnIndex("params")));
                    // createDate was stored by enqueueOperation as epoch milliseconds, which is
                    // also the sort key of the query.
                    stored.createDate = BaseDao.readDate(cursor, cursor.getColumnIndex("createDate"));
                    operations.add(stored);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (operations != null) {
            Iterator iterator = operations.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                OperationState state = (OperationState)iterator.next();
                pending.add(state);
            } while (true);
        }

        // The first attempt to send is deferred by 2000 ms and made by a ScheduledRetryTask, which
        // calls processNext.
        synchronized (this) {
            ((ScheduledExecutorService) this.executors.scheduler).schedule(new ScheduledRetryTask(this), 2000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onPrivateLabelChanged(PrivateLabel pl) {
        synchronized (this) {
            // The clear runs on the executors, not on the broadcast thread.
            this.executors.submit(new ClearQueueTask(this));
        }
    }

    @Override
    public void onDismiss() {
        synchronized (this) {
            executors.submit(new ClearQueueTask(this));
        }
    }

    /**
     * Removes the head of pending without checking that it is state. This is correct because
     * processNext only ever sends pending.peek(). A null state skips the row delete.
     */
    public static void finishOperation(OperationQueue queue, OperationState state) {
        // LinkedList.remove throws NoSuchElementException if pending is empty, for example after a
        // ClearQueueTask ran while an operation was in flight.
        queue.pending.remove();
        if (state != null) {
            queue.dbHelper.db.delete("OperationState", "id = ?", new String[]{String.valueOf(state.id)});
        }
    }

    public synchronized void processNext() {
        if (!this.busy) {
            OperationState state = (OperationState)this.pending.peek();
            if (state != null) {
                NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network exists, which counts as not
                // connected; the head then waits for a later processNext.
                boolean isConnected = (networkInfo != null && networkInfo.isConnected());
                if (isConnected) {
                    // Set before calling the sender so a second processNext cannot send the same
                    // head again.
                    this.busy = true;
                    this.sender.onResult(state);
                }
            }
        }
    }

    /**
     * Called by the sender after a failed attempt; the operation stays at the head of pending
     * until its retries run out.
     */
    public synchronized void retryOperation(final OperationState forRetry) {
        if (forRetry == null) {
            return;
        }
        executors.submit(new SilentTask() {

            @Override
            public void execute() throws Exception {
                busy = false;
                // Example: enqueued with 5, the first failure gives 4 and a retry in 90 s, and so
                // on. The fifth failure gives 0 and drops it, so there are 5 attempts in all. The
                // decremented count is kept only in memory; the stored row keeps its inserted
                // value.
                forRetry.retryCount = forRetry.retryCount - 1;
                if (forRetry.retryCount > 0) {
                    // The retry waits 90000 ms (90 s) and goes through processNext, which again
                    // needs a connected network.
                    synchronized (OperationQueue.this) {
                        ((ScheduledExecutorService) executors.scheduler).schedule(new ScheduledRetryTask(OperationQueue.this), 90000L, TimeUnit.MILLISECONDS);
                    }
                } else {
                    OperationQueue.finishOperation(OperationQueue.this, forRetry);
                    // Once the exhausted operation is dropped, the next one is tried at once.
                    processNext();
                }
            }

        });
    }

    /**
     * Called by the sender to drop the head without retrying, whether it succeeded or should not
     * be resent.
     */
    public synchronized void discardOperation(final OperationState discard) {
        if (discard == null) {
            return;
        }
        executors.submit(new SilentTask() {

            @Override
            public void execute() throws Exception {
                busy = false;
                finishOperation(OperationQueue.this, discard);
                processNext();
            }

        });
    }

    public synchronized void enqueueOperation(final OperationState toEnqueue) {
        executors.submit(new SilentTask() {

            @Override
            public void execute() throws Exception {
                // Caller-set parentName, retryCount and privateLabelId are overwritten: every new
                // operation starts with 5 attempts and the current private label type.
                toEnqueue.parentName = parentName;
                toEnqueue.retryCount = 5;
                toEnqueue.privateLabelId = labelProvider.getPrivateLabelType();
                // Appended at the tail before the insert, so it keeps FIFO order even though its
                // id is set only afterwards.
                pending.add(toEnqueue);
                BaseDao dao = dbHelper;
                ContentValues values = new ContentValues();
                values.put("parentName", toEnqueue.parentName);
                values.put("privateLabelId", Integer.valueOf(toEnqueue.privateLabelId));
                values.put("retryCount", Integer.valueOf(toEnqueue.retryCount));
                values.put("operationType", Integer.valueOf(toEnqueue.operationType));
                values.put("params", AppUtils.serialize(toEnqueue.params));
                values.put("createDate", Long.valueOf(toEnqueue.createDate.getTime()));
                // SQLiteDatabase.insert returns the new row id, or -1 on failure; finishOperation
                // later deletes by this id.
                toEnqueue.id = dao.db.insert("OperationState", null, values);
                // Sends this operation at once if the queue is idle, the network is connected and
                // it is at the head.
                processNext();
            }

        });
    }
}
