package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Signs dealer1 in and opens the main screen on the given tab. */
    private static MainActivity signedIn(int tab) throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", tab)).setup().get();
    }

    @Test
    public void mainScreenShowsItsFiveTabs() throws Exception {
        MainActivity main = signedIn(2);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(main.getString(R.string.watchlist), tabs.getTabAt(3).getText().toString());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
    }

    @Test
    public void backAsksBeforeLeavingAndSignOutReturnsToTheForm() throws Exception {
        MainActivity main = signedIn(0);
        main.onBackPressed();
        assertEquals(main.getString(R.string.appExitMessage), ShellRobot.dialogMessage());

        main.findViewById(R.id.btn_header_sign_out).performClick();
        // The sign-out broadcast reaches the application, which opens the form.
        Intent next = ShellRobot.waitFor(() -> shadowOf(main.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
