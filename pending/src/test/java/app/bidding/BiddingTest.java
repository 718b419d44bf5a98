package app.bidding;

import static app.bidding.WatchListTest.mainScreen;
import static app.bidding.WatchListTest.next;
import static app.bidding.WatchListTest.refresh;
import static app.bidding.WatchListTest.rowAction;
import static app.bidding.WatchListTest.section;
import static app.bidding.WatchListTest.tap;
import static app.bidding.WatchListTest.texts;
import static app.bidding.WatchListTest.watch;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bid2.BidFragment;
import app.rentevex.DocumentClickListener;
import app.rentevex.PurchaseActionClickListener;

/** Bidding, buying and offers from the watch list against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Picks the first choice of the option screen that the tap opened over the purchase screen. */
    @SuppressWarnings("unchecked")
    static void pickFirst(FragmentActivity screen, String tag) throws Exception {
        app.gartavan.GartaVanFragment<Object> picker = StartApp.waitFor(() ->
                (app.gartavan.GartaVanFragment<Object>) screen.getSupportFragmentManager().findFragmentByTag(tag));
        StartApp.waitFor(() -> picker.listView != null && picker.listView.getAdapter() != null && picker.listView.getAdapter().getCount() > 0);
        picker.listView.performItemClick(null, 0, 0);
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = mainScreen();
        watch(3100004);
        app.watchlist4.WatchListFragment watching = section(main, 0);
        refresh(watching);
        rowAction(watching, 3100004, main.getString(R.string.bidCC));
        BidFragment bid = next(main, BidFragment.TAG);
        FragmentActivity screen = bid.getActivity();
        StartApp.waitFor(() -> bid.purchaseState.getContext());
        tap(bid.getView(), DocumentClickListener.class, 1);
        pickFirst(screen, app.organization3.OrganizationSelectionFragment.TAG);
        StartApp.waitFor(() -> bid.getView() != null && bid.purchaseState.getContext() != null && bid.purchaseState.getBuyingAsOrganizationId() != null);
        Thread.sleep(500);
        System.out.println("ORG " + bid.purchaseState.getBuyingAsOrganizationId() + " pm " + bid.purchaseState.getContext().getPaymentMethods2());
        tap(bid.getView(), PurchaseActionClickListener.class, 0);
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("FRAGS " + screen.getSupportFragmentManager().getFragments() + " " + ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText() + " title " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        pickFirst(screen, app.purchase2.PurchasePaymentOptionsFragment.TAG);
        StartApp.waitFor(() -> bid.getView() != null && bid.purchaseState.getPaymentOptionId() != 0);
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
        StringBuilder out = new StringBuilder(); WatchListTest.dump(bid.getView(), "", out); System.out.println("BIDTEXTS\n" + out);
        bid.bidInput.setText("25000");
        bid.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
        tap(bid.getView(), PurchaseActionClickListener.class, 4);
        Fragment confirmation = next(screen, app.auction.bid.BidConfirmationFragment.TAG);
        for (int i = 0; i < 200; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
        out = new StringBuilder(); WatchListTest.dump(confirmation.getView(), "", out); System.out.println("CONFTEXTS\n" + out);
    }
}
