/*
 * Exercises the main screen's home tab, and the screens it leads to, against a MarketplaceServer
 * under Robolectric. The tests cover banners, quick search, recent locations and vehicles,
 * purchases, organization change, help, auction location pages and rewards. The static helpers are
 * shared: home and location sign in first, while homeTab, find, locationAgain and the waits poll
 * StartApp.waitFor until sections or data have arrived. next and open turn a started intent into
 * the real screen. Tests that change the server's users or banners reach them by reflection and
 * put the old values back in a finally, because the server keeps running for the other tests.
 */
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
import home.search.HomeSearchFragment;
import app.home.recent.RecentLocationsFragment;
import app.pririnix.RecentlyViewedVehiclesFragment;
import app.runlist.RunListDatesFragment;
import app.runlist.RunListLanesFragment;
import app.runlist.RunListLocationsFragment;
import app.search.model.SearchAuctionSaleDate;
import app.search.model.SearchVirtualSaleLocation;
import app.search2.SearchResultsFragment;
import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView;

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
        return homeTab();
    }

    /** A main screen that opens on its home tab, once the home sections are in. */
    static HomeFragment homeTab() throws Exception {
        // The TAB extra 0 opens the main screen on its home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 0)).setup().get();
        return StartApp.waitFor(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                // Home counts as ready only once its purchases section has been added, so callers
                // can look up other child sections by tag right away.
                if (tab instanceof HomeFragment && tab.getChildFragmentManager().findFragmentByTag(MyPurchasesFragment.fragmentTag) != null) {
                    return (HomeFragment) tab;
                }
            }
            // Returning null makes waitFor poll again.
            return null;
        });
    }

    /** The screen that the section's title opens. */
    static Intent openedBy(HomeFragment home, String sectionTag) throws Exception {
        Fragment section = home.getChildFragmentManager().findFragmentByTag(sectionTag);
        // Each section's title view opens that section's full screen. The started intent is read
        // from the home fragment's activity, which starts it.
        section.getView().findViewById(R.id.sectionTitle).performClick();
        return StartApp.waitFor(() -> shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void homeShowsTheServersBannersInTurnAndItsShortcutsOpenTheirScreens() throws Exception {
        HomeFragment home = home();
        HomeBannersFragment bannersSection = (HomeBannersFragment) home.getChildFragmentManager().findFragmentByTag(HomeBannersFragment.TAG);
        HomeBannerScroller banners = StartApp.waitFor(() -> {
            // The scroller exists before the banners arrive from the server, so the wait needs
            // both the banner list and the pager's adapter.
            HomeBannerScroller scroller = HomeBannersFragment.getHomeBannerScrollerView(bannersSection);
            return scroller.banners != null && scroller.viewPager.getAdapter() != null ? scroller : null;
        });
        // The two banners of the server, padded with a copy at each end so that the carousel loops.
        assertEquals(4, banners.banners.size());
        assertEquals("Pay with your floor plan", banners.banners.get(2).getName());
        // Auto-scroll is checked only after the pager has been laid out with a height.
        StartApp.waitFor(() -> banners.viewPager.getHeight() > 0);
        int shown = banners.viewPager.getCurrentItem();
        // Advancing the main looper's clock by 5 seconds must move the carousel exactly one page
        // forward.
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
        // A web page banner opens an ExternalDocumentActivity with the page address in its url
        // extra.
        Intent page = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ExternalDocumentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://marketplace.test/help/payonline", page.getStringExtra("url"));

        // The quick-search card stacks its rows across its width, each with its words, and the links read theirs.
        View card = home.getChildFragmentManager().findFragmentByTag(HomeSearchFragment.TAG).getView();
        // The card's rows are read only once the search button has a height, that is, after
        // layout.
        ViewGroup rows = StartApp.waitFor(() -> card.findViewById(R.id.search_button).getHeight() > 0 ? card.findViewById(R.id.search_container) : null);
        String cardTexts = StartApp.texts(home.getView());
        // Row 6 spanning the container's whole width shows that the rows stack rather than share a
        // line. Because texts joins the shown words with newlines, the exact sequence checks their
        // order as well as their presence.
        assertTrue(cardTexts, rows.getChildAt(6).getWidth() == rows.getWidth()
                && cardTexts.contains("Proximity:\nAny Distance\nClear\nAdvanced Search\nSearch\n") && cardTexts.contains("Saved searches\n"));
        // The purchases and saved-searches section titles must open ContainerActivity with the
        // tags of their full screens.
        assertEquals(PurchasesFragment.TAG, openedBy(home, MyPurchasesFragment.fragmentTag).getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
        assertEquals(SavedSearchesFragment.TAG, openedBy(home, HomeSavedSearchesFragment.TAG).getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
    }

    /** The fragment of the type, once it is added anywhere on the screen. */
    static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity screen, Class<T> type) throws Exception {
        return StartApp.waitFor(() -> {
            // Walks the fragment tree breadth-first: pop takes from the head and addAll appends at
            // the tail. Only added fragments are searched further, because a fragment's child
            // manager cannot be asked for before it is attached.
            java.util.ArrayDeque<Fragment> fragments = new java.util.ArrayDeque<>(screen.getSupportFragmentManager().getFragments());
            while (!fragments.isEmpty()) {
                Fragment fragment = fragments.pop();
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
                // A fragment that is not yet added is skipped; a later poll of waitFor sees it
                // once it is attached.
                if (fragment.isAdded()) {
                    fragments.addAll(fragment.getChildFragmentManager().getFragments());
                }
            }
            return null;
        });
    }

    /** The screen that the activity starts next. */
    static androidx.fragment.app.FragmentActivity next(android.app.Activity from) throws Exception {
        // Waits for the activity's next started intent, and lets StartApp.follow create the screen
        // it names.
        return (androidx.fragment.app.FragmentActivity) StartApp.follow(null, StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity()));
    }

    @Test
    public void homeListsTheRunListLocationAndTheVehicleJustVisitedAndOpensThem() throws Exception {
        // The dealer goes through today's run list of a location to a vehicle.
        StartApp.signIn("dealer1", "Marketplace1");
        // The TAB extra 2 opens the main screen on its run-list tab.
        MainActivity runLists = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 2)).setup().get();
        RunListLocationsFragment locations = find(runLists, RunListLocationsFragment.class);
        // Each list is used only once it has items and is no longer loading; the same wait guards
        // the dates, lanes and results.
        StartApp.waitFor(() -> locations.items != null && !locations.items.isEmpty() && !locations.loading);
        // Group 0, child 0 is the first run-list location.
        locations.onChildClick(locations.listView, null, 0, 0, 0);
        androidx.fragment.app.FragmentActivity datesScreen = next(runLists);
        RunListDatesFragment dates = find(datesScreen, RunListDatesFragment.class);
        StartApp.waitFor(() -> dates.items != null && !dates.items.isEmpty() && !dates.loading);
        int today = 0;
        // Sale date ids are compared as epoch milliseconds. Dividing now by 86400000 and
        // multiplying back rounds it down to midnight UTC; for example, 1.5 days after the epoch
        // gives 86400000. The loop skips sale dates before that, so today is the first date from
        // today on.
        while (Long.parseLong(((SearchAuctionSaleDate) dates.items.get(today)).getSaleDateId()) < System.currentTimeMillis() / 86400000L * 86400000L) {
            today++;
        }
        dates.onChildClick(dates.listView, null, 0, today, 0);
        androidx.fragment.app.FragmentActivity lanesScreen = next(datesScreen);
        RunListLanesFragment lanes = find(lanesScreen, RunListLanesFragment.class);
        StartApp.waitFor(() -> lanes.items != null && !lanes.items.isEmpty() && !lanes.loading);
        // Child 1 of group 0 is the lane the dealer opens.
        lanes.onChildClick(lanes.listView, null, 0, 1, 0);
        androidx.fragment.app.FragmentActivity resultsScreen = next(lanesScreen);
        SearchResultsFragment results = find(resultsScreen, SearchResultsFragment.class);
        StartApp.waitFor(() -> results.results != null && !results.loading);
        // The vid of the first result is kept so the recently-viewed row can be matched against it
        // later.
        long vid = results.results.get(0).getVid();
        results.onItemClick(results.listView, null, 0, 0);
        vehicledetails.VehicleDetailsFragment vehicle = find(next(resultsScreen), vehicledetails.VehicleDetailsFragment.class);
        // The vehicle page counts as open once its first page is set.
        StartApp.waitFor(() -> vehicle.pages[0] != null);
        // The visit is written to the history on a background thread; home reads it once that has landed.
        app.vehicle.sync.VehicleSyncManager sync = app.callbacks3.PartnerDrawerFragment.getVehicleSyncManager();
        StartApp.waitFor(() -> sync.vehicleCache.loadVehicleHistory(sync.getPrivateLabelId()).contains(vid));

        // Back home, both show first; each opens its screen again.
        HomeFragment home = homeTab();
        RecentLocationsFragment recent = (RecentLocationsFragment) home.getChildFragmentManager().findFragmentByTag(RecentLocationsFragment.TAG);
        // The wait ends with the recent locations once the section has them; the first must be the
        // location picked above.
        java.util.List<?> shown = StartApp.waitFor(() -> RecentLocationsFragment.getRecentLocations(recent));
        assertEquals("Valnevex Atlanta", ((SearchVirtualSaleLocation) shown.get(0)).getName2());
        HorizontalListView strip = recent.getView().findViewById(R.id.runListRecentLocationsView);
        // A tap needs coordinates, so the first child is used only once it has a width.
        android.view.View first = StartApp.waitFor(() -> strip.getChildCount() > 0 && strip.getChildAt(0).getWidth() > 0 ? strip.getChildAt(0) : null);
        // The tap is delivered as a raw touch: a down at time 0 and an up at time 50, one pixel
        // inside the first child's left edge.
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + 1, 1, 0));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, first.getLeft() + 1, 1, 0));
        Intent again = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(RunListDatesFragment.TAG, again.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
        // The dates screen gets the same location object as a serializable extra, and equality is
        // checked against the one shown.
        assertEquals(shown.get(0), again.getSerializableExtra("RUN_LIST_LOCATION_KEY"));

        RecentlyViewedVehiclesFragment viewed = (RecentlyViewedVehiclesFragment) home.getChildFragmentManager().findFragmentByTag(RecentlyViewedVehiclesFragment.TAG3);
        // Exactly one vehicle, the one just visited, must be both in the data and laid out as a
        // row before the titles are read.
        StartApp.waitFor(() -> viewed.vehicles != null && viewed.vehicles.size() == 1 && viewed.listView.getChildCount() == 1);
        String titles = StartApp.texts(home.getView());
        assertTrue(titles, titles.contains("Recent Locations\nView all\n") && titles.contains("Recently viewed vehicles\nView all\n"));
        viewed.listView.performItemClick(viewed.listView.getChildAt(0), 0, 0);
        // The started intent carries the vehicle id; the default 0 would fail the comparison if
        // the extra were missing.
        assertEquals(vid, StartApp.waitFor(() -> shadowOf(home.getActivity()).getNextStartedActivity()).getLongExtra("vehicleId", 0));

        // "View all" opens the full lists.
        recent.getView().findViewById(R.id.viewAll).performClick();
        assertEquals(RunListLocationsFragment.TAG, shadowOf(home.getActivity()).getNextStartedActivity().getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
        viewed.getView().findViewById(R.id.viewAll).performClick();
        assertEquals(recentlyviewed.RecentlyViewedFragment.TAG, shadowOf(home.getActivity()).getNextStartedActivity().getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
    }

    /** Switches to the second organization from the settings' Change organization, answering the question whether to make it the default. */
    static void changeOrganization(int answer) throws Exception {
        // Opens the settings screen directly as a ContainerActivity instead of going through the
        // drawer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, SettingsFragment.TAG);
        ContainerActivity settings = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView rows = settings.findViewById(R.id.listView);
        int changeOrganization = 0;
        // The settings list mixes item kinds, so the row is found by scanning for the IconTextItem
        // whose text is the Change organization string.
        while (!(rows.getAdapter().getItem(changeOrganization) instanceof IconTextItem)
                || !settings.getString(R.string.changeOrganization).equals(((IconTextItem) rows.getAdapter().getItem(changeOrganization)).text)) {
            changeOrganization++;
        }
        rows.performItemClick(null, changeOrganization, 0);
        Intent next = StartApp.waitFor(() -> shadowOf(settings).getNextStartedActivity());
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        ChangeOrgFragment change = (ChangeOrgFragment) screen.getSupportFragmentManager().findFragmentByTag(ChangeOrgFragment.TAG);
        // List position 1 picks the second organization, which raises the question whether to make
        // it the default.
        change.listView.performItemClick(null, 1, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // answer is an AlertDialog button constant. The callers pass BUTTON_POSITIVE to make the
        // organization the default and BUTTON_NEGATIVE to switch only the session.
        ask.getButton(answer).performClick();
    }

    @Test
    public void changingTheOrganizationSwitchesTheSessionAndMakesItTheDefaultOnTheServer() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        // The server's current default is kept so the finally block can put it back for the other
        // tests.
        Object defaultOrganization = serverUser("dealer1", "defaultOrgId");
        changeOrganization(AlertDialog.BUTTON_POSITIVE);

        try {
            // The server stores the id as the string 5002, while the session's organization gives
            // it as a number.
            StartApp.waitFor(() -> "5002".equals(serverUser("dealer1", "defaultOrgId")));
            assertEquals(5002, AppComponents.getInstance().sessionManager.organization.getId());
            // My Purchases now lists Reyes Fleet Sales' purchases: none, where Reyes Motors bought three.
            app.payonline.MyPurchasesFragment purchased = PurchaseDetailsTest.purchased();
            assertTrue(purchased.purchases == null || purchased.purchases.isEmpty());
        } finally {
            // Restores the default even if an assertion above failed, because the server keeps
            // this user for later tests.
            serverUser("dealer1", "defaultOrgId", defaultOrganization);
        }
    }

    @Test
    public void helpShowsThePageThatTheServersConfigsNameForTheLanguage() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, HelpFragment.TAG);
        // The help screen is opened directly; its web view must load the page that the configs
        // name for the dealer's language.
        ContainerActivity help = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        WebView page = help.findViewById(R.id.helpWebView);
        // dealer1's private label (1) takes the Canadian English page of the configs.
        assertEquals("https://marketplace.test/help/en_ca.html", StartApp.waitFor(() -> shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void purchasesSectionOpensThePurchasesWebPageWhosePdfsAreSavedAndOpened() throws Exception {
        torronor.TorroNorFragment page = purchasesPage(home());
        ContainerActivity screen = (ContainerActivity) page.getActivity();
        // The page is fetched as the web view would ask for it, because the shadow web view does
        // not load content.
        String purchases = purchasesShown();
        assertTrue(purchases, purchases.contains("<h1>My purchases</h1>") && purchases.contains("Sale contract"));

        // A document that the page offers is fetched from the server, saved, and handed to a viewer.
        page.onDownloadStart("https://marketplace.test/transaction/saleContract.pdf?vid=3100018", "", "", "application/pdf", 0);
        Intent viewer = StartApp.waitFor(() -> {
            Intent started = shadowOf(screen).getNextStartedActivity();
            // Started activities that are not ACTION_VIEW are passed over, and the wait goes on
            // until a VIEW intent for the saved file arrives.
            return started == null || Intent.ACTION_VIEW.equals(started.getAction()) ? started : null;
        });
        // The viewer gets a content URI for the cached purchases.pdf, and the same file is then
        // read from the cache to check its contents.
        assertEquals("content://com.valnevex.marketplace.fileprovider/cache/purchases.pdf", String.valueOf(viewer.getData()));
        String pdf = new String(java.nio.file.Files.readAllBytes(new java.io.File(screen.getCacheDir(), "purchases.pdf").toPath()), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("VIN 1FTEW1EP9KKD10018"));

        // Switched to Reyes Fleet Sales, not made the default: My Purchases lists none, and so does the page.
        changeOrganization(AlertDialog.BUTTON_NEGATIVE);
        PurchaseDetailsTest.purchased();
        purchasesPage(homeTab());
        String switched = purchasesShown();
        assertTrue(switched, switched.contains("<p>Reyes Fleet Sales</p>") && !switched.contains("Sale contract"));
    }

    /** The purchases web page that the home's purchases section opens. */
    static torronor.TorroNorFragment purchasesPage(HomeFragment home) throws Exception {
        // The section is looked up by its tag string once home has added it; its second child view
        // is the entry that opens the page.
        Fragment section = StartApp.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("HomePurchasesBetaFragment"));
        ((ViewGroup) section.getView()).getChildAt(1).performClick();
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                StartApp.waitFor(() -> shadowOf(home.getActivity()).getNextStartedActivity())).setup().get();
        torronor.TorroNorFragment page = (torronor.TorroNorFragment) screen.getSupportFragmentManager().findFragmentByTag("TorroNorFragment");
        // The fragment loads the page as soon as its screen is set up, so no wait is needed here.
        assertEquals("https://marketplace.test/ec/my-purchases", shadowOf(page.webView).getLastLoadedUrl());
        return page;
    }

    /** The purchases page as the web view asks for it, with the session cookie of the sign-in. */
    static String purchasesShown() throws Exception {
        // Sends the cookie that CookieManager holds for the address, so the server answers for the
        // signed-in session and its current organization.
        return PurchaseDetailsTest.fetch("https://marketplace.test/ec/my-purchases",
                java.util.Map.of("Cookie", android.webkit.CookieManager.getInstance().getCookie("https://marketplace.test/ec/my-purchases")));
    }

    /** An auction's page (the Atlanta auction is location 101), once the server answered. */
    static LocationDetailsFragment location(long id) throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        return locationAgain(id);
    }

    /** The auction's page opened once more by the dealer who is signed in. */
    static LocationDetailsFragment locationAgain(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, LocationDetailsFragment.TAG).putExtra("locationId", id);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        LocationDetailsFragment details = (LocationDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag(LocationDetailsFragment.TAG);
        // Either items (the page loaded) or messageLayout (an error is shown) ends the wait, so
        // both the found and the unknown location use this helper.
        StartApp.waitFor(() -> details.items != null || details.messageLayout != null);
        return details;
    }

    /** Taps the row of the location's page and opens the screen that it starts. */
    static ContainerActivity open(LocationDetailsFragment details, ui.listitem.ListItem row) throws Exception {
        // row.index is used as the list position.
        details.listView.performItemClick(null, row.index, 0);
        // The screen is built from whatever the details page's activity started next.
        Intent next = StartApp.waitFor(() -> shadowOf(details.getActivity()).getNextStartedActivity());
        return Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
    }

    /** The row of the list that shows the text. */
    static int row(java.util.List<? extends ui.listitem.ListItem> items, String text) {
        for (int position = 0; position < items.size(); position++) {
            // Only SimpleRowItem rows are compared by text; the test fails with the text if none
            // matches.
            if (items.get(position) instanceof ui.listitem.SimpleRowItem && text.equals(((ui.listitem.SimpleRowItem) items.get(position)).text)) {
                return position;
            }
        }
        throw new AssertionError("No row " + text);
    }

    @Test
    public void auctionLocationShowsTheServersDetailsContactsAndSaleDays() throws Exception {
        LocationDetailsFragment details = location(101);
        // The location's phone and its first active sales event come from the server's answer.
        assertEquals("404-555-0101", details.location.getPrimaryPhoneNumber());
        assertTrue(details.location.getActiveSalesEvents().get(0).getItems().size() > 0);

        ContainerActivity contactScreen = open(details, details.contactItem);
        String shown = StartApp.texts(contactScreen);
        assertTrue(shown, shown.contains("Auction office") && shown.contains("404-555-0101"));

        // A contact with an e-mail address offers it: the tap hands a message to the e-mail apps.
        ((ListView) contactScreen.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        AlertDialog how = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        how.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the address is read from
        // that inner intent.
        Intent mail = StartApp.waitFor(() -> shadowOf(contactScreen).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("office.atl@marketplace.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The sellers and the services of the location, one a row.
        String accounts = StartApp.texts(open(details, details.accountsItem));
        // The newline on each side shows that each seller and service stands on a row of its own.
        assertTrue(accounts, accounts.contains("\nAtlanta Auto Remarketing\nPeach State Credit\n"));
        String services = StartApp.texts(open(details, details.onsiteServicesItem));
        assertTrue(services, services.contains("\nInspections\nTransport\n"));
    }

    /** The page with the screens that its rows open. */
    static String pageAndItsRows(LocationDetailsFragment details) throws Exception {
        // Collects the page's texts and then those of each row's screen in a fixed order, so two
        // equal strings mean the same content in the same order.
        StringBuilder shown = new StringBuilder(StartApp.texts(details.getActivity()));
        for (ui.listitem.ListItem row : new ui.listitem.ListItem[] {details.contactItem, details.promotionsItem,
                details.regularSalesItem, details.accountsItem, details.onsiteServicesItem}) {
            shown.append(StartApp.texts(open(details, row)));
        }
        return shown.toString();
    }

    @Test
    public void auctionLocationOpenedAgainShowsTheSamePageFromItsStoredCopy() throws Exception {
        String first = pageAndItsRows(location(101));
        assertTrue(first, first.contains("\nSale days\n") && first.contains("\nDealer appreciation day\n"));
        // The second visit opens the page again by the same dealer, and must show the same page
        // and row screens as the first.
        assertEquals(first, pageAndItsRows(locationAgain(101)));
    }

    @Test
    public void anUnknownAuctionLocationShowsTheServersErrorInsteadOfItsPage() throws Exception {
        LocationDetailsFragment details = location(999);
        // The error title and the server's message appear as two lines in messageLayout.
        assertEquals(details.getString(R.string.errorTitleServerError) + "\nNo auction location 999.\n", StartApp.texts(details.messageLayout));
        // The list is hidden while the error is shown.
        assertEquals(View.GONE, details.listView.getVisibility());
    }

    @Test
    public void saleDaysAndPromotionsOpenTheirPagesAndAPromotionsPdfDownloadsIntoThePickedFile() throws Exception {
        LocationDetailsFragment details = location(101);
        ContainerActivity days = open(details, details.regularSalesItem);
        // The sale days screen holds the SaleEventsFragment as its first fragment.
        app.ui.contact.SaleEventsFragment sales = (app.ui.contact.SaleEventsFragment) days.getSupportFragmentManager().getFragments().get(0);
        ((ListView) days.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        Intent day = shadowOf(days).getNextStartedActivity();
        assertEquals(((app.ui.contact.SaleEventsFragment.SaleEventItem) sales.items.get(1)).link, day.getStringExtra("url"));
        // The document screen loads the page with the dealer's session.
        ExternalDocumentActivity document = Robolectric.buildActivity(ExternalDocumentActivity.class, day).setup().get();
        assertEquals(day.getStringExtra("url"), StartApp.waitFor(() -> shadowOf(document.webView).getLastLoadedUrl()));
        // Only the header's presence is checked, not its value.
        assertTrue(shadowOf(document.webView).getLastAdditionalHttpHeaders().containsKey("X-Alrafen-Authentication"));
        // The sale day's page: the location's lanes with their vehicles by run.
        String sale = PurchaseDetailsTest.fetch(day.getStringExtra("url"), shadowOf(document.webView).getLastAdditionalHttpHeaders());
        assertTrue(sale, sale.contains("<h1>Valnevex Atlanta sale, ") && sale.contains("<li>Run "));

        ContainerActivity screen = open(details, details.promotionsItem);
        app.ui.contact.PromotionsFragment promotions = (app.ui.contact.PromotionsFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ListView rows = screen.findViewById(R.id.listView);
        // Rows are found by their text, so the promotions list order can change without breaking
        // the test.
        rows.performItemClick(null, row(promotions.items, "Event page"), 0);
        assertEquals("https://marketplace.test/promotions/1", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // A PDF asks where to save it, then lands in the picked file.
        rows.performItemClick(null, row(promotions.items, "Sale flyer (PDF)"), 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult save = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        java.io.File target = new java.io.File(screen.getCacheDir(), "flyer.pdf");
        // Delivering RESULT_OK with a file URI in the cache is what lets the download into that
        // file start.
        shadowOf(screen).receiveResult(save.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(target)));
        // The download runs on the fragment's content loader, so the file is read only after its
        // task has FINISHED.
        StartApp.waitFor(() -> promotions.contentLoader != null && promotions.contentLoader.task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        String pdf = new String(java.nio.file.Files.readAllBytes(target.toPath()), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Fleet lease returns"));
    }

    @Test
    public void rewardsPageLoadsWithTheSessionAndShowsItsPdfLinksInTheViewer() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        com.valnevex.marketplace.navigation.controllers.events.NavigationEvent rewards =
                new com.valnevex.marketplace.navigation.controllers.events.NavigationEvent("HOME_SCREEN", "VALNEVEX_REWARDS_SELECTED");
        // The event's url parameter carries the page the rewards screen should open.
        rewards.putParam("https://marketplace.test/help/en.html", "url");
        navigation.NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(rewards, main);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, StartApp.waitFor(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        WebView page = screen.findViewById(R.id.helpWebView);
        assertEquals("https://marketplace.test/help/en.html", StartApp.waitFor(() -> shadowOf(page).getLastLoadedUrl()));
        // The page must load with the session header; only its presence is checked.
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("X-Alrafen-Authentication"));

        // A link to a PDF document is checked with the server, then shown in the document viewer.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://marketplace.test/promotions/0.pdf");
        // The viewer address is loaded only after the server check completes, so the wait keys on
        // the viewer's address prefix.
        String viewer = StartApp.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("https://docs.google.com/") ? shadowOf(page).getLastLoadedUrl() : null);
        // The viewer address embeds the PDF address, URI-encoded, as its url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + android.net.Uri.encode("https://marketplace.test/promotions/0.pdf"), viewer);
    }

    /** A field of the stand-in server's user; a new value, if given, replaces it (the server runs on for the other tests). */
    static Object serverUser(String login, String field, Object... newValue) {
        try {
            Object market = MarketplaceServer.get().marketplace;
            // The users map and its entries are private to the server, so both are reached through
            // setAccessible.
            java.lang.reflect.Field users = market.getClass().getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((java.util.Map<?, ?>) users.get(market)).get(login);
            java.lang.reflect.Field value = user.getClass().getDeclaredField(field);
            value.setAccessible(true);
            // newValue is optional: with no argument the call only reads, and with one it first
            // replaces the field.
            if (newValue.length > 0) {
                value.set(user, newValue[0]);
            }
            // Returns the field after any replacement, so a write returns the new value.
            return value.get(user);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test with the reflective error as its
            // cause.
            throw new AssertionError(e);
        }
    }

    /** The banners that the stand-in server serves (the server runs on for the other tests, so a change is undone). */
    @SuppressWarnings("unchecked")
    static java.util.List<Object> serverBanners() {
        try {
            // Starts the server before reading it, so a test can change banners before anything
            // else has signed in.
            MarketplaceServer.start();
            Object market = MarketplaceServer.get().marketplace;
            java.lang.reflect.Field data = market.getClass().getDeclaredField("data");
            data.setAccessible(true);
            // Returns the server's own list, not a copy, so changes to it alter what the server
            // serves until they are undone.
            return (java.util.List<Object>) ((java.util.Map<?, ?>) data.get(market)).get("banners");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSearchBannerWhoseAddressCarriesNoCriteriaOpensTheSearchResults() throws Exception {
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> trucks = (java.util.Map<String, Object>) serverBanners().get(0);
        // put returns the old url, which the finally block writes back.
        Object url = trucks.put("url", "https://marketplace.test/promo/trucks");
        try {
            HomeFragment home = home();
            HomeBannersFragment bannersSection = (HomeBannersFragment) home.getChildFragmentManager().findFragmentByTag(HomeBannersFragment.TAG);
            HomeBannerScroller banners = HomeBannersFragment.getHomeBannerScrollerView(bannersSection);
            // The carousel opens on the search banner; a tap on its loaded image runs its search.
            ImageView image = StartApp.waitFor(() -> {
                // The banners null check lets the loop wait until the list has arrived before
                // reading any page.
                for (int i = 0; banners.banners != null && i < banners.viewPager.getChildCount(); i++) {
                    ImageView view = (ImageView) ((ViewGroup) banners.viewPager.getChildAt(i)).getChildAt(0);
                    if (view.getDrawable() != null && shadowOf(view).getOnClickListener() instanceof home.banner.BannerClickListener
                            && ((home.banner.BannerClickListener) shadowOf(view).getOnClickListener()).holder.position == 1) {
                        return view;
                    }
                }
                return null;
            });
            image.performClick();
            // The search banner starts the search results screen.
            Intent results = StartApp.waitFor(() -> shadowOf(home.getActivity()).getNextStartedActivity());
            assertEquals(SearchResultsFragment.TAG, results.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
        } finally {
            trucks.put("url", url);
        }
    }

    @Test
    public void aBannerRetryWaitsWhileHomeIsAwayAndBackHomeTheBannerCountsAsViewedOncePerRound() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        // The list is emptied so the server serves no banners, while all keeps a copy to restore
        // afterwards.
        java.util.List<Object> served = serverBanners();
        java.util.List<Object> all = new java.util.ArrayList<>(served);
        served.clear();
        try {
            // No banners at first: the carousel shows its placeholder and tries again in 5 seconds.
            org.robolectric.android.controller.ActivityController<MainActivity> main =
                    Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 0)).setup();
            HomeBannersFragment bannersSection = (HomeBannersFragment) find(main.get(), HomeFragment.class)
                    .getChildFragmentManager().findFragmentByTag(HomeBannersFragment.TAG);
            HomeBannerScroller banners = HomeBannersFragment.getHomeBannerScrollerView(bannersSection);
            // With no banners, the carousel shows its notFoundImage placeholder.
            StartApp.waitFor(() -> banners.notFoundImage.getVisibility() == View.VISIBLE);
            // The server has the Pay Online banner again; while the dealer is away no retry fetches it,
            // so nothing scrolls unseen and no banner counts as viewed.
            served.add(all.get(1));
            main.pause();
            android.content.SharedPreferences logged = main.get().getSharedPreferences("pay_online_logging_preferences", android.content.Context.MODE_PRIVATE);
            // The clock goes past the 5-second retry twice, with a real one-second sleep in
            // between that gives a background fetch time to finish had one started. The banners
            // must still be null, and no view may be logged.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            org.junit.Assert.assertNull(banners.banners);
            org.junit.Assert.assertFalse(logged.contains("payOnlineBannerViewedEventKey"));
            // Resuming brings the dealer back home, which lets the retry run and load the banner.
            main.resume();
            // Back home the banner loads, and counts as seen twice only when it came round again 5 seconds later.
            StartApp.waitFor(() -> banners.banners);
            // With a single banner, nothing is logged after 4 seconds. Another 2 seconds takes it
            // past 5 seconds, when the banner comes round again and the viewed key is written.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            org.junit.Assert.assertFalse(logged.contains("payOnlineBannerViewedEventKey"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(logged.contains("payOnlineBannerViewedEventKey"));
        } finally {
            // Refills the server's banner list whatever the outcome, because the other tests
            // expect both banners.
            served.clear();
            served.addAll(all);
        }
    }
}
