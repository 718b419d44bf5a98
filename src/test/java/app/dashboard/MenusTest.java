/*
 * Drives the drawer's settings, legal and partner-apps menus of a signed-in main screen under
 * Robolectric, and checks what each row starts. Each test signs in through StartApp, opens a menu,
 * and turns every started intent into a real activity with next, which can also check the fragment
 * tag the intent carries. tap maps a menu item's own index to its list position before clicking
 * it. The partner-apps test registers activities in the shadow package manager between visits, so
 * the same rows first open the store, then launch the app, then hand over the sign-in.
 * StartApp.reset runs after every test.
 */
package app.dashboard;

import static com.valnevex.marketplace.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.legal.LegalDocumentActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.country.CountrySelectionFragment;
import app.language.ChangeLanguageFragment;
import dashboard.LegalDashboardFragment;
import dashboard.PartnerAppsFragment;
import dashboard.SettingsFragment;
import ui.listitem.ListItem;

/** The settings, legal and partner-apps menus of the drawer: each entry opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @After
    public void newProcess() {
        // Runs after every test, so StartApp state from one test does not reach the next.
        StartApp.reset();
    }

    private static MainActivity main() throws Exception {
        // Signing in happens before the activity is built, so MainActivity is set up for a
        // signed-in dealer.
        StartApp.signIn("dealer1", "Marketplace1");
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    /** Starts the screen that the activity starts next, and checks that it hosts the tag's fragment. */
    private static Activity next(Activity from, String tag) throws Exception {
        // The supplier stays null until the shadow records a started intent, so the wait ends with
        // the first intent the activity started.
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
        // A null tag skips the check. The legal document screen uses this, because its intent is
        // checked by what it loads and not by a fragment tag.
        if (tag != null) {
            assertEquals(tag, intent.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
        }
        return StartApp.follow(null, intent);
    }

    /** Taps the row of the menu's list whose item has the index. */
    private static void tap(Activity menu, java.util.List<? extends ListItem> items, int index) {
        // Rows are found by the item's getIndex rather than by position, because performItemClick
        // needs the list position. If no item has the index, the test fails with the index in the
        // message.
        ListView rows = menu.findViewById(R.id.listView);
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getIndex() == index) {
                // The found position is passed as both the row position and the row id.
                rows.performItemClick(null, position, position);
                return;
            }
        }
        throw new AssertionError("No row " + index);
    }

    @Test
    public void settingsOpenTheCountryAndLanguageChoicesAndResetTheTutorials() throws Exception {
        MainActivity main = main();
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_settings, 0);
        // The settings row of the drawer must start a ContainerActivity whose intent names
        // SettingsFragment; the fragment is then fetched by that tag to reach its items.
        ContainerActivity settings = (ContainerActivity) next(main, SettingsFragment.TAG);
        SettingsFragment menu = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG);

        // Item index 3 opens the country choice and index 4 the language choice. Each screen is
        // checked by the texts it shows.
        tap(settings, menu.items, 3);
        String countries = texts(next(settings, CountrySelectionFragment.TAG));
        assertTrue(countries, countries.contains(main.getString(R.string.us)) && countries.contains(main.getString(R.string.canada)));
        tap(settings, menu.items, 4);
        assertTrue(texts(next(settings, ChangeLanguageFragment.TAG)).contains("English"));

        // A tutorial flag is set first so that the reset row (item index 6) has something to
        // remove. The key must be gone afterwards, not merely false, and the reset is confirmed by
        // the toast.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("TutorialHomeWatchlist", true).commit();
        tap(settings, menu.items, 6);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("TutorialHomeWatchlist"));
        assertEquals(main.getString(R.string.tutorialReset), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void legalMenuOpensTheServersTermsPrivacyPolicyAndLegalNotice() throws Exception {
        MainActivity main = main();
        // The legal menu is reached by dispatching the navigation event straight to the main
        // screen rather than through a drawer item.
        navigation.NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(new NavigationEvent("DASHBOARD", "MAIN_LEGAL_SELECTED"), main);
        ContainerActivity legal = (ContainerActivity) next(main, LegalDashboardFragment.TAG);
        LegalDashboardFragment menu = (LegalDashboardFragment) legal.getSupportFragmentManager().findFragmentByTag(LegalDashboardFragment.TAG);
        String[] shown = {"User agreement", "Privacy policy", "Legal"};
        // Item indexes 1 to 3 map to shown[0] to shown[2]. For example, index 2 expects the loaded
        // page's h1 to read Privacy policy.
        for (int index = 1; index <= 3; index++) {
            tap(legal, menu.items, index);
            LegalDocumentActivity document = (LegalDocumentActivity) next(legal, null);
            // The shadow web view only records the address it was asked to load, so the test
            // fetches that address itself to read the page's heading.
            String address = StartApp.waitFor(() -> shadowOf(document.webView).getLastLoadedUrl());
            String page = new String(new URL(address).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h1>" + shown[index - 1] + "</h1>"));
        }
    }

    @Test
    public void partnerAppsOpenTheStoreUntilInstalledThenLaunchTheApp() throws Exception {
        MainActivity main = main();
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_partner_apps, 0);
        ContainerActivity apps = (ContainerActivity) next(main, PartnerAppsFragment.TAG);
        PartnerAppsFragment menu = (PartnerAppsFragment) apps.getSupportFragmentManager().findFragmentByTag(PartnerAppsFragment.TAG);
        String afc = main.getString(R.string.afcDealer);
        // With no partner app installed yet, yourApps is empty and every row points at the store.
        assertTrue(menu.yourApps.isEmpty());
        ListView rows = apps.findViewById(R.id.listView);
        // row returns the drawerItems position of the titled row; 0 is passed as the row id.
        rows.performItemClick(null, row(menu, main.getString(R.string.tradeRev)), 0);
        assertEquals(Uri.parse("market://details?id=com.nthgensoftware.traderev.android"), shadowOf(apps).getNextStartedActivity().getData());
        rows.performItemClick(null, row(menu, afc), 0);
        Intent store = shadowOf(apps).getNextStartedActivity();
        // The store is opened as an ACTION_VIEW intent on a market details URI for the partner's
        // package.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.valnevex.afc.android"), store.getData());

        // Once installed, the app moves to "Your apps" and a tap launches it.
        android.content.ComponentName start = new android.content.ComponentName("com.valnevex.afc.android", "com.valnevex.afc.android.Start");
        // Registering an activity with a MAIN/LAUNCHER filter under the partner's package makes a
        // launcher query for that package find it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(start);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(start, launcher);
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_partner_apps, 0);
        ContainerActivity again = (ContainerActivity) next(main, PartnerAppsFragment.TAG);
        PartnerAppsFragment shown = (PartnerAppsFragment) again.getSupportFragmentManager().findFragmentByTag(PartnerAppsFragment.TAG);
        assertEquals(afc, shown.yourApps.get(0).text);
        ((ListView) again.findViewById(R.id.listView)).performItemClick(null, row(shown, afc), 0);
        // The tap must start exactly the registered launcher component.
        assertEquals(start, shadowOf(again).getNextStartedActivity().getComponent());

        // With the partner app that takes its login links installed, a tap hands it the dealer's sign-in.
        android.content.ComponentName login = new android.content.ComponentName("com.nthgensoftware.traderev.android", "com.traderev.Login");
        // This activity takes VIEW intents with scheme login and host com.traderev. With it
        // registered under the other partner's package, that partner's row sends a login link
        // instead of the store link.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(login);
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("login");
        links.addDataAuthority("com.traderev", null);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(login, links);
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_partner_apps, 0);
        ContainerActivity third = (ContainerActivity) next(main, PartnerAppsFragment.TAG);
        PartnerAppsFragment installed = (PartnerAppsFragment) third.getSupportFragmentManager().findFragmentByTag(PartnerAppsFragment.TAG);
        ((ListView) third.findViewById(R.id.listView)).performItemClick(null, row(installed, main.getString(R.string.tradeRev)), 0);
        Uri handOff = shadowOf(third).getNextStartedActivity().getData();
        // Only the scheme and host are compared. The credentials travel as the uid and pwd query
        // parameters, encrypted with CredentialCipher.KEY, and are decrypted here back to the
        // signed-in login and password. Decrypting the password also takes the login.
        assertEquals("login://com.traderev", handOff.getScheme() + "://" + handOff.getHost());
        assertEquals("dealer1", app.util.CredentialCipher.decrypt(handOff.getQueryParameter("uid"), app.util.CredentialCipher.KEY));
        assertEquals("Marketplace1", app.util.CredentialCipher.decryptPassword(handOff.getQueryParameter("pwd"), "dealer1", app.util.CredentialCipher.KEY));
    }

    /**
     * Returns the drawerItems position of the IconTextItem whose text equals title. Rows of other
     * item kinds are passed over, and the test fails if none matches.
     */
    private static int row(PartnerAppsFragment menu, String title) {
        for (int position = 0; position < menu.drawerItems.size(); position++) {
            if (menu.drawerItems.get(position) instanceof ui.listitem.IconTextItem
                    && title.equals(((ui.listitem.IconTextItem) menu.drawerItems.get(position)).text)) {
                return position;
            }
        }
        throw new AssertionError("No row " + title);
    }
}
