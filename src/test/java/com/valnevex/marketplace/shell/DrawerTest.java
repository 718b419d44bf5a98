/*
 * Signs the test dealer in through StartApp, builds the main screen directly and drives its
 * navigation drawer by menu id, checking each screen the drawer starts. Each drawer action is read
 * back as the intent Robolectric recorded on the main activity, then opened with ShellRobot so its
 * visible texts can be checked with StartApp.texts. The inbox test takes one list through opening,
 * deleting, reopening, bulk deleting with undo and bulk marking read, so each step relies on the
 * state the one before it left. StartApp.reset runs after each test so no singletons or pending
 * requests carry over.
 */
package com.valnevex.marketplace.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import app.inbox.InboxDetailFragment;
import app.inbox.InboxFragment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Every test here signs in, so this shuts down the app's request executors and clears its
     * static singletons before the next test gets a fresh Application.
     */
    @After
    public void newProcess() {
        StartApp.reset();
    }

    @Test
    public void drawerOpensTheDealersScreens() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        // The main screen is built here rather than taken from sign-in; the empty intent carries
        // no TAB extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        NavigationView drawer = main.findViewById(R.id.main_navigation_view);
        // The three arrays are read by the same index: drawer item i must start the fragment
        // tagged screens[i], whose screen shows the text shows[i]. An entry added to one array
        // needs matching entries in the other two.
        int[] items = {R.id.drawer_settings, R.id.drawer_about, R.id.drawer_partner_apps};
        String[] screens = {"dashboard.SettingsFragment", "app.about.AboutFragment", "dashboard.PartnerAppsFragment"};
        String[] shows = {"Reyes Motors", "Version 1.0.0 (1)", "AFC Dealer"};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            // Each call pops one recorded intent, so this reads just the screen that this drawer
            // item started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], next.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
            // The expected text is also the failure message, so a failed check names the missing
            // text; contains lets it sit anywhere among the screen's visible texts.
            assertEquals(shows[i], true, StartApp.texts(ShellRobot.open(next)).contains(shows[i]));
        }
        // Auction information: the web page of the US dealer's country's auction locations.
        drawer.getMenu().performIdentifierAction(R.id.drawer_auction_information, 0);
        // The page is fetched straight from the URL extra, not loaded in a web view, so its HTML
        // can be searched.
        String page = new String(new URL(shadowOf(main).getNextStartedActivity().getStringExtra("URL")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h1>Auction information</h1>") && page.contains("<h2>Valnevex Atlanta"));
    }

    /** The inbox as the drawer opens it, once its messages are listed. */
    private static InboxFragment inbox(MainActivity main) throws Exception {
        ((NavigationView) main.findViewById(R.id.main_navigation_view)).getMenu().performIdentifierAction(R.id.drawer_inbox, 0);
        ContainerActivity screen = (ContainerActivity) ShellRobot.open(shadowOf(main).getNextStartedActivity());
        InboxFragment inbox = (InboxFragment) screen.getSupportFragmentManager().findFragmentByTag("InboxFragment");
        // The list is ready once it has one child view per message, which later getChildAt calls
        // rely on.
        ShellRobot.waitFor(() -> inbox.binding.list.getChildCount() == inbox.getMessages().size());
        return inbox;
    }

    @Test
    public void inboxListsOpensMarksReadAndDeletesTheDealersMessages() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The main screen makes the dealer the marketing cloud's contact.
        ShellRobot.waitFor(() -> main.appPreferences.contains("LAST_LOGIN_ID_KEY"));
        InboxFragment inbox = inbox(main);
        // Texts are taken from the whole window, so the toolbar's title and unread count come
        // first, ahead of the list rows.
        String shown = StartApp.texts(inbox.getActivity());
        // The toolbar shows the inbox's title and its unread count.
        assertTrue(shown, shown.startsWith("Inbox\n2\n") && shown.contains("Fleet lease returns at Valnevex Atlanta\n") && shown.contains("Dealer appreciation day in Atlanta\n"));

        // The newest opens its page and counts as read; its page deletes it.
        inbox.binding.list.getChildAt(0).performClick();
        ContainerActivity screen = (ContainerActivity) inbox.getActivity();
        // The message page opens inside the same container activity, under its own fragment tag.
        InboxDetailFragment message = ShellRobot.waitFor(() -> (InboxDetailFragment) screen.getSupportFragmentManager().findFragmentByTag("InboxDetailsFragment"));
        assertEquals("https://marketplace.test/promotions/0", ShellRobot.waitFor(() -> shadowOf((WebView) message.getView().findViewById(R.id.inbox_web_view)).getLastLoadedUrl()));
        // A RoboMenuItem with id 100 goes straight to the fragment's handler, with no menu needed.
        message.onOptionsItemSelected(new RoboMenuItem(100));
        // Waiting for getView to be non-null requires the inbox fragment to be shown again after
        // the message page.
        ShellRobot.waitFor(() -> inbox.getView() != null && inbox.getMessages().size() == 2);
        // The count drops from 2 to 1 because opening the newest message marked it read.
        assertEquals("1", inbox.mainToolbarCount.getText().toString());
        // Moving the main looper's clock forward 6 seconds runs any work posted with a delay up to
        // then, before the inbox is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // A second drawer tap opens a new inbox screen whose list is loaded afresh, without the
        // deleted message.
        InboxFragment last = inbox(main);
        String again = StartApp.texts(last.getActivity());
        assertTrue(again, !again.contains("Fleet lease returns") && again.contains("Dealer appreciation day in Atlanta\n"));

        // In Edit mode both messages deleted together leave none unread and the inbox empty, until Undo brings them back.
        android.view.Menu actions = ((ContainerActivity) last.getActivity()).containerToolbar.getMenu();
        actions.performIdentifierAction(100, 0);
        // Item 200 is only waited for, never assumed, because it appears once action 100 has taken
        // effect.
        ShellRobot.waitFor(() -> actions.findItem(200));
        last.binding.list.getChildAt(0).performClick();
        last.binding.list.getChildAt(1).performClick();
        // performIdentifierAction returns true only when an enabled item with that id was found
        // and acted on.
        assertTrue(actions.performIdentifierAction(200, 0));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String empty = StartApp.texts(last.getActivity());
        // The toolbar's count reads 0 and the empty list's title and text take the rows' place.
        assertTrue(empty, empty.startsWith("Inbox\n0\n") && empty.contains("Inbox\nNo messages yet\n"));
        last.binding.undo.performClick();
        ShellRobot.waitFor(() -> last.binding.list.getChildCount() == 2);

        // In Edit mode the selected message is marked read in bulk: none is left unread.
        actions.performIdentifierAction(100, 0);
        ShellRobot.waitFor(() -> actions.findItem(300));
        last.binding.list.getChildAt(0).performClick();
        // With one row selected, action 300 asks for confirmation in the same way as deletion did.
        assertTrue(actions.performIdentifierAction(300, 0));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", last.mainToolbarCount.getText().toString());
    }
}
