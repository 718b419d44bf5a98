/*
 * Tests the sign-in flows end to end under Robolectric: password sign-in and its error dialogs and
 * lockout, the Okta button, Canada's Clear web sign-on, account migration, a session that outlasts
 * a new process, and how the Clear web view routes links. Each test starts the app through
 * StartApp and drives the activities directly. Where the app would show a web page, the test
 * fetches that page over HTTP itself, finds the script call in the reply with a regex and passes
 * its arguments to the bridge that the web view registered under "Android". Each activity is built
 * on its own, so results travel back to the sign-in form by hand through receiveResult, and the
 * @After reset clears app state between tests.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.external.OKTAMigrationWebViewActivity;
import com.valnevex.marketplace.ui.activities.external.ValnevexClearWebViewActivity;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity;

import app.bridge.ClearWebLoginBridge;
import app.core.AppComponents;
import app.migration.OktaMigrationBridge;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Launches the app on the sign-in form, fills both fields and taps the button without waiting,
     * so callers read the outcome from the dialog or the next screen.
     */
    private static LoginActivity signIn(String username, String password) throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        login.usernameEditText.setText(username);
        login.passwordEditText.setText(password);
        login.loginButton.performClick();
        return login;
    }

    @After
    public void newProcess() {
        // Discards the app state each test leaves behind, so the next test starts as a fresh
        // process.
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
        // An empty password is refused with the form's own string, so the whole message is
        // compared.
        LoginActivity empty = signIn("dealer1", "");
        assertEquals(empty.getString(R.string.enterUsernameAndPassword), ShellRobot.dialogMessage());

        LoginActivity wrong = signIn("dealer2", "nope");
        // For the server's message only the start of the text is checked.
        assertTrue(ShellRobot.dialogMessage().startsWith("The user name or password is not correct"));

        // Four more wrong attempts make five in a row with the one above; each dialog is awaited,
        // so no two attempts overlap.
        for (int attempt = 1; attempt < 5; attempt++) {
            signIn("dealer2", "nope");
            ShellRobot.dialogMessage();
        }
        // A further attempt with another password gets the lockout message, so the lock and not
        // the password decides the answer.
        signIn("dealer2", "Marketplace2");
        assertTrue(ShellRobot.dialogMessage().startsWith("Too many failed sign-in attempts"));
    }

    @Test
    public void oktaIdSignsInTheOktaAccount() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        // The default country's form offers the Okta button; Canada's form hides it.
        assertEquals(View.VISIBLE, login.oktaLoginButtonContainer.getVisibility());
        login.oktaLoginButton.performClick();
        assertEquals(WelcomeScreenActivity.class.getName(), ShellRobot.nextScreen(login).getComponent().getClassName());
        assertEquals(3, AppComponents.getInstance().sessionManager.getLoginState());
        // The sign-in starts the dealer's web session too: the purchases page that the web views open lists the purchases.
        String purchases = "https://marketplace.test/ec/my-purchases";
        java.net.URLConnection fetch = new URL(purchases).openConnection();
        // URLConnection does not read the web view's cookie store, so the session cookie that
        // sign-in left in CookieManager is sent by hand; the test expects the page to list the
        // purchases only when that session is present.
        fetch.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(purchases));
        String shown = new String(fetch.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("Sale contract"));
    }

    @Test
    public void inCanadaTheDealerSignsInWithClear() throws Exception {
        LoginActivity login = canada();
        assertEquals(View.GONE, login.oktaLoginButtonContainer.getVisibility());
        // The form's terms link opens Canada's own terms.
        android.text.Spanned terms = (android.text.Spanned) login.termsText.getText();
        // Taps the first clickable span of the terms text, which starts the legal document screen
        // that open() then builds.
        terms.getSpans(0, terms.length(), android.text.style.ClickableSpan.class)[0].onClick(login.termsText);
        WebView document = ((com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity) ShellRobot.open(shadowOf(login).getNextStartedActivity())).webView;
        // Waits until the web view has been asked to load an address, then reads that page itself,
        // because the web view renders nothing here.
        String address = ShellRobot.waitFor(() -> shadowOf(document).getLastLoadedUrl());
        String shown = new String(new URL(address).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("<h1>Terms of Use (Canada)</h1>"));

        // A wrong password first: the page reports the error, whose Close cancels the sign-on, which
        // closes the sign-in screen; the dealer starts the app again, still in Canada.
        ValnevexClearWebViewActivity wrong = clearSignOn(login);
        String error = post(wrong, "username=dealer1&password=nope");
        // The error page calls mobileJSErrorHandler with two quoted arguments; the groups capture
        // them for the bridge.
        Matcher report = Pattern.compile("mobileJSErrorHandler\\('([^']*)', '([^']*)'\\)").matcher(error);
        assertTrue(error, report.find());
        ((ClearWebLoginBridge) shadowOf(wrong.binding.webView).getJavascriptInterface("Android")).handleValnevexClearLoginError(report.group(1), report.group(2));
        // The error dialog's positive button cancels the sign-on, and the result that screen set
        // is then handed to the form.
        ShellRobot.waitFor(wrong::getErrorDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(login).receiveResult(wrong.getIntent(), shadowOf(wrong).getResultCode(), shadowOf(wrong).getResultIntent());
        ShellRobot.waitFor(login::isFinishing);
        // The relaunched form shows the Clear container again, so the choice of Canada outlasted
        // the closed screen.
        LoginActivity again = (LoginActivity) StartApp.launch();
        ShellRobot.waitFor(() -> again.clearContainer.getVisibility() == View.VISIBLE);

        // Clear again with the right password.
        ValnevexClearWebViewActivity clear = clearSignOn(again);
        WebView web = clear.binding.webView;
        String script = post(clear, "username=dealer1&password=Marketplace1");
        // On success the page calls mobileJSfunction with three quoted arguments, and all three go
        // to the bridge.
        Matcher call = Pattern.compile("mobileJSfunction\\('([^']*)', '([^']*)', '([^']*)'\\)").matcher(script);
        assertTrue(script, call.find());
        ((ClearWebLoginBridge) shadowOf(web).getJavascriptInterface("Android")).handleValnevexClearLoginData(call.group(1), call.group(2), call.group(3));
        ShellRobot.waitFor(clear::isFinishing);

        shadowOf(again).receiveResult(clear.getIntent(), shadowOf(clear).getResultCode(), shadowOf(clear).getResultIntent());
        // With the Clear result delivered, webSignIn completes the sign-in, which lands on the
        // welcome screen under the label value that Canada gives.
        assertEquals(WelcomeScreenActivity.class, StartApp.webSignIn(again, "dealer1", "Marketplace1").getClass());
        assertEquals(29, AppComponents.getInstance().sessionManager.getPrivateLabelType());
    }

    /** The sign-in form with Canada chosen on the country sheet: Canada's label offers the Clear sign-on instead of Okta ID. */
    private static LoginActivity canada() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        login.findViewById(R.id.countryImageView).performClick();
        AlertDialog countries = (AlertDialog) ShellRobot.waitFor(ShadowDialog::getLatestDialog);
        // Position 1 of the country sheet is Canada, which the positive button confirms.
        countries.getListView().performItemClick(null, 1, 1);
        countries.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShellRobot.waitFor(() -> login.clearContainer.getVisibility() == View.VISIBLE);
        return login;
    }

    /** The Clear sign-on screen that the sign-in screen's Clear button opens, once its page is loading. */
    private static ValnevexClearWebViewActivity clearSignOn(LoginActivity login) throws Exception {
        login.findViewById(R.id.loginValnevexClearButton).performClick();
        ValnevexClearWebViewActivity clear = (ValnevexClearWebViewActivity) ShellRobot.open(shadowOf(login).getNextStartedActivity());
        // Waits until the page has started loading, so that post() can read its address.
        ShellRobot.waitFor(() -> shadowOf(clear.binding.webView).getLastLoadedUrl());
        return clear;
    }

    /** The test plays the browser: it posts the page's form, keeps the cookie that it sets and returns the page's script. */
    private static String post(ValnevexClearWebViewActivity clear, String form) throws Exception {
        String page = shadowOf(clear.binding.webView).getLastLoadedUrl();
        // The form is posted to the same address that the web view loaded.
        HttpURLConnection signOn = (HttpURLConnection) new URL(page).openConnection();
        signOn.setRequestMethod("POST");
        signOn.setDoOutput(true);
        signOn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String script = new String(signOn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A cookie, when the server sets one, is stored under the page's address, so later
        // requests for that site carry the session.
        if (signOn.getHeaderField("Set-Cookie") != null) {
            CookieManager.getInstance().setCookie(page, signOn.getHeaderField("Set-Cookie"));
        }
        return script;
    }

    @Test
    public void aDealerInMigrationMovesTheAccountToOktaBeforeGoingOn() throws Exception {
        LoginActivity login = signIn("dealer4", "Marketplace4");
        // After the password sign-in, this account is sent on to the migration screen.
        OKTAMigrationWebViewActivity migration = (OKTAMigrationWebViewActivity) StartApp.webSignIn(login, "dealer4", "Marketplace4");
        WebView web = migration.binding.webView;
        String page = ShellRobot.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        // The web view holds the dealer's SSO session, which the app handed it; the page moves the account and closes itself.
        HttpURLConnection move = (HttpURLConnection) new URL(page).openConnection();
        move.setRequestMethod("POST");
        // Sends the SSO session cookie that the app handed to the web view.
        move.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(page));
        move.setDoOutput(true);
        // Closing the output stream unused sends a POST with an empty body.
        move.getOutputStream().close();
        String script = new String(move.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply closes the migration through closeMigration(true) or closeMigration(false);
        // the captured flag goes to the bridge.
        Matcher close = Pattern.compile("closeMigration\\((true|false)\\)").matcher(script);
        assertTrue(script, close.find());
        ((OktaMigrationBridge) shadowOf(web).getJavascriptInterface("Android")).closeMigration(Boolean.parseBoolean(close.group(1)));

        // Once the migration result is back, the form goes on to the welcome screen.
        shadowOf(login).receiveResult(migration.getIntent(), shadowOf(migration).getResultCode(), shadowOf(migration).getResultIntent());
        assertEquals(WelcomeScreenActivity.class.getName(), ShellRobot.nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void theDealersNameAndEmailOutlastANewProcess() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        // The app starts again in a new process, still signed in, from what the sign-in saved.
        StartApp.reset();
        StartApp.launch();
        app.session2.Session session = AppComponents.getInstance().sessionManager.currentSession;
        // The three fields are joined into one string, so a mismatch shows all of them at once.
        assertEquals("Dana Reyes dana.reyes@dealer.example", session.firstName + " " + session.lastName + " " + session.email);
    }

    @Test
    public void theClearSignOnKeepsItsOwnPagesWalksThemBackAndSendsOthersToTheBrowser() throws Exception {
        LoginActivity login = canada();
        ValnevexClearWebViewActivity clear = clearSignOn(login);
        WebView web = clear.binding.webView;
        String page = shadowOf(web).getLastLoadedUrl();

        // A link to another site opens in the browser, not in the sign-on's view.
        String outside = "https://www.example.com/";
        // A true answer means the page's client handles the link itself; here it starts a browser
        // VIEW intent for the address.
        assertTrue(tapLink(web, outside));
        Intent browser = shadowOf(clear).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + outside, browser.getAction() + " " + browser.getData());

        // The help link stays on the sign-on's site, in the view; back returns to the sign-in page, then closes the screen.
        String help = new URL(new URL(page), "help/en_ca.html").toString();
        assertEquals(false, tapLink(web, help));
        // The test web view records no navigation, so the history is pushed by hand: the sign-in
        // page first, then help.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(help);
        // The first back returns to the sign-in page and keeps the screen open; the second, with
        // no earlier page left, closes it.
        clear.onBackPressed();
        assertEquals(page + " false", web.getOriginalUrl() + " " + clear.isFinishing());
        clear.onBackPressed();
        assertTrue(clear.isFinishing());
    }

    /** The dealer taps a link in the page: the web view's engine asks the page's client whether to load it in the view. */
    private static boolean tapLink(WebView web, String url) {
        // Builds the smallest request a tap would make: a main-frame GET with a user gesture, no
        // headers and no redirect.
        android.net.Uri link = android.net.Uri.parse(url);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return link; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });
    }
}
