package app.purchases;

import static com.valnevex.marketplace.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.stub.server.MarketplaceServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import app.bidding.BiddingTest;
import app.bidding.WatchListTest;
import app.constants.PurchasesFragment;
import app.email.EmailDialogFragment;
import app.home.HomeFragment;
import app.mypurchases.sortfilter.SortFilterOption;
import app.payonline.GatePassFragment;
import app.payonline.MyPurchasesFragment;
import app.payonline.PaymentFeesFragment;
import app.payonline.PurchaseDetailFragment;
import app.processing.MyPurchasesProcessingFragment;
import app.purchases2.MyPurchasesCheckoutFragment;
import app.rentevex.PurchaseActionClickListener;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import vehicledetails.VehicleDetailsFragment;
import data.floorplan.FloorPlan;

/** My Purchases and paying online against the stand-in server (dealer1's purchases of stubs/data/marketplace.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchasesTest {

    @After
    public void newProcess() {
        screens.clear();
        StartApp.reset();
    }

    static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screen that the activity starts next, started as the system would. */
    static FragmentActivity next(Activity from) throws Exception {
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return (FragmentActivity) screen.get();
    }

    /** Shows again the top screen that stays open once the finishing ones close, as the system does. */
    static Activity back() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                screens.get(i).pause().resume();
                if (!screens.get(i).get().isFinishing()) {
                    return screens.get(i).get();
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Signs dealer1 in and opens My Purchases from the home tab's shortcut. */
    static FragmentActivity myPurchases() throws Exception {
        return myPurchases(HomeTest.home());
    }

    static FragmentActivity myPurchases(HomeFragment home) throws Exception {
        home.getChildFragmentManager().findFragmentByTag(app.ui.homepurchases.MyPurchasesFragment.fragmentTag)
                .getView().findViewById(R.id.sectionTitle).performClick();
        return next(home.getActivity());
    }

    /** My Purchases on its Purchased tab, once its first page is shown. */
    static MyPurchasesFragment purchased() throws Exception {
        return purchased(myPurchases());
    }

    static MyPurchasesFragment purchased(FragmentActivity activity) throws Exception {
        ViewPager pager = StartApp.waitFor(() -> {
            ViewPager view = activity.findViewById(R.id.pager);
            return view != null && view.getAdapter() != null ? view : null;
        });
        pager.setCurrentItem(1);
        return StartApp.waitFor(() -> {
            for (Fragment page : shown(activity, PurchasesFragment.TAG).getChildFragmentManager().getFragments()) {
                if (page instanceof MyPurchasesFragment && ((MyPurchasesFragment) page).adapter != null) {
                    return (MyPurchasesFragment) page;
                }
            }
            return null;
        });
    }

    /** Clicks the shown view (or its nearest clickable parent) whose text is the given one. */
    static void click(Activity activity, String text) throws Exception {
        View view = StartApp.waitFor(() -> find(activity.getWindow().getDecorView(), text));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the details of the listed purchase, once its fee summary (and payment options, if it can be paid) are in. */
    static PurchaseDetailFragment details(MyPurchasesFragment list, int row) throws Exception {
        list.listView.performItemClick(list.listView.getChildAt(row), row, row);
        PurchaseDetailFragment details = shown(next(list.getActivity()), PurchaseDetailFragment.TAG);
        StartApp.waitFor(() -> details.summaryLoaded && details.summarySuccessContents.getVisibility() == View.VISIBLE);
        return details;
    }

    static FragmentActivity reviewOf(FragmentActivity plans, String plan) throws Exception {
        click(plans, plan);
        FragmentActivity fees = next(plans);
        PaymentFeesFragment feesPage = shown(fees, PaymentFeesFragment.TAG);
        StartApp.waitFor(() -> feesPage.feesRecyclerView.getAdapter() != null);
        feesPage.reviewPaymentOptionsButton.performClick();
        return next(fees);
    }

    @Test
    public void purchasedListRefreshesAndShowsAPurchasesDetailsAndGatePass() throws Exception {
        MyPurchasesFragment list = purchased();
        // The oldest of dealer1's purchases (the checkout test, run first or not, adds the newest).
        int oldest = list.purchasedCount - 1;
        assertEquals("1FTEW1EP9KKD10018", list.purchases.get(oldest).getVin());
        list.swipeRefresh.setRefreshing(true);
        list.reload();
        StartApp.waitFor(() -> !list.swipeRefresh.isRefreshing() && list.purchases.size() == list.purchasedCount);

        PurchaseDetailFragment details = details(list, oldest);
        String shown = texts(details.getActivity());
        assertTrue(shown, shown.contains("Title received") && shown.contains("$26,100.00") && shown.contains("$26,707.00"));
        // The breakdown's total and the buttons under it take their room on the screen.
        StartApp.waitFor(() -> find(details.getView(), details.getString(R.string.disclaimer)).getHeight() > 0);

        click(details.getActivity(), details.getString(R.string.viewGatePass));
        FragmentActivity passScreen = next(details.getActivity());
        GatePassFragment pass = shown(passScreen, GatePassFragment.TAG);
        StartApp.waitFor(() -> pass.barcodeImage.getDrawable() != null);
        shown = texts(passScreen);
        assertTrue(shown, shown.contains("Dana Reyes") && shown.contains("1FTEW1EP9KKD10018 Stock # A008"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pass.shareButton.performClick();
        Intent share = shadowOf(passScreen).getNextStartedActivity();
        assertEquals("image/png", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // The e-mail of the gate pass: an address that is no address is refused, a good one reaches the server.
        pass.emailButton.performClick();
        EmailDialogFragment mail = StartApp.waitFor(() -> (EmailDialogFragment) passScreen.getSupportFragmentManager()
                .findFragmentByTag(EmailDialogFragment.class.getCanonicalName()));
        AlertDialog dialog = (AlertDialog) mail.getDialog();
        mail.recipientsInput.setText("fleet@dealer;");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        mail.recipientsInput.setText("fleet@dealer.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Map<String, Object> sent = StartApp.waitFor(() -> outbox("sendgatepassemail.json"));
        assertEquals("fleet@dealer.example", sent.get("toEmail"));
        assertEquals("3100018", sent.get("vid"));
    }

    /** The last e-mail of the kind that the stand-in server took, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> outbox(String kind) {
        try {
            java.lang.reflect.Field field = MarketplaceServer.get().marketplace.getClass().getDeclaredField("outbox");
            field.setAccessible(true);
            Map<String, Object> found = null;
            for (Map<String, Object> mail : new ArrayList<>((List<Map<String, Object>>) field.get(MarketplaceServer.get().marketplace))) {
                found = kind.equals(mail.get("type")) ? mail : found;
            }
            return found;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void payOnlineChargesTheChosenFloorPlanOnlyWhenItsCreditCoversTheFees() throws Exception {
        MyPurchasesFragment list = purchased();
        PurchaseDetailFragment details = details(list, list.purchasedCount - 2);
        StartApp.waitFor(() -> details.floorPlan != null);
        click(details.getActivity(), details.getString(R.string.payOnlineWithAfc));
        FragmentActivity plans = next(details.getActivity());
        // Each plan's row reads the plan's own words beside its radio button.
        String rows = StartApp.waitFor(() -> find(plans.getWindow().getDecorView(), "AFC Dallas") == null ? null : texts(plans));
        assertTrue(rows, rows.contains("VIN: 1FMCU0GD3KUA10015\nAFC Atlanta\n30 days\n"));

        // AFC Dallas has $1,000 left: the review offers no Pay Now, only another floor plan.
        FragmentActivity review = reviewOf(plans, "AFC Dallas");
        assertTrue(find(review.getWindow().getDecorView(), review.getString(R.string.payNow)) == null);
        click(review, review.getString(R.string.updateFloorplan));
        assertTrue(back() == plans);

        review = reviewOf(plans, "AFC Atlanta");
        click(review, review.getString(R.string.payNow));
        FragmentActivity result = next(review);
        // The server takes 2 s to charge; the app polls its status every 5 s (the configs' interval).
        String shown = StartApp.waitFor(() -> {
            String texts = texts(result);
            return texts.contains(result.getString(R.string.paymentProcessed)) ? texts : null;
        });
        assertTrue(shown, shown.contains("$13,237.00"));

        // The server charged the line: the payment options read back show the lower available credit.
        details.floorPlan = null;
        details.retryCount = 0;
        PurchaseDetailFragment.requestPurchaseSummary(details);
        FloorPlan atlanta = StartApp.waitFor(() -> details.floorPlan == null ? null : details.floorPlan.getFloorPlans().get(0));
        assertEquals(60000 - 21500 - 13192, atlanta.getCreditLimit() - atlanta.getCurrentBalance(), 0.001);
    }

    /** The processing tab of My Purchases once it has asked the server: 20 s after the system reports the network. */
    static MyPurchasesProcessingFragment processing(FragmentActivity activity) throws Exception {
        MyPurchasesProcessingFragment processing = StartApp.waitFor(() -> {
            for (Fragment page : shown(activity, PurchasesFragment.TAG).getChildFragmentManager().getFragments()) {
                if (page instanceof MyPurchasesProcessingFragment && page.isResumed()) {
                    return (MyPurchasesProcessingFragment) page;
                }
            }
            return null;
        });
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        return processing;
    }

    @Test
    public void processingPurchaseIsCheckedOutWithTheDeliveryAndTitleShippingThatTheServerPrices() throws Exception {
        FragmentActivity activity = myPurchases();
        MyPurchasesProcessingFragment processing = processing(activity);
        // The RAV4 that dealer1 bought in today's live block waits for its checkout.
        StartApp.waitFor(() -> texts(activity).contains("2T3P1RFV6LC100019"));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // The location permission that the screen asked for.
        }
        click(activity, activity.getString(R.string.my_purchases_view_details));
        FragmentActivity detailsScreen = next(activity);
        StartApp.waitFor(() -> texts(detailsScreen).contains("2020 Toyota RAV4 XLE"));

        click(activity, activity.getString(R.string.my_purchases_add_edit_options));
        FragmentActivity checkoutScreen = next(activity);
        MyPurchasesCheckoutFragment checkout = shown(checkoutScreen, "MyPurchasesCheckoutDetailsFragment");
        StartApp.waitFor(() -> checkout.purchaseState.getContext());
        // Overnight title shipping; delivery to the dealership's lot at the expedited speed.
        BiddingTest.chooseOptions(checkout, 1, 1, 3, 6);
        String shown = StartApp.waitFor(() -> {
            String texts = texts(checkoutScreen);
            return texts.contains("$550.00") ? texts : null;
        });
        assertTrue(shown, shown.contains("$45.00") && shown.contains("$23,600"));

        WatchListTest.tap(checkout.getView(), PurchaseActionClickListener.class, 4);
        FragmentActivity confirmation = next(checkoutScreen);
        shown = StartApp.waitFor(() -> {
            String texts = texts(confirmation);
            return texts.contains("2T3P1RFV6LC100019") ? texts : null;
        });
        assertTrue(shown, shown.contains(confirmation.getString(R.string.buySuccessMsg1, "$23,600")));

        // The tab's card, not yet refreshed, can't open the checkout again.
        click(activity, activity.getString(R.string.my_purchases_add_edit_options));
        AlertDialog processed = StartApp.waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.errorMessageProcessingCheckoutContextVehicleSuccessfullyProcessed),
                ((TextView) processed.findViewById(android.R.id.message)).getText().toString());

        // Checked out, the purchase leaves the processing tab for the purchased one, its delivery and title shipping among its fees.
        processing.fetchPurchases();
        StartApp.waitFor(() -> texts(activity).contains(activity.getString(R.string.myPurchasesNoResultsFound)));
        MyPurchasesFragment list = purchased(activity);
        list.reload();
        StartApp.waitFor(() -> list.purchases.size() == 3 && list.listView.getChildCount() > 0);
        shown = texts(details(list, 0).getActivity());
        // $23,600 + the $472 buy fee + $85 title handling + $550 delivery + $45 overnight title shipping.
        assertTrue(shown, shown.contains("Delivery") && shown.contains("$24,752.00"));

        // The confirmation's buttons: the vehicle opens its details; My Purchases closes the screens down to its tabs.
        click(confirmation, "2020 Toyota RAV4 XLE");
        Intent vehicle = StartApp.waitFor(() -> shadowOf(confirmation).getNextStartedActivity());
        assertEquals(VehicleDetailsFragment.TAG + " 3100019", vehicle.getStringExtra(ContainerActivity.FRAGMENT_TAG_KEY) + " " + vehicle.getLongExtra("vehicleId", 0));
        click(confirmation, confirmation.getString(R.string.my_purchases));
        assertTrue(back() == activity);
    }

    @Test
    public void purchasesComeTwentyAtATimeAsTheListIsScrolled() throws Exception {
        // dealer5's 21 purchases are 100 to 140 days old; the dealer keeps the "Last 6 months" choice.
        StartApp.signIn("dealer5", "Marketplace5");
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putStringSet("MYPURCHASES_SORT_AND_FILTER_KEY_1005", java.util.Set.of(String.valueOf(SortFilterOption.LAST_6_MONTHS.ordinal()))).commit();
        MyPurchasesFragment list = purchased(myPurchases(HomeTest.homeTab()));
        assertEquals(21 + " " + 20, list.purchasedCount + " " + list.purchases.size());

        // Three rows before the end, the next page comes; it is short, so it is the last.
        list.onScroll(list.listView, 10, 7, 20);
        StartApp.waitFor(() -> list.purchases.size() == 21 && !list.loading);
        assertEquals("2HGFC2F59MB100071", list.purchases.get(20).getVin());
        list.onScroll(list.listView, 11, 7, 21);
        assertTrue(!list.loading);
    }

    @Test
    public void sortAndFilterChoiceReordersThePurchasesFromTheServer() throws Exception {
        MyPurchasesFragment list = purchased();
        FragmentActivity myPurchases = list.getActivity();
        // The newest first: not the dearest, bought 21 days ago (the checkout test may have added today's).
        assertTrue(!"1FTEW1EP9KKD10018".equals(list.purchases.get(0).getVin()));

        myPurchases.findViewById(R.id.sortByButton).performClick();
        FragmentActivity sortScreen = next(myPurchases);
        ListView options = sortScreen.findViewById(R.id.listView);
        options.performItemClick(null, SortFilterOption.AMOUNT_DESC.ordinal(), 0);
        sortScreen.findViewById(R.id.applyButton).performClick();
        assertTrue(sortScreen.isFinishing());
        shadowOf(myPurchases).receiveResult(sortScreen.getIntent(), shadowOf(sortScreen).getResultCode(), shadowOf(sortScreen).getResultIntent());
        back();

        // The dearer purchase comes first now.
        StartApp.waitFor(() -> list.purchases.size() == list.purchasedCount && "1FTEW1EP9KKD10018".equals(list.purchases.get(0).getVin()));
        String shown = texts(myPurchases);
        assertTrue(shown, shown.contains(sortScreen.getString(R.string.sortByColon)));
    }
}
