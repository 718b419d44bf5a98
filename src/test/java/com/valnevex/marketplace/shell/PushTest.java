package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valnevex.marketplace.firebase.FirebaseNotificationMessagingService;
import com.valnevex.marketplace.ui.activities.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void watchListPushOpensTheAppOnTheSignInTabForASignedOutUser() {
        FirebaseNotificationMessagingService service =
                Robolectric.setupService(FirebaseNotificationMessagingService.class);
        Bundle data = new Bundle();
        data.putString("gcm.n.title", "Watched vehicle");
        data.putString("gcm.n.body", "Runs in 5 lanes");
        data.putString("category", "WATCH5");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Watched vehicle", shadowOf(shown).getContentTitle().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("TAB", 0));
        assertEquals("WATCH5", opens.getStringExtra("PUSH_NOTIFICATION_CATEGORY"));
    }
}
