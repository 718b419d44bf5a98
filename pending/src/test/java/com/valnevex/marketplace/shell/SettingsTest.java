package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import app.notifications.NotificationSettingsFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** The switch of the notification row that starts with the title, once the list shows it. */
    private static CompoundButton notificationSwitch(Activity screen, String title) throws Exception {
        ListView rows = screen.findViewById(R.id.listView);
        return ShellRobot.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                StringBuilder texts = new StringBuilder();
                StartApp.collectTexts(rows.getChildAt(i), texts);
                if (texts.toString().startsWith(title + "\n")) {
                    return findSwitch(rows.getChildAt(i));
                }
            }
            return null;
        });
    }

    private static CompoundButton findSwitch(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CompoundButton found = findSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Settings, then its Notifications row. */
    private static Activity openNotifications(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_settings, 0);
        Activity settings = ShellRobot.open(ShellRobot.nextScreen(main));
        ListView rows = settings.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        return ShellRobot.open(ShellRobot.nextScreen(settings));
    }

    @Test
    public void dealerAllowsNotificationsAndSubscribesToOutbids() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Back from the background, a session starts and fetches the device's push token.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        controller.start().resume();
        MainActivity main = controller.get();

        // The first time, the banner explains the notifications; "allow" opens their settings.
        Activity banner = openNotifications(main);
        banner.findViewById(R.id.allowNotificationsButton).performClick();
        Activity notifications = ShellRobot.open(ShellRobot.nextScreen(banner));
        CompoundButton outbid = notificationSwitch(notifications, notifications.getString(R.string.meltenorOutBid));
        assertFalse(outbid.isChecked());
        outbid.performClick();

        // The server keeps the subscription: the settings opened again show it on.
        NotificationSettingsFragment shown = (NotificationSettingsFragment) ((ContainerActivity) notifications)
                .getSupportFragmentManager().findFragmentByTag(NotificationSettingsFragment.TAG);
        ShellRobot.waitFor(() -> shown.loadingDialog.isAdded() ? null : shown);
        Activity again = openNotifications(main);
        assertTrue(notificationSwitch(again, again.getString(R.string.meltenorOutBid)).isChecked());
        assertTrue(notificationSwitch(again, again.getString(R.string.notifications)).isChecked());
    }
}
