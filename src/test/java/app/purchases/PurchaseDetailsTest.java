/*
 * Robolectric tests of a purchase's detail screens, run against the in-process marketplace server.
 * They cover the disclaimer dialog, the locator map intent, the sale contract web page and its
 * PDF, the e-mailed confirmation of sale, and the pay-online error page. purchasedOf and purchased
 * walk from MainActivity's home tab into the Purchased list. fetch replays a web view request over
 * HTTP, and reassign rewrites the server's sale record. Each step waits through StartApp.waitFor,
 * whose polled condition returns null or false until the screen is ready and whose result is the
 * found value.
 */
package app.purchases;

import static app.purchases.PurchasesTest.click;
import static app.purchases.PurchasesTest.details;
import static app.purchases.PurchasesTest.next;
import static app.purchases.PurchasesTest.outbox;
import static app.purchases.PurchasesTest.shown;
import static com.valnevex.marketplace.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.external.ExternalDocumentActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;
import com.valnevex.stub.server.MarketplaceServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.constants.PurchasesFragment;
import app.email.EmailDialogFragment;
import app.home.HomeFragment;
import app.payonline.MyPurchasesFragment;
import app.payonline.PurchaseDetailFragment;
import app.tasks.VehicleMapLocation;
import purchaseerror.PurchaseErrorFragment;

/** A purchase's details beyond its prices: locator map, sale contract, e-mail confirmation of sale and the pay-online error (stubs/data/marketplace.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseDetailsTest {

    @After
    public void newProcess() {
        // Screens collected by the shared PurchasesTest helpers and StartApp's session are cleared
        // after every test, so the next sign-in and the fragment lookups start from nothing left
        // by an earlier test.
        PurchasesTest.screens.clear();
        StartApp.reset();
    }

    /** Signs the dealer in and opens My Purchases from the home tab's shortcut, on its Purchased tab once its first page is in. */
    static MyPurchasesFragment purchasedOf(String user, String password) throws Exception {
        // Sign-in must come first, because purchased assumes a session already exists.
        StartApp.signIn(user, password);
        return purchased();
    }

    /** Opens the signed-in dealer's My Purchases as purchasedOf does, once its first page is in (or found none). */
    static MyPurchasesFragment purchased() throws Exception {
        // The TAB extra of 0 opens the first tab, which holds the HomeFragment with the purchases
        // shortcut section.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 0)).setup().get();
        Fragment section = StartApp.waitFor(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                // Only a HomeFragment's child manager is searched, and the tag is that of the home
                // section class, which is distinct from the list fragment this method returns.
                Fragment found = tab instanceof HomeFragment ? tab.getChildFragmentManager()
                        .findFragmentByTag(app.ui.homepurchases.MyPurchasesFragment.fragmentTag) : null;
                // A section without a view is skipped, because its title is clicked next and must
                // exist.
                if (found != null && found.getView() != null) {
                    return found;
                }
            }
            return null;
        });
        section.getView().findViewById(R.id.sectionTitle).performClick();
        // Clicking the section title starts the screen that hosts the purchases pager, and next
        // hands it back as a FragmentActivity.
        FragmentActivity activity = next(main);
        // The pager and its adapter are awaited before selecting item 1, the Purchased tab, since
        // a pager without an adapter has no page to select.
        StartApp.waitFor(() -> activity.findViewById(R.id.pager) != null && ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        return StartApp.waitFor(() -> {
            for (Fragment page : shown(activity, PurchasesFragment.TAG).getChildFragmentManager().getFragments()) {
                // endReached also counts as ready, so a list that found no purchases, and so never
                // built an adapter, still returns instead of waiting forever.
                if (page instanceof MyPurchasesFragment && (((MyPurchasesFragment) page).adapter != null || ((MyPurchasesFragment) page).endReached)) {
                    return (MyPurchasesFragment) page;
                }
            }
            return null;
        });
    }

    /** The page at the address, fetched with the headers that the app's web view sent. */
    static String fetch(String address, Map<String, String> headers) throws Exception {
        // The request goes out with the web view's own extra headers, so the stub server sees the
        // same session as the app.
        HttpURLConnection page = (HttpURLConnection) new URL(address).openConnection();
        headers.forEach(page::setRequestProperty);
        try (InputStream in = page.getInputStream()) {
            // ISO-8859-1 maps each byte to one char, so binary PDF content survives into the
            // string; the content type is prepended with a newline, giving text such as
            // "application/pdf\n%PDF...".
            return page.getContentType() + "\n" + new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Records the stand-in's sale of the vehicle under another buyer, as a sale handed to another dealer would be. */
    static void reassign(String vid, String buyerId, String buyerOrgId) throws Exception {
        // The server's private vehicles map is keyed by vid; a missing vid makes sale null and the
        // field lookup throws.
        Object marketplace = MarketplaceServer.get().marketplace;
        Field vehicles = marketplace.getClass().getDeclaredField("vehicles");
        vehicles.setAccessible(true);
        Object sale = ((Map<?, ?>) vehicles.get(marketplace)).get(vid);
        // Only buyerId and buyerOrgId change on the sale, and both are set by name through
        // reflection.
        for (String[] value : new String[][] {{"buyerId", buyerId}, {"buyerOrgId", buyerOrgId}}) {
            Field field = sale.getClass().getDeclaredField(value[0]);
            field.setAccessible(true);
            field.set(sale, value[1]);
        }
    }

    @Test
    public void detailsShowTheDisclaimerAndOpenTheVehicleLocatorMapAndTheSaleContractWithItsPdf() throws Exception {
        // Row 1 of the Purchased list is opened.
        PurchaseDetailFragment details = details(PurchasesTest.purchased(), 1);
        FragmentActivity screen = details.getActivity();
        click(screen, screen.getString(R.string.disclaimer));
        // The disclaimer is the latest dialog, and its text sits in the platform message view.
        TextView disclaimer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Fees are final once the vehicle is paid.", disclaimer.getText().toString());

        // The locator: the server's position of the VIN (its Atlanta lot) goes to the map.
        click(screen, screen.getString(R.string.vehicle_locator));
        // The locator starts its map activity asynchronously, so the next started intent is polled
        // for.
        Intent map = StartApp.waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VehicleMapLocation> located = (ArrayList<VehicleMapLocation>) map.getSerializableExtra("vehicles");
        assertEquals(1, located.size());
        assertEquals("1FTEW1EP9KKD10018", located.get(0).getGeoLocation().getVin());
        // Latitude and longitude are joined with their default double formatting, so the check
        // expects exactly "33.749,-84.388".
        assertEquals("33.749,-84.388", located.get(0).getLatitude() + "," + located.get(0).getLongitude());
        // The map screen is also built from that intent, which checks it starts with the
        // serialized vehicle list.
        Robolectric.buildActivity(MapActivity.class, map).setup();

        // The sale contract opens in the document screen with the session, and names the sale.
        click(screen, screen.getString(R.string.saleContract));
        ExternalDocumentActivity document = (ExternalDocumentActivity) next(screen);
        WebView web = document.webView;
        // The contract URL is loaded asynchronously, so the last loaded URL is polled until it is
        // set.
        String address = StartApp.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        assertEquals("https://marketplace.test/transaction/saleContract.json?vid=3100018", address);
        // The contract is fetched with the web view's extra headers; without the session they
        // carry, the server would not return this sale's contract.
        String contract = fetch(address, shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(contract, contract.contains("Buyer: Reyes Motors, Dana Reyes") && contract.contains("Price: $26,100.00"));

        // Its PDF link is checked for its type, then shown through the document viewer.
        String pdf = "https://marketplace.test/transaction/saleContract.pdf?vid=3100018";
        assertTrue(contract, contract.contains(pdf));
        // The web view client is asked directly to navigate to the PDF link, as a tap on that link
        // in the page would be.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(pdf); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // isPdf turns true once the link's type has been checked, and only then is the viewer URL
        // loaded.
        StartApp.waitFor(() -> document.isPdf);
        // The PDF address is URL-encoded into an embedded online viewer address rather than loaded
        // directly.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf), shadowOf(web).getLastLoadedUrl());
        // The PDF is fetched with no headers, so it is served without the session.
        String file = fetch(pdf, Map.of());
        assertTrue(file, file.startsWith("application/pdf\n%PDF") && file.contains("VIN 1FTEW1EP9KKD10018"));
    }

    @Test
    public void purchasedTabShowsItsCountAndTheConfirmationOfSaleIsEmailed() throws Exception {
        MyPurchasesFragment list = purchasedOf("dealer2", "Marketplace2");
        PurchasesFragment container = shown(list.getActivity(), PurchasesFragment.TAG);
        // Tab 1's label carries the count of purchases the list holds for this dealer.
        assertEquals("Purchased (2)", String.valueOf(container.tabLayout.getTabAt(1).getText()));

        // The newer purchase, bought in the dealer block. Its fee summary fails while the sale is another dealer's;
        // once the sale is the dealer's again, Reload shows it: its fees by name, and the e-mail confirmation of sale.
        reassign("3100041", "1001", "5001");
        // Row 0 is the newer purchase, opened while its sale still names another buyer, so its
        // summary request fails.
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        PurchaseDetailFragment details = shown(next(list.getActivity()), PurchaseDetailFragment.TAG);
        StartApp.waitFor(() -> details.summaryFailureContents.getVisibility() == View.VISIBLE);
        // The sale's buyer is restored only after the failure view appears, so Reload is the step
        // that brings the summary in.
        reassign("3100041", "1002", "5003");
        click(details.getActivity(), details.getString(R.string.reloadPurchaseSummary));
        StartApp.waitFor(() -> details.summarySuccessContents.getVisibility() == View.VISIBLE);
        String shown = texts(details.getActivity());
        // Fee names and amounts are laid out on separate lines, so a name is followed directly by
        // its amount.
        assertTrue(shown, shown.contains("Title handling\n$85.00\n") && shown.contains("$22,423.00"));
        click(details.getActivity(), details.getString(R.string.emailConfirmationOfSale));
        // The e-mail dialog is looked up by its class's canonical name used as the fragment tag.
        EmailDialogFragment mail = StartApp.waitFor(() -> (EmailDialogFragment) details.getActivity().getSupportFragmentManager()
                .findFragmentByTag(EmailDialogFragment.class.getCanonicalName()));
        assertEquals("E-mail confirmation of sale", mail.dialogTitle.getText().toString());
        mail.recipientsInput.setText("office@okafor.example");
        ((AlertDialog) mail.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The outbox is polled until a sendEmail.json request arrives; its fields come back as
        // strings.
        Map<String, Object> sent = StartApp.waitFor(() -> outbox("sendEmail.json"));
        assertEquals("office@okafor.example", sent.get("toEmail"));
        assertEquals("3100041", sent.get("vid"));
        assertEquals("1", sent.get("emailType"));
    }

    @Test
    public void payOnlineErrorShowsTheLendersAnswerAndDialsItsNumber() throws Exception {
        MyPurchasesFragment list = purchasedOf("dealer2", "Marketplace2");
        // The older, in-lane purchase was bought for an organization that the floor-plan lender doesn't know.
        PurchaseDetailFragment details = details(list, 1);
        click(details.getActivity(), details.getString(R.string.payOnlineWithAfc));
        FragmentActivity error = next(details.getActivity());
        PurchaseErrorFragment page = shown(error, PurchaseErrorFragment.TAG);
        String shown = texts(error);
        // The error page shows the lender's title and message together with the VIN.
        assertTrue(shown, shown.contains("Dealer not found") && shown.contains("AFC has no dealer 0. Call AFC at 555-010-0100")
                && shown.contains("VIN: 2HGFC2F59KH100042"));

        // The number in the text calls the lender.
        Application app = RuntimeEnvironment.getApplication();
        // A GSM phone type and the CALL_PHONE grant are set before the tap, so it is handled as on
        // a device that can place calls.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        page.messageText.performClick();
        // Tapping the message starts an intent whose data is the tel: URI of the number found in
        // the text.
        Intent call = shadowOf(error).getNextStartedActivity();
        assertEquals(Uri.parse("tel:555-010-0100"), call.getData());

        page.returnButton.performClick();
        // The return button finishes the error screen rather than opening another one.
        assertTrue(error.isFinishing());
    }
}
