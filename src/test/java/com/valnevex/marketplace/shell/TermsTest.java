/*
 * Robolectric test of the terms gate after sign-in. A dealer who has not accepted the terms lands
 * on LegalDocumentActivity. Declining leads back to LoginActivity. Signing the same dealer in
 * again shows the terms once more, and accepting them leads on to WelcomeScreenActivity.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Signs in a dealer who has not accepted the terms yet: the terms come first, buttons on once the page is in. */
    private static LegalDocumentActivity termsAfterSignIn() throws Exception {
        LegalDocumentActivity terms = (LegalDocumentActivity) StartApp.signIn("dealer3", "Marketplace3");
        WebView page = terms.webView;
        // Robolectric's WebView shadow records the URL but does not load the page, so the test
        // waits for the URL and then fires onPageFinished by hand.
        String url = ShellRobot.waitFor(() -> shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        return terms;
    }

    @Test
    public void declinedTermsSignOutAndAcceptedTermsLeadIn() throws Exception {
        LegalDocumentActivity terms = termsAfterSignIn();
        terms.declineButton.performClick();
        // The login screen's start is read from the application's shadow, not the activity's.
        Intent signIn = ShellRobot.waitFor(() -> shadowOf(terms.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        // The second sign-in gets the terms again, which shows that declining did not record
        // acceptance for this dealer.
        LegalDocumentActivity again = termsAfterSignIn();
        again.acceptButton.performClick();
        assertEquals(WelcomeScreenActivity.class.getName(), ShellRobot.nextScreen(again).getComponent().getClassName());
    }
}
