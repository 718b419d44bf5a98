package app.bidding;

import static app.bidding.WatchListTest.find;
import static app.bidding.WatchListTest.next;
import static app.bidding.WatchListTest.refresh;
import static app.bidding.WatchListTest.section;
import static app.bidding.WatchListTest.tap;
import static com.valnevex.marketplace.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.base.ContainerActivity;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.bid2.BidFragment;
import app.rentevex.DocumentClickListener;
import app.rentevex.OptionsClickListener;
import app.rentevex.PurchaseActionClickListener;
import app.vehicledetail.VehicleActionClickListener;
import app.vehicledetail.VehicleBidOrMapClickListener;
import bidhistory.BidHistoryFragment;

/**
 * Bidding, buying and offers against the stand-in server, each from the buttons of the vehicle's
 * overview, opened from the results of a search as a dealer opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    static MainActivity main;
    /** The search results that the vehicles are opened from. */
    static app.search2.SearchResultsFragment results;

    @After
    public void newProcess() {
        StartApp.reset();
    }

    /** The fragment of the type among the fragments and theirs. */
    static <T extends Fragment> T fragment(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            Fragment found = type.isInstance(fragment) ? fragment : fragment.isAdded() ? fragment(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    /**
     * Signs dealer1 in, searches the whole inventory from the home search card's advanced search and
     * opens the vehicle from its results: its overview.
     */
    static app.vehicledetail.VehicleDetailsFragment overview(long vid) throws Exception {
        main = WatchListTest.mainScreen();
        View advanced = StartApp.waitFor(() -> {
            home.search.HomeSearchFragment home = fragment(main.getSupportFragmentManager().getFragments(), home.search.HomeSearchFragment.class);
            View button = home == null || home.getView() == null ? null : home.getView().findViewById(R.id.advanced_search_button);
            return button != null && button.getVisibility() == View.VISIBLE ? button : null;
        });
        advanced.performClick();
        app.search2.SearchCriteriaFragment criteria = next(main, app.search2.SearchCriteriaFragment.TAG);
        StartApp.waitFor(() -> criteria.criteria);
        criteria.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(200));
        results = next(criteria.getActivity(), app.search2.SearchResultsFragment.TAG);
        return reopen(vid);
    }

    /** Opens the vehicle from the search results, as a dealer back from its purchase screens does again: its overview. */
    static app.vehicledetail.VehicleDetailsFragment reopen(long vid) throws Exception {
        int row = StartApp.waitFor(() -> {
            for (int i = 0; results.results != null && !results.loading && i < results.results.size(); i++) {
                if (results.results.get(i).getVid() == vid) {
                    return i;
                }
            }
            return null;
        });
        results.listView.performItemClick(null, row, row);
        vehicledetails.VehicleDetailsFragment host = next(results.getActivity(), vehicledetails.VehicleDetailsFragment.TAG);
        return StartApp.waitFor(() -> (app.vehicledetail.VehicleDetailsFragment) host.pages[0]);
    }

    /** The purchase screen opened last, which the system shows again once the screens over it close. */
    static ActivityController<ContainerActivity> purchaseActivity;

    /** Taps the overview's button of the listener and opens the purchase screen of the tag that it opens. */
    @SuppressWarnings("unchecked")
    static <T extends gartavan.GartaVanFragment> T purchaseScreen(Fragment overview, Class<?> button, int action, String tag) throws Exception {
        tap(overview::getView, button, action);
        purchaseActivity = Robolectric.buildActivity(ContainerActivity.class, StartApp.waitFor(() -> shadowOf(overview.getActivity()).getNextStartedActivity())).setup();
        T screen = StartApp.waitFor(() -> (T) purchaseActivity.get().getSupportFragmentManager().findFragmentByTag(tag));
        StartApp.waitFor(() -> screen.purchaseState.getContext());
        return screen;
    }

    /** Taps the overview's button that opens the purchase screen of buying now. */
    static app.bid3.GartaVanDetailsFragment buyNow(Fragment overview) throws Exception {
        return purchaseScreen(overview, app.mypurchases.sortfilter.ActionClickListener.class, 2, app.bid3.GartaVanDetailsFragment.TAG);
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

    /** Opens the bid or offer history from the overview's button of the listener: its rows, a line each. */
    static String history(Fragment overview, Class<?> button) throws Exception {
        tap(overview::getView, button, 1);
        BidHistoryFragment history = next(overview.getActivity(), BidHistoryFragment.TAG);
        android.widget.ListView list = StartApp.waitFor(() -> history.getView() == null ? null : history.getView().findViewById(R.id.listView));
        android.widget.ListAdapter rows = StartApp.waitFor(list::getAdapter);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.append(((TextView) rows.getView(i, null, list).findViewById(R.id.rowTextView)).getText()).append('\n');
        }
        return shown.toString();
    }

    /** A request of dealer2 to the marketplace's API, as another dealer's app makes it. */
    static void asDealer2(String request) throws Exception {
        String session = new String(new java.net.URL("https://marketplace.test/sso/ssotokenservice?username=dealer2&password=Marketplace2")
                .openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        java.net.URLConnection other = new java.net.URL("https://marketplace.test/" + request).openConnection();
        other.setRequestProperty("Authorization", "Bearer " + session.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"));
        other.getInputStream().close();
    }

    @Test
    public void proxyBidInThePreviewBidsTheReserveThatItsMaximumCovers() throws Exception {
        // The online auction of 3100011 starts tomorrow: today is its preview, when dealers place proxy bids.
        BidFragment bid = purchaseScreen(overview(3100011), VehicleActionClickListener.class, 0, BidFragment.TAG);
        assertTrue(bid.proxyBid);
        chooseOptions(bid, 0, 0);
        enterBid(bid, "16000");
        tap(bid.getView(), PurchaseActionClickListener.class, 4);
        Fragment confirmation = next(bid.getActivity(), app.auction.bid.BidConfirmationFragment.TAG);
        assertTrue(confirmationText(confirmation).contains(bid.getString(R.string.proxyBidConfirmedTitle)));
        // The high bidder raises the maximum to $17,000: with nobody above, the high bid stays.
        BidFragment raise = purchaseScreen(reopen(3100011), VehicleActionClickListener.class, 0, BidFragment.TAG);
        chooseOptions(raise, 0, 0);
        enterBid(raise, "17000");
        tap(raise.getView(), PurchaseActionClickListener.class, 4);
        assertTrue(confirmationText(next(raise.getActivity(), app.auction.bid.BidConfirmationFragment.TAG)).contains(bid.getString(R.string.proxyBidConfirmedTitle)));
        // The overview's proxy button names the maximum.
        app.vehicledetail.VehicleDetailsFragment again = reopen(3100011);
        StartApp.waitFor(() -> again.getView() != null && texts(again.getView()).contains("Proxy bid: $17,000"));
        // Another dealer's equal maximum is outbid: the earlier maximum holds the high bid, at that amount.
        asDealer2("restful/bid.json?vid=3100011&bidAmountEntered=17000&preProxyBid=1");
        // The maximum covers the reserve of $15,000: the proxy bids the reserve, not the start price of $13,500; the raise adds no bid.
        assertEquals("dealer1 - $15,000 \nBidd**** - $17,000 \ndealer1 - $17,000 - " + bid.getString(R.string.currentHighBid) + "\n",
                history(reopen(3100011), app.vehicledetail.TutorialDismissClickListener.class));
        assertTrue(WatchListTest.row(refresh(section(main, 1)), 3100011) != null);
    }

    @Test
    public void bidIsCheckedAgainstTheMinimumAndIncrementThenPlacedAtItsAmount() throws Exception {
        app.vehicledetail.VehicleDetailsFragment overview = overview(3100004);
        BidFragment bid = purchaseScreen(overview, VehicleBidOrMapClickListener.class, 0, BidFragment.TAG);
        // The running auction's time left, on the overview and, as the server words it, on the bid form.
        assertEquals(View.VISIBLE, overview.timeLeftRow.getVisibility());
        String timeLeft = bid.timeRow.getRightTextView().getText().toString();
        assertTrue(timeLeft, timeLeft.matches("\\d+[dhms]( \\d+[dhms])*"));
        chooseOptions(bid, 0, 0);
        int minimum = bid.purchaseState.getContext().getBidType();
        bid.bidInput.setText(String.valueOf(minimum - 100));
        bid.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(String.format(bid.getString(R.string.yourBidMustBe), minimum), alert(bid));
        bid.bidInput.setText(String.valueOf(minimum + 30));
        bid.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(String.format(bid.getString(R.string.yourBidMustBeIncrement), bid.purchaseState.getBidIncrement(),
                app.util.AppUtils.formatFloatCurrency(minimum + bid.purchaseState.getBidIncrement())), alert(bid));

        // A plain bid bids its amount: $27,000 meets the reserve of $26,500.
        enterBid(bid, "27000");
        tap(bid.getView(), PurchaseActionClickListener.class, 4);
        Fragment confirmation = next(bid.getActivity(), app.auction.bid.BidConfirmationFragment.TAG);
        assertTrue(confirmationText(confirmation).contains(bid.getString(R.string.bidConfirmedTitle)));
    }

    @Test
    public void bidScreenTurnedComesBackWithItsVehicle() throws Exception {
        BidFragment first = purchaseScreen(overview(3100004), VehicleBidOrMapClickListener.class, 0, BidFragment.TAG);
        // Turned, as on a rotation, the bid screen comes back with its vehicle and bid form instead of closing.
        purchaseActivity.recreate();
        BidFragment bid = StartApp.waitFor(() -> (BidFragment) purchaseActivity.get().getSupportFragmentManager().findFragmentByTag(BidFragment.TAG));
        StartApp.waitFor(() -> bid.getView() != null && bid.purchaseState.getContext() != null);
        assertTrue(!purchaseActivity.get().isFinishing());
        assertEquals(first.vehicle.getVin(), bid.vehicle.getVin());
        assertEquals(View.VISIBLE, bid.bidInput.getVisibility());
    }

    @Test
    public void buyNowWithDeliveryAndTitleShippingIsPurchasedOnItsSettlementTerms() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = buyNow(overview(3100014));
        // Overnight title shipping; delivery to the dealership's lot (the location below the two options) at the expedited speed (the last fee).
        chooseOptions(buy, 1, 1, 3, 6);
        assertEquals(5, buy.purchaseState.getMoveTypeId());
        // The post-sale inspection: its fee is the server's line item.
        pick(buy, PurchaseActionClickListener.class, 3, app.purchase3.PurchaseOptionsFragment.TAG, 0);
        java.util.List<app.offers.model.LineItem> items = StartApp.waitFor(() -> buy.purchaseState.getContext().getLineItems2().size() > 1
                ? buy.purchaseState.getContext().getLineItems2() : null);
        assertEquals("Post-sale inspection", items.get(items.size() - 1).getName());
        assertEquals(125f, items.get(items.size() - 1).getAmount(), 0f);
        // The checkout disclaimer opens the settlement terms of the options chosen.
        tap(buy.getView(), PurchaseActionClickListener.class, 1);
        settlement.SettlementFragment terms = next(buy.getActivity(), settlement.SettlementFragment.TAG);
        android.widget.ListAdapter rows = StartApp.waitFor(() -> terms.settlementList.getAdapter());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            StartApp.collectTexts(rows.getView(i, null, terms.settlementList), shown);
        }
        assertTrue(shown.toString(), shown.toString().startsWith(buy.getString(R.string.paymentSettlementTitle)
                + "\nPayment due in 2 business days (Floor plan)\n" + buy.getString(R.string.transportationSettlementTitle)
                + "\nDeliver to my location (Reyes Motors lot, 1 to 2 days)\n" + buy.getString(R.string.titleSettlementTitle)
                + "\nTitle mailed within 10 days of payment (Overnight)\n"));
        tap(buy.getView(), PurchaseActionClickListener.class, 4);
        Fragment confirmation = next(buy.getActivity(), app.purchase.PurchaseConfirmationFragment.TAG);
        assertTrue(confirmationText(confirmation).contains("$28,500"));
        assertTrue(WatchListTest.row(refresh(section(main, 3)), 3100014) != null);
    }

    @Test
    public void buyBackGuaranteePickedAtCheckoutIsPricedByTheServer() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = buyNow(overview(3100004));
        // Reyes Fleet Sales pays at the processing auction: the form shows that method's instructions.
        pick(buy, DocumentClickListener.class, 1, app.organization3.OrganizationSelectionFragment.TAG, 1);
        StartApp.waitFor(() -> buy.purchaseState.getBuyingAsOrganizationId());
        pick(buy, PurchaseActionClickListener.class, 0, app.purchase2.PurchasePaymentOptionsFragment.TAG, 1);
        assertTrue(texts(buy.paymentInstructionsRow).contains(buy.getString(R.string.paymentPayProcessingValnevexAuctionTextShownInSection)));
        app.gartavan.GartaVanFragment<Object> guarantees = pick(buy, OptionsClickListener.class, 0, buyback.BuyBackGuaranteeFragment.CLASS_NAME, 0);
        assertTrue(guarantees.purchaseState.isBuyBackGuaranteeOptionSelected(31));
        java.util.List<app.offers.model.LineItem> items = StartApp.waitFor(() -> !guarantees.purchaseState.isContextDirty()
                && guarantees.purchaseState.getContext().getLineItems2().size() > 1 ? guarantees.purchaseState.getContext().getLineItems2() : null);
        assertEquals("10-day buy-back guarantee", items.get(1).getName());
        assertEquals(150f, items.get(1).getAmount(), 0f);
    }

    /** Opens the vehicle's best-offer form from its overview, with the options chosen. */
    static app.offer.BidOfferFragment offerForm(Fragment overview) throws Exception {
        app.offer.BidOfferFragment form = purchaseScreen(overview, VehicleActionClickListener.class, 1, app.offer.BidOfferFragment.TAG);
        chooseOptions(form, 0, 0);
        return form;
    }

    /** Makes the offer on the form and returns the texts of its confirmation. */
    static String offer(app.offer.BidOfferFragment form, String amount) throws Exception {
        form.bidInput.setText(amount);
        form.bidInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The form submits its context's offer: the server's answer to the update that carries the offer typed.
        StartApp.waitFor(() -> form.purchaseState.getContext().getBidType() == Integer.parseInt(amount) && !form.purchaseState.isContextDirty());
        tap(form.getView(), PurchaseActionClickListener.class, 4);
        return confirmationText(next(form.getActivity(), app.bestoffer.BestOfferConfirmationFragment.TAG));
    }

    @Test
    public void bestOfferIsMadeAndShownInTheOfferHistory() throws Exception {
        app.offer.BidOfferFragment form = offerForm(overview(3100006));
        // Another dealer offers too, through the marketplace's API.
        asDealer2("restful/bestOffer.json?vid=3100006&bestOffer=18000");
        String result = offer(form, "19000");
        assertTrue(result, result.contains(form.getString(R.string.yourOfferAmount) + ": $19,000"));
        // A second offer, from the form opened again, makes the amount typed.
        offer(offerForm(reopen(3100006)), "19500");
        // The dealer's count of offers is that of the history's rows: the dealer's own.
        app.vehicledetail.VehicleDetailsFragment again = reopen(3100006);
        StartApp.waitFor(() -> again.getView() != null && texts(again.getView()).contains(form.getString(R.string.offerHistory, 2)));
        assertEquals("dealer1 - $19,000 \ndealer1 - $19,500 \n", history(again, app.vehicledetail.NotesSaveClickListener.class));
        assertTrue(WatchListTest.row(refresh(section(main, 2)), 3100006) != null);
    }

    @Test
    public void offerNearTheReserveIsCounteredAndOneAtTheReserveBuysTheVehicle() throws Exception {
        // The reserve is $24,500: an offer within a tenth of it is countered there.
        app.offer.BidOfferFragment form = offerForm(overview(3100012));
        String result = offer(form, "23000");
        assertTrue(result, result.contains("COUNTER OFFER\nThe seller counters at $24,500.\n"));
        result = offer(form, "24500");
        assertTrue(result, result.contains("SOLD\nThe seller took your offer: you bought this vehicle for $24,500.\n"));
        // Made again, the offer is refused: its confirmation closes back to the form, which tells why.
        tap(form.getView(), PurchaseActionClickListener.class, 4);
        FragmentActivity refused = next(form.getActivity(), app.bestoffer.BestOfferConfirmationFragment.TAG).getActivity();
        StartApp.waitFor(refused::isFinishing);
        purchaseActivity.pause().resume();
        assertEquals(form.getString(R.string.alreadyPurchasedMsg), alert(form));
    }

    @Test
    public void rewardDollarsChosenAtCheckoutLowerTheBuyFeeAndAreSpentByTheBuy() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = buyNow(overview(3100008));
        chooseOptions(buy, 0, 0);
        FragmentActivity activity = buy.getActivity();
        tap(buy.getView(), OptionsClickListener.class, 4);
        app.galravio.ValnevexDollarsOptionsFragment dollars = picker(activity, app.galravio.ValnevexDollarsOptionsFragment.TAG, 3);
        // Row 0 heads the available rewards: row 1 is the first of them, $100.
        dollars.listView.getAdapter().getView(1, null, dollars.listView).findViewById(R.id.rootLayout).performClick();
        StartApp.waitFor(() -> !dollars.purchaseState.isContextDirty() && !dollars.purchaseState.getContext().getLineItems2().get(0).getRewards().isEmpty());
        // The other, $300, would credit more than the buy fee of $298: the server refuses it and the choice is undone.
        dollars.listView.getAdapter().getView(2, null, dollars.listView).findViewById(R.id.rootLayout).performClick();
        String refused = dollars.getString(R.string.errorValnevexDollarOverTotalCreditSelection);
        StartApp.waitFor(() -> texts(dollars.getView()).contains(refused));
        assertEquals(1, dollars.purchaseState.getSelectedValnevexDollars().size());
        activity.onBackPressed();
        java.util.List<app.offers.model.Reward> credited = StartApp.waitFor(() -> buy.getView() != null && !buy.purchaseState.isContextDirty()
                && !buy.purchaseState.getContext().getLineItems2().get(0).getRewards().isEmpty() ? buy.purchaseState.getContext().getLineItems2().get(0).getRewards() : null);
        assertEquals("-100", credited.get(0).getAmount());
        // The price, the buy fee of $298 and the credit.
        assertEquals(app.util.AppUtils.formatFloatCurrencyDigits(2, 14900 + 298 - 100), buy.calculateTotalPrice(false));

        tap(buy.getView(), PurchaseActionClickListener.class, 4);
        assertTrue(confirmationText(next(activity, app.purchase.PurchaseConfirmationFragment.TAG)).contains("$14,900"));
        // The buy spent the reward: the next checkout offers only the other one.
        app.bid3.GartaVanDetailsFragment next = buyNow(reopen(3100004));
        assertEquals(1, next.purchaseState.getContext().getAvailableRewards().size());
        assertEquals(902, next.purchaseState.getContext().getAvailableRewards().get(0).getId());
    }

    @Test
    public void assuranceOfferedWithTheVehicleIsAnsweredFromTheBuyBackList() throws Exception {
        app.bid3.GartaVanDetailsFragment buy = buyNow(overview(3100009));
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

    /** Opens the auto-bid screen from the overview's auto-bid button. */
    static AutoBidDetailsFragment autoBid(Fragment overview) throws Exception {
        tap(overview::getView, app.vehicledetail.GartaVanClickListener.class, 1);
        AutoBidDetailsFragment details = next(overview.getActivity(), AutoBidDetailsFragment.TAG);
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

    /** How often the auto-bid screen shows the rules that the server gives it. */
    static int rulesShown(AutoBidDetailsFragment details) {
        return texts(details.getView()).split("The auto-bid bids for you in the lane up to its amount\\.", -1).length - 1;
    }

    @Test
    public void autoBidIsSetThenRemoved() throws Exception {
        AutoBidDetailsFragment details = autoBid(overview(3100009));
        StartApp.waitFor(() -> rulesShown(details) > 0);
        // Payment asked for before a dealership: the prompt's OK redraws the screen, which keeps the rules, once.
        tap(details.getView(), app.bidding.AutoBidButtonListener.class, 0);
        android.app.AlertDialog prompt = (android.app.AlertDialog) StartApp.waitFor(ShadowDialog::getLatestDialog);
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.waitFor(() -> !prompt.isShowing());
        assertEquals(1, rulesShown(details));
        pickAutoBidOption(details, app.bidding.AutoBidActionListener.class, 0, ui.autobid.OrganizationSelectionFragment.TAG, 0);
        assertEquals(1, rulesShown(details));
        // A live-block sale checks out by USC: the auto-bid names its payment method.
        pickAutoBidOption(details, app.bidding.AutoBidButtonListener.class, 0, app.obrerex.AutoObreRexOptionsFragment.TAG, 1);
        assertEquals(2, details.autoBidState.getPaymentMethodId());
        // The first inspection option: no inspection.
        pickAutoBidOption(details, app.bidding.AutoBidActionListener.class, 1, app.autobid2.AutoBidOptionsFragment.TAG, 0);
        details.maxBidEditText.setText("33000");
        tap(details.getView(), app.bidding.AutoBidActionListener.class, 2);
        Fragment confirmation = next(details.getActivity(), bidding.autobid.AutoBidConfirmationFragment.TAG);
        assertTrue(confirmationText(confirmation).contains("Auto-bid set."));

        // The server now holds the auto-bid with its choices: the screen shows them and offers to remove it.
        AutoBidDetailsFragment again = autoBid(reopen(3100009));
        StartApp.waitFor(() -> again.removeAutoBidButton.isShown());
        assertEquals("No inspection", again.psiOptionsButton.getText().toString());
        tap(again.getView(), app.bidding.AutoBidButtonListener.class, 2);
        Fragment removed = next(again.getActivity(), bidding.autobid.AutoBidConfirmationFragment.TAG);
        assertTrue(confirmationText(removed).contains("Auto-bid removed."));
    }
}
