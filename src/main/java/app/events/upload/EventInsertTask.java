/*
 * Runnable that stores one analytics event for the uploader to send later. The constructor only
 * records its arguments. run builds an AnalyticsEvent stamped with the time it runs and adds the
 * optional version, username and organization. It then writes one Events row plus one EventDetails
 * row for each detail entry. All of these inserts happen inside one transaction, and the row is
 * saved with submitting false so that EventUploader's query selects it.
 */
package app.events.upload;

import android.content.ContentValues;

import app.analytics.AnalyticsEvent;
import support.Logger;
import storage.EventStore;

import java.util.Calendar;
import java.util.Map;

public final class EventInsertTask implements Runnable {

    public EventStore database;

    public String eventName;

    public Map<String, Object> eventDetails;

    public String privateLabelId;

    public String applicationVersion;

    public String username;

    public String organizationId;

    public EventInsertTask(EventStore database, String eventName, Map<String, Object> eventDetails, String privateLabelId, String applicationVersion, String username, String organizationId) {
        this.database = database;
        this.eventName = eventName;
        this.eventDetails = eventDetails;
        this.privateLabelId = privateLabelId;
        this.applicationVersion = applicationVersion;
        this.username = username;
        this.organizationId = organizationId;
    }

    @Override
    public final void run() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(this.eventName, this.eventDetails);
        // The timestamp is taken when run executes, not when the task is built, so a task that
        // waits in a queue records its run time.
        analyticsEvent.setTimestamp(Calendar.getInstance().getTimeInMillis());
        // privateLabelId is set even when null, while the three fields below are set only when
        // non-null.
        analyticsEvent.setPrivateLabelId(this.privateLabelId);
        String version = this.applicationVersion;
        if (version != null) {
            analyticsEvent.setApplicationVersion(version);
        }
        String user = this.username;
        if (user != null) {
            analyticsEvent.setUsername(user);
        }
        String organization = this.organizationId;
        if (organization != null) {
            analyticsEvent.setOrganizationId(organization);
        }
        Logger logger = Logger.getInstance();
        analyticsEvent.toString();
        logger.getClass();
        EventStore eventStore = this.database;
        try {
            eventStore.database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("name", analyticsEvent.getEventName());
            values.put("username", analyticsEvent.getUsername());
            values.put("organizationId", analyticsEvent.getOrganizationId());
            values.put("privateLabelId", analyticsEvent.getPrivateLabelId());
            values.put("applicationVersion", analyticsEvent.getApplicationVersion());
            values.put("submitting", Boolean.FALSE);
            values.put("timestamp", Long.valueOf(analyticsEvent.getTimestamp()));
            // The new row id returned here becomes the eventId of each detail row, which ties the
            // details to their event.
            long eventId = eventStore.database.insert("Events", null, values);
            if (analyticsEvent.getDetails() != null) {
                for (Map.Entry entry : analyticsEvent.getDetails().entrySet()) {
                    // The same ContentValues object is reused, so it is cleared first; otherwise
                    // event columns such as name or timestamp would end up in the detail insert.
                    values.clear();
                    values.put("eventId", Long.valueOf(eventId));
                    values.put("key", (String) entry.getKey());
                    // A null detail value throws here; because setTransactionSuccessful is then
                    // never reached, the whole event, including its Events row, is rolled back.
                    values.put("value", entry.getValue().toString());
                    eventStore.database.insert("EventDetails", null, values);
                }
            }
            eventStore.database.setTransactionSuccessful();
        } finally {
            eventStore.database.endTransaction();
        }
    }

}
