package app.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;

import com.valnevex.stub.server.MarketplaceServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.constants.PurchasesFragment;
import app.email.EmailDialogFragment;
import app.payonline.MyPurchasesFragment;
import app.payonline.GatePassFragment;
import app.payonline.PaymentFeesFragment;
import app.payonline.PurchaseDetailFragment;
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

    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /** The screen that the activity starts next, started as the system would. */
    static FragmentActivity next(Activity from) throws Exception {
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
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

    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        StartApp.collectTexts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Signs dealer1 in and opens My Purchases on its Purchased tab, once its first page is shown. */
    static MyPurchasesFragment purchased() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT_TAG_KEY, PurchasesFragment.TAG);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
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
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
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
        assertEquals(2, list.purchasedCount);
        assertEquals("1FTEW1EP9KKD10018", list.purchases.get(1).getVin());
        list.swipeRefresh.setRefreshing(true);
        list.reload();
        StartApp.waitFor(() -> !list.swipeRefresh.isRefreshing() && list.purchases.size() == 2);

        PurchaseDetailFragment details = details(list, 1);
        String shown = texts(details.getActivity());
        assertTrue(shown, shown.contains("Title received") && shown.contains("$26,100.00") && shown.contains("$26,707.00"));

        click(details.getActivity(), details.getString(R.string.viewGatePass));
        FragmentActivity passScreen = next(details.getActivity());
        GatePassFragment pass = shown(passScreen, GatePassFragment.TAG);
        StartApp.waitFor(() -> pass.barcodeImage.getDrawable() != null);
        shown = texts(passScreen);
        assertTrue(shown, shown.contains("Dana Reyes") && shown.contains("1FTEW1EP9KKD10018 Stock # A008"));

        System.out.println("SIZE " + pass.containerLayout.getWidth() + "x" + pass.containerLayout.getHeight());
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
        PurchaseDetailFragment details = details(purchased(), 0);
        StartApp.waitFor(() -> details.floorPlan != null);
        click(details.getActivity(), details.getString(R.string.payOnlineWithAfc));
        FragmentActivity plans = next(details.getActivity());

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
}
