/*
 * Records how an upload of one batch of stored events turned out. It shares the owning
 * EventUploader's EventStore and failure counter. After a failed send, markSendingAttempt counts
 * the try and releases the rows so they can be picked up again. After a successful send,
 * deleteSent removes the rows. Every database change runs while holding the store's monitor, the
 * same lock EventUploader takes while it reads batches.
 */
package app.events.upload;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import support.Logger;
import storage.EventStore;
import eventqueue.EventQueue;

public final class EventBatch {

    public final EventUploader uploader;

    public final List events;

    public EventBatch(EventUploader eventUploader, ArrayList events) {
        this.uploader = eventUploader;
        this.events = events;
    }

    /**
     * Raises the uploader's failureCount (EventUploader.run stops once it reaches 10), adds one to
     * triedSending for each event in the batch, clears the submitting flag, and stamps
     * lastSyncTime when stats exist.
     */
    public final void markSendingAttempt() {
        Logger.getInstance().getClass();
        EventUploader eventUploader = this.uploader;
        eventUploader.failureCount++;
        EventStore eventStore = eventUploader.database;
        List batchEvents = this.events;
        synchronized (eventStore) {
            if (batchEvents != null) {
                try {
                    eventStore.database.beginTransaction();
                    // joinIds builds the id list for the IN clause, so a single statement updates
                    // every row in the batch.
                    eventStore.database.execSQL("update Events set triedSending = triedSending+1 where id in (" + EventStore.joinIds(batchEvents) + ")");
                    eventStore.database.setTransactionSuccessful();
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached, so a
                    // failed update leaves every triedSending count unchanged.
                    eventStore.database.endTransaction();
                }
            }
        }
        EventStore store = this.uploader.database;
        List submittedEvents = this.events;
        synchronized (store) {
            // Resetting submitting to false puts the rows back into the "submitting = 0" query
            // that EventUploader.run uses, so they are sent again.
            store.markSubmitting(submittedEvents, false);
        }
        EventQueue eventQueue = this.uploader.stats;
        if (eventQueue != null) {
            eventQueue.lastSyncTime = Calendar.getInstance().getTimeInMillis();
            return;
        }

    }

    /**
     * Removes the batch's rows from Events and their detail rows from EventDetails inside one
     * transaction, so either both tables lose the rows or neither does.
     */
    public final void deleteSent() {
        Logger logger = Logger.getInstance();
        this.events.size();
        logger.getClass();
        EventStore eventStore = this.uploader.database;
        List batchEvents = this.events;
        synchronized (eventStore) {
            if (batchEvents != null) {
                try {
                    eventStore.database.beginTransaction();
                    eventStore.database.execSQL("delete from Events where id in (" + EventStore.joinIds(batchEvents) + ")");
                    // Detail rows are matched on eventId, the same id that EventInsertTask stored
                    // when it inserted them.
                    eventStore.database.execSQL("delete from EventDetails where eventId in (" + EventStore.joinIds(batchEvents) + ")");
                    eventStore.database.setTransactionSuccessful();
                } finally {
                    eventStore.database.endTransaction();
                }
            }
        }
    }

}
