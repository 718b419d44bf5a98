package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    @Test
    public void drawerOpensTheDealersScreens() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        NavigationView drawer = main.findViewById(R.id.main_navigation_view);
        int[] items = {R.id.drawer_settings, R.id.drawer_inbox, R.id.drawer_about, R.id.drawer_partner_apps};
        String[] screens = {"dashboard.SettingsFragment", "InboxFragment", "app.about.AboutFragment", "dashboard.PartnerAppsFragment"};
        String[] shows = {"Reyes Motors", main.getString(R.string.inbox), "Version 1.0.0 (1)", "AFC Dealer"};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], next.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
            assertEquals(shows[i], true, StartApp.texts(ShellRobot.open(next)).contains(shows[i]));
        }
    }
}
