/*
 * Robolectric tests of how the app starts. A launch from the launcher shows the sign-in form. Push
 * extras given to SplashActivity are carried unchanged onto the intent for LoginActivity. A device
 * whose build tags mark it as rooted is sent to RootDetectActivity. After each test,
 * StartApp.reset runs before the next test starts.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.login.RootDetectActivity;
import com.valnevex.marketplace.ui.activities.splash.SplashActivity;
import com.valnevex.stub.server.MarketplaceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit runs this after every test in the class, so StartApp.reset always runs between tests.
     */
    @After
    public void newProcess() {
        StartApp.reset();
    }

    @Test
    public void launcherOpensTheSignInForm() throws Exception {
        Activity screen = StartApp.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.usernameEditText).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginButton).getVisibility());
    }

    @Test
    public void pushExtrasReachTheSignInScreen() throws Exception {
        MarketplaceServer.start();
        // Both extras are read back from the intent that the splash starts next: TAB keeps 3 and
        // the category keeps its string.
        Intent push = new Intent().putExtra("TAB", 3).putExtra("PUSH_NOTIFICATION_CATEGORY", "WATCH5");
        // setup() takes the splash screen through create, start and resume, so it has already
        // started its next screen when get() returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        Intent next = ShellRobot.nextScreen(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("TAB", 0));
        assertEquals("WATCH5", next.getStringExtra("PUSH_NOTIFICATION_CATEGORY"));
    }

    @Test
    public void rootedDeviceGetsTheRootScreenOnly() throws Exception {
        // Build.TAGS is a static final field, so a plain assignment cannot set it and
        // ReflectionHelpers is needed.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootDetectActivity.class.getName(), next.getComponent().getClassName());
        Activity root = ShellRobot.open(next);
        // The header is only checked to be non-empty, so any wording passes.
        assertTrue(((android.widget.TextView) root.findViewById(R.id.headerTextView)).getText().length() > 0);
    }
}
