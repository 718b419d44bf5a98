/*
 * Delivers Firebase pushes straight to the app's messaging service and checks where each posted
 * notification leads. push builds the raw message, hands it to the service, checks the title of
 * the last posted notification and returns the intent saved in its content PendingIntent. The
 * tests then start that intent for a signed-out user, for a dealer who may still see the welcome,
 * and for a dealer past the welcome, where an outbid push must open its vehicle only once.
 * StartApp.reset runs after each test.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.firebase.FirebaseNotificationMessagingService;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;
import com.valnevex.marketplace.ui.activities.splash.SplashActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** A watch-list push as Firebase hands it in; returns what its notification opens. */
    private static Intent watchListPush() {
        return push("Watched vehicle", "WATCH5", null);
    }

    /** A push of the category (and lot id) as Firebase hands it in; returns what its notification opens. */
    private static Intent push(String title, String category, String lotId) {
        // setupService creates the service through its normal creation lifecycle before the
        // message is delivered.
        FirebaseNotificationMessagingService service =
                Robolectric.setupService(FirebaseNotificationMessagingService.class);
        Bundle data = new Bundle();
        // Title and body go under Firebase's notification keys; the category and lot id are plain
        // data entries.
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", "Runs in 5 lanes");
        data.putString("category", category);
        if (lotId != null) {
            data.putString("lotid", lotId);
        }
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The last notification posted is the one this push made, even when an earlier test step
        // posted others.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(title, shadowOf(shown.get(shown.size() - 1)).getContentTitle().toString());
        // The intent is read from the PendingIntent rather than started, so callers choose how to
        // open it.
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void watchListPushOpensTheAppOnTheSignInTabForASignedOutUser() {
        Intent opens = watchListPush();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        // Signed out, the push asks for tab 1 and passes its category on for after sign-in.
        assertEquals(1, opens.getIntExtra("TAB", 0));
        assertEquals("WATCH5", opens.getStringExtra("PUSH_NOTIFICATION_CATEGORY"));
    }

    @Test
    public void watchListPushOpensTheWatchListTabForASignedInDealer() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        // follow starts the splash from the push's intent and goes on through each screen that
        // finishes and starts another.
        Activity screen = StartApp.follow(null, watchListPush());
        // The welcome shows only while this version's welcome is unseen; its button leads on to
        // the main screen.
        if (screen instanceof WelcomeScreenActivity) {
            Activity welcome = screen;
            ShellRobot.waitFor(() -> ((ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager)).getAdapter());
            welcome.findViewById(R.id.button_section_view).performClick();
            screen = ShellRobot.open(ShellRobot.nextScreen(welcome));
        }
        // The watch-list push lands on tab 3.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.main_view_pager)).getCurrentItem());
    }

    @Test
    public void outbidPushOpensTheVehicleOnceForADealerPastTheWelcome() throws Exception {
        Activity welcome = StartApp.signIn("dealer1", "Marketplace1");
        ShellRobot.waitFor(() -> ((ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager)).getAdapter());
        // Passing the welcome here lets the later splash go straight to the main screen.
        welcome.findViewById(R.id.button_section_view).performClick();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push("Outbid", "OUTB", "3100001")).setup().get();
        // This version's welcome has been seen, so the app goes straight to the main screen.
        Intent toMain = ShellRobot.nextScreen(splash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // The lot id from the push arrives on the vehicle screen as a long vehicleId.
        assertEquals(3100001L, ShellRobot.nextScreen(main.get()).getLongExtra("vehicleId", 0));
        // Back from the vehicle, the main screen resumes without opening the vehicle again.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        // Pause, stop, restart and resume act out leaving for the vehicle and coming back.
        main.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Any screen started on return is allowed, but none may carry the vehicle again.
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            assertFalse(next.hasExtra("vehicleId"));
        }
    }
}
