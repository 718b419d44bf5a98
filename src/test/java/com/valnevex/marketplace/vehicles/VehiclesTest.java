/*
 * Robolectric tests of the vehicle screens reached from the main screen, run against
 * MarketplaceServer. Each test signs dealer1 in through main() and moves from screen to screen by
 * taking the intent a screen starts and passing it to StartApp.follow. The helpers build on each
 * other: scanner types a VIN, scan waits for its details, recentlyViewed scans vehicles and opens
 * the drawer list, and details opens the first entry's pager host. Then page and overview wait for
 * single pages. Every wait goes through StartApp.waitFor with a supplier that gives null or false
 * until the state is ready.
 */
package com.valnevex.marketplace.vehicles;

import static com.valnevex.marketplace.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.external.CarfaxWebviewActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.qrscanner.QRCodeScannerActivity;
import com.valnevex.stub.server.MarketplaceServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.bridge.CarfaxJsBridge;
import app.listdialog.MultiChoiceListDialogFragment;
import app.vehicles.RecentlyScannedVinsFragment;
import recentlyviewed.RecentlyViewedFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The vehicle screens from the main screen, against the stand-in server: a VIN typed into the
 * scanner, its scan details, the recently scanned and recently viewed lists and the vehicle details
 * pages that they open (vehicles 3100001, 3100002 and 3100003 of stubs/data/marketplace.json).
 */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {
    /**
     * The default scans take this VIN last, so it heads both recent lists and is the vehicle that
     * details() opens and overview() waits for.
     */
    static final String VIN = "1FTEW1EP5KFA10001";
    /**
     * Scanned first by default, so it is the entry left after the newest one is removed.
     */
    static final String OTHER_VIN = "1FMCU9G65LUA10002";
    /** Vehicle 3100003: its Carfax link is the auction engine's. */
    static final String CARFAX_VIN = "4T1B11HK8KU100003";

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /**
     * Callers pass suppliers that give null or false until the awaited state holds, and they use
     * the value returned.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        return StartApp.waitFor(value);
    }

    /** Signs dealer1 in and goes on from the welcome screen to the main screen. */
    private static MainActivity main() throws Exception {
        Activity welcome = StartApp.signIn("dealer1", "Marketplace1");
        // The welcome button is pressed only after the carousel has its adapter.
        waitFor(() -> ((ViewPager) welcome.findViewById(R.id.welcome_screen_view_pager)).getAdapter());
        welcome.findViewById(R.id.button_section_view).performClick();
        // StartApp.follow turns the intent that the welcome screen started into the running
        // MainActivity.
        return (MainActivity) StartApp.follow(null, waitFor(() -> shadowOf(welcome).getNextStartedActivity()));
    }

    /** Opens the container screen that the activity starts next and returns its fragment of that tag. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T next(Activity from, String tag) throws Exception {
        // The tag is asserted before following the intent, so a wrong screen fails here with a
        // clear mismatch instead of timing out at findFragmentByTag.
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(tag, intent.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
        ContainerActivity container = (ContainerActivity) StartApp.follow(null, intent);
        // The fragment is attached after the container starts, so the lookup is polled until it is
        // no longer null.
        return (T) waitFor(() -> container.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The QR scanner that the main screen's scan button opens, with the camera allowed; the VIN typed in it. */
    private static QRCodeScannerActivity scanner(MainActivity main, String vin) throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Item 7346 is passed as is; if it opened another screen, the cast to
        // QRCodeScannerActivity below would throw.
        main.onOptionsItemSelected(new RoboMenuItem(7346));
        QRCodeScannerActivity scanner = (QRCodeScannerActivity) StartApp.follow(null, waitFor(() -> shadowOf(main).getNextStartedActivity()));
        EditText field = scanner.findViewById(R.id.vin_text_input);
        field.setText(vin);
        // IME_ACTION_GO submits the typed text the way the keyboard's Go key does.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        return scanner;
    }

    /** Scans the VIN from the main screen and waits for its scan details. */
    private static app.vin.details.VehicleDetailsFragment scan(MainActivity main, String vin) throws Exception {
        app.vin.details.VehicleDetailsFragment details = next(scanner(main, vin), app.vin.details.VehicleDetailsFragment.TAG);
        // The helper returns only when the vehicle is set and both loading flags are clear, so the
        // texts that callers read are complete.
        waitFor(() -> details.vehicle != null && !details.loading && !details.detailsLoading);
        return details;
    }

    /** Picks the option of the list dialog that a long press opened. */
    private static void choose(FragmentManager manager, String option) throws Exception {
        // The dialog is found by its fragment tag and is polled because a long press shows it
        // later.
        MultiChoiceListDialogFragment dialog = waitFor(() -> (MultiChoiceListDialogFragment) manager.findFragmentByTag("ListDialogFragment"));
        // Item clicks need laid-out child views; before layout getChildAt gives null, so the list
        // is awaited until it has children.
        ListView list = waitFor(() -> dialog.listView != null && dialog.listView.getChildCount() > 0 ? dialog.listView : null);
        // The index into dialog.items is used as the position, the row and the id, which assumes
        // every option has a visible row.
        for (int i = 0; i < dialog.items.size(); i++) {
            if (option.equals(dialog.items.get(i).getText())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // If no option has that text, the test fails with the option's name.
        throw new AssertionError("No option " + option);
    }

    /** Scans the vehicles (two unless named), then opens the recently viewed list from the main screen's drawer. */
    private static RecentlyViewedFragment recentlyViewed(MainActivity main, String... vins) throws Exception {
        // With no VINs named, OTHER_VIN is scanned before VIN, so VIN is the newest entry at row
        // 0.
        String[] scanned = vins.length > 0 ? vins : new String[] {OTHER_VIN, VIN};
        for (String vin : scanned) {
            scan(main, vin);
        }
        // The drawer entry is chosen by its title string; the view argument is left null.
        main.handleMenuSelection(null, main.getString(R.string.recently_viewed_vehicles));
        RecentlyViewedFragment viewed = next(main, RecentlyViewedFragment.TAG);
        // Waits until the list holds one vehicle per scan, so a list that is still loading is not
        // returned.
        waitFor(() -> viewed.vehicles != null && viewed.vehicles.size() == scanned.length);
        return viewed;
    }

    /** The details host of the first recently viewed vehicle, loaded. */
    private static vehicledetails.VehicleDetailsFragment details(MainActivity main) throws Exception {
        return details(recentlyViewed(main));
    }

    private static vehicledetails.VehicleDetailsFragment details(RecentlyViewedFragment viewed) throws Exception {
        // Row 0 is the newest scan, which is VIN when the default scans were used.
        viewed.listView.performItemClick(viewed.listView.getChildAt(0), 0, 0);
        vehicledetails.VehicleDetailsFragment host = next(viewed.getActivity(), vehicledetails.VehicleDetailsFragment.TAG);
        // The host counts as ready once its pager is visible and the first page fragment exists.
        waitFor(() -> host.viewPager.getVisibility() == View.VISIBLE && host.pages[0] != null);
        return host;
    }

    /** Selects the page as a swipe does and returns its texts once it shows the expected one. */
    private static String page(vehicledetails.VehicleDetailsFragment host, int index, String expected) throws Exception {
        // Works like a swipe. For example, page(host, 1, "3.5L V6") selects page 1 and polls until
        // that page's view exists and its texts contain the engine text. A page with no view yet
        // counts as "", so the supplier keeps giving null.
        host.viewPager.setCurrentItem(index);
        return waitFor(() -> {
            View view = host.pages[index].getView();
            String texts = view == null ? "" : texts(view);
            return texts.contains(expected) ? texts : null;
        });
    }

    /** The overview page, which loads as the details open. */
    private static app.vehicledetail.VehicleDetailsFragment overview(vehicledetails.VehicleDetailsFragment host) throws Exception {
        // The overview counts as loaded once its texts contain VIN, so this helper only works when
        // the details opened VIN's vehicle.
        waitFor(() -> host.pages[0].getView() != null && texts(host.pages[0].getView()).contains(VIN));
        return (app.vehicledetail.VehicleDetailsFragment) host.pages[0];
    }

    @Test
    public void aTypedVinOpensItsScanDetails() throws Exception {
        app.vin.details.VehicleDetailsFragment details = scan(main(), VIN);
        String texts = texts(details.getView());
        // The whole screen text is the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(texts, texts.contains("2019 Ford F-150 XLT") && texts.contains("VIN: " + VIN) && texts.contains("48,210 mi"));
    }

    /** The message of the newest dialog, once one shows. */
    private static String dialogMessage() throws InterruptedException {
        // Gives null while there is no dialog or the newest one is hidden, and reads the text from
        // the standard android.R.id.message view.
        return waitFor(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing() ? null : ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        });
    }

    @Test
    public void theScannerRefusesAnInvalidVinAndAnUnknownOneOffersSimilarVehicles() throws Exception {
        QRCodeScannerActivity scanner = scanner(main(), "NOT-A-VIN!");
        assertEquals(scanner.getString(R.string.qr_code_invalid_vin_message), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // After the invalid-VIN message is dismissed, the scanner stays open for another try.
        assertFalse(scanner.isFinishing());

        // The camera and its barcode detector are devices: codes reach the scanner as a decoded frame's result.
        scanner.getViewModel().resultData.setValue(new barcodescanning.Barcode(8, "https://example.test/qrCode?lane=3"));
        // A code that is not a lane's code gets the invalid-code message.
        assertEquals(scanner.getString(R.string.qr_code_invalid_qr_message), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // A lane's code goes to the live sale with its location and lane.
        scanner.getViewModel().resultData.setValue(new barcodescanning.Barcode(8, "https://adesamkpl.app.link/qrCode?locationId=1&lane=3"));
        // The scanner finishes with a result that calls the gateway's scanEvent with the location
        // and lane from the query, '1' and '3'.
        assertEquals("javascript:window.MarketplaceGateway.scanEvent('1', '3')", shadowOf(scanner).getResultIntent().getStringExtra("FUNC_STRING_KEY"));
        // The scanned value has one leading character before the VIN that the details drop:
        // "I1FTEW1EP5KFA99999" becomes the searchBy value "1FTEW1EP5KFA99999".
        scanner.getViewModel().resultData.setValue(new barcodescanning.Barcode(2, "I1FTEW1EP5KFA99999"));
        app.vin.details.VehicleDetailsFragment details = next(scanner, app.vin.details.VehicleDetailsFragment.TAG);
        assertEquals("1FTEW1EP5KFA99999", details.searchBy);

        // No vehicle on the marketplace has that VIN: the screen offers a search for similar ones.
        assertEquals(details.getString(R.string.searchForSimilarVehicles), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.search2.SearchResultsFragment similar = next(details.getActivity(), app.search2.SearchResultsFragment.TAG);
        // The VIN decodes to a Ford F-150: the open F-150s are listed.
        waitFor(() -> similar.results != null && !similar.loading);
        // The server is expected to hold two open vehicles of the decoded model, and the first
        // result has that model.
        assertEquals(2, similar.numberOfRecords);
        assertEquals("F-150", similar.results.get(0).getModelName());
    }

    @Test
    public void recentlyScannedListsTheScansAndRemovesAndClearsThem() throws Exception {
        MainActivity main = main();
        // Scanning OTHER_VIN first makes VIN the newest, which is why it is expected at index 0
        // below.
        scan(main, OTHER_VIN);
        scan(main, VIN);
        main.handleMenuSelection(null, main.getString(R.string.recentlyScannedVins));
        RecentlyScannedVinsFragment scanned = next(main, RecentlyScannedVinsFragment.TAG);
        waitFor(() -> scanned.adapterItems != null && scanned.adapterItems.size() == 2);
        assertEquals(VIN, scanned.adapterItems.get(0).getVin());
        assertTrue(texts(scanned.listView).contains("Buy now: $29,500"));
        scanned.listView.performItemClick(scanned.listView.getChildAt(0), 0, 0);
        // Tapping a scanned row opens the scan details again for that VIN.
        assertEquals(VIN, ((app.vin.details.VehicleDetailsFragment) next(scanned.getActivity(), app.vin.details.VehicleDetailsFragment.TAG)).searchBy);

        // The long-click listener is called directly on row 0 to open the options dialog.
        scanned.listView.getOnItemLongClickListener().onItemLongClick(scanned.listView, scanned.listView.getChildAt(0), 0, 0);
        choose(scanned.getParentFragmentManager(), scanned.getString(R.string.remove));
        // The removal is applied later, so the count is polled; row 0 held VIN, so OTHER_VIN is
        // left.
        waitFor(() -> scanned.adapterItems.size() == 1);
        assertEquals(OTHER_VIN, scanned.adapterItems.get(0).getVin());

        // Selecting item 8890 here must empty the list and hide the list view at once, with no
        // wait.
        scanned.onOptionsItemSelected(new RoboMenuItem(8890));
        assertEquals(0, scanned.adapterItems.size());
        assertEquals(View.GONE, scanned.listView.getVisibility());
    }

    @Test
    public void recentlyViewedRemovesAndClears() throws Exception {
        RecentlyViewedFragment viewed = recentlyViewed(main());
        assertTrue(texts(viewed.listView).contains("2019 Ford F-150 XLT"));
        viewed.listView.getOnItemLongClickListener().onItemLongClick(viewed.listView, viewed.listView.getChildAt(0), 0, 0);
        choose(viewed.getParentFragmentManager(), viewed.getString(R.string.remove));
        waitFor(() -> viewed.vehicles.size() == 1);
        assertEquals(OTHER_VIN, viewed.vehicles.get(0).getVin());

        viewed.onOptionsItemSelected(new RoboMenuItem(8890));
        // In this list the clear is waited for, and either a null or an empty list counts as
        // cleared.
        waitFor(() -> viewed.vehicles == null || viewed.vehicles.isEmpty());
    }

    @Test
    public void detailsPagesShowTheServersVehicleAndStepToTheNextResult() throws Exception {
        vehicledetails.VehicleDetailsFragment host = details(main());
        assertEquals("2019 Ford F-150 XLT", host.titleView.getText().toString());
        // The title reads dark on its header's light background.
        int header = ((android.graphics.drawable.ColorDrawable) ((View) host.titleView.getParent()).getBackground()).getColor();
        // 4.5:1 is the WCAG AA minimum contrast for normal text. The cast assumes the title's
        // parent has a plain ColorDrawable background and throws otherwise.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(host.titleView.getCurrentTextColor(), header) >= 4.5);
        app.vehicledetail.VehicleDetailsFragment overview = overview(host);
        assertEquals("A112", overview.stockNumberRow.getRightTextView().getText().toString());
        // Refresh loads the vehicle from the server again over the stored one (its auction's service types too).
        host.onOptionsItemSelected(new RoboMenuItem(8888));
        // The flag is already set right after the menu item, so the refresh starts at once; the
        // next line waits for it to end.
        assertTrue(overview.loadInFlight);
        waitFor(() -> !overview.loadInFlight);
        // Pages 1 to 8 are each selected and awaited by a text they must show; page 3 is skipped
        // here because the history page is checked below.
        page(host, 1, "3.5L V6");
        assertTrue(page(host, 2, "AutoGrade Inspections").contains("Cosmetic damage noted."));
        page(host, 4, "One owner fleet truck");
        page(host, 5, "Sold by Southeast Fleet Leasing as is.");
        page(host, 6, "Powertrain");
        page(host, 7, "Seller invoice A112");
        page(host, 8, "Damage disclosed: $420");

        app.vehiclehistory.VehicleHistoryFragment history = (app.vehiclehistory.VehicleHistoryFragment) host.pages[3];
        host.viewPager.setCurrentItem(3);
        // The history page's image is created after the page is selected, so it is awaited before
        // the click.
        waitFor(() -> history.carFaxImage).performClick();
        Intent report = waitFor(() -> shadowOf(host.getActivity()).getNextStartedActivity());
        assertTrue(report.getStringExtra("url").endsWith("/reports/carfax/" + VIN));
        // The report URL is fetched directly, so the server must serve it for this VIN.
        String carfaxReport = new String(new URL(report.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(carfaxReport, carfaxReport.contains("Carfax vehicle history report") && carfaxReport.contains("VIN " + VIN));

        // This is the first result, so only stepping forward is enabled.
        assertTrue(host.nextItem.isEnabled() && !host.previousItem.isEnabled());
        host.onOptionsItemSelected(new RoboMenuItem(8889));
        Intent next = waitFor(() -> shadowOf(host.getActivity()).getNextStartedActivity());
        // Stepping forward opens vehicle 3100002 in a new container with the same details tag.
        assertEquals(3100002L, next.getLongExtra("vehicleId", 0));
        assertEquals(vehicledetails.VehicleDetailsFragment.TAG, next.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY));
    }

    /** The web view's page, as a browser gets it with the web view's headers (with its form, as the form posts it). */
    private static String load(WebView web, String url, String form) throws Exception {
        // With no form, this is a GET that carries the extra headers of the web view's last load.
        // With a form, it is a POST of the UTF-8 body and those headers are not sent.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        if (form == null) {
            shadowOf(web).getLastAdditionalHttpHeaders().forEach(page::setRequestProperty);
        } else {
            page.setRequestMethod("POST");
            page.setDoOutput(true);
            page.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aCarfaxReportOfTheAuctionEngineOpensInTheCarfaxWebViewThatKeepsTheCarfaxToken() throws Exception {
        // Only this vehicle is scanned, so it is the one the details open.
        vehicledetails.VehicleDetailsFragment host = details(recentlyViewed(main(), CARFAX_VIN));
        app.vehiclehistory.VehicleHistoryFragment history = (app.vehiclehistory.VehicleHistoryFragment) host.pages[3];
        host.viewPager.setCurrentItem(3);
        waitFor(() -> history.carFaxViewButton).performClick();
        // This vehicle's history page is expected to have no image; the view button opens the web
        // view instead.
        assertEquals(null, history.carFaxImage);
        CarfaxWebviewActivity carfax = (CarfaxWebviewActivity) StartApp.follow(null, waitFor(() -> shadowOf(host.getActivity()).getNextStartedActivity()));
        WebView web = carfax.mWebView;
        String url = waitFor(() -> shadowOf(web).getLastLoadedUrl());
        assertTrue(url, url.endsWith("/help/mkpl/html/carfax/auth.html"));

        // The test plays the page's script: it asks the bridge for the request infos, posts them and keeps the Carfax token.
        String page = load(web, url, null);
        // Group 1 captures the callback name that the page passes to the bridge.
        Matcher ask = Pattern.compile("Android.getCarfaxRequestInfos\\('(\\w+)'\\)").matcher(page);
        assertTrue(page, ask.find());
        CarfaxJsBridge bridge = (CarfaxJsBridge) shadowOf(web).getJavascriptInterface("Android");
        bridge.getCarfaxRequestInfos(ask.group(1));
        String call = waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:") ? shadowOf(web).getLastLoadedUrl() : null);
        // The bridge answers by loading a javascript: URL that calls that callback with the VIN, a
        // token value, null and 0. The callback name matched \w+, so it is placed into the pattern
        // without quoting.
        Matcher infos = Pattern.compile(ask.group(1) + "\\('" + CARFAX_VIN + "', '([^']+)', null, 0\\);").matcher(call);
        assertTrue(call, infos.find());
        // Posts the VIN and the value from the bridge's answer, as the page's form would.
        String signedIn = load(web, url, "vin=" + CARFAX_VIN + "&sso=" + infos.group(1));
        Matcher keep = Pattern.compile("Android.persistCarfaxToken\\('([^']+)'\\)").matcher(signedIn);
        assertTrue(signedIn, keep.find());
        bridge.persistCarfaxToken(keep.group(1));
        bridge.getCarfaxRequestInfos(ask.group(1));
        // Asking again must now return the kept token as the second argument, so the wait looks
        // for it between the quotes.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("', '" + keep.group(1) + "', "));

        // Its logout page has the bridge remove the token and tell the page so.
        carfax.finish();
        // The logout button is on the same history page, so the web activity is finished and the
        // logout is pressed there.
        history.carFaxLogoutButton.performClick();
        CarfaxWebviewActivity logout = (CarfaxWebviewActivity) StartApp.follow(null, waitFor(() -> shadowOf(host.getActivity()).getNextStartedActivity()));
        url = waitFor(() -> shadowOf(logout.mWebView).getLastLoadedUrl());
        assertTrue(url, url.endsWith("/help/mkpl/html/carfax/logout.html"));
        page = load(logout.mWebView, url, null);
        Matcher remove = Pattern.compile("Android.removeCarfaxToken\\('(\\w+)'\\)").matcher(page);
        assertTrue(page, remove.find());
        ((CarfaxJsBridge) shadowOf(logout.mWebView).getJavascriptInterface("Android")).removeCarfaxToken(remove.group(1));
        // The bridge reports the removal by calling the page's callback with 'SUCCESS'.
        assertEquals("javascript:" + remove.group(1) + "('SUCCESS');", waitFor(() -> shadowOf(logout.mWebView).getLastLoadedUrl().startsWith("javascript:")
                ? shadowOf(logout.mWebView).getLastLoadedUrl() : null));
        // The removal also clears the session's login method, read through the AppComponents
        // singleton.
        assertEquals(null, app.core.AppComponents.getInstance().sessionManager.sessionContext.loginMethod);
    }

    @Test
    public void overviewOpensPhotosMailsTheConditionReportAndJoinsTheLiveSale() throws Exception {
        vehicledetails.VehicleDetailsFragment host = details(main());
        app.vehicledetail.VehicleDetailsFragment overview = overview(host);
        Activity activity = host.getActivity();

        // The photo pager's first page is awaited because its child views are added once the
        // images load.
        FrameLayout picture = waitFor(() -> (FrameLayout) overview.imageView.viewPager.getChildAt(0));
        picture.getChildAt(0).performClick();
        Activity gallery = StartApp.follow(null, waitFor(() -> shadowOf(activity).getNextStartedActivity()));
        // The gallery shows the first of four photos.
        assertTrue(waitFor(() -> texts(gallery.getWindow().getDecorView()).contains("1 of 4")));
        gallery.finish();

        overview.actionButton2.performClick();
        app.email.EmailDialogFragment email = waitFor(() -> (app.email.EmailDialogFragment) overview.getParentFragmentManager()
                .findFragmentByTag(app.email.EmailDialogFragment.class.getCanonicalName()));
        email.recipientsInput.setText("buyer@dealer;");
        ((AlertDialog) email.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A recipient list that ends in a semicolon is refused, and the dialog stays open.
        assertTrue(email.getDialog().isShowing());
        email.recipientsInput.setText("buyer@dealer.example");
        ((AlertDialog) email.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls the server's outbox until a mail of that kind arrives.
        Map<String, Object> mail = waitFor(() -> sentMail("sendCr.json"));
        assertEquals("buyer@dealer.example", mail.get("toEmail"));
        // The server records the vehicle id as the string "3100001".
        assertEquals("3100001", mail.get("vid"));

        // The map button is enabled only later, so it is awaited before the click.
        waitFor(() -> overview.actionButton1.isEnabled());
        overview.actionButton1.performClick();
        Intent map = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        app.tasks.VehicleMapLocation pin = (app.tasks.VehicleMapLocation) ((List<?>) map.getSerializableExtra("vehicles")).get(0);
        assertEquals(VIN, pin.getVin());
        // The latitude is carried as a string, so it is compared as "33.749".
        assertEquals("33.749", pin.getLatitude());

        button(overview.bidButtonsLayout, overview.getString(R.string.joinButtonTitle)).performClick();
        // Joining finishes the details screen with a result that selects tab 4 and calls the
        // gateway's joinEvent for the vehicle's event.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(4, result.getIntExtra("TAB_INDEX_KEY", 0));
        assertEquals("javascript:window.MarketplaceGateway.joinEvent('10103')", result.getStringExtra("FUNC_STRING_KEY"));
    }

    /** The button of that text under the view. */
    private static View button(View view, String text) {
        // Depth-first search in child order that returns the first button whose text matches.
        // contentEquals compares the CharSequence from getText with the string. Gives null when no
        // button matches.
        if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = button(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last mail of that kind that the stand-in server took. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sentMail(String kind) {
        try {
            // The outbox is a private field of the server's marketplace, so it is read by
            // reflection.
            java.lang.reflect.Field outbox = MarketplaceServer.get().marketplace.getClass().getDeclaredField("outbox");
            outbox.setAccessible(true);
            List<Map<String, Object>> mails = (List<Map<String, Object>>) outbox.get(MarketplaceServer.get().marketplace);
            // The list is read while holding the marketplace's lock and is walked from the end, so
            // the newest mail of that type wins. Null lets waitFor keep polling.
            synchronized (MarketplaceServer.get().marketplace) {
                for (int i = mails.size() - 1; i >= 0; i--) {
                    if (kind.equals(mails.get(i).get("type"))) {
                        return mails.get(i);
                    }
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup fails the test instead of giving null.
            throw new AssertionError(e);
        }
    }
}
