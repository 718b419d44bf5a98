package com.valnevex.marketplace.shell;

import static com.valnevex.marketplace.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import app.callbacks3.PartnerDrawerFragment;
import app.core.AppComponents;
import app.notifications.NotificationSettingsFragment;
import dashboard.SettingsFragment;
import operations.OperationQueue;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** The switch of the notification row that starts with the title, once the list shows it. */
    private static CompoundButton notificationSwitch(Activity screen, String title) throws Exception {
        return findSwitch(notificationRow(screen, title));
    }

    /** The notification row that starts with the title, once the list shows it. */
    private static View notificationRow(Activity screen, String title) throws Exception {
        ListView rows = screen.findViewById(R.id.listView);
        return ShellRobot.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).startsWith(title + "\n")) {
                    return rows.getChildAt(i);
                }
            }
            // Scrolled, as the dealer does, until the row shows: down, then from the top again.
            rows.setSelection(rows.getLastVisiblePosition() < rows.getCount() - 1 ? rows.getLastVisiblePosition() : 0);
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

    private static Activity settings(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_settings, 0);
        return ShellRobot.open(ShellRobot.nextScreen(main));
    }

    /** Settings, then the screen of its row (0 preferences, 1 notifications, 4 organisation). */
    private static Activity openSetting(MainActivity main, int row) throws Exception {
        return openRow(settings(main), row);
    }

    private static Activity openRow(Activity screen, int row) throws Exception {
        ListView rows = ShellRobot.waitFor(() -> {
            ListView list = screen.findViewById(R.id.listView);
            return list.getChildCount() > row ? list : null;
        });
        rows.performItemClick(rows.getChildAt(row), row, row);
        return ShellRobot.open(ShellRobot.nextScreen(screen));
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
        Activity banner = openSetting(main, 1);
        banner.findViewById(R.id.allowNotificationsButton).performClick();
        Activity notifications = ShellRobot.open(ShellRobot.nextScreen(banner));
        CompoundButton outbid = notificationSwitch(notifications, notifications.getString(R.string.meltenorOutBid));
        assertFalse(outbid.isChecked());
        outbid.performClick();

        // The server keeps the subscription: the settings opened again show it on.
        NotificationSettingsFragment shown = (NotificationSettingsFragment) ((ContainerActivity) notifications)
                .getSupportFragmentManager().findFragmentByTag(NotificationSettingsFragment.TAG);
        ShellRobot.waitFor(() -> shown.loadingDialog.isAdded() ? null : shown);
        Activity again = openSetting(main, 1);
        assertTrue(notificationSwitch(again, again.getString(R.string.meltenorOutBid)).isChecked());
        assertTrue(notificationSwitch(again, again.getString(R.string.notifications)).isChecked());
        // "My watches" alerts are one choice: 5 runs before, then 10; the settings opened again show the last.
        for (int runs = 1; runs <= 2; runs++) {
            ((android.widget.Spinner) notificationRow(again, again.getString(R.string.myWatches)).findViewById(R.id.spinner)).setSelection(runs);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            NotificationSettingsFragment settings = (NotificationSettingsFragment) ((ContainerActivity) again)
                    .getSupportFragmentManager().findFragmentByTag(NotificationSettingsFragment.TAG);
            ShellRobot.waitFor(() -> settings.loadingDialog.isAdded() ? null : settings);
        }
        Activity third = openSetting(main, 1);
        assertEquals(2, ((android.widget.Spinner) notificationRow(third, third.getString(R.string.myWatches)).findViewById(R.id.spinner)).getSelectedItemPosition());
        // Switched off, the list keeps only the switch of notifications.
        notificationSwitch(again, again.getString(R.string.notifications)).performClick();
        ListView rows = again.findViewById(R.id.listView);
        ShellRobot.waitFor(() -> rows.getChildCount() == 1 ? rows : null);
    }

    @Test
    public void defaultPaymentMethodIsChosenAndSent() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Activity preferences = openSetting(main, 0);
        // The backup method saved with none picked deletes a preference that was never set.
        Activity backup = openRow(preferences, 2);
        ShellRobot.waitFor(() -> ((ListView) backup.findViewById(R.id.listView)).getChildCount() == 2 ? backup : null);
        assertTrue(shadowOf(backup).clickMenuItem(8080));
        // The choices are the organisation's payment methods; the second is picked and saved.
        Activity choice = openRow(preferences, 1);
        ListView methods = ShellRobot.waitFor(() -> {
            ListView list = choice.findViewById(R.id.listView);
            return list.getChildCount() == 2 ? list : null;
        });
        assertTrue(texts(choice).contains("Floor plan\nCheck or wire"));
        methods.performItemClick(methods.getChildAt(1), 1, 1);
        assertTrue(shadowOf(choice).clickMenuItem(8080));
        assertTrue(choice.isFinishing());

        // The saved choice shows, and its operation leaves the queue once the server took it.
        String title = main.getString(R.string.preferenceTypeDefaultPaymentMethod) + "\n";
        Activity again = shows(main, title + "Check or wire");

        // Tapping the chosen method again clears it: saving then deletes the preference.
        Activity clear = openRow(again, 1);
        ListView chosen = ShellRobot.waitFor(() -> {
            ListView list = clear.findViewById(R.id.listView);
            return list.getChildCount() == 2 ? list : null;
        });
        chosen.performItemClick(chosen.getChildAt(1), 1, 1);
        shadowOf(clear).clickMenuItem(8080);
        shows(main, title + main.getString(R.string.preferenceNoneSelected));
    }

    @Test
    public void dealerSwitchesToAnotherOrganizationAndMakesItTheDefault() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        String row = main.getString(R.string.changeOrganization) + "\n";
        for (String org : new String[] {"Reyes Fleet Sales", "Reyes Motors"}) {
            Activity organizations = openSetting(main, 4);
            ListView choices = ShellRobot.waitFor(() -> {
                ListView list = organizations.findViewById(R.id.listView);
                return list.getChildCount() == 2 ? list : null;
            });
            int pick = org.equals("Reyes Motors") ? 0 : 1;
            choices.performItemClick(choices.getChildAt(pick), pick, pick);
            // "Yes": the organisation becomes the default on the server too (back again at the end).
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShellRobot.waitFor(() -> organizations.isFinishing() ? organizations : null);
            assertTrue(texts(settings(main)).contains(row + org));
            OperationQueue queue = AppComponents.getInstance().serviceContainer.provideSessionPresenter().operationQueue;
            ShellRobot.waitFor(() -> queue.pending.isEmpty() && !queue.busy ? queue : null);
        }
    }

    @Test
    public void aMethodChosenInAnotherOrganizationLeavesTheNewOnesFreeToPick() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Activity choice = openRow(openSetting(main, 0), 1);
        ListView methods = ShellRobot.waitFor(() -> {
            ListView list = choice.findViewById(R.id.listView);
            return list.getChildCount() == 2 ? list : null;
        });
        methods.performItemClick(methods.getChildAt(1), 1, 1);
        shadowOf(choice).clickMenuItem(8080);
        String title = main.getString(R.string.preferenceTypeDefaultPaymentMethod) + "\n";
        shows(main, title + "Check or wire");

        // Reyes Fleet Sales, made the default, pays by floor plan or at the auction. Signed in
        // again under it, the dealer taps its first method, which is the one saved.
        Activity organizations = openSetting(main, 4);
        ListView orgs = ShellRobot.waitFor(() -> {
            ListView list = organizations.findViewById(R.id.listView);
            return list.getChildCount() == 2 ? list : null;
        });
        orgs.performItemClick(orgs.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShellRobot.waitFor(() -> organizations.isFinishing() ? organizations : null);
        OperationQueue queue = AppComponents.getInstance().serviceContainer.provideSessionPresenter().operationQueue;
        ShellRobot.waitFor(() -> queue.pending.isEmpty() && !queue.busy ? queue : null);
        main.findViewById(R.id.btn_header_sign_out).performClick();
        ShellRobot.waitFor(() -> shadowOf(main.getApplication()).getNextStartedActivity());
        // The screens left behind asked for the location meanwhile; the sign-in starts afresh.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
        }
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity fleetMain = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Activity fleet = openRow(openSetting(fleetMain, 0), 1);
        ListView fleetMethods = ShellRobot.waitFor(() -> {
            ListView list = fleet.findViewById(R.id.listView);
            return texts(list).startsWith("Floor plan\nPay at the processing auction") ? list : null;
        });
        fleetMethods.performItemClick(fleetMethods.getChildAt(0), 0, 0);
        shadowOf(fleet).clickMenuItem(8080);
        shows(fleetMain, title + "Floor plan");
    }

    /** Opens the preferences, which show the text once saved, then waits for the queue to send the change. */
    private static Activity shows(MainActivity main, String text) throws Exception {
        Activity preferences = openSetting(main, 0);
        ShellRobot.waitFor(() -> texts(preferences).contains(text) ? preferences : null);
        OperationQueue queue = PartnerDrawerFragment.getPreferenceManager().operationQueue;
        ShellRobot.waitFor(() -> queue.pending.isEmpty() && !queue.busy ? queue : null);
        return preferences;
    }

    /** The row position of the settings item with the index (3 country, 4 language). */
    private static int settingsRow(Activity settings, int index) {
        SettingsFragment menu = (SettingsFragment) ((ContainerActivity) settings).getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG);
        int position = 0;
        while (menu.items.get(position).getIndex() != index) {
            position++;
        }
        return position;
    }

    @Test
    public void aChosenCountryBringsItsSiteAndLanguages() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Activity settings = settings(main);
        Activity countries = openRow(settings, settingsRow(settings, 3));
        ListView rows = countries.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The dealer's context on the Canadian site is fetched; the screen closes once it applies.
        ShellRobot.waitFor(countries::isFinishing);
        assertEquals(29, AppComponents.getInstance().sessionManager.getPrivateLabelType());
        Activity again = settings(main);
        assertTrue(texts(openRow(again, settingsRow(again, 4))).contains("French"));
    }

    @Test
    public void aChosenLanguageBecomesTheAppsLanguage() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Activity settings = settings(main);
        int language = settingsRow(settings, 4);
        // The US label speaks English and Spanish; Spanish is picked.
        Activity languages = openRow(settings, language);
        ListView rows = languages.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(new Locale("es", "US"), AppComponents.getInstance().localeManager.currentLocale);
        assertTrue(languages.isFinishing());
        // The app speaks it from now on, in a new process too: the choices show in Spanish.
        StartApp.reset();
        StartApp.launch();
        assertEquals("es", AppComponents.getInstance().localeManager.currentLocale.getLanguage());
        Activity again = openRow(settings(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get()), language);
        assertTrue(texts(again), texts(again).contains("español"));
    }
}
