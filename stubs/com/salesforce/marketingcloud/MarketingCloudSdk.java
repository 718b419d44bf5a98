/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk),
 * which no registry serves: a plain stand-in. The SDK is ready at once and reaches no server: its
 * inbox holds the registered contact's messages of stubs/data/inbox.json, which it marks read and
 * deletes in memory; push stays off, and the notification switch and the contact key are kept in
 * memory. The managers that the app reaches only through these getters are nested here.
 */
package com.salesforce.marketingcloud;

import android.os.Handler;
import android.os.Looper;

import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingCloudSdk implements ModuleInterface {
    private static MarketingCloudSdk instance;

    private final NotificationManager notificationManager = new NotificationManager();
    private final PushMessageManager pushMessageManager = new PushMessageManager();
    private final InboxMessageManager inboxMessageManager = new InboxMessageManager();
    private final RegistrationManager registrationManager = new RegistrationManager();

    public static synchronized MarketingCloudSdk getInstance() {
        if (instance == null) {
            instance = new MarketingCloudSdk();
        }
        return instance;
    }

    /** Hands the ready SDK to the listener on the main thread. */
    public static void requestSdk(WhenReadyListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.ready(getInstance()));
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public InboxMessageManager getInboxMessageManager() {
        return inboxMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    public static final class NotificationManager {
        private boolean enabled = true;

        public boolean areNotificationsEnabled() {
            return enabled;
        }

        public void enableNotifications() {
            enabled = true;
        }

        public void disableNotifications() {
            enabled = false;
        }
    }

    /** There is no push service to switch. */
    public static final class PushMessageManager {
        public void enablePush() {
        }

        public void disablePush() {
        }
    }

    /** The stand-in's inbox: the registered contact's messages of the data file, read and deleted in memory. */
    public static final class InboxMessageManager {
        private final Map<String, List<Message>> inboxes = new HashMap<>();

        /** The contact's messages that are not deleted, loaded from the data file the first time. */
        private synchronized List<Message> inbox() {
            String contact = getInstance().registrationManager.getContactKey();
            if (contact != null && !inboxes.containsKey(contact)) {
                List<Message> messages = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("marketplace.stub.inbox",
                            "stubs/data/inbox.json")).toPath()), StandardCharsets.UTF_8)).getJSONObject("contacts").optJSONArray(contact);
                    long today = System.currentTimeMillis() / 86400000L * 86400000L;
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject m = data.getJSONObject(i);
                        messages.add(new Message(m.getString("id"), m.getString("subject"),
                                new Date(today - m.getLong("sentDaysAgo") * 86400000L + 9 * 3600000L), m.getBoolean("read"), m.getString("url")));
                    }
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("No inbox data", e);
                }
                inboxes.put(contact, messages);
            }
            return contact == null ? new ArrayList<>() : inboxes.get(contact);
        }

        public List<InboxMessage> getMessages() {
            return new ArrayList<>(inbox());
        }

        public int getUnreadMessageCount() {
            int unread = 0;
            for (Message message : inbox()) {
                unread += message.read ? 0 : 1;
            }
            return unread;
        }

        public boolean setMessageRead(String id) {
            for (Message message : inbox()) {
                if (message.id.equals(id)) {
                    message.read = true;
                    return true;
                }
            }
            return false;
        }

        public boolean deleteMessage(String id) {
            return inbox().removeIf(message -> message.id.equals(id));
        }
    }

    private static final class Message implements InboxMessage {
        final String id;
        final String subject;
        final Date sent;
        boolean read;
        final String url;

        Message(String id, String subject, Date sent, boolean read, String url) {
            this.id = id;
            this.subject = subject;
            this.sent = sent;
            this.read = read;
            this.url = url;
        }

        public String id() {
            return id;
        }

        public String subject() {
            return subject;
        }

        public Date sendDateUtc() {
            return sent;
        }

        public boolean read() {
            return read;
        }

        public String url() {
            return url;
        }
    }

    public interface InboxMessage {
        String id();

        String subject();

        Date sendDateUtc();

        boolean read();

        String url();
    }
}
