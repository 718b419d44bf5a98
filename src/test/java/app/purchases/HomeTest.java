package app.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.constants.PurchasesFragment;
import app.core.AppComponents;
import app.organization2.ChangeOrgFragment;
import com.valnevex.stub.server.MarketplaceServer;
import app.ui.contact.LocationDetailsFragment;
import dashboard.SettingsFragment;
import help.HelpFragment;
import ui.listitem.IconTextItem;
import app.home.HomeFragment;
import app.home2.HomeBannersFragment;
import app.home3.HomeSavedSearchesFragment;
import app.ui.homepurchases.MyPurchasesFragment;
import app.savedsearches.SavedSearchesFragment;
import home.banner.HomeBannerScroller;

/** The home tab of the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Signs dealer1 in and opens the main screen on its home tab, once the home sections are in. */
    static HomeFragment home() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 0)).setup().get();
        return StartApp.waitFor(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof HomeFragment && tab.getChildFragmentManager().findFragmentByTag(MyPurchasesFragment.fragmentTag) != null) {
                    return (HomeFragment) tab;
                }
            }
            return null;
        });
    }

    /** The screen that the section's title opens. */
    static Intent openedBy(HomeFragment home, String sectionTag) throws Exception {
        Fragment section = home.getChildFragmentManager().findFragmentByTag(sectionTag);
        section.getView().findViewById(R.id.sectionTitle).performClick();
        return StartApp.waitFor(() -> shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void homeShowsTheServersBannersInTurnAndItsShortcutsOpenTheirScreens() throws Exception {
        HomeFragment home = home();
        HomeBannersFragment bannersSection = (HomeBannersFragment) home.getChildFragmentManager().findFragmentByTag(HomeBannersFragment.TAG);
        HomeBannerScroller banners = StartApp.waitFor(() -> {
            HomeBannerScroller scroller = HomeBannersFragment.getHomeBannerScrollerView(bannersSection);
            return scroller.banners != null && scroller.viewPager.getAdapter() != null ? scroller : null;
        });
        // The two banners of the server, padded with a copy at each end so that the carousel loops.
        assertEquals(4, banners.banners.size());
        assertEquals("Pay with your floor plan", banners.banners.get(2).getName());
        int shown = banners.viewPager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 1, banners.viewPager.getCurrentItem());

        // A tap on the loaded Pay Online banner (a web page banner) opens its page.
        banners.viewPager.setCurrentItem(2, false);
        ImageView image = StartApp.waitFor(() -> {
            for (int i = 0; i < banners.viewPager.getChildCount(); i++) {
                ViewGroup page = (ViewGroup) banners.viewPager.getChildAt(i);
                ImageView view = (ImageView) page.getChildAt(0);
                if (view.getDrawable() != null && shadowOf(view).getOnClickListener() instanceof home.banner.BannerClickListener
                        && ((home.banner.BannerClickListener) shadowOf(view).getOnClickListener()).holder.position == 2) {
                    return view;
                }
            }
            return null;
        });
        image.performClick();
        Intent page = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ExternalDocumentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://marketplace.test/help/payonline", page.getStringExtra("url"));

        assertEquals(PurchasesFragment.TAG, openedBy(home, MyPurchasesFragment.fragmentTag).getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
        assertEquals(SavedSearchesFragment.TAG, openedBy(home, HomeSavedSearchesFragment.TAG).getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
    }

    @Test
    public void changingTheOrganizationSwitchesTheSessionAndMakesItTheDefaultOnTheServer() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        Object defaultOrganization = serverUser("dealer1", "defaultOrgId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, SettingsFragment.TAG);
        ContainerActivity settings = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView rows = settings.findViewById(R.id.listView);
        int changeOrganization = 0;
        while (!(rows.getAdapter().getItem(changeOrganization) instanceof IconTextItem)
                || !settings.getString(R.string.changeOrganization).equals(((IconTextItem) rows.getAdapter().getItem(changeOrganization)).text)) {
            changeOrganization++;
        }
        rows.performItemClick(null, changeOrganization, 0);
        Intent next = StartApp.waitFor(() -> shadowOf(settings).getNextStartedActivity());
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        ChangeOrgFragment change = (ChangeOrgFragment) screen.getSupportFragmentManager().findFragmentByTag(ChangeOrgFragment.TAG);
        change.listView.performItemClick(null, 1, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        try {
            StartApp.waitFor(() -> "5002".equals(serverUser("dealer1", "defaultOrgId")));
            assertEquals(5002, AppComponents.getInstance().sessionManager.organization.getId());
        } finally {
            serverUser("dealer1", "defaultOrgId", defaultOrganization);
        }
    }

    @Test
    public void helpShowsThePageThatTheServersConfigsNameForTheLanguage() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, HelpFragment.TAG);
        ContainerActivity help = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        WebView page = help.findViewById(R.id.helpWebView);
        // dealer1's private label (1) takes the Canadian English page of the configs.
        assertEquals("https://marketplace.test/help/en_ca.html", StartApp.waitFor(() -> shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void auctionLocationShowsTheServersDetailsContactsAndSaleDays() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, LocationDetailsFragment.TAG).putExtra("locationId", 101L);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        LocationDetailsFragment details = (LocationDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag(LocationDetailsFragment.TAG);
        StartApp.waitFor(() -> details.items != null);
        assertEquals("404-555-0101", details.location.getPrimaryPhoneNumber());
        assertTrue(details.location.getActiveSalesEvents().get(0).getItems().size() > 0);

        details.listView.performItemClick(null, details.contactItem.index, 0);
        Intent contacts = StartApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        ContainerActivity contactScreen = Robolectric.buildActivity(ContainerActivity.class, contacts).setup().get();
        StringBuilder shown = new StringBuilder();
        StartApp.collectTexts(contactScreen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("Auction office") && shown.toString().contains("404-555-0101"));
    }

    /** A field of the stand-in server's user; a new value, if given, replaces it (the server runs on for the other tests). */
    static Object serverUser(String login, String field, Object... newValue) {
        try {
            Object market = MarketplaceServer.get().marketplace;
            java.lang.reflect.Field users = market.getClass().getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((java.util.Map<?, ?>) users.get(market)).get(login);
            java.lang.reflect.Field value = user.getClass().getDeclaredField(field);
            value.setAccessible(true);
            if (newValue.length > 0) {
                value.set(user, newValue[0]);
            }
            return value.get(user);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
