package app.bidding;

import static app.bidding.WatchListTest.find;
import static app.bidding.WatchListTest.mainScreen;
import static app.bidding.WatchListTest.next;
import static app.bidding.WatchListTest.refresh;
import static app.bidding.WatchListTest.rowAction;
import static app.bidding.WatchListTest.section;
import static app.bidding.WatchListTest.tap;
import static com.valnevex.marketplace.StartApp.texts;
import static app.bidding.WatchListTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base3.BaseActivity;
import app.bid2.BidFragment;
import app.rentevex.DocumentClickListener;
import app.rentevex.OptionsClickListener;
import app.rentevex.PurchaseActionClickListener;
import bidhistory.BidHistoryFragment;
import navigation.NavigationHandler;

/** Bidding, buying and offers, reached from the watch list of the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    static MainActivity main;

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** Signs in, watches the vehicle and opens the purchase screen that its row's action names. */
    static <T extends gartavan.GartaVanFragment> T purchaseScreen(long vid, int action, String tag) throws Exception {
        main = mainScreen();
        watch(vid);
        app.watchlist4.WatchListFragment watching = section(main, 0);
        refresh(watching);
        rowAction(watching, vid, main.getString(action));
        T screen = next(main, tag);
        StartApp.waitFor(() -> screen.purchaseState.getContext());
        return screen;
    }

    /** Opens the purchase screen that the vehicle overview's button of the event opens. */
    static <T extends gartavan.GartaVanFragment> T fromOverview(BaseActivity from, long vid, String event, String tag) throws Exception {
        NavigationEvent navigation = new NavigationEvent("BID_BUY_BEST_OFFER", event);
        navigation.putParam(WatchListTest.vehicle(vid), "VEHICLE_KEY");
        NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(navigation, from);
        T screen = next(from, tag);
        StartApp.waitFor(() -> screen.purchaseState.getContext());
        return screen;
    }

    /** The option screen of the tag once it shows its list over the purchase screen. */
    @SuppressWarnings("unchecked")
    static <T extends app.gartavan.GartaVanFragment<?>> T picker(FragmentActivity activity, String tag, int rows) throws Exception {
        T picker = StartApp.waitFor(() -> (T) activity.getSupportFragmentManager().findFragmentByTag(tag));
        StartApp.waitFor(() -> picker.listView != null && picker.listView.getAdapter() != null && picker.listView.getAdapter().getCount() >= rows);
        return picker;
    }

    /** Picks the choices at the positions of the option screen that the tap opened over the purchase screen. */
    static app.gartavan.GartaVanFragment<Object> pick(gartavan.GartaVanFragment screen, Class<?> listener, int action, String tag, int... positions) throws Exception {
        tap(screen.getView(), listener, action);
        app.gartavan.GartaVanFragment<Object> picker = picker(screen.getActivity(), tag, 0);
        for (int position : positions) {
            picker(screen.getActivity(), tag, position + 1);
            picker.listView.performItemClick(null, position, position);
        }
        StartApp.waitFor(() -> screen.getView() != null && screen.purchaseState.getContext() != null && !screen.purchaseState.isContextDirty());
        Thread.sleep(300);
        return picker;
    }

    /** The options that every purchase needs: dealership and payment (the first of each), title shipping and transport. */
    public static void chooseOptions(gartavan.GartaVanFragment screen, int titleShipping, int... transport) throws Exception {
        pick(screen, DocumentClickListener.class, 1, app.organization3.OrganizationSelectionFragment.TAG, 0);
        StartApp.waitFor(() -> screen.purchaseState.getBuyingAsOrganizationId());
        pick(screen, PurchaseActionClickListener.class, 0, app.purchase2.PurchasePaymentOptionsFragment.TAG, 0);
        pick(screen, OptionsClickListener.class, 3, app.gartavan.transport.TransportOptionsFragment.TAG, transport);
        pick(screen, DocumentClickListener.class, 2, app.shippingoptions.ShippingOptionsFragment.TAG, titleShipping);
    }

    static void enterBid(BidFragment bid, String amount) throws Exception {
        bid.bidInput.setText(amount);
        bid.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StartApp.waitFor(() -> !bid.purchaseState.isContextDirty());
    }

    /** The message of the newest alert that the screen shows. */
    static String alert(Fragment screen) throws Exception {
        return StartApp.waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                android.content.Context context = shown.get(i).getContext();
                while (context instanceof android.content.ContextWrapper && context != screen.getActivity()) {
                    context = ((android.content.ContextWrapper) context).getBaseContext();
                }
                TextView message = shown.get(i).findViewById(android.R.id.message);
                if (context == screen.getActivity() && message != null && shown.get(i).isShowing()) {
                    shown.get(i).dismiss();
                    return message.getText().toString();
                }
            }
            return null;
        });
    }

    /** The texts of the result that a confirmation screen shows once the server has answered. */
    static String confirmationText(Fragment confirmation) throws Exception {
        return texts(StartApp.waitFor(() -> find(confirmation.getView(), v -> v.getId() == R.id.confirmationLayout
                && ((android.view.ViewGroup) v).getChildCount() > 0)));
    }

    /** Opens the bid or offer history as the vehicle's overview does. */
    static String history(BaseActivity from, long vid, boolean bestOffer) throws Exception {
        NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_BID_BEST_OFFER_HISTORY");
        event.putParam(bestOffer, "IS_BEST_OFFER_KEY");
        event.putParam(vid, "VEHICLE_ID");
        NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(event, from);
        BidHistoryFragment history = next(from, BidHistoryFragment.TAG);
        return StartApp.waitFor(() -> {
            View row = find(history.getView(), v -> v.getId() == R.id.rowTextView);
            return row == null ? null : ((TextView) row).getText().toString();
        });
    }

    @Test
    public void proxyBidIsPlacedAndShownInTheBidHistory() throws Exception {
        BidFragment bid = purchaseScreen(3100004, R.string.proxyBidTitle, BidFragment.TAG);
        assertTrue(bid.proxyBid);
        chooseOptions(bid, 0, 0);
        enterBid(bid, "25000");
        tap(bid.getView(), PurchaseActionClickListener.class, 4);
        Fragment confirmation = next(bid.getActivity(), app.auction.bid.BidConfirmationFragment.TAG);
        TextView result = (TextView) StartApp.waitFor(() -> find(confirmation.getView(), v -> v.getId() == R.id.bidNotMeetTextView && v.isShown()));
        assertEquals(bid.getString(R.string.belowReservedMsg2, "$25,000"), result.getText().toString());

        String history = history((BaseActivity) confirmation.getActivity(), 3100004, false);
        assertEquals("dealer1 - $24,000 - " + bid.getString(R.string.currentHighBid), history);
        assertTrue(WatchListTest.row(refresh(section(main, 1)), 3100004) != null);
        // Its auction is still open: the vehicle is not lost.
        assertEquals(null, WatchListTest.row(refresh(section(main, 4)), 3100004));
    }

    @Test
    public void bidBelowTheMinimumOrOffTheIncrementIsRefused() throws Exception {
        BidFragment bid = purchaseScreen(3100008, R.string.bidCC, BidFragment.TAG);
        int minimum = bid.purchaseState.getContext().getBidType();
        bid.bidInput.setText(String.valueOf(minimum - 100));
        bid.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(String.format(bid.getString(R.string.yourBidMustBe), minimum), alert(bid));

        bid.bidInput.setText(String.valueOf(minimum + 30));
        bid.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(String.format(bid.getString(R.string.yourBidMustBeIncrement), bid.purchaseState.getBidIncrement(),
                app.util.AppUtils.formatFloatCurrency(minimum + bid.purchaseState.getBidIncrement())), alert(bid));
    }

    @Test
    public void buyNowWithDeliveryAndTitleShippingIsPurchased() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = purchaseScreen(3100011, R.string.buyNowCC, app.bid3.GartaVanDetailsFragment.TAG);
        // Overnight title shipping; delivery to the dealership's lot (the location below the two options) at the expedited speed (the last fee).
        chooseOptions(buy, 1, 1, 3, 6);
        assertEquals(5, buy.purchaseState.getMoveTypeId());
        // The post-sale inspection: its fee is the server's line item.
        pick(buy, PurchaseActionClickListener.class, 3, app.purchase3.PurchaseOptionsFragment.TAG, 0);
        java.util.List<app.offers.model.LineItem> items = StartApp.waitFor(() -> buy.purchaseState.getContext().getLineItems2().size() > 1
                ? buy.purchaseState.getContext().getLineItems2() : null);
        assertEquals("Post-sale inspection", items.get(items.size() - 1).getName());
        assertEquals(125f, items.get(items.size() - 1).getAmount(), 0f);
        tap(buy.getView(), PurchaseActionClickListener.class, 4);
        Fragment confirmation = next(buy.getActivity(), app.purchase.PurchaseConfirmationFragment.TAG);
        View result = StartApp.waitFor(() -> find(confirmation.getView(), v -> v.getId() == R.id.confirmationLayout && ((android.view.ViewGroup) v).getChildCount() > 0));
        assertTrue(texts(result), texts(result).contains("$17,500"));
        app.watchlist4.WatchListFragment purchased = section(main, 3);
        assertTrue(WatchListTest.row(refresh(purchased), 3100011) != null);
    }

    @Test
    public void buyBackGuaranteePickedAtCheckoutIsPricedByTheServer() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = purchaseScreen(3100011, R.string.buyNowCC, app.bid3.GartaVanDetailsFragment.TAG);
        pick(buy, DocumentClickListener.class, 1, app.organization3.OrganizationSelectionFragment.TAG, 0);
        StartApp.waitFor(() -> buy.purchaseState.getBuyingAsOrganizationId());
        app.gartavan.GartaVanFragment<Object> guarantees = pick(buy, OptionsClickListener.class, 0, buyback.BuyBackGuaranteeFragment.CLASS_NAME, 0);
        assertTrue(guarantees.purchaseState.isBuyBackGuaranteeOptionSelected(31));
        java.util.List<app.offers.model.LineItem> items = StartApp.waitFor(() -> !guarantees.purchaseState.isContextDirty()
                && guarantees.purchaseState.getContext().getLineItems2().size() > 1 ? guarantees.purchaseState.getContext().getLineItems2() : null);
        assertEquals("10-day buy-back guarantee", items.get(1).getName());
        assertEquals(150f, items.get(1).getAmount(), 0f);
    }

    /** Signs in, makes the offer from the vehicle's overview and returns its confirmation screen. */
    static Fragment offer(long vid, String amount) throws Exception {
        app.offer.BidOfferFragment offer = fromOverview(main = mainScreen(), vid, "BEST_OFFER", app.offer.BidOfferFragment.TAG);
        chooseOptions(offer, 0, 0);
        offer.bidInput.setText(amount);
        offer.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StartApp.waitFor(() -> !offer.purchaseState.isContextDirty());
        tap(offer.getView(), PurchaseActionClickListener.class, 4);
        return next(offer.getActivity(), app.bestoffer.BestOfferConfirmationFragment.TAG);
    }

    @Test
    public void bestOfferIsMadeAndShownInTheOfferHistory() throws Exception {
        Fragment confirmation = offer(3100014, "20000");
        String result = confirmationText(confirmation);
        assertTrue(result, result.contains(confirmation.getString(R.string.yourOfferAmount) + ": $20,000"));
        assertEquals("dealer1 - $20,000 ", history((BaseActivity) confirmation.getActivity(), 3100014, true));
        assertTrue(WatchListTest.row(refresh(section(main, 2)), 3100014) != null);
    }

    @Test
    public void offerNearTheReserveIsAnsweredWithTheSellersCounter() throws Exception {
        // The reserve is $24,500: an offer within a tenth of it is countered there.
        String result = confirmationText(offer(3100012, "23000"));
        assertTrue(result, result.contains("COUNTER OFFER\nThe seller counters at $24,500.\n"));
    }

    @Test
    public void rewardDollarsChosenAtCheckoutLowerTheBuyFeeAndAreSpentByTheBuy() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = purchaseScreen(3100003, R.string.buyNowCC, app.bid3.GartaVanDetailsFragment.TAG);
        chooseOptions(buy, 0, 0);
        FragmentActivity activity = buy.getActivity();
        tap(buy.getView(), OptionsClickListener.class, 4);
        app.galravio.ValnevexDollarsOptionsFragment dollars = picker(activity, app.galravio.ValnevexDollarsOptionsFragment.TAG, 3);
        // Row 0 heads the available rewards: row 1 is the first of them, $100.
        dollars.listView.getAdapter().getView(1, null, dollars.listView).findViewById(R.id.rootLayout).performClick();
        StartApp.waitFor(() -> !dollars.purchaseState.isContextDirty() && !dollars.purchaseState.getContext().getLineItems2().get(0).getRewards().isEmpty());
        // The other, $300, would credit more than the buy fee of $358: the server refuses it and the choice is undone.
        dollars.listView.getAdapter().getView(2, null, dollars.listView).findViewById(R.id.rootLayout).performClick();
        String refused = dollars.getString(R.string.errorValnevexDollarOverTotalCreditSelection);
        StartApp.waitFor(() -> texts(dollars.getView()).contains(refused));
        assertEquals(1, dollars.purchaseState.getSelectedValnevexDollars().size());
        activity.onBackPressed();
        java.util.List<app.offers.model.Reward> credited = StartApp.waitFor(() -> buy.getView() != null && !buy.purchaseState.isContextDirty()
                && !buy.purchaseState.getContext().getLineItems2().get(0).getRewards().isEmpty() ? buy.purchaseState.getContext().getLineItems2().get(0).getRewards() : null);
        assertEquals("-100", credited.get(0).getAmount());
        // The price, the buy fee of $358 and the credit.
        assertEquals(app.util.AppUtils.formatFloatCurrencyDigits(2, 17900 + 358 - 100), buy.calculateTotalPrice(false));

        tap(buy.getView(), PurchaseActionClickListener.class, 4);
        Fragment confirmation = next(activity, app.purchase.PurchaseConfirmationFragment.TAG);
        assertTrue(confirmationText(confirmation).contains("$17,900"));
        // The buy spent the reward: the next checkout offers only the other one.
        app.bid3.GartaVanDetailsFragment next = fromOverview((BaseActivity) confirmation.getActivity(), 3100012, "BUY_NOW", app.bid3.GartaVanDetailsFragment.TAG);
        assertEquals(1, next.purchaseState.getContext().getAvailableRewards().size());
        assertEquals(902, next.purchaseState.getContext().getAvailableRewards().get(0).getId());
    }

    @Test
    public void assuranceOfferedWithTheVehicleIsAnsweredFromTheBuyBackList() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = fromOverview(main = mainScreen(), 3100009, "BUY_NOW", app.bid3.GartaVanDetailsFragment.TAG);
        pick(buy, DocumentClickListener.class, 1, app.organization3.OrganizationSelectionFragment.TAG, 0);
        StartApp.waitFor(() -> buy.purchaseState.getBuyingAsOrganizationId());
        assertTrue(buy.purchaseState.needsValnevexAssurance());
        // The buy-back list's second row is the assurance (service type 6): it opens the yes/no choice.
        FragmentActivity activity = buy.getActivity();
        tap(buy.getView(), OptionsClickListener.class, 0);
        picker(activity, buyback.BuyBackGuaranteeFragment.CLASS_NAME, 2).listView.performItemClick(null, 1, 1);
        picker(activity, purchase.assurance.AssuranceFragment.TAG, 2).listView.performItemClick(null, 0, 0);
        java.util.List<app.offers.model.LineItem> items = StartApp.waitFor(() -> buy.getView() != null && !buy.purchaseState.isContextDirty()
                && buy.purchaseState.getContext().getLineItems2().size() > 1 ? buy.purchaseState.getContext().getLineItems2() : null);
        assertTrue(!buy.purchaseState.needsValnevexAssurance() && buy.purchaseState.isBuyBackGuaranteeOptionSelected(61));
        assertEquals("Valnevex Assurance", items.get(1).getName());
        assertEquals(95f, items.get(1).getAmount(), 0f);
    }

    @Test
    public void settlementTermsOpenFromTheCheckoutDisclaimer() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = fromOverview(main = mainScreen(), 3100012, "BUY_NOW", app.bid3.GartaVanDetailsFragment.TAG);
        tap(buy.getView(), PurchaseActionClickListener.class, 1);
        settlement.SettlementFragment terms = next(buy.getActivity(), settlement.SettlementFragment.TAG);
        android.widget.ListAdapter rows = StartApp.waitFor(() -> terms.settlementList.getAdapter());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            StartApp.collectTexts(rows.getView(i, null, terms.settlementList), shown);
        }
        assertTrue(shown.toString(), shown.toString().startsWith(buy.getString(R.string.paymentSettlementTitle) + "\nPayment due in 2 business days\n"));
        assertTrue(shown.toString(), shown.toString().endsWith("Arbitration within 7 days\n"));
    }

    /** Opens the auto-bid screen as the overview's auto-bid button does. */
    static AutoBidDetailsFragment autoBid(BaseActivity from, long vid) throws Exception {
        NavigationEvent navigation = new NavigationEvent("BID_BUY_BEST_OFFER", "AUTO_BID");
        navigation.putParam(WatchListTest.vehicle(vid), "VEHICLE_KEY");
        NavigationHandler.NavigationDispatcher.INSTANCE.dispatch(navigation, from);
        AutoBidDetailsFragment details = next(from, AutoBidDetailsFragment.TAG);
        StartApp.waitFor(() -> details.autoBidButton != null && details.autoBidButton.isShown());
        return details;
    }

    static void pickAutoBidOption(AutoBidDetailsFragment details, Class<?> listener, int kind, String tag, int position) throws Exception {
        tap(details.getView(), listener, kind);
        app.autobid.AutoBidSelectionFragment picker = StartApp.waitFor(() ->
                (app.autobid.AutoBidSelectionFragment) details.getActivity().getSupportFragmentManager().findFragmentByTag(tag));
        StartApp.waitFor(() -> picker.listView != null && picker.listView.getAdapter() != null && picker.listView.getAdapter().getCount() > position);
        picker.listView.performItemClick(null, position, position);
        StartApp.waitFor(() -> details.getView() != null && details.autoBidButton.isShown());
    }

    @Test
    public void autoBidIsSetThenRemoved() throws Exception {
        main = mainScreen();
        AutoBidDetailsFragment details = autoBid(main, 3100009);
        pickAutoBidOption(details, app.bidding.AutoBidActionListener.class, 0, ui.autobid.OrganizationSelectionFragment.TAG, 0);
        // A live-block sale checks out by USC: the auto-bid names its payment method.
        pickAutoBidOption(details, app.bidding.AutoBidButtonListener.class, 0, app.obrerex.AutoObreRexOptionsFragment.TAG, 1);
        assertEquals(2, details.autoBidState.getPaymentMethodId());
        pickAutoBidOption(details, app.bidding.AutoBidActionListener.class, 1, app.autobid2.AutoBidOptionsFragment.TAG, 1);
        details.maxBidEditText.setText("33000");
        tap(details.getView(), app.bidding.AutoBidActionListener.class, 2);
        Fragment confirmation = next(details.getActivity(), bidding.autobid.AutoBidConfirmationFragment.TAG);
        assertTrue(confirmationText(confirmation).contains("Auto-bid set."));

        // The server now holds the auto-bid: the screen offers to remove it.
        AutoBidDetailsFragment again = autoBid((BaseActivity) confirmation.getActivity(), 3100009);
        StartApp.waitFor(() -> again.removeAutoBidButton.isShown());
        tap(again.getView(), app.bidding.AutoBidButtonListener.class, 2);
        Fragment removed = next(again.getActivity(), bidding.autobid.AutoBidConfirmationFragment.TAG);
        assertTrue(confirmationText(removed).contains("Auto-bid removed."));
    }
}
