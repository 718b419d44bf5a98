/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk),
 * which no registry serves: a plain stand-in. The SDK is ready at once and reaches no server: its
 * inbox holds no messages, push stays off, and the notification switch and the contact key are kept
 * in memory. The managers that the app reaches only through these getters are nested here.
 */
package com.salesforce.marketingcloud;

import android.os.Handler;
import android.os.Looper;

import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    /** The stand-in's inbox: no server sends it messages, so it stays empty. */
    public static final class InboxMessageManager {

        public List<InboxMessage> getMessages() {
            return new ArrayList<>();
        }

        public int getUnreadMessageCount() {
            return 0;
        }

        public boolean setMessageRead(String id) {
            return false;
        }

        public boolean deleteMessage(String id) {
            return false;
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
