package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void welcomeCarouselShowsTheServersPagesThenTheMainScreen() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        login.usernameEditText.setText("dealer1");
        login.passwordEditText.setText("Marketplace1");
        login.loginButton.performClick();
        WelcomeScreenActivity welcome = (WelcomeScreenActivity) ShellRobot.open(ShellRobot.nextScreen(login));

        ViewPager pager = ShellRobot.waitFor(() -> {
            ViewPager view = welcome.findViewById(R.id.welcome_screen_view_pager);
            return view.getAdapter() != null ? view : null;
        });
        assertEquals(3, pager.getAdapter().getCount());

        welcome.findViewById(R.id.button_section_view).performClick();
        Intent next = ShellRobot.nextScreen(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
