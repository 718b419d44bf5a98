/*
 * Robolectric test of the welcome carousel. After dealer1 signs in, it waits for the pager's
 * adapter, expects three pages and checks that the section button leads to MainActivity.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    @Test
    public void welcomeCarouselShowsTheServersPagesThenTheMainScreen() throws Exception {
        WelcomeScreenActivity welcome = (WelcomeScreenActivity) StartApp.signIn("dealer1", "Marketplace1");

        // The supplier gives null until an adapter is attached, so waitFor returns the pager only
        // once it has content to count.
        ViewPager pager = ShellRobot.waitFor(() -> {
            ViewPager view = welcome.findViewById(R.id.welcome_screen_view_pager);
            return view.getAdapter() != null ? view : null;
        });
        // Three is the number of welcome pages this dealer is expected to get.
        assertEquals(3, pager.getAdapter().getCount());

        welcome.findViewById(R.id.button_section_view).performClick();
        Intent next = ShellRobot.nextScreen(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
