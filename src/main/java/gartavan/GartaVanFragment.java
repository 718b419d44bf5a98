/*
 * Runs the bid, buy and offer purchase screen for one vehicle. A single BidRequest in
 * purchaseState holds the user's choices and the server's PurchaseContext, and
 * buildPurchaseDetails rebuilds every section of the screen from it. onCreateView takes the
 * vehicle and request from the arguments or the saved state, onStart builds the rows, and onResume
 * calls refreshPurchaseState, which does one of three things: fetches a context, resubmits the
 * request through applyCoupon when it is dirty, or reloads through loadAuctionPurchase when the
 * organization changed. Server callbacks write the returned context back into purchaseState,
 * reconcile the price and defaults, and queue UI tasks through runOnUiQueue. Mutable flags shared
 * by these steps (couponRequested, needsReload, bidInvalid, loadingPending, valnevexDollarApplied)
 * coordinate when the loader is queued and when the rows are rebuilt.
 */
package gartavan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import app.base3.BaseActivity;
import app.base3.BranchClickListener;
import app.bid.BestOfferContext;
import app.bid.BidRequest;
import app.bid.PaymentMethod;
import app.bid.PurchaseContext;
import app.bid.ServiceUtils;
import app.bid3.GartaVanDetailsFragment;
import app.bidding.LinkClickListener;
import app.rentevex.DocumentClickListener;
import app.rentevex.PurchaseActionClickListener;
import app.rentevex.OptionsClickListener;
import app.rentevex.PreferenceCallback;
import app.rentevex.PurchaseSuccessCallback;
import app.rentevex.PurchaseOptionsCallback;
import app.rentevex.ItemClickListener;
import app.rentevex.EmptyClickListener;
import app.ui.gartavan.ClickHandler;
import app.ui.gartavan.DeferredTask;
import app.callback.ResultCallback2;
import app.sorting.DollarsComparator;
import app.contract.ValueProvider;
import app.core.AppComponents;
import app.model.ServiceError;
import app.offer.BidOfferFragment;
import app.offers.model.Coupon;
import app.offers.model.MelteNorInfo;
import app.offers.model.LineItem;
import app.offers.model.Reward;
import app.organization.Organization;
import app.preferences3.UserPreferenceManager;
import app.preferences3.SyncPreferencesTask;
import app.privatelabel.PrivateLabel;
import app.purchase4.AuctionRequest;
import app.purchase4.BidSubmitRequest;
import app.purchase4.OfferRequest;
import app.purchases2.MyPurchasesCheckoutFragment;
import ui.widget.DarkStackedRow;
import ui.widget.HtmlLabel;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.services.OrgLocation;
import app.services.Service;
import app.services.ServiceType;
import app.services.ShippingOption;
import app.services.VendorOption;
import app.tasks.AsyncCallbacks;
import app.ui.ActionRunnable;
import app.util.AppUtils;
import app.vehicle4.Vehicle;
import app.widgets.ActionButton;
import app.widgets.LabelButtonRow;
import app.widgets.LabelInputRow;
import app.widgets.LabelMoreInfoRow;
import app.widgets.LabelPairRow;
import app.widgets.LabelValueButtonRow;

/**
 * Abstract base for the bid, buy and offer purchase screens. It keeps one BidRequest and rebuilds
 * the detail rows in a fixed order from the request's current context. Subclasses supply the
 * texts, the header view and the purchase service, which must be an AuctionRequest because every
 * call site casts to it.
 */
public abstract class GartaVanFragment extends app.ui.gartavan.GartaVanFragment {
    /**
     * Sentinel for "no option selected" on every option ID in purchaseState, and the zero price
     * that makes the price, subtotal and total rows fill in their labels.
     */
    public static final int ZERO = 0;
    /**
     * onError compares the error's HTTP status code against this value. Only an error carrying
     * this code gets the coupon- and reward-specific handling; every other error, a null one
     * included, falls through to showErrorState.
     */
    private static final int NO_ERROR = 200;
    /**
     * Item ID given to the Reset entry in onCreateOptionsMenu and matched in
     * onOptionsItemSelected. The two must stay equal or Reset stops working.
     */
    private static final int RESET_MENU_ITEM = 100;
    /**
     * Created on the first call to showTimeRemaining and then reused. Each rebuild detaches it and
     * adds it again, so the text set on it survives container.removeAllViews.
     */
    public LabelPairRow timeRow;
    /**
     * Created once with DocumentClickListener(this, 1). Later rebuilds only re-grey its subtitle
     * while no buying organization is set.
     */
    public LabelValueButtonRow bestOfferRow;
    /**
     * Reassigned from addPriceItem on every rebuild. parseBidInput reads its right-hand view when
     * the concrete class is GartaVanDetailsFragment or MyPurchasesCheckoutFragment.
     */
    public LabelInputRow bidInputRow;
    public LinearLayout commentRow;
    /**
     * Read from the arguments or the saved state under "VEHICLE_KEY". Most sections of
     * buildPurchaseDetails are skipped while it is null.
     */
    public Vehicle vehicle;
    /**
     * Request parameters shared by every OfferRequest this class sends. loadAuctionPurchase and
     * refreshPurchaseState put "aid" and "orgid" into it directly, so it must be non-null before
     * either runs.
     */
    public HashMap<String, Object> requestParams;
    /**
     * Holds the selections, the prices and the server PurchaseContext. Almost every method here
     * reads or writes it, and many assume it is non-null once the view exists.
     */
    public BidRequest purchaseState;
    /**
     * Bid text field used by parseBidInput for subclasses other than the two detail classes.
     * applyCoupon also writes the raised price into it after an outbid.
     */
    public EditText bidInput;
    /**
     * Exists only when getDefaultBidType returns 3, because the comment row is inflated only then.
     * The Reset action clears its text.
     */
    public EditText bestOfferCommentInput;
    public ActionButton paymentOptionRow;
    public LabelMoreInfoRow paymentInstructionsRow;
    public ActionButton transportRow;
    public LabelButtonRow highResRow;
    public LabelButtonRow buyBackRow;
    public LabelButtonRow postSaleRow;
    public ActionButton shippingRow;
    /**
     * Set by parseBidInput when the entry is empty, unparsable or different from the previous
     * price. applyCoupon and the Reset action clear it.
     */
    public boolean bidInvalid;
    /**
     * Scroll or list state restored from the "LIST_STATE" key in onCreate.
     */
    public Parcelable listState;
    public MenuItem resetMenuItem;
    /**
     * Cleared by the Reset action. No other code in this class reads it.
     */
    public Organization selectedPayment;
    /**
     * List of four ZERO entries. initPurchaseState creates it the first time and
     * loadAuctionPurchase recreates it on every load.
     */
    public ArrayList<Integer> selectedOptionIds;
    /**
     * Limits showDealershipRequired to one alert for the life of this fragment instance.
     */
    public boolean dealershipAlerted = false;
    /**
     * Cleared in onCreate so that the first initPurchaseState fills selectedOptionIds.
     * loadAuctionPurchase sets it after refilling the list itself.
     */
    public boolean defaultsApplied;
    /**
     * Set when restored selections or a reward-overflow message mean the rows are stale. The
     * success callback of applyCoupon then calls buildPurchaseDetails.
     */
    public boolean needsReload = false;
    /**
     * Once set by fetchValnevexDollarBalance, applyCoupon stops queuing ActionRunnable 12 before its
     * request.
     */
    public boolean couponRequested;
    /**
     * Starts as the negation of needsBuyerSelection, becomes true when a load begins, and becomes
     * false when the loaded context carries previous-bid info.
     */
    public boolean loadingPending;
    public boolean preferencesApplied;
    /**
     * Coupon entry field. It is created once inside couponContainer and cleared after each
     * successful submission.
     */
    public EditText couponField;
    /**
     * Horizontal row holding couponField and applyCouponButton. It is inflated once and detached
     * and re-added on every rebuild.
     */
    public LinearLayout couponContainer;
    /**
     * Reused across calls to buildPriceRows. Its value label is written only while the price is
     * ZERO.
     */
    public LabelPairRow priceRow;
    public LabelPairRow subTotalRow;
    public LabelPairRow totalRow;
    public Button applyCouponButton;
    /**
     * Inflated anew on every rebuild. It hosts the detail button inside its leftLayout child.
     */
    public LinearLayout purchaseDetailsContainer;
    /**
     * One-pixel grey line between the item rows and the totals. It is created once and moved back
     * into priceContainer on each call to buildPriceRows.
     */
    public View dividerView;
    /**
     * Written only by buildValnevexDollarText. buildPriceRows reads it to decide whether the rewards
     * disclaimer stays hidden.
     */
    public boolean valnevexDollarApplied;
    /**
     * Inflated anew on every rebuild. buildPriceRows clears it and fills it, so it must exist
     * before buildPriceRows is called.
     */
    public LinearLayout priceContainer;
    /**
     * Recreated through addDocumentItem on each rebuild that shows the rewards section.
     * resetValnevexDollarSelection and buildPriceRows read its left TextView.
     */
    public LabelMoreInfoRow valnevexDollarRow;

    public abstract void onPurchaseReady();

    public abstract String getDisclaimerText();

    public abstract String getDealershipHint();
    
    public abstract String getOptionsTitle();

    public abstract String getDetailButtonText();

    public abstract View getCustomHeaderView();

    public abstract String getBestOfferSubtitle();

    public abstract String getBidTitle();
    public abstract String getBidLabel();

    public abstract String getDefaultBidTitle();

    public abstract String getVehicleDescription();

    public abstract ValueProvider getPurchaseService();

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.BID_BUY_DETAILS;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.BID_BUY;
    }

    /**
     * buildPurchaseDetails adds the best-offer comment box only when a subclass overrides this to
     * return 3. The default of 2 leaves the box out.
     */
    public int getDefaultBidType() {
        return 2;
    }

    /**
     * The alert appears at most once per instance because the flag is set before the dialog is
     * shown. Its OK button is handled by BranchClickListener(this, 3).
     */
    public final void showDealershipRequired() {
        if (!dealershipAlerted) {
            dealershipAlerted = true;
            showAlertDialog(
                    getString(R.string.noDealershipSelected),
                    getDealershipHint(),
                    new BranchClickListener(this, 3));
        }
    }

    /**
     * Uses the context's bid type as the amount the bid must reach. This is the same value
     * hasMetMinimumBid compares against, so the context must be non-null here.
     */
    public void showMinimumBidError() {
        String message = String.format(
                    getString(R.string.yourBidMustBe),
                    purchaseState.getContext().getBidType());
        showErrorAlert(null, message);
    }

    /**
     * True for BidOfferFragment and any of its subclasses, false for the other purchase screens.
     */
    @Override
    public boolean shouldShowPartnerDrawer() {
        return this instanceof BidOfferFragment;
    }

    /**
     * The options menu is enabled here so the Reset item can appear. Both flags start false, so
     * the first initPurchaseState fills the option list and applyCoupon queues its loader until a
     * balance fetch has run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("LIST_STATE");
        }
        defaultsApplied = false;
        couponRequested = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, null, savedInstanceState);
        if (getArguments() != null) {
            vehicle = (Vehicle) getArguments().getSerializable("VEHICLE_KEY");
            purchaseState = (BidRequest) getArguments().getSerializable("PURCHASE_STATE_KEY");
        }
        // The saved state takes precedence over the arguments. The check uses only the presence of
        // "VEHICLE_KEY", and the request is read from the same bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey("VEHICLE_KEY")) {
            vehicle = (Vehicle) savedInstanceState.getSerializable("VEHICLE_KEY");
            purchaseState = (BidRequest) savedInstanceState.getSerializable("PURCHASE_STATE_KEY");
        }
        // Without a vehicle or a request nothing can be built, so an ABORT event goes to the
        // navigation listener. The method still observes the state and returns the view.
        if (vehicle == null || purchaseState == null) {
            NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "ABORT");
            listener.onNavigationEvent(event, (BaseActivity) getActivity());
        }
        // The observer is bound to the view lifecycle, so it stops receiving updates when the view
        // is destroyed, even if the fragment lives on.
        baseViewModel.getState().observe(getViewLifecycleOwner(), new AsyncCallbacks(this, 4));
        return view;
    }

    /**
     * Rebuilds the rows first, then fills defaults. Because the automatic organization pick
     * happens after buildPurchaseDetails, rows that depend on the buying organization show the
     * earlier state until the next rebuild.
     */
    public final void initPurchaseState() {
        buildPurchaseDetails();
        loadingPending = !needsBuyerSelection();
        // When the partner provider lists exactly one organization, it becomes the buyer. An ID of
        // 57, for example, is stored as "57", formatted with Locale.ENGLISH so the digits are
        // never localized.
        if (purchaseState != null
                && purchaseState.getBuyingAsOrganizationId() == null
                && getPartnerAppsProvider().organizations.size() == 1) {
            purchaseState.setBuyingAsOrganizationId(String.format(Locale.ENGLISH,
                            "%d",
                    getPartnerAppsProvider().organization.getId()));
            purchaseState.setBuyingAsOrganization(getPartnerAppsProvider().organization);
        }
        // Runs once per onCreate. Later calls keep the list that loadAuctionPurchase or an earlier
        // call produced.
        if (!defaultsApplied) {
            selectedOptionIds = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                selectedOptionIds.add(ZERO);
            }
            defaultsApplied = true;
        }
    }

    /**
     * Rows are built before the vehicle is attached to the request. Only buildPurchaseDetails
     * reads the vehicle from the field rather than from purchaseState.
     */
    @Override
    public final void onStart() {
        super.onStart();
        hideMessageView();
        initPurchaseState();
        if (purchaseState != null) {
            purchaseState.setVehicle(vehicle);
        }
    }

    /**
     * A pending alert from the request is shown once and its flag is cleared. If the context is
     * also dirty, applyCoupon resubmits and refreshPurchaseState is skipped for this resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getVehicleDescription());
        loadingPending = !needsBuyerSelection();
        if (purchaseState != null && purchaseState.isShouldDisplayErrorAlertView()) {
            purchaseState.setShouldDisplayErrorAlertView(false);
            showAlertDialog(
                    purchaseState.getAlertViewTitle(),
                    purchaseState.getAlertViewMessage(),
                    null);

            if (purchaseState.isContextDirty()) {
                applyCoupon();
                return;
            }
        }
        refreshPurchaseState();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the activity is inactive neither the base menu nor the Reset item is added.
        if (!isActivityActive()) return;
        super.onCreateOptionsMenu(menu, inflater);
        resetMenuItem = menu.add(1, RESET_MENU_ITEM, 1, getString(R.string.reset));
        resetMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Reset clears the request, the payment choice and the comment, zeroes both prices, nulls
        // the context and marks it dirty. refreshPurchaseState then takes its null-context branch
        // and requests fresh options.
        if (item.getItemId() == RESET_MENU_ITEM) {
            if (purchaseState != null) {
                purchaseState.reset();
                selectedPayment = null;
                if (bestOfferCommentInput != null) {
                    bestOfferCommentInput.setText("");
                }

                // With exactly one organization the buyer stays selected, which matches the
                // automatic pick in initPurchaseState.
                if (getPartnerAppsProvider().organizations.size() != 1) {
                    purchaseState.setBuyingAsOrganization(null);
                    purchaseState.setBuyingAsOrganizationId(null);
                }
                purchaseState.setLastKnownPrice(0);
                purchaseState.setPrice(0);
                purchaseState.setContext(null);
                purchaseState.setContextDirty(true);
                bidInvalid = false;
                hideMessageView();
                initPurchaseState();
                refreshPurchaseState();
            }
            // Returning true consumes the Reset click. Any other item returns false so other
            // handlers can process it.
            return true;
        }
        return false;
    }

    /**
     * The first call creates the row and adds it straight to container. Later calls move the
     * existing row through addView2 without resetting its label.
     */
    public void showTimeRemaining() {
        if (timeRow == null) {
            String labelTimeRemaining = getString(R.string.auctionTimeRemaining);
            timeRow = new LabelPairRow(getActivity(), labelTimeRemaining, null);
            timeRow.setVisibility(View.VISIBLE);
            container.addView(timeRow);
        } else {
            // Android views allow a single parent, and adding a view that is still attached throws
            // IllegalStateException. Every cached row in this class is detached this way before it
            // is re-added.
            if (timeRow.getParent() != null) {
                ((ViewGroup) timeRow.getParent()).removeView(timeRow);
            }
            addView2(timeRow);
        }
    }

    /**
     * Clears the container and appends the sections in a fixed order: auction details, bid
     * options, payment, transport, buy-back, post-sale, title shipping, high resolution, rewards,
     * coupon, totals, detail button and disclaimer. Each section needs vehicle and container; the
     * option sections also need a context whose list is non-empty. Cached rows keep their state
     * because they are reused, not recreated.
     */
    public final void buildPurchaseDetails() {
        if (container != null) {
            container.removeAllViews();
        }

        // Vehicle title, VIN and seller name come straight from the vehicle. The time row is then
        // moved in below them.
        if (vehicle != null && container != null) {
            addInfoItem(0, getString(R.string.auctionDetails));
            String labelVehicle = getString(R.string.vehicle);
            String valueVehicle = vehicle.getTitle();
            addTextItem(0, labelVehicle, valueVehicle);

            String labelVIN = getString(R.string.vin);
            String valueVIN = vehicle.getVin();
            addTextItem(0, labelVIN, valueVIN);

            String labelSeller = getString(R.string.seller);
            String valueSeller = vehicle.getSellerOrgName();
            addTextItem(0, labelSeller, valueSeller);

            showTimeRemaining();
        }

        if (vehicle != null && container != null) {
            addInfoItem(0, getOptionsTitle());
            // The first build sets the subtitle without colouring it. Later builds grey it only
            // when no buying organization ID is set, and they dereference purchaseState, which
            // must be non-null by then.
            if (bestOfferRow == null) {
                String title = getBidTitle();
                String subTitle = getBestOfferSubtitle();
                bestOfferRow = new LabelValueButtonRow(getActivity(), title, new DocumentClickListener(this, 1));
                bestOfferRow.setRightLabel(subTitle);
                bestOfferRow.setVisibility(View.VISIBLE);
                container.addView(bestOfferRow);
            } else {
                if (bestOfferRow.getParent() != null) {
                    ((ViewGroup) bestOfferRow.getParent()).removeView(bestOfferRow);
                }
                if (purchaseState.getBuyingAsOrganizationId() == null) {
                    String description3 = getBestOfferSubtitle();
                    bestOfferRow.setRightLabel(description3);
                    bestOfferRow.getRightTextView().setTextColor(Color.GRAY);
                }
                addView2(bestOfferRow);
            }

            // getCustomHeaderView is called several times here. A subclass must return the same
            // instance on each call, or the view that gets detached is not the one passed to
            // addPriceItem.
            if (getCustomHeaderView() != null) {
                if (getCustomHeaderView().getParent() != null) {
                    ((ViewGroup) getCustomHeaderView().getParent()).removeView(getCustomHeaderView());
                }
                bidInputRow = addPriceItem(getBidLabel(), getCustomHeaderView());
            } else {
                bidInputRow = addPriceItem(getBidLabel(), getDefaultBidTitle());
            }

            // Offer type 3 shows a comment box
            if (getDefaultBidType() == 3) {
                // The comment row is inflated only once, so text already typed in
                // bestOfferCommentInput survives rebuilds.
                if (commentRow == null) {
                    commentRow = (LinearLayout) LayoutInflater.from(getActivity())
                                    .inflate(R.layout.bestoffer_comment_row_layout, container, false);
                    bestOfferCommentInput = (EditText) commentRow.findViewById(R.id.bestOfferCommentText);
                } else if (commentRow.getParent() != null) {
                    ((ViewGroup) commentRow.getParent()).removeView(commentRow);
                }
                addView2(commentRow);
            }
        }

        if (vehicle != null && container != null) {
            String title = getString(R.string.paymentOptions);
            String subTitle = getString(R.string.paymentOptionsSubTitle);
            // Unlike the cached rows, this header is created fresh on every rebuild. The container
            // was emptied at the top, so no duplicate appears.
            View darkRow = new DarkStackedRow(getActivity(), title, subTitle);
            darkRow.setVisibility(View.VISIBLE);
            container.addView(darkRow);

            // The first build shows the placeholder prompt. Later builds grey the prompt when the
            // payment ID is ZERO, and otherwise look up the method name through
            // applyOptionSelection(1, ...).
            if (paymentOptionRow == null) {
                paymentOptionRow = addButtonItem(
                        getString(R.string.pleaseSelectPaymentOption),
                        0,
                        new PurchaseActionClickListener(this, 0));
            } else {
                if (paymentOptionRow.getParent() != null) {
                    ((ViewGroup) paymentOptionRow.getParent()).removeView(paymentOptionRow);
                }
                if (purchaseState.getPaymentOptionId() == ZERO) {
                    paymentOptionRow.setText(getString(R.string.pleaseSelectPaymentOption));
                    paymentOptionRow.setTextColor(Color.GRAY);
                } else {
                    applyOptionSelection(1, purchaseState.getPaymentOptionId());
                }
                addView2(paymentOptionRow);
            }

            // Payment IDs 19, 45 and 95 always get an instructions row. ID 28 gets one only under
            // a default private label whose block info reports isSalesClass16. For any other ID, a
            // leftover instructions row is detached.
            if (purchaseState.getPaymentOptionId() != 19
                    && purchaseState.getPaymentOptionId() != 45
                    && purchaseState.getPaymentOptionId() != 95) {
                if (purchaseState.getPaymentOptionId() == 28) {
                    PrivateLabel privateLabel = getPartnerAppsProvider().privateLabel;
                    if (privateLabel != null && privateLabel.isDefaultLabel()) {
                        // This path reads the vehicle's auction channel info and the context's
                        // instructions without null checks, so both must be present for payment ID
                        // 28.
                        MelteNorInfo blockInfo = vehicle.getAuctionChannelInfo().getMelteNorInfo();
                        if (blockInfo != null && blockInfo.isSalesClass16()) {
                            String suffixString = getString(R.string.paymentDealerCheckAtAuctionUSOnlyTextShownInSection);
                            String titleString = getString(R.string.paymentInstructions);
                            String htmlContent = purchaseState.getContext().getPmtInstr();

                            paymentInstructionsRow = addDocumentItem(suffixString, titleString, htmlContent);
                            // The more-info button receives the title and HTML only when the row
                            // enables it. The ClickHandler with code 1 then presents that content.
                            if (paymentInstructionsRow.moreInfoEnabled) {
                                paymentInstructionsRow.getMoreInfoButton().setOnClickListener(new ClickHandler(this, titleString, htmlContent, 1));
                            }
                        }
                    }
                } else if (paymentInstructionsRow != null && paymentInstructionsRow.getParent() != null) {
                    ((ViewGroup) paymentInstructionsRow.getParent()).removeView(paymentInstructionsRow);
                }
            } else {
                // The three assignments pick the suffix by ID. For 45, the first yields null, the
                // second seeRules and the third keeps seeRules. For 95 the last one replaces
                // whatever came before.
                String suffixString = purchaseState.getPaymentOptionId() == 19 ? getString(R.string.seeRules) : null;
                suffixString = purchaseState.getPaymentOptionId() == 45 ? getString(R.string.seeRules) : suffixString;
                suffixString = purchaseState.getPaymentOptionId() == 95 ? getString(R.string.paymentPayProcessingValnevexAuctionTextShownInSection) : suffixString;

                String titleString = getString(R.string.paymentInstructions);
                String htmlContent = purchaseState.getContext().getPmtInstr();

                paymentInstructionsRow = addDocumentItem(suffixString, titleString, htmlContent);
                if (paymentInstructionsRow.moreInfoEnabled) {
                    paymentInstructionsRow.getMoreInfoButton().setOnClickListener(new ClickHandler(this, titleString, htmlContent, 1));
                }
            }
        }

        // The transport section appears only when the context lists at least one selected service.
        // Its button is handled by OptionsClickListener(this, 3).
        if (vehicle != null && container != null
                && purchaseState != null
                && purchaseState.getContext() != null
                && purchaseState.getContext().getSelectedServices() != null
                && purchaseState.getContext().getSelectedServices().size() != 0) {
            addInfoItem(0, getString(R.string.transportationOptions));
            if (transportRow == null) {
                transportRow = addButtonItem(
                        getString(R.string.pleaseSelectTransportationOption),
                        0,
                        new OptionsClickListener(this, 3));
                // On the first build only a positive saved ID is applied. On later builds only
                // ZERO shows the grey prompt, so any non-zero ID goes through
                // applyOptionSelection(2, ...).
                if (purchaseState.getTransportationOptionId() > ZERO) {
                    applyOptionSelection(2, purchaseState.getTransportationOptionId());
                }
            } else {
                if (transportRow.getParent() != null) {
                    ((ViewGroup) transportRow.getParent()).removeView(transportRow);
                }
                if (purchaseState.getTransportationOptionId() == ZERO) {
                    transportRow.setText(getString(R.string.pleaseSelectTransportationOption));
                    transportRow.setTextColor(Color.GRAY);
                } else {
                    applyOptionSelection(2, purchaseState.getTransportationOptionId());
                }
                addView2(transportRow);
            }
        }

        if (vehicle != null && container != null
                && purchaseState != null
                && purchaseState.getContext() != null
                && purchaseState.getContext().getQualifiedServiceTypes() != null
                && purchaseState.getContext().getQualifiedServiceTypes().size() != 0) {
            StringBuilder sBuilder = new StringBuilder();

            // A "* " prefix on the buy-back header marks that the active context is dirty, so a
            // header might read "* " followed by the localized title.
            if (purchaseState.isActiveContextDirty()) {
                sBuilder.append("* ");
            }

            sBuilder.append(getString(R.string.buyBackGuaranteeOptions));

            addInfoItem(0, sBuilder.toString());
            if (buyBackRow == null) {
                buyBackRow = addLabelButtonItem(getString(R.string.pleaseSelectBuyBackGuarantee), new OptionsClickListener(this, 0));
            } else {
                if (buyBackRow.getParent() != null) {
                    ((ViewGroup) buyBackRow.getParent()).removeView(buyBackRow);
                }
                // Shows the grey placeholder when no predelivery option is set or when
                // needsValnevexAssurance is true.
                if (purchaseState.getPredeliveryInspectionOptionsId() == ZERO || purchaseState.needsValnevexAssurance()) {
                    buyBackRow.setLeftLabel(getString(R.string.pleaseSelectBuyBackGuarantee));
                    buyBackRow.setRightLabel("");
                    buyBackRow.getLeftTextView().setTextColor(Color.GRAY);
                    buyBackRow.getRightTextView().setTextColor(Color.GRAY);
                } else {
                    buyBackRow.getLeftTextView().setTextColor(Color.BLACK);
                    buyBackRow.getRightTextView().setTextColor(Color.BLACK);
                    // Builds two parallel multi-line columns: for each selected option ID, the
                    // name of the qualified type whose first service has that ID, and that
                    // service's fee through formatWholeCurrency. With selections [7, 9], for
                    // instance, the left label is two type names separated by a newline.
                    if (purchaseState.getSelectedBuyBackGuaranteeOptions() != null
                            && purchaseState.getSelectedBuyBackGuaranteeOptions().size() > 0
                            && purchaseState.getContext().getQualifiedServiceTypes() != null
                            && purchaseState.getContext().getQualifiedServiceTypes().size() > 0) {
                        StringBuilder titleBuilder = new StringBuilder();
                        StringBuilder priceBuilder = new StringBuilder();
                        for (int optionId : purchaseState.getSelectedBuyBackGuaranteeOptions()) {
                            for (ServiceType type : purchaseState.getContext().getQualifiedServiceTypes()) {
                                // Only each type's first service is compared, and get(0) requires
                                // every qualified type to have a non-empty service list.
                                Service service = type.services.get(0);
                                if (service != null && service.getServicesId() == optionId) {
                                    titleBuilder.append(type.getName()).append("\n");
                                    if (type.services != null && type.services.size() > 0 && type.services.get(0) != null && type.services.get(0).getDetails() != null && type.services.get(0).getDetails().getFee() != null) {
                                        priceBuilder.append(AppUtils.formatWholeCurrency(type.services.get(0).getDetails().getFee())).append("\n");
                                    }
                                    // Stops at the first matching type for this selected ID, so
                                    // one selection adds at most one line to each column.
                                    break;
                                }
                            }
                        }
                        // trim drops the trailing newline left by the last append. A selection
                        // that matches no type leaves both labels empty.
                        String labelQ = titleBuilder.toString().trim();
                        String labelA = priceBuilder.toString().trim();
                        buyBackRow.setLeftLabel(labelQ);
                        buyBackRow.setRightLabel(labelA);
                    } else {
                        buyBackRow.setLeftLabel(getString(R.string.pleaseSelectBuyBackGuarantee));
                        buyBackRow.setRightLabel("");
                    }
                }
                addView2(buyBackRow);
            }
        }

        // The header and button texts come from resource IDs supplied by the context. The
        // R.string.na defaults apply only if no context is present.
        if (vehicle != null && container != null
                && purchaseState != null
                && purchaseState.getContext() != null
                && purchaseState.getContext().getServices() != null
                && purchaseState.getContext().getServices().size() != 0) {
            int titleResId = R.string.na;
            int labelResId = R.string.na;

            if (purchaseState.getContext() != null) {
                titleResId = purchaseState.getContext().getInspectionOptionsResId();
                labelResId = purchaseState.getContext().getInspectionOptionResId();
            }

            View optionsLabel = addInfoItem(0, getString(titleResId));

            // The button is created once with PurchaseActionClickListener(this, 3). Its labels are
            // set further down, after the inspection documents.
            if (postSaleRow == null) {
                postSaleRow = addLabelButtonItem(getString(labelResId), new PurchaseActionClickListener(this, 3));
            } else {
                if (postSaleRow.getParent() != null) {
                    ((ViewGroup) postSaleRow.getParent()).removeView(postSaleRow);
                }
                addView2(postSaleRow);
            }

            if (purchaseState.getContext() == null) {
                optionsLabel.setVisibility(View.GONE);
                postSaleRow.setVisibility(View.GONE);
            } else {
                optionsLabel.setVisibility(View.VISIBLE);
                postSaleRow.setVisibility(View.VISIBLE);

                PurchaseContext context = purchaseState.getContext();
                // Inspection documents are offered only when the context has no vendor service
                // options. With vendor options, the labels come from those options instead.
                boolean shouldShowPostSaleInspectionServices =
                    context.getServiceOptions() == null || context.getServiceOptions().isEmpty();

                if (shouldShowPostSaleInspectionServices) {
                    boolean hasServiceTypeOne = false;
                    // Searches the type-one service types for a service matching isServiceId22 or
                    // isServiceId11Or12. The first match adds one document row and both loops
                    // stop, so at most one guide appears.
                    for (ServiceType s2 : purchaseState.getContext().getServiceTypes2()) {
                        if (s2.isTypeOne()) {
                            for (Service s3 : s2.services) {
                                if (s3.isServiceId22() || s3.isServiceId11Or12()) {
                                    int psiLabelText = 0;
                                    String psiInspectionUrl = null;
                                    if (s3.isServiceId22()) {
                                        psiLabelText = R.string.buyerProtectionPlanPdfTitle;
                                        // For isServiceId22 the guide follows the app locale: a
                                        // French locale gets the French guide, every other locale
                                        // the English one.
                                        boolean isFrench = AppComponents.getInstance().localeManager.isFrench();
                                        psiInspectionUrl = isFrench
                                            ? "https://images.marketplace.example/docs/post-sale-inspection-guide-fr.pdf"
                                            : "https://images.marketplace.example/docs/post-sale-inspection-guide-en.pdf";
                                    } else if (s3.isServiceId11Or12()) {
                                        psiLabelText = R.string.psiByProcessingAtAuction7Or14DaysPdfTitle;
                                        psiInspectionUrl = "https://images.marketplace.example/docs/post-sale-inspection-guide-us.pdf";
                                    }
                                    addDocumentItem(getString(R.string.postSaleInspectionOptionsTextShownInSection), getString(psiLabelText), psiInspectionUrl);
                                    hasServiceTypeOne = true;
                                    break;
                                }
                            }
                            if (hasServiceTypeOne) break;
                        }
                    }

                    // When no matching service is found, only the explanatory HTML text is added,
                    // without a document link.
                    if (!hasServiceTypeOne) {
                        String infoLabelText = getString(R.string.postSaleInspectionOptionsTextShownInSection);
                        View postInspectionDescription = new HtmlLabel(getActivity(), infoLabelText);
                        postInspectionDescription.setVisibility(View.VISIBLE);
                        container.addView(postInspectionDescription);
                    }
                }
            }

            // A post-inspection ID of ZERO shows the grey prompt. Any other ID is resolved by
            // applyOptionSelection(4, ...) against the vendor options or the services.
            if (purchaseState.getPostInspectionId() == ZERO) {
                postSaleRow.setLeftLabel(getString(labelResId));
                postSaleRow.setRightLabel("");
                postSaleRow.getLeftTextView().setTextColor(Color.GRAY);
                postSaleRow.getRightTextView().setTextColor(Color.GRAY);
            } else {
                applyOptionSelection(4, purchaseState.getPostInspectionId());
            }
        }

        if (vehicle != null && container != null
                && purchaseState != null
                && purchaseState.getContext() != null
                && purchaseState.getContext().getActiveServices(true) != null
                && purchaseState.getContext().getActiveServices(true).size() != 0) {
            // The title-shipping header always carries a "* " prefix, unlike the buy-back header,
            // where the prefix is conditional.
            addInfoItem(0, String.format("* %s", getString(R.string.titleShippingOptions)));
            if (shippingRow == null) {
                shippingRow = addButtonItem(
                        getString(R.string.pleaseSelectTitleShippingOption),
                        0,
                        new DocumentClickListener(this, 2));
                // The first build applies only a positive saved ID. The overnight notice below is
                // added only on rebuilds where the row already existed.
                if (purchaseState.getTitleShippingOptionId() > ZERO) {
                    applyOptionSelection(5, purchaseState.getTitleShippingOptionId());
                }
            } else {
                if (shippingRow.getParent() != null) {
                    ((ViewGroup) shippingRow.getParent()).removeView(shippingRow);
                }
                if (purchaseState.getTitleShippingOptionId() == ZERO) {
                    shippingRow.setText(getString(R.string.pleaseSelectTitleShippingOption));
                    shippingRow.setTextColor(Color.GRAY);
                } else {
                    applyOptionSelection(5, purchaseState.getTitleShippingOptionId());
                }
                addView2(shippingRow);
                // Title shipping ID 15 adds an extra HTML notice under the row.
                if (purchaseState.getTitleShippingOptionId() == 15) {
                    String overnightInfoText = getString(R.string.titleShippingOptionsOvernightInfoText);
                    View overnightInfo = new HtmlLabel(getActivity(), overnightInfoText);
                    overnightInfo.setVisibility(View.VISIBLE);
                    container.addView(overnightInfo);
                }
            }
        }

        if (vehicle != null && container != null
                && purchaseState != null
                && purchaseState.getContext() != null
                && purchaseState.getContext().getPrimaryServices() != null
                && purchaseState.getContext().getPrimaryServices().size() != 0) {
            // The high-resolution row uses OptionsClickListener(this, 2). A non-ZERO ID is
            // resolved against the context's primary services.
            View optionsLabel = addInfoItem(0, getString(R.string.highResolutionOptions));
            if (highResRow == null) {
                highResRow = addLabelButtonItem(getString(R.string.pleaseSelectHighResolutionOption), new OptionsClickListener(this, 2));
                if (purchaseState.getHighResolutionOptionId() > ZERO) {
                    applyOptionSelection(7, purchaseState.getHighResolutionOptionId());
                }
            } else {
                if (highResRow.getParent() != null) {
                    ((ViewGroup) highResRow.getParent()).removeView(highResRow);
                }
                addView2(highResRow);
            }
            if (purchaseState.getContext() == null) {
                optionsLabel.setVisibility(View.GONE);
                highResRow.setVisibility(View.GONE);
            } else {
                optionsLabel.setVisibility(View.VISIBLE);
                highResRow.setVisibility(View.VISIBLE);
            }
            if (purchaseState.getHighResolutionOptionId() == ZERO) {
                highResRow.setLeftLabel(getString(R.string.pleaseSelectHighResolutionOption));
                highResRow.setRightLabel("");
                highResRow.getLeftTextView().setTextColor(Color.GRAY);
                highResRow.getRightTextView().setTextColor(Color.GRAY);
            } else {
                applyOptionSelection(7, purchaseState.getHighResolutionOptionId());
            }
        }

        // The rewards section needs the feature flag and a chosen payment option. Before a payment
        // option is picked, the section is left out entirely.
        if (getPartnerAppsProvider().isValnevexDollarsEnabled() && vehicle != null && container != null
                && purchaseState != null
                && purchaseState.getContext() != null
                && purchaseState.getPaymentOptionId() != 0) {
            ArrayList<Reward> allRewards = purchaseState.getContext().getAvailableRewards();
            ArrayList<Reward> previouslySelectedRewards = purchaseState.getContext().getSelectedRewards();
            ArrayList<Reward> selectedRewards = purchaseState.getSelectedValnevexDollars();
            ArrayList<Reward> removedRewards = purchaseState.getContext().getRemovedRewards();

            // When the server reports removed rewards, the local selection is replaced with the
            // context's selected rewards so the two agree. The local list must be non-null for
            // this clear.
            if (removedRewards != null && !removedRewards.isEmpty()) {
                selectedRewards.clear();
                selectedRewards.addAll(previouslySelectedRewards);
            }

            // The header and row appear if any rewards are available or any were previously
            // selected. With both lists empty or null, nothing is added.
            if ((allRewards != null && !allRewards.isEmpty()) ||
                    (previouslySelectedRewards != null && !previouslySelectedRewards.isEmpty())) {
                addInfoItem(0, getString(R.string.applyValnevexDollarsCreditForBuyerFee));

                String labelQ = getString(R.string.selectValnevexDollarCredit);
                String labelA = buildValnevexDollarText();

                // An empty selection text falls back to the prompt. The equality test below then
                // greys the prompt and makes a real selection black and bold.
                if (labelA.isEmpty()) {
                    labelA = labelQ;
                }

                if (valnevexDollarRow != null) {
                    if (valnevexDollarRow.getParent() != null) {
                        ((ViewGroup) valnevexDollarRow.getParent()).removeView(valnevexDollarRow);
                    }
                }

                String valnevexDollarLabel = getString(R.string.valnevexDollars);
                String valnevexDollarUrl = "https://help.marketplace.example/docs/dollars.pdf";

                // This row is recreated on each rebuild, unlike the other cached rows. The detach
                // above only removes the previous instance, and clicks on the new one go to
                // OptionsClickListener(this, 4).
                valnevexDollarRow = addDocumentItem(labelA, valnevexDollarLabel, valnevexDollarUrl);
                valnevexDollarRow.setOnClickListener(new OptionsClickListener(this, 4));

                if (labelA.equals(labelQ)) {
                    ((TextView) valnevexDollarRow.getLeftView()).setTextColor(Color.GRAY);
                } else {
                    ((TextView) valnevexDollarRow.getLeftView()).setTextColor(Color.BLACK);
                    ((TextView) valnevexDollarRow.getLeftView()).setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Inflation and dp conversion need a live activity, so the coupon section is skipped while
        // the fragment is detached.
        FragmentActivity activity = getActivity();

        if (activity != null && vehicle != null && container != null) {
            addInfoItem(0, getString(R.string.couponCode));

            // The container and field are created once. A code typed but not yet submitted
            // survives rebuilds until a successful submission clears the field.
            if (couponContainer == null) {
                couponContainer = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.layout_coupon_code_container,
                    container,
                    false
                );

                couponContainer.setOrientation(LinearLayout.HORIZONTAL);
            }

            if (couponField == null) {
                couponField = new EditText(activity);
                couponField.setHint(getString(R.string.enterCouponCode));

                LinearLayout.LayoutParams couponFieldParams = (LinearLayout.LayoutParams) couponField.getLayoutParams();

                if (couponFieldParams == null) {
                    int minWidth = AppUtils.dpToPx(200, activity);
                    int height = AppUtils.dpToPx(36, activity);

                    couponFieldParams = new LinearLayout.LayoutParams(minWidth, height);
                }

                couponFieldParams.width =  AppUtils.dpToPx(200, activity);
                couponFieldParams.height = AppUtils.dpToPx(36, activity);

                couponField.setLayoutParams(couponFieldParams);
                couponField.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                couponField.setTextColor(getResources().getColor(R.color.PriceItemColor));
                couponField.setTextSize(14.0f);
                couponField.setBackgroundResource(R.drawable.text_view_border);
                couponField.setPadding(AppUtils.dpToPx(5, activity), 0, AppUtils.dpToPx(5, activity), 0);
                couponField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                couponField.setSingleLine(true);
                couponField.setEnabled(true);
                couponField.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(200, activity),
                    AppUtils.dpToPx(30, activity)
                );

                // The field's width is the screen width minus 170dp, which leaves room for the
                // 140dp button and the field's 10dp side margins. If dpToPx(170) returns 510 on a
                // 1080px-wide screen, the field is 570px.
                int hintTextWidth = getResources().getDisplayMetrics().widthPixels
                    - AppUtils.dpToPx(170, activity);

                params.width =  hintTextWidth;
                params.height = AppUtils.dpToPx(30, activity);

                params.setMargins(
                    AppUtils.dpToPx(10, activity),
                    AppUtils.dpToPx(5, activity),
                    AppUtils.dpToPx(10, activity),
                    AppUtils.dpToPx(5, activity)
                );

                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                couponContainer.addView(couponField, params);
            }

            // The Apply button is created once. Its clicks go to PurchaseActionClickListener(this,
            // 2) and it sits to the right of the field.
            if (applyCouponButton == null) {
                applyCouponButton = (Button) LayoutInflater.from(activity)
                    .inflate(R.layout.button_grey_layout, container, false);

                applyCouponButton.setPadding(AppUtils.dpToPx(5, activity), 0, AppUtils.dpToPx(5, activity), 0);
                applyCouponButton.setText(getString(R.string.applyCoupon));
                applyCouponButton.setOnClickListener(new PurchaseActionClickListener(this, 2));
                applyCouponButton.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        AppUtils.dpToPx(140, activity),
                        AppUtils.dpToPx(30, activity)
                );
                params.setMargins(
                        0,
                        AppUtils.dpToPx(5, activity),
                        0,
                        AppUtils.dpToPx(5, activity)
                );

                couponContainer.addView(applyCouponButton, params);
            }

            if (couponContainer.getParent() != null) {
                ((ViewGroup) couponContainer.getParent()).removeView(couponContainer);
            }

            addView2(couponContainer);
        }

        // The price container is inflated anew each time. buildPriceRows gets the context's line
        // items, transport items and reduction, or three nulls when there is no context.
        if (vehicle != null && container != null) {
            addInfoItem(0, getString(R.string.totalPriceCC));

            priceContainer = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_bid_buy_price_container, container, false);
            priceContainer.setOrientation(LinearLayout.VERTICAL);

            addView2(priceContainer);

            if (purchaseState != null
                && purchaseState.getContext() != null) {
                buildPriceRows(
                    purchaseState.getContext().getLineItems2(),
                    purchaseState.getContext().getTransportationLineItems2(),
                    purchaseState.getContext().getReductionTotal());
            } else {
                buildPriceRows(null, null, null);
            }
        }

        // The detail button fills leftLayout and its clicks go to
        // PurchaseActionClickListener(this, 4). The container is faded in after it is added.
        if (vehicle != null && container != null) {
            addView2(
                purchaseDetailsContainer = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_my_purchases_details_button, container, false)
            );

            Button detailBtn = (Button) LayoutInflater.from(getActivity())
                .inflate(
                    R.layout.layout_standard_button,
                    container,
                    false
                );

            LinearLayout leftLayout = (LinearLayout) purchaseDetailsContainer.findViewById(R.id.leftLayout);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            );
            leftLayout.addView(detailBtn, params);
            detailBtn.setText(getDetailButtonText());
            detailBtn.setOnClickListener(new PurchaseActionClickListener(this, 4));
            purchaseDetailsContainer.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(purchaseDetailsContainer);
        }

        if (vehicle != null && container != null) {

            LinearLayout disclaimerContainer =
                (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.bid_buy_best_offer_disclaimer_fragment_layout, container, false);

            TextView disclaimerText = (TextView) disclaimerContainer.findViewById(R.id.disclaimText);
            Button btnSettleCondition = (Button) disclaimerContainer.findViewById(R.id.settlementTextButton);

            disclaimerText.setText(getDisclaimerText());

            String disclaimerSettlement = getString(R.string.detailDisclaimerSettlementText);
            SpannableString spannableSettlementCondition = new SpannableString(disclaimerSettlement);
            // The resource text must contain '(' followed by ')'. The coloured span covers the
            // characters between them, so in "ab(cd)e" only "cd" takes MainColor.
            spannableSettlementCondition.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.MainColor)),
                disclaimerSettlement.indexOf('(') + 1,
                disclaimerSettlement.indexOf(')'),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            btnSettleCondition.setText(spannableSettlementCondition);
            // The settlement button uses PurchaseActionClickListener(this, 1) and the general
            // terms button below uses OptionsClickListener(this, 1).
            btnSettleCondition.setOnClickListener(new PurchaseActionClickListener(this, 1));

            Button btnTAndC = (Button) disclaimerContainer.findViewById(R.id.termsAndConditionTextButton);

            String disclaimerTAndC = getString(R.string.detailDisclaimerTermsAndConditionText);

            SpannableString spannableTAndC = new SpannableString(disclaimerTAndC);

            // This span starts at the '(' index without the +1 used for the other two buttons.
            spannableTAndC.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.MainColor)),
                disclaimerTAndC.indexOf('('),
                disclaimerTAndC.indexOf(')'),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            btnTAndC.setText(spannableTAndC);
            btnTAndC.setOnClickListener(new OptionsClickListener(this, 1));


            // The seller terms button is given text and a handler only when the context carries
            // non-empty seller terms. Otherwise it keeps whatever the layout defines.
            if (purchaseState != null
                && purchaseState.getContext() != null
                && !TextUtils.isEmpty(purchaseState.getContext().getSellerTermsAndConditions())) {

                Button btnSellerTAndC = (Button) disclaimerContainer.findViewById(R.id.sellerTermsAndConditionTextButton);

                String disclaimerSellerTAndC = getString(R.string.detailDisclaimerSellerTermsAndConditionText);

                SpannableString spannableSellerTAndC = new SpannableString(disclaimerSellerTAndC);

                spannableSellerTAndC.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.MainColor)),
                    disclaimerSellerTAndC.indexOf('(') + 1,
                    disclaimerSellerTAndC.indexOf(')'),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                btnSellerTAndC.setText(spannableSellerTAndC);
                btnSellerTAndC.setOnClickListener(new DocumentClickListener(this, 0));
            }

            addView2(disclaimerContainer);
        }
        
    }

    /**
     * True when the partner provider lists zero or several organizations and the request has no
     * buying organization ID yet.
     */
    public final boolean needsBuyerSelection() {
        return getPartnerAppsProvider().organizations.size() != 1
                && purchaseState != null
                && purchaseState.getBuyingAsOrganizationId() == null;
    }

    @Override
    public final void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), listener)
                .create();
        dialog.show();
    }

    /**
     * Hides the Reset item, the progress bar, the container and the scroll view before showing the
     * error view, so the user sees only the error. A null resetMenuItem is skipped.
     */
    public final void showErrorState(ServiceError error, String message) {
        if (resetMenuItem != null) {
            resetMenuItem.setVisible(false);
        }
        progressBar.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        showPurchaseErrorView(error, message);
    }

    /**
     * Clears the organization-change flag first, so the next refreshPurchaseState does not reload
     * again. It then resets the four option IDs, queues the loading task and sends a request with
     * the current "aid" and "orgid".
     */
    public final void loadAuctionPurchase() {
        purchaseState.setDidChangeOrganizationId(false);
        loadingPending = true;
        selectedOptionIds = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            selectedOptionIds.add(ZERO);
        }
        defaultsApplied = true;
        runOnUiQueue(new ActionRunnable(this, 12));

        // "aid" is added only when the block info carries a positive ID. Otherwise any earlier
        // value in requestParams stays.
        if (vehicle.getAuctionChannelInfo() != null
                && vehicle.getAuctionChannelInfo().getMelteNorInfo() != null
                && vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid() > 0) {
            requestParams.put("aid", String.format(Locale.getDefault(), "%d",
                    vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid()));
        }

        String orgId = purchaseState.getBuyingAsOrganizationId();

        // A null, empty or whitespace-only ID adds no "orgid". This method does not remove an
        // "orgid" left from an earlier load.
        if (orgId != null && orgId.trim().length() > 0) {
            requestParams.put("orgid", orgId);
        }

        ValueProvider purchaseService = getPurchaseService();
        HashMap<String, Object> params = requestParams;
        ResultCallback2 callback = new ResultCallback2() {
            @Override
            public final void onError(ServiceError error) {
                // Exits when the activity is no longer active, so no view of a finished screen is
                // touched.
                if (!isActivityActive()) return;

                progressBar.setVisibility(View.GONE);

                String errorMsg = getString(R.string.organizationChangeFailed);
                showMessageView(error, errorMsg);
            }

            @Override
            public final void onSuccess(Object result) {
                PurchaseContext purchaseContext = (PurchaseContext) result;
                if (!isActivityActive()) return;
                // A missing "aid" is filled from the response's auction ID, so later requests
                // built from requestParams carry it.
                if (!requestParams.containsKey("aid")) {
                    requestParams.put("aid", purchaseContext.getAuctionId2());
                }

                boolean postRefresh = false;
                runOnUiQueue(new DeferredTask(0, GartaVanFragment.this, false));
                // Uses an exact class comparison, so only a BestOfferContext itself, not a
                // subclass, copies its bid type into the best offer.
                if (purchaseContext.getClass() == BestOfferContext.class) {
                    BestOfferContext bestOfferContext = (BestOfferContext) purchaseContext;
                    purchaseState.setBestOffer(bestOfferContext.getBidType());
                }
                // Any status other than "SUCCESS" shows a status-specific message, then resets the
                // request the same way the Reset action does, keeping a sole organization and
                // zeroing both prices.
                if (purchaseContext.getStatus2() != null && !purchaseContext.getStatus2().equals("SUCCESS")) {
                    if (purchaseContext.getStatus2().equals("AUCTION_NOT_FOUND")) {
                        showErrorAlert(null, getString(R.string.errorMessageAuctionNotFound));
                    } else if (purchaseContext.getStatus2() != null && purchaseContext.getStatus2().equals("USC_VEHICLE_ALREADY_PURCHASED")) {

                        // An already-purchased vehicle empties the container before the error view
                        // appears, so no stale rows remain under it.
                        if (container != null) {
                            container.removeAllViews();
                        }

                        String errorMsg = getString(R.string.errorMessageServerError);
                        showPurchaseErrorView(new ServiceError(), errorMsg);
                    } else if (purchaseContext.getStatus2() != null && purchaseContext.getStatus2().equals("NO_ACCESS_ERROR")) {
                        String errorTitleNoPaymentMethods = getString(R.string.errorTitleNoPaymentMethods);
                        String errorMessageNoPaymentMethods = getString(R.string.errorMessageNoPaymentMethods);
                        showInfoDialog(errorTitleNoPaymentMethods, errorMessageNoPaymentMethods);
                    } else {
                        showErrorAlert(null, purchaseContext.getEmsg());
                    }
                    purchaseState.reset();
                    if (getPartnerAppsProvider().organizations.size() != 1) {
                        purchaseState.setBuyingAsOrganization(null);
                        purchaseState.setBuyingAsOrganizationId(null);
                    }
                    purchaseState.setLastKnownPrice(0);
                    purchaseState.setPrice(0);
                } else {
                    // On success the context and bid increment are stored and the price is
                    // reconciled. Rewards and previous-bid restoration happen only when a buying
                    // organization ID is already set.
                    purchaseState.setContext(purchaseContext);
                    purchaseState.setBidIncrement(purchaseContext.getBidIncrement2());
                    syncPurchaseDefaults(GartaVanFragment.this);
                    if (purchaseState.getBuyingAsOrganizationId() != null) {
                        showNoPaymentMethodsError(GartaVanFragment.this);
                        // Previous-bid info means the screen is being reopened for an existing
                        // bid, so loadingPending is cleared.
                        if (purchaseContext.getPreviousBidInfo() != null) {
                            loadingPending = false;
                        }
                        fetchValnevexDollarBalance(GartaVanFragment.this);
                        if (purchaseContext.getPreviousBidInfo() != null) {
                            runOnUiQueue(new ActionRunnable(GartaVanFragment.this, 12));
                            BidRequest pState = purchaseState;
                            // Restores the selections of the previous bid
                            if (pState != null
                                    && pState.getContext() != null
                                    && pState.getContext().getPreviousBidInfo() != null) {
                                if (pState.getContext().getPreviousBidInfo().couponCodes != null) {
                                    pState.couponCodes = pState.getContext().getPreviousBidInfo().couponCodes;
                                    postRefresh = true;
                                }
                                // Values above -1 count as present, so -1 is the "absent" marker.
                                // A stored payment option of 0 is restored as 0, the same as ZERO,
                                // meaning nothing selected.
                                if (pState.getContext().getPreviousBidInfo().getPaymentOptionId() > -1) {
                                    pState.setPaymentOptionId(pState.getContext().getPreviousBidInfo().getPaymentOptionId());
                                    postRefresh = true;
                                }
                                if (pState.getContext().getPreviousBidInfo().getMoveTypeId() > -1) {
                                    pState.setMoveTypeId(pState.getContext().getPreviousBidInfo().getMoveTypeId());
                                    postRefresh = true;
                                }
                                if (pState.getContext().getPreviousBidInfo().getPreviousBidSeriveIds() != null
                                        && pState.getContext().getPreviousBidInfo().getPreviousBidSeriveIds().size() > 0) {

                                    // Restores the first selected service whose ID is in the
                                    // previous-bid list. A match on service ID 3 also restores the
                                    // delivery location when it is above -1.
                                    if (pState.getContext().getSelectedServices() != null) {
                                        for (Service s1 : pState.getContext().getSelectedServices()) {
                                            int sId = findSelectedOptionId(s1, pState.getContext().getPreviousBidInfo().getPreviousBidSeriveIds());
                                            if (sId != -1) {
                                                if (sId == 3 && pState.getContext().getPreviousBidInfo().getDeliverToLocationId() > -1) {
                                                    pState.setDeliverToLocationId(pState.getContext().getPreviousBidInfo().getDeliverToLocationId());
                                                }
                                                pState.setTransportationOptionId(sId);
                                                postRefresh = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (pState.getContext().getPrimaryServices() != null) {
                                        for (Service s2 : pState.getContext().getPrimaryServices()) {
                                            int serviceId = findSelectedOptionId(s2, pState.getContext().getPreviousBidInfo().getPreviousBidSeriveIds());
                                            if (serviceId != -1) {
                                                pState.setHighResolutionOptionId(serviceId);
                                                postRefresh = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Every matching service in every qualified type is added as a
                                    // buy-back option. The predelivery ID is set by each match, so
                                    // the last matching type wins; with matches in types 4 and 6,
                                    // the ID ends as 6.
                                    if (pState.getContext().getQualifiedServiceTypes() != null) {
                                        for (ServiceType type : pState.getContext().getQualifiedServiceTypes()) {
                                            if (type != null && type.services != null && type.services.size() > 0) {
                                                for (Service service : type.services) {
                                                    int serviceId = findSelectedOptionId(service, pState.getContext().getPreviousBidInfo().getPreviousBidSeriveIds());
                                                    if (serviceId != -1) {
                                                        pState.addSelectedBuyBackGuaranteeOption(serviceId);
                                                        pState.setPredeliveryInspectionOptionsId(type.getServiceTypeId());
                                                        postRefresh = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (pState.getContext().getServices() != null) {
                                        for (Service s4 : pState.getContext().getServices()) {
                                            int serviceId = findSelectedOptionId(s4, pState.getContext().getPreviousBidInfo().getPreviousBidSeriveIds());
                                            if (serviceId != -1) {
                                                // Service ID 9 takes its post-inspection ID from the
                                                // vendor options. The loop overwrites on each pass,
                                                // so the last option's ID remains, and each ID must
                                                // parse as an integer.
                                                if (serviceId == 9) {
                                                    for (VendorOption vo : pState.getContext().getServiceOptions()) {
                                                        pState.setPostInspectionId(Integer.parseInt(vo.getVendorOptId()));
                                                    }
                                                } else {
                                                    pState.setPostInspectionId(serviceId);
                                                }
                                                postRefresh = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (pState.getContext().getActiveServices(false) != null) {
                                        for (Service s5 : pState.getContext().getActiveServices(false)) {
                                            int serviceId = findSelectedOptionId(s5, pState.getContext().getPreviousBidInfo().getPreviousBidSeriveIds());
                                            if (serviceId != -1) {
                                                pState.setTitleShippingOptionId(serviceId);
                                                postRefresh = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // If anything was restored, the rows are rebuilt after the next
                            // successful submission and the request is resubmitted at once with
                            // the dirty context.
                            if (postRefresh) {
                                GartaVanFragment.this.needsReload = true;
                                purchaseState.setContextDirty(true);
                                applyCoupon();
                            }
                        }
                    }
                }
            }
        };
        // getPurchaseService must return an AuctionRequest, or this cast throws.
        AuctionRequest client = (AuctionRequest) purchaseService;
        // The request runs asynchronously. The callback above handles both the success and the
        // error outcome.
        client.execute(new OfferRequest(client, params, callback));
    }

    /**
     * Alerts only when the context exists and has a payment-method list that is empty. A null list
     * produces no alert.
     */
    public static void showNoPaymentMethodsError(GartaVanFragment fragment) {
        if (fragment.purchaseState.getContext() != null
                && fragment.purchaseState.getContext().getPaymentMethods2() != null
                && fragment.purchaseState.getContext().getPaymentMethods2().size() == 0) {
            fragment.showErrorAlert(null, fragment.getString(R.string.doNotHavePaymentMethodsErrorMessage));
        }
    }

    /**
     * The flag is set before the request goes out. A call to applyCoupon made while the sync is
     * still in flight therefore already skips its loading task.
     */
    public static void fetchValnevexDollarBalance(GartaVanFragment fragment) {
        fragment.couponRequested = true;
        UserPreferenceManager preferenceManager = getPreferenceManager();
        PreferenceCallback callback = new PreferenceCallback(fragment);
        // The sync is started with the flag true, and its result reaches PreferenceCallback bound
        // to this fragment.
        preferenceManager.execute(new SyncPreferencesTask(preferenceManager, true, callback));
    }

    public static void syncPurchaseDefaults(GartaVanFragment fragment) {
        // Proxy bidding applies only when the block info reports both a preview period and allowed
        // proxy bids. The flag stays false without an auction channel or block info.
        boolean h3sCanBid = false;
        if (fragment.vehicle != null && fragment.vehicle.hasAuctionChannel()){
            MelteNorInfo blockInfo = fragment.vehicle.getAuctionChannelInfo().getMelteNorInfo();
            if (blockInfo != null){
                boolean isPreviewPeriod = blockInfo.getIsPreviewPeriod();
                boolean isProxyBidAllowed = blockInfo.getAllowProxyBid();
                h3sCanBid = isPreviewPeriod && isProxyBidAllowed;
            }
        }
        // Dealer-group organizations from the context take precedence. Only without them, and only
        // during proxy bidding, does the partner's list become the choice, with the partner's
        // current organization as the default buyer.
        if (fragment.purchaseState.getContext().getDealerGroupOrgs2() != null
                && fragment.purchaseState.getContext().getDealerGroupOrgs2().size() > 0) {
            fragment.purchaseState.setOrganizations(fragment.purchaseState.getContext().getDealerGroupOrgs2());
        } else if (h3sCanBid == true
                && fragment.getPartnerAppsProvider().organizations != null) {
            fragment.purchaseState.setOrganizations(fragment.getPartnerAppsProvider().organizations);
            if (fragment.purchaseState.getBuyingAsOrganization() == null) {
                for (Organization group : fragment.getPartnerAppsProvider().organizations) {
                    if (fragment.getPartnerAppsProvider().organization.getId() == group.getId()) {
                        fragment.purchaseState.setBuyingAsOrganization(group);
                        fragment.purchaseState.setBuyingAsOrganizationId(String.valueOf(group.getId()));
                        break;
                    }
                }
            }
        }
        // The price becomes the larger of the last known price and the bid type. Last known 5000
        // against bid type 4500 gives 5000; last known 4000 gives 4500, and last known is raised
        // to 4500 as well.
        if (fragment.purchaseState.getLastKnownPrice() > fragment.purchaseState.getContext().getBidType()) {
            fragment.purchaseState.setPrice(fragment.purchaseState.getLastKnownPrice());
        } else {
            fragment.purchaseState.setPrice(fragment.purchaseState.getContext().getBidType());
            fragment.purchaseState.setLastKnownPrice(fragment.purchaseState.getPrice());
        }
        // A price still at ZERO means both values were zero. During proxy bidding the start comes
        // from the minimum bid, or from the previous proxy amount when that is positive; otherwise
        // the price stays 0.
        if (fragment.purchaseState.getPrice() == ZERO) {
            String startingBid;
            if (h3sCanBid == true){
                MelteNorInfo blockInfo = fragment.vehicle.getAuctionChannelInfo().getMelteNorInfo();
                startingBid = blockInfo.getMinimumBid();
                if (blockInfo.getPrevProxyBidAmt() > 0){
                    startingBid = String.valueOf(blockInfo.getPrevProxyBidAmt());
                }
                // Drops any fraction before parsing, so "1250.75" becomes "1250". Integer.parseInt
                // still throws on any other non-digit text.
                if (startingBid.contains(".")){
                    final int point = startingBid.indexOf(".");
                    startingBid = startingBid.substring(0,point);
                }
            } else {
                startingBid = String.valueOf(ZERO);
            }
            fragment.purchaseState.setPrice(Integer.parseInt(startingBid));
        }
        // Queued after the price is settled, so task 13 sees the final value.
        fragment.runOnUiQueue(new androidx.activity.MainThreadTask(fragment, 13));
    }

    /**
     * Formats the absolute value with two digits. A negative value gets a leading "-".
     */
    public static String formatSignedPrice(float price) {
        // Zero counts as positive, so it never gets a "-". For -12.5 the digits of 12.5 are
        // formatted and "-" is prefixed.
        boolean positive = price >= 0.0F;
        String formatted = AppUtils.formatFloatCurrencyDigits(2, positive ? price : price * -1.0F);
        return positive ? formatted : "-" + formatted;
    }

    /**
     * When a vehicle exists, an OfferRequest with PurchaseSuccessCallback is always sent first.
     * The branches below can then show a pending alert, reload after an organization change, fetch
     * options, resubmit, or finish with a navigation check and a price floor, and several of these
     * send a second request.
     */
    public final void refreshPurchaseState() {
        if (vehicle != null) {
            if (vehicle.getAuctionChannelInfo() != null
                && vehicle.getAuctionChannelInfo().getMelteNorInfo() != null
                && vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid() > 0) {
                requestParams.put("aid", String.format(Locale.getDefault(), "%d",
                    vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid()));
            }

            AuctionRequest client = (AuctionRequest) getPurchaseService();
            client.execute(new OfferRequest(client, requestParams, new PurchaseSuccessCallback(this)));
        }

        BidRequest pState = purchaseState;
        if (pState == null) {
            return;
        }

        if (pState.isShouldDisplayErrorAlertView()) {
            pState.setShouldDisplayErrorAlertView(false);
            showAlertDialog(pState.getAlertViewTitle(), pState.getAlertViewMessage(), null);
            if (pState.isContextDirty()) {
                applyCoupon();
                return;
            }
        }

        // An organization change takes precedence over the context checks below and triggers a
        // full load. loadAuctionPurchase clears the flag so this branch does not repeat.
        if (pState.isDidChangeOrganizationId()) {
            loadAuctionPurchase();
            return;
        }

        // With no context, the loading task is queued and the options are requested with
        // PurchaseOptionsCallback. The inner repeat of the null check has no further effect.
        if (pState.getContext() == null) {
            if (vehicle != null && pState.getContext() == null) {
                runOnUiQueue(new ActionRunnable(this, 12));

                if (vehicle.getAuctionChannelInfo() != null
                    && vehicle.getAuctionChannelInfo().getMelteNorInfo() != null
                    && vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid() > 0) {
                    requestParams.put("aid", String.format(Locale.getDefault(), "%d",
                        vehicle.getAuctionChannelInfo().getMelteNorInfo().getAid()));
                }

                AuctionRequest client = (AuctionRequest) getPurchaseService();
                client.execute(new OfferRequest(client, requestParams, new PurchaseOptionsCallback(this)));
            }
        } else if (pState.isContextDirty()) {
            applyCoupon();
        } else {
            // The status must be non-null here. "ALREADY_PURCHASED", or the pop flag, navigates to
            // the auction details, and the price checks below still run.
            if (pState.getContext().getStatus2().equals("ALREADY_PURCHASED") || pState.isShouldPopToVehicleDetails()) {
                NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "SHOW_AUCTION_DETAILS");
                listener.onNavigationEvent(event, (BaseActivity) getActivity());
            }

            // Raises the price to at least the bid type: a price of 4000 against bid type 4500
            // becomes 4500, and task 13 is queued to show it.
            if (pState.getContext().getBidType() > pState.getPrice()) {
                purchaseState.setPrice(purchaseState.getContext().getBidType());
                runOnUiQueue(new androidx.activity.MainThreadTask(this, 13));
            }

            runOnUiQueue(new DeferredTask(0, this, true));
        }
    }

    /**
     * The context must be non-null. A price of 4500 against a bid type of 4500 meets the minimum.
     */
    public boolean hasMetMinimumBid() {
        return purchaseState.getPrice() >= purchaseState.getContext().getBidType();
    }

    public final void parseBidInput() {
        // The baseline is the larger of the two stored prices. Any difference from it marks the
        // bid as changed below.
        int oldPrice = Math.max(purchaseState.getLastKnownPrice(), purchaseState.getPrice());
        // The class comparison is exact. Only those two classes read the price row's right-hand
        // view; subclasses of them and every other screen read bidInput.
        String bidValue = getClass() == GartaVanDetailsFragment.class || getClass() == MyPurchasesCheckoutFragment.class
            ? ((TextView) bidInputRow.getRightView()).getText().toString()
            : bidInput.getText().toString();

        if (bidValue != null) {
            // Keeps only digits and dots, so "$12,345.67" becomes "12345.67". Parsing that yields
            // 12345 because the cast to int drops the fraction.
            final StringBuilder result = new StringBuilder();
            for (int i = 0; i < bidValue.length(); i++) {
                if ((bidValue.charAt(i) >= '0') && (bidValue.charAt(i) <= '9')
                        || (bidValue.charAt(i) == '.')) {
                    result.append(bidValue.charAt(i));
                }
            }
            bidValue = result.toString();
        }

        if (bidValue != null && bidValue.length() > 0) {
            try {
                // Text such as "1.2.3" throws, which restores the baseline and marks the bid
                // invalid. Very large values lose precision in float before the cast; for example
                // 16777217 becomes 16777216.
                purchaseState.setPrice((int) Float.parseFloat(bidValue));
            } catch (Exception e) {
                purchaseState.setPrice(oldPrice);
                bidInvalid = true;
            }
            // The last known price is updated even after a failed parse, where it takes the
            // restored baseline.
            purchaseState.setLastKnownPrice(purchaseState.getPrice());
        } else {
            bidInvalid = true;
        }

        // A valid but different entry is still flagged. bidInvalid therefore also means "changed
        // since the last known price".
        if (purchaseState.getPrice() != oldPrice) {
            bidInvalid = true;
        }
    }

    /**
     * Clears the dirty flag and bidInvalid before the request, so a change made while it is in
     * flight can mark the request dirty again. The whole purchaseState is then submitted through
     * BidSubmitRequest.
     */
    public final void applyCoupon() {

        purchaseState.setContextDirty(false);
        bidInvalid = false;
        if (!couponRequested) {
            runOnUiQueue(new ActionRunnable(this, 12));
        }

        ValueProvider purchaseService = getPurchaseService();
        BidRequest request = purchaseState;
        ResultCallback2 callback = new ResultCallback2() {
            @Override
            public final void onSuccess(Object data) {
                PurchaseContext result = (PurchaseContext) data;
                if (!isActivityActive()) return;
                // A VALNEVEX_DOLLAR_AMT_EXCEEDS reward message means the server dropped selected
                // rewards. The user is told, and the rows are rebuilt below.
                final String rwdMsg = result.getRwdMessage();
                if (rwdMsg != null && !rwdMsg.isEmpty()) {
                    if (rwdMsg.equals("VALNEVEX_DOLLAR_AMT_EXCEEDS")) {
                        String errorMessage = getString(R.string.errorValnevexDollarRemovedAfterCouponApplied);
                        showErrorAlert(null, errorMessage);
                        needsReload = true;
                    }
                }
                // The new context replaces the old one before its coupon codes are loaded. The
                // pending validation code is cleared because the server accepted it.
                runOnUiQueue(new DeferredTask(0, GartaVanFragment.this, false));
                purchaseState.setContext(result);
                purchaseState.loadCouponCodes(result);
                purchaseState.setValidateCouponCode(null);

                // The field is cleared only on success. After a rejected coupon, the typed code
                // stays for editing.
                if (couponField != null) {
                    couponField.getText().clear();
                }

                if (needsReload) {
                    buildPurchaseDetails();
                }

                // Runs after the context is set, because both read from it.
                // fetchValnevexDollarBalance also sets couponRequested.
                syncPurchaseDefaults(GartaVanFragment.this);
                fetchValnevexDollarBalance(GartaVanFragment.this);

                // Only a positive increment from the server replaces the stored one. Zero or a
                // negative value keeps the previous increment.
                if (purchaseState.getContext().getBidIncrement2() > 0) {
                    purchaseState.setBidIncrement(purchaseState.getContext().getBidIncrement2());
                }

                // After an outbid, the price rises by one increment: 5000 plus 250 gives 5250. It
                // is written back to bidInput with no decimals, so bidInput must be non-null on
                // this path.
                if (purchaseState.isWasOutbid()) {
                    purchaseState.setWasOutbid(false);
                    purchaseState.setPrice(purchaseState.getPrice() + purchaseState.getBidIncrement());
                    purchaseState.setLastKnownPrice(purchaseState.getPrice());
                    bidInput.setText(AppUtils.formatFloatCurrencyDigits(0, purchaseState.getPrice()));
                } else if (purchaseState.getLastKnownPrice() >= purchaseState.getPrice()) {
                    purchaseState.setPrice(purchaseState.getLastKnownPrice());
                    if (purchaseState.getContext().getBidType() > purchaseState.getPrice()) {
                        purchaseState.setPrice(purchaseState.getContext().getBidType());
                    }
                } else {
                    purchaseState.setLastKnownPrice(purchaseState.getContext().getBidType());
                    purchaseState.setPrice(purchaseState.getContext().getBidType());
                }

                showNoPaymentMethodsError(GartaVanFragment.this);
            }

            @Override
            public final void onError(ServiceError error) {
                if (!isActivityActive()) return;

                // Only a non-null error with the NO_ERROR status gets the specific handling below.
                // Other errors skip to the generic error state at the end.
                if (error != null && error.getHttpStatusCode() == NO_ERROR) {
                    // A rejected coupon restores the views and removes that coupon from the
                    // request. It also resets the reward selection when the error concerns an
                    // inactive or missing reward.
                    if (purchaseState.getValidateCouponCode() != null) {
                        progressBar.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        purchaseState.removeCoupon(purchaseState.getValidateCouponCode());
                        purchaseState.setValidateCouponCode(null);

                        // resetValnevexDollarSelection marks the context dirty and refreshes, so a
                        // new submission goes out before this alert appears.
                        if ("VALNEVEX_DOLLAR_ID_NOT_ACTIVE".equals(error.getCode())
                            || "VALNEVEX_DOLLARS_ID_NOT_FOUND".equals(error.getCode())) {
                            resetValnevexDollarSelection();
                        }

                        // The fallback message names the vehicle. Known codes replace it with a
                        // specific text, and unknown codes keep it.
                        String message = String.format(getString(R.string.unableToApplyCoupon), getVehicleDescription());
                        if (error.getCode() != null) {
                            switch (error.getCode()) {
                                case "COUPON_INVALID":
                                    message = getString(R.string.couponCodeErrorInvalid);
                                    break;
                                case "COUPON_EXPIRED":
                                    message = getString(R.string.couponCodeErrorExpired);
                                    break;
                                case "COUPON_NOT_FOUND":
                                    message = getString(R.string.couponCodeErrorNotFound);
                                    break;
                                case "COUPON_AND_VALNEVEX_DOLLAR_AMT_EXEEDS":
                                    message = getString(R.string.couponCodeErrorAmtExeeds);
                                    break;
                                case "COUPON_TYPE_DUPLICATE":
                                    message = getString(R.string.couponCodeErrorDuplicate);
                                    break;
                                case "VALNEVEX_DOLLARS_ID_NOT_FOUND":
                                    message = getString(R.string.errorValnevexDollarOtherError);
                                    break;
                                case "VALNEVEX_DOLLAR_ID_NOT_ACTIVE":
                                    message = getString(R.string.errorValnevexDollarDoesNotExist);
                                    break;
                                default:
                                    break;
                            }
                        }
                        showErrorAlert(null, message);
                        return;
                    }
                    // Reached when no coupon was pending but a reward list exists, even an empty
                    // one. The selection is reset, and the message is chosen by code, defaulting
                    // to the general reward error.
                    if (purchaseState.getSelectedValnevexDollars() != null) {
                        progressBar.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        resetValnevexDollarSelection();
                        String message = getString(R.string.errorValnevexDollarOtherError);
                        if (error.getCode() != null) {
                            if (error.getCode().equals("VALNEVEX_DOLLAR_AMT_EXCEEDS")) {
                                message = getString(R.string.errorValnevexDollarOverTotalCreditSelection);
                            } else if (error.getCode().equals("VALNEVEX_DOLLAR_ID_NOT_ACTIVE")) {
                                message = getString(R.string.errorValnevexDollarDoesNotExist);
                            }
                        }
                        showErrorAlert(null, message);
                        return;
                    }
                }
                // Any other failure replaces the screen with the error state and names the vehicle
                // in the message.
                String errorMsg = String.format(getString(R.string.errorMessageUpdatePurchaseOptions), getVehicleDescription());
                showErrorState(error, errorMsg);
            }
        };
        AuctionRequest client = (AuctionRequest) purchaseService;
        client.execute(new BidSubmitRequest(client, request, callback));
    }

    /**
     * After the selection is cleared, the row label normally falls back to the grey prompt. The
     * context is marked dirty, so refreshPurchaseState resubmits through applyCoupon when a
     * context exists and no organization change is pending.
     */
    public final void resetValnevexDollarSelection() {
        purchaseState.clearSelectedValnevexDollars();
        if (valnevexDollarRow != null) {
            String labelQ = getString(R.string.selectValnevexDollarCredit);
            String labelA = buildValnevexDollarText();
            TextView leftView = (TextView) valnevexDollarRow.getLeftView();
            if (labelA.isEmpty()) {
                labelA = labelQ;
                ((TextView) valnevexDollarRow.getLeftView()).setTextColor(Color.GRAY);
            } else {
                ((TextView) valnevexDollarRow.getLeftView()).setTextColor(Color.BLACK);
                ((TextView) valnevexDollarRow.getLeftView()).setTypeface(null, Typeface.BOLD);
            }
            leftView.setText(labelA);
        }
        purchaseState.setContextDirty(true);
        refreshPurchaseState();
    }

    /**
     * Returns null without a context. Otherwise it adds line items, their coupons and rewards,
     * transport items and their coupons, and the bid price, formatted to two digits. With price
     * 10000, an item of 300 with coupon -50 and transport 200, the total is 10450, or 10350 when a
     * reduction of -100 is included.
     */
    public final String calculateTotalPrice(boolean includeReduction) {

        if (purchaseState.getContext() == null) {
            return null;
        }

        float purchasePrice = ZERO;
        if (purchaseState.getContext().getLineItems2() != null) {
            for (LineItem item : purchaseState.getContext().getLineItems2()) {
                purchasePrice += item.getAmount();
                if (item.getCoupon() != null) {
                    purchasePrice += item.getCoupon().getAmount();
                }
                if (getPartnerAppsProvider().isValnevexDollarsEnabled()) {
                    ArrayList<Reward> valnevexDollars = item.getRewards();
                    if (valnevexDollars != null && !valnevexDollars.isEmpty()) {
                        for (Reward r : valnevexDollars) {
                            // Reward amounts pass through their text form, so each must parse as a
                            // float. Rewards are counted only while the feature flag is on.
                            purchasePrice += Float.parseFloat(String.valueOf(r.getAmount()));
                        }
                    }
                }
            }
        }

        if (purchaseState.getContext().getTransportationLineItems2() != null) {
            for (LineItem item : purchaseState.getContext().getTransportationLineItems2()) {
                purchasePrice += item.getAmount();
                if (item.getCoupon() != null) {
                    purchasePrice += item.getCoupon().getAmount();
                }
            }
        }

        purchasePrice += purchaseState.getPrice();

        float totalPrice = purchasePrice;
        if (purchaseState.getContext().getReductionTotal() != null && includeReduction) {
            totalPrice += purchaseState.getContext().getReductionTotal().getAmount();
        }

        return AppUtils.formatFloatCurrencyDigits(2, totalPrice);
    }

    /**
     * Clears priceContainer, which must be non-null, and adds in order: price, each non-zero line
     * item with its coupon and reward rows, transport items with coupons, divider, optional
     * subtotal and reduction, total, and an optional rewards disclaimer.
     */
    public final void buildPriceRows(ArrayList<LineItem> lineItems,
                                ArrayList<LineItem> transportationLineItems,
                                Coupon reductionTotal) {
        priceContainer.removeAllViews();

        // Three shared layout params: top gravity for the price row, centre for the item rows and
        // bottom for the subtotal and total rows.
        LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        left.gravity = Gravity.TOP;

        LinearLayout.LayoutParams center = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        center.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        right.gravity = Gravity.BOTTOM;

        priceRow = priceRow != null ? priceRow : new LabelPairRow(getActivity(), getString(R.string.price), null);
        if (priceRow.getParent() != null) {
            ((ViewGroup) priceRow.getParent()).removeView(priceRow);
        }
        // The price, subtotal and total values are written here only while the price is ZERO.
        // Otherwise these reused rows keep the text they already had.
        if (purchaseState != null && purchaseState.getPrice() == ZERO) {
            priceRow.setRightLabel(AppUtils.formatFloatCurrencyDigits(2, purchaseState.getPrice()));
        }
        priceContainer.addView(priceRow, left);

        if (lineItems != null && lineItems.size() > 0) {
            for (LineItem lineItem : lineItems) {
                // A zero-amount item is skipped together with its coupon and reward rows, even
                // when those are non-zero.
                if (lineItem.getAmount() == 0f) continue;

                LabelPairRow itemRow = new LabelPairRow(getActivity(),
                    lineItem.getName(),
                    AppUtils.formatFloatCurrencyDigits(2, lineItem.getAmount())
                );

                priceContainer.addView(itemRow, center);
                if (lineItem.getCoupon() != null) {
                    Coupon coupon = lineItem.getCoupon();

                    // A coupon named SAVE50 with amount -50 produces the label "(SAVE50) ❌" and
                    // formatSignedPrice's text for -50 in parentheses. Tapping the row goes to
                    // ItemClickListener with code 0.
                    String label = String.format("(%s) %s", coupon.getName(), "\u274C");
                    String value = String.format("(%s)", formatSignedPrice(coupon.getAmount()));
                    itemRow = new LabelPairRow(getActivity(), label, value);
                    itemRow.setOnClickListener(new ItemClickListener(this, coupon, 0));
                    priceContainer.addView(itemRow, center);
                }
                if (getPartnerAppsProvider().isValnevexDollarsEnabled()) {
                    ArrayList<Reward> valnevexDollars = lineItem.getRewards();
                    if (valnevexDollars != null && !valnevexDollars.isEmpty()) {
                        // The sort changes the line item's own list. If the comparator breaks its
                        // contract, Collections.sort may throw IllegalArgumentException, which is
                        // ignored and leaves the list in whatever order it reached.
                        try {
                            Collections.sort(valnevexDollars, new DollarsComparator());
                        } catch (IllegalArgumentException exception) {
                        }
                        for (Reward r : valnevexDollars) {
                            if (r != null) {
                                itemRow = new LabelPairRow(getActivity(),
                                    r.buildLabel(true),
                                    formatSignedPrice(
                                        Float.parseFloat(r.getAmount())));
                                // Reward rows get a click listener that has no behaviour of its
                                // own, unlike the coupon rows, which open a handler.
                                itemRow.setOnClickListener(new EmptyClickListener());
                                priceContainer.addView(itemRow, center);
                            }
                        }
                    }
                }
            }
        }

        if (transportationLineItems != null && transportationLineItems.size() > 0) {
            for (LineItem lineItem : transportationLineItems) {
                if (lineItem.getAmount() == 0f) continue;
                LabelPairRow itemRow = new LabelPairRow(getActivity(),
                    lineItem.getName(),
                    AppUtils.formatFloatCurrencyDigits(2, lineItem.getAmount())
                );
                priceContainer.addView(itemRow, center);
                if (lineItem.getCoupon() != null) {
                    Coupon coupon = lineItem.getCoupon();
                    // Transport coupons use a different marker, leave the value unbracketed, and
                    // go to LinkClickListener with code 1.
                    String label = String.format("(%s) %s", coupon.getName(), "\u26D4");
                    itemRow = new LabelPairRow(getActivity(),
                        label,
                        formatSignedPrice(coupon.getAmount())
                    );
                    itemRow.setOnClickListener(new LinkClickListener(1, this, coupon));
                    priceContainer.addView(itemRow, center);
                }
            }
        }

        dividerView = dividerView != null ? dividerView : new View(getActivity());
        if (dividerView.getParent() != null) {
            ((ViewGroup) dividerView.getParent()).removeView(dividerView);
        }
        // Full width and one pixel high, grey. The same divider view is moved back in on each
        // call.
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        dividerView.setBackgroundColor(Color.GRAY);
        priceContainer.addView(dividerView);

        // The subtotal and reduction rows appear only when the context has a reduction total. The
        // reduction row's clicks go to ItemClickListener with code 1.
        if (reductionTotal != null) {
            subTotalRow = subTotalRow != null ? subTotalRow : new LabelPairRow(
                getActivity(),
                getString(R.string.subTotalPriceUC), null);
            if (subTotalRow.getParent() != null) {
                ((ViewGroup) subTotalRow.getParent()).removeView(subTotalRow);
            }
            if (purchaseState != null && purchaseState.getPrice() == ZERO) {
                subTotalRow.setRightLabel(AppUtils.formatFloatCurrencyDigits(2, purchaseState.getPrice()));
            }
            priceContainer.addView(subTotalRow, right);

            String label = String.format("(%s)  %s", reductionTotal.getName(), "\u26D4");
            String value = formatSignedPrice(reductionTotal.getAmount());
            LabelPairRow itemRow = new LabelPairRow(getActivity(), label, value);
            itemRow.setOnClickListener(new ItemClickListener(this, reductionTotal, 1));

            priceContainer.addView(itemRow, center);
        }

        final String totalLabel = getString(R.string.totalPriceUC);
        totalRow = totalRow != null ? totalRow : new LabelPairRow(getActivity(), totalLabel, null);
        if (totalRow.getParent() != null) {
            ((ViewGroup) totalRow.getParent()).removeView(totalRow);
        }
        if (purchaseState != null && purchaseState.getPrice() == ZERO) {
            // The total includes the reduction. It is computed from the context and the price, not
            // from the rows added above.
            totalRow.setRightLabel(calculateTotalPrice(true));
        }
        priceContainer.addView(totalRow, right);

        // The rewards disclaimer is added hidden. valnevexDollarRow must be non-null whenever
        // selected rewards exist.
        if (getPartnerAppsProvider().isValnevexDollarsEnabled() && purchaseState.getSelectedValnevexDollars() != null) {

            TextView textView = new TextView(getActivity());
            textView.setPadding(30, 16, 30, 16);
            textView.setTextColor(Color.BLACK);
            String source = getString(R.string.valnevexDollarsDisclaimer);
            SpannableStringBuilder builder = new SpannableStringBuilder(source);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, source.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(builder);
            priceContainer.addView(textView, center);
            textView.setVisibility(View.GONE);

            // The disclaimer becomes visible only when buildValnevexDollarText did not set
            // valnevexDollarApplied and the rewards row shows a selection rather than the prompt.
            if (!valnevexDollarApplied
                    && !((TextView) valnevexDollarRow.getLeftView()).getText().toString().equals(
                        getString(R.string.selectValnevexDollarCredit))) {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the service's ID when any entry in the raw list is an Integer equal to it, and -1
     * otherwise. With [null, "7", 7] and a service ID of 7 the result is 7, while a list holding
     * only "7" or a Long gives -1.
     */
    public static int findSelectedOptionId(Service service, ArrayList rawSelections) {
        if (service != null && rawSelections != null && rawSelections.size() != 0) {
          for (
              final Object next : rawSelections) {
              int selectionId = next != null && next.getClass() == Integer.class
                      ? (Integer) next
                      : -1;

              if (service.getServicesId() == selectionId) {
                  return service.getServicesId();
              }
          }
        }
        return -1;
    }

    public final String buildValnevexDollarText() {
        // The flag is reset on every call, so it reflects only the selection read in this call.
        valnevexDollarApplied = false;
        StringBuilder textBuilder = new StringBuilder();
        // With no buying organization, or no selection, the result is empty. Callers then show the
        // grey prompt.
        if (purchaseState.getBuyingAsOrganization() != null
                && purchaseState.getBuyingAsOrganizationId() != null) {
            ArrayList<Reward> valnevexDollars = purchaseState.getSelectedValnevexDollars();
            if (valnevexDollars != null && !valnevexDollars.isEmpty()) {
                try {
                    // Sorts the request's own selection list in place. A comparator-contract
                    // IllegalArgumentException is ignored, as in buildPriceRows.
                    Collections.sort(valnevexDollars, new DollarsComparator());
                } catch (IllegalArgumentException exception) {
                }
                for (Reward reward : valnevexDollars) {
                    textBuilder.append(reward.buildLabel(false)).append("\n");
                    // valnevexDollarApplied ends up true only in an offer context with at least one
                    // reward selected.
                    if (purchaseState.isOfferContext()) {
                        valnevexDollarApplied = true;
                    }
                }
            }
        }
        // One label per line with the trailing newline trimmed, so two rewards give "A\nB".
        return textBuilder.toString().trim();
    }

    /**
     * Each list entry is cast to Service. The first service whose ID equals optionId sets the
     * name, a fee such as "125" as "$125" or an empty fee, and black text. With no match the row
     * is left unchanged.
     */
    public static void applyOptionLabel(ArrayList feeTotal, int optionId, LabelButtonRow view) {
        if (view != null && feeTotal != null && feeTotal.size() != 0) {
            for (final Object next : feeTotal) {
                if (((Service) next).getServicesId() == optionId) {
                    view.setLeftLabel(((Service) next).getName());
                    // Shows the service fee
                    if (((Service) next).getDetails() != null && ((Service) next).getDetails().getFee() != null) {
                        String defaultTitle = String.format("$%s", ((Service) next).getDetails().getFee());
                        view.setRightLabel(defaultTitle);
                    } else {
                        view.setRightLabel("");
                    }

                    view.getLeftTextView().setTextColor(Color.BLACK);
                    view.getRightTextView().setTextColor(Color.BLACK);
                    return;
                }
            }
        }
    }

    /**
     * Every service whose ID matches sets its name in black. With appendDeliveryDetails it also
     * appends the address of the location whose ID matches deliverToLocationId, and a transit text
     * and price for each shipping option matching moveTypeId.
     */
    public final void applyTransportOptionLabel(ArrayList<Service> transportationOptions, int value, ActionButton view, boolean appendDeliveryDetails) {
        if (view != null && transportationOptions != null && transportationOptions.size() != 0) {
            for (final Service next : transportationOptions) {
                if (next.getServicesId() == value) {
                    view.setText(next.getName());
                    view.setTextColor(Color.BLACK);
                    if (appendDeliveryDetails) {
                        // Appends the shipping location address
                        String locationId = String.format(Locale.ENGLISH, "%d", purchaseState.getDeliverToLocationId());

                        ArrayList<OrgLocation> orgLocations = next.getDetails().getOrgLocations();

                        if (orgLocations != null && orgLocations.size() > 0) {
                            for (OrgLocation location : orgLocations) {
                                if (location.getOrgLocationsId().equals(locationId)) {
                                    view.setText(String.format("%s %s", view.getText().toString(), location.getAddress1()));
                                }
                            }
                        }

                        // Appends the estimated shipping date
                        String moveTypeId = String.format(Locale.ENGLISH, "%d", purchaseState.getMoveTypeId());

                        ArrayList<ShippingOption> shippingOptions = next.getDetails().getShippingOpts();

                        if (shippingOptions != null && shippingOptions.size() > 0) {
                            for (ShippingOption shippingOption : shippingOptions) {
                                if (shippingOption.getMoveTypeId().equals(moveTypeId)) {
                                    StringBuilder sBuilder = ServiceUtils.startBuilderPair(view.getText().toString(), " ");

                                    String formattedPrice = AppUtils.formatWholeCurrency(shippingOption.getFee());

                                    // When the incentive is positive, the shown price is fee plus
                                    // incentive with no decimals, so a fee of "400" and an
                                    // incentive of "50" show 450. Both strings must parse as
                                    // floats.
                                    if (Float.parseFloat(shippingOption.getIncentive()) > 0.0f) {
                                        float totalFee = Float.parseFloat(shippingOption.getFee());
                                        formattedPrice = AppUtils.formatFloatCurrencyDigits(0, Float.parseFloat(shippingOption.getIncentive()) + totalFee);
                                    }

                                    // Move type "1" uses the standard transit prompt, "5" the
                                    // expedited one, and any other type the generic prompt. Each
                                    // is filled with the option's minimum and maximum ETA.
                                    if (shippingOption.getMoveTypeId().equals("1")) {
                                        String standardTransportPrompt = getString(R.string.standardTransport, shippingOption.getMinETA(), shippingOption.getMaxETA());
                                        sBuilder.append(standardTransportPrompt);
                                    } else if (shippingOption.getMoveTypeId().equals("5")) {
                                        String expeditedTransportPrompt = getString(R.string.expeditedTransport, shippingOption.getMinETA(), shippingOption.getMaxETA());
                                        sBuilder.append(expeditedTransportPrompt);
                                    } else {
                                        String unknownTransportPrompt = getString(R.string.unkownOptionTransport, shippingOption.getMinETA(), shippingOption.getMaxETA());
                                        sBuilder.append(unknownTransportPrompt);
                                    }

                                    sBuilder.append(" ");
                                    sBuilder.append(formattedPrice);

                                    view.setText(sBuilder.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches on a section code: 1 payment, 2 transport with delivery details, 3 buy-back type,
     * 4 post-sale, 5 title shipping without details, 7 high resolution. Other codes do nothing,
     * and codes 2, 5 and 7 need a non-null context.
     */
    public final void applyOptionSelection(int option, int value) {
        switch (option) {
            case 1:
                if (purchaseState != null
                        && purchaseState.getContext() != null
                        && purchaseState.getContext().getPaymentMethods2() != null) {
                    for (final PaymentMethod paymentMethod : purchaseState.getContext().getPaymentMethods2()) {
                        // Each payment ID must parse as an integer. The first method with a
                        // matching ID sets the label in black.
                        if (Integer.parseInt(paymentMethod.getPaymentId()) == value) {
                            paymentOptionRow.setText(paymentMethod.getName());
                            paymentOptionRow.setTextColor(Color.BLACK);
                            break;
                        }
                    }
                }
                break;
            case 2:
                applyTransportOptionLabel(
                    purchaseState.getContext().getSelectedServices(),
                    value,
                    transportRow,
                    true
                );
                break;
            case 3:
                if (purchaseState != null && purchaseState.getContext().getQualifiedServiceTypes() != null
                        && purchaseState.getContext().getQualifiedServiceTypes().size() > 0) {
                    for (final ServiceType type : purchaseState.getContext().getQualifiedServiceTypes()) {
                        // get(0) requires a non-empty service list for every type. Only the type
                        // name is written; the right-hand label is not changed.
                        Service s1 = type.services.get(0);
                        if (s1 != null && type.getServiceTypeId() == value) {
                            buyBackRow.setLeftLabel(type.getName());
                            buyBackRow.getLeftTextView().setTextColor(Color.BLACK);
                            break;
                        }
                    }
                }
                break;
            case 4:
                if (purchaseState != null
                    && purchaseState.getContext() != null) {

                    ArrayList<VendorOption> vendorOptions = purchaseState.getContext().getServiceOptions();

                    if (vendorOptions != null && vendorOptions.size() > 0) {
                        for (VendorOption option1 : vendorOptions) {
                            // Vendor option IDs are compared as Locale.ENGLISH digit strings.
                            // There is no break, so the last matching option sets the labels.
                            if (option1.getVendorOptId().equals(String.format(Locale.ENGLISH, "%d", value))) {
                                postSaleRow.setLeftLabel(option1.getName());
                                postSaleRow.setRightLabel(String.format("$%s", option1.getFee()));
                                postSaleRow.getLeftTextView().setTextColor(Color.BLACK);
                                postSaleRow.getRightTextView().setTextColor(Color.BLACK);
                            }
                        }
                    } else {
                        // Without vendor options, the label comes from the context's plain
                        // services list through applyOptionLabel.
                        applyOptionLabel(purchaseState.getContext().getServices(), value, postSaleRow);
                    }
                }
                break;
            case 5:
                applyTransportOptionLabel(
                    purchaseState.getContext().getActiveServices(true),
                    value,
                    shippingRow,
                    false
                );
                break;
            case 7:
                applyOptionLabel(
                    purchaseState.getContext().getPrimaryServices(),
                    value,
                    highResRow
                );
                break;
            default:
                break;
        }
    }

}
