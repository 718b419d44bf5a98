/*
 * Sends stored analytics events to an HTTPS endpoint in batches. The constructor schedules the
 * uploader itself on a single-thread scheduler. Each run takes up to batchSize rows that are not
 * being submitted, marks them submitting, posts them as JSON, and lets EventBatch delete them on
 * success or release them on failure. The loop repeats until no rows are left or failureCount
 * reaches 10. failureCount is shared with EventBatch, which raises it.
 */
package app.events.upload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.appcompat.widget.PostedTask;

import i0.EventTimeComparator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsEvent;
import support.Logger;
import storage.EventStore;
import eventqueue.EventQueue;

public final class EventUploader implements Runnable {

    public EventStore database;

    public String url;

    public String applicationKey;

    /**
     * Maximum events per request; since the read loop is a do-while, a batch still holds one row
     * when batchSize is 0 or less.
     */
    public int batchSize;

    /**
     * Used as both the connect and read timeout; for example, 30 seconds becomes 30000.
     */
    public int timeoutMillis;

    /**
     * Raised by EventBatch.markSendingAttempt; run does not lower it, so after 10 failures every
     * later scheduled run returns at once.
     */
    public int failureCount;

    public EventQueue stats;

    public EventUploader(EventStore eventStore, String url, String applicationKey, int batchSize, int timeoutSeconds, EventQueue eventQueue) {
        this.database = eventStore;
        this.url = url;
        this.applicationKey = applicationKey;
        this.batchSize = batchSize;
        this.timeoutMillis = timeoutSeconds * 1000;
        this.failureCount = 0;
        this.stats = eventQueue;

        // The first run comes 300 seconds after construction, and each later run starts 300
        // seconds after the previous one has finished, so runs never overlap.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new PostedTask(this, 20), 300L, 300L, TimeUnit.SECONDS);
    }

    /**
     * A JSON error is only logged, so the object returned may be missing fields.
     */
    public static JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("device", Build.MODEL);
            deviceInfo.put("osVersion", String.format("Android %s", Build.VERSION.RELEASE));
        } catch (JSONException e) {
            Logger logger = Logger.getInstance();
            e.getMessage();
            logger.getClass();
        }

        return deviceInfo;
    }

    /**
     * Produces {"deviceInfo": {...}, "applicationEvents": [...]}, in the list's order; every
     * element must be an AnalyticsEvent or the cast throws.
     */
    public static JSONObject buildPayload(ArrayList events) {
        JSONObject payloadObject = new JSONObject();
        try {
            payloadObject.put("deviceInfo", buildDeviceInfo());
            JSONArray eventArray = new JSONArray();
            Iterator it = events.iterator();
            while (it.hasNext()) {
                eventArray.put(((AnalyticsEvent) it.next()).toJson());
            }
            payloadObject.put("applicationEvents", eventArray);
        } catch (JSONException e) {
            Logger logger = Logger.getInstance();
            e.getMessage();
            logger.getClass();
        }

        return payloadObject;
    }

    /**
     * Sends the payload and settles the batch: any 2xx response deletes it, while any other
     * status, or an exception while reading the response, marks a failed attempt. An exception
     * while connecting or writing is thrown to the caller without settling the batch.
     */
    public final void post(JSONObject payload, EventBatch eventBatch) throws NoSuchAlgorithmException, KeyManagementException, IOException {
        // A URL that is not https makes this cast throw ClassCastException, which run's catch
        // turns into a failed attempt.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(this.url).openConnection();
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("applicationKey", this.applicationKey);
        connection.setConnectTimeout(this.timeoutMillis);
        connection.setReadTimeout(this.timeoutMillis);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");

        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
            try {
                writer.write(payload.toString());
            } finally {
                writer.close();
            }
            connection.connect();
        } catch (IOException e) {
            connection.disconnect();
            // The batch is not marked here; run's catch marks it once, which avoids counting the
            // same failure twice.
            throw e;
        }
        try {
            int responseCode = connection.getResponseCode();
            // For example, 204 counts as success, while 301 or 500 lead to markSendingAttempt.
            if (responseCode < 200 || responseCode > 299) {
                // If getErrorStream returns null, the reader constructor throws and the catch
                // below still marks the attempt exactly once.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                while (reader.readLine() != null) {
                }
                reader.close();
                Logger.getInstance().getClass();
                eventBatch.markSendingAttempt();
                return;
            }
            eventBatch.deleteSent();
        } catch (Exception e) {
            Logger logger = Logger.getInstance();
            e.getMessage();
            logger.getClass();
            eventBatch.markSendingAttempt();
        } finally {
            // The connection is released on every path, whether the send succeeded, failed or
            // threw.
            connection.disconnect();
        }
    }


    @Override
    public final void run() {
        ArrayList events;
        do {
            // Stop once ten upload attempts have failed.
            if (this.failureCount >= 10) {
                return;
            }
            EventStore eventStore = this.database;
            int limit = this.batchSize;
            // The read and the submitting mark happen under one lock, so another caller that also
            // locks the store sees these rows as submitting and skips them.
            synchronized (eventStore) {
                SQLiteDatabase db = eventStore.database;
                int count = 0;
                events = null;
                // The query has no ORDER BY, and the batch limit is applied by stopping the cursor
                // loop, not in SQL.
                Cursor cursor = db.rawQuery("select * from Events where submitting = 0", null);
                if (cursor.moveToFirst()) {
                    events = new ArrayList();
                    do {
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        analyticsEvent.setEventName(cursor.getString(cursor.getColumnIndex("name")));
                        analyticsEvent.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                        analyticsEvent.setOrganizationId(cursor.getString(cursor.getColumnIndex("organizationId")));
                        analyticsEvent.setPrivateLabelId(cursor.getString(cursor.getColumnIndex("privateLabelId")));
                        analyticsEvent.setApplicationVersion(cursor.getString(cursor.getColumnIndex("applicationVersion")));
                        analyticsEvent.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                        analyticsEvent.setDetails(eventStore.loadDetails(analyticsEvent.getId()));
                        events.add(analyticsEvent);
                        count++;
                    } while (count < limit && cursor.moveToNext());
                }
                cursor.close();
                eventStore.markSubmitting(events, true);
            }

            // When nothing is pending, run returns at once without sleeping.
            if (events == null || events.size() == 0) {
                return;
            }

            try {
                Logger instance = Logger.getInstance();
                events.size();
                instance.getClass();
                if (Logger.getInstance().verbose) {
                    // The sort reorders the same list that is posted next, so in verbose mode the
                    // payload is sorted by EventTimeComparator.
                    Collections.sort(events, new EventTimeComparator(5));
                    Iterator it = events.iterator();
                    while (it.hasNext()) {
                        it.next().toString();
                        Logger.getInstance().getClass();
                    }
                }

                post(buildPayload(events), new EventBatch(this, events));
            } catch (Exception e) {
                Logger logger = Logger.getInstance();
                e.getMessage();
                logger.getClass();
                // Any failure before or inside post that escapes it still counts an attempt and
                // releases the rows, so the next pass reads them again.
                new EventBatch(this, events).markSendingAttempt();
            }

            try {
                // A 200 ms pause between batches; an interrupt only cuts the pause short.
                TimeUnit.MILLISECONDS.sleep(200L);
            } catch (InterruptedException e) {
            }
        } while (events.size() > 0);
    }

}
