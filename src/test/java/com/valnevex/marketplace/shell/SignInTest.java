package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;

import app.core.AppComponents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static LoginActivity signIn(String username, String password) throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        login.usernameEditText.setText(username);
        login.passwordEditText.setText(password);
        login.loginButton.performClick();
        return login;
    }

    @After
    public void newProcess() {
        StartApp.reset();
    }

    @Test
    public void dealerSignsInAndGetsTheWelcomeOfThisVersion() throws Exception {
        Activity next = StartApp.signIn("dealer1", "Marketplace1");
        assertEquals(WelcomeScreenActivity.class, next.getClass());
        assertTrue(AppComponents.getInstance().sessionManager.sessionContext.loggedIn);
    }

    @Test
    public void sign_in_errors_are_explained() throws Exception {
        LoginActivity empty = signIn("dealer1", "");
        assertEquals(empty.getString(R.string.enterUsernameAndPassword), ShellRobot.dialogMessage());

        LoginActivity wrong = signIn("dealer2", "nope");
        assertTrue(ShellRobot.dialogMessage().startsWith("The user name or password is not correct"));

        for (int attempt = 1; attempt < 5; attempt++) {
            signIn("dealer2", "nope");
            ShellRobot.dialogMessage();
        }
        signIn("dealer2", "Marketplace2");
        assertTrue(ShellRobot.dialogMessage().startsWith("Too many failed sign-in attempts"));
    }
}
