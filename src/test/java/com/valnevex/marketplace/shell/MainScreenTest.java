/*
 * Checks the main screen that follows sign-in: its tabs, leaving and signing out, a forced
 * upgrade, a tutorial shown once, and the live-sale tab's web page. signedIn runs the full sign-in
 * through StartApp and then builds MainActivity itself, with the starting tab as its TAB extra.
 * The live-sale test plays the page's script by calling the web view's chrome client directly with
 * the bridge's prompts, first taking the secret that later calls carry. StartApp.reset runs after
 * each test.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.alrafen.versioncheckinglib.VersionCheckActivity;
import com.google.android.material.tabs.TabLayout;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.login.LoginActivity;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import app.amg.search.AmgSearchFragment;
import app.simulcast.SimulcastFragment;
import app.dorvetro.DorveTroFragment;
import app.ui.listener.TutorialDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Signs dealer1 in and opens the main screen on the given tab. */
    private static MainActivity signedIn(int tab) throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        // The screen StartApp.signIn returns is not used; only the sign-in it leaves behind
        // matters here.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", tab)).setup().get();
    }

    @Test
    public void mainScreenShowsItsFiveTabs() throws Exception {
        MainActivity main = signedIn(2);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(main.getString(R.string.watchlist), tabs.getTabAt(3).getText().toString());
        // The pager starts on the tab that the TAB extra named.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
    }

    @Test
    public void backAsksBeforeLeavingAndSignOutReturnsToTheForm() throws Exception {
        MainActivity main = signedIn(0);
        // Back does not leave at once; it first shows a dialog whose message is checked.
        main.onBackPressed();
        assertEquals(main.getString(R.string.appExitMessage), ShellRobot.dialogMessage());

        main.findViewById(R.id.btn_header_sign_out).performClick();
        // The sign-out broadcast reaches the application, which opens the form.
        Intent next = ShellRobot.waitFor(() -> shadowOf(main.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aVersionBelowTheMinimumMustUpgradeBeforeGoingOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The installed version code is set to 0 before sign-in, so the main screen's check sees a
        // version below the minimum.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        MainActivity main = signedIn(0);
        // The main screen asks the version service; a forced update can't be declined or left.
        Intent offer = ShellRobot.nextScreen(main);
        assertEquals(VersionCheckActivity.class.getName(), offer.getComponent().getClassName());
        VersionCheckActivity update = (VersionCheckActivity) ShellRobot.open(offer);
        assertEquals(View.GONE, update.declineButton.getVisibility());
        update.onBackPressed();
        // Back is refused: the update screen keeps running.
        assertFalse(update.isFinishing());
        update.upgradeButton.performClick();
        // The upgrade button opens the store page of this app's package.
        assertEquals(Uri.parse("market://details?id=com.valnevex.marketplace"), shadowOf(update).getNextStartedActivity().getData());
    }

    @Test
    public void aTutorialShowsTheFirstTimeOnly() throws Exception {
        MainActivity main = signedIn(0);
        // The home tab's AMG card opens the AMG screen.
        androidx.fragment.app.Fragment card = ShellRobot.waitFor(() -> {
            // The card sits in a child fragment of one of the main screen's tabs, so each tab's
            // child manager is searched; null until the card has a view keeps the wait going.
            for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
                androidx.fragment.app.Fragment found = tab.getChildFragmentManager().findFragmentByTag(DorveTroFragment.TAG);
                if (found != null && found.getView() != null) {
                    return found;
                }
            }
            return null;
        });
        card.getView().findViewById(R.id.sectionTitle).performClick();
        ContainerActivity amg = (ContainerActivity) ShellRobot.open(ShellRobot.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            // Intents with no component are skipped, so only an explicit screen start ends the
            // wait.
            return next != null && next.getComponent() != null ? next : null;
        }));
        AmgSearchFragment landing = ShellRobot.waitFor(() -> (AmgSearchFragment) amg.getSupportFragmentManager().findFragmentByTag(AmgSearchFragment.TAG));
        ViewPager tabs = landing.getView().findViewById(R.id.pager);
        // The weekly report's tab explains itself in one page, the first time it is opened.
        tabs.setCurrentItem(1);
        TutorialDialog tutorial = ShellRobot.waitFor(() -> (TutorialDialog) landing.getChildFragmentManager().findFragmentByTag("TutorialFragment"));
        // The tutorial has a single page, so its next button closes it.
        assertEquals(1, tutorial.pagerAdapter.getCount());
        tutorial.nextButton.performClick();
        ShellRobot.waitFor(() -> landing.getChildFragmentManager().findFragmentByTag("TutorialFragment") == null);
        // Leaving the tab and coming back is the second visit, which must not show the tutorial
        // again.
        tabs.setCurrentItem(0);
        tabs.setCurrentItem(1);
        // The assertion runs only once the pager is back on the tab, so an absent tutorial is not
        // just one not yet shown.
        ShellRobot.waitFor(() -> tabs.getCurrentItem() == 1);
        assertNull(landing.getChildFragmentManager().findFragmentByTag("TutorialFragment"));
    }

    @Test
    public void simulcastTabRunsTheLiveSalePageThroughTheGateway() throws Exception {
        MainActivity main = signedIn(4);
        SimulcastFragment simulcast = main.getMainTabsManager().getSimulcastFragment();
        // The web view is ready once the fragment's wrapper exists and gives its view.
        WebView web = ShellRobot.waitFor(() -> simulcast.webView == null ? null : (WebView) simulcast.webView.getView());
        String url = ShellRobot.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        // Today's live lanes of the inventory, and the script that joins the app's gateway.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Valnevex Atlanta lane 3") && page.contains("'MarketplaceGateway', action"));

        // The test plays the page's script through Cordova's bridge: its secret, the app's configs, the lane's header, ready.
        String secret = prompt(web, url, "", "gap_init:0");
        // The answer runs on Cordova's thread pool: it comes with the call's own reply when it is done by then, else with a poll.
        StringBuilder messages = new StringBuilder(prompt(web, url, "[]", "gap:[" + secret + ",\"MarketplaceGateway\",\"getConfigs\",\"MarketplaceGateway1\"]"));
        // Each poll's reply is appended until the text holds the first call's callback id; the
        // whole gathered text is then checked.
        String configs = ShellRobot.waitFor(() -> {
            messages.append(prompt(web, url, "1", "gap_poll:" + secret));
            return messages.indexOf("MarketplaceGateway1") >= 0 ? messages.toString() : null;
        });
        assertTrue(configs, configs.contains("\"userId\":\"1001\""));
        prompt(web, url, "[\"Valnevex Atlanta lane 3\",\"Simulcast\"]", "gap:[" + secret + ",\"MarketplaceGateway\",\"setHeaderTitle\",\"MarketplaceGateway2\"]");
        // The header call is only done once the action bar title shows the lane name.
        ShellRobot.waitFor(() -> "Valnevex Atlanta lane 3".equals(String.valueOf(main.getSupportActionBar().getTitle())));
        prompt(web, url, "[]", "gap:[" + secret + ",\"MarketplaceGateway\",\"appReady\",\"MarketplaceGateway3\"]");
        // No wait is needed: the flag is set by the time the prompt returns.
        assertTrue(simulcast.appReady);
    }

    /** A prompt of the page's script, as the web view hands it to the app's chrome client; its answer. */
    private static String prompt(WebView web, String origin, String message, String value) {
        // The result's receiver does nothing; getStringResult reads back the string the client
        // confirmed, or null if it confirmed none.
        JsPromptResult result = new JsPromptResult(done -> { });
        // The message goes in as the prompt's text and the value as its default value, the places
        // where the bridge reads the arguments and the command.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, origin, message, value, result);
        return result.getStringResult();
    }
}
