/*
 * Shows the pay-online progress screen and submits one floor plan charge for a vehicle's fees,
 * then turns the result into either a success task or a failure message. onCreateView reads the
 * item, fees, floor plan and settings from the arguments built by newInstance. When an item and
 * layout exist and no failure has been shown yet, onStart shows a wait message, holds a screen-dim
 * wake lock, starts a PaymentTimer and calls submitPayment. The charge listener posts its work to
 * the main thread, where errors are mapped to titled messages and a not-found error is resubmitted
 * up to three times. The processing flag and wakeLock field are shared with PaymentTimer, which
 * ends the wait by releasing the lock and navigating back if processing is still true.
 */
package app.payonline;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.floorplan.AsyncFloorplanChargeRequest;
import app.floorplan.FloorplanChargeManager;
import app.floorplan.FloorplanChargeRequest;
import app.floorplan.PaymentCallback;
import app.model.ServiceError;
import app.model.checkout.PurchaseItem;
import app.payment.PaymentSettings;
import app.payresult.PaymentResultFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import data.floorplan.FloorPlan;
import data.floorplan.Fee;
import data.floorplan.PayOnlineConfirmation;

public class PayOnlineResultFragment extends PaymentResultFragment {

    public static final String TAG = PayOnlineResultFragment.class.getCanonicalName();

    public PurchaseItem purchaseItem; // Vehicle item being paid for
    public ArrayList<Fee> fees; // Fees for vehicle
    public FloorPlan floorPlan; // Selected floor plan
    public ArrayList<Fee> selectedFees; // Fees sent with the payment
    public PaymentSettings payOnlineConfigs;

    /**
     * Created in onStart and set to null by releaseWakeLock; PaymentTimer cancels itself on any
     * tick where this is null, so releasing the lock also stops the timer.
     */
    public PowerManager.WakeLock wakeLock; // Keep device awake

    /**
     * Set in onStart and cleared on the final failure path; PaymentTimer.onFinish navigates back
     * only while this is still true.
     */
    public boolean processing = false; // Indicate a payment is ongoing
    /**
     * Once true, onStart no longer submits, so a restarted screen keeps showing the failure
     * instead of charging again.
     */
    public boolean failed = false; // Indicates a payment resulted in failure

    public boolean systemUnavailable = false; // Indicate if the system is unavailable
    /**
     * Bounds resubmission: with the check retryCount < 3, failures one to three each trigger
     * another submitPayment and the fourth shows the error, so at most four requests are sent
     * while systemUnavailable stays true.
     */
    public int retryCount = 0; // Count auto retry of payment on system unavailable

    /**
     * @param item             The item being paid for
     * @param floorPlan        Selected floor plan
     * @param fees             Fees for vehicle
     * @param payOnlineConfigs Pay Online configurations
     * @return A new instance of PayOnlineResultFragment.
     */
    public static PayOnlineResultFragment newInstance(PurchaseItem item, FloorPlan floorPlan,
            ArrayList<Fee> fees, PaymentSettings payOnlineConfigs) {
        // The same keys are read back in onCreateView; the fees stored under PURCHASE_FEES are
        // read through PaymentResultFragment.getPurchaseFees.
        Bundle args = new Bundle();
        args.putSerializable("PURCHASE_ITEM", item);
        args.putSerializable("PURCHASE_FLOOR_PLAN", floorPlan);
        args.putSerializable("PURCHASE_FEES", fees);
        args.putSerializable("PAY_ONLINE_CONFIGS_RESPONSE", payOnlineConfigs);
        PayOnlineResultFragment fragment = new PayOnlineResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, null, savedInstanceState);

        // Without arguments every field stays null, and onStart then skips all work because
        // purchaseItem is null.
        if (getArguments() != null) {
            purchaseItem = (PurchaseItem) getArguments().getSerializable("PURCHASE_ITEM");
            fees = PaymentResultFragment.getPurchaseFees(getArguments());
            floorPlan = (FloorPlan) getArguments().getSerializable("PURCHASE_FLOOR_PLAN");
            payOnlineConfigs = (PaymentSettings) getArguments().getSerializable("PAY_ONLINE_CONFIGS_RESPONSE");
        }

        // Registers this screen on the hosting activity; the cast requires the host to be a
        // BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).assistanceFragment = this;
        }

        return view;
    }

    @Override public final void onResume() {
        super.onResume();
        setActionBarTitle(getString(R.string.payOnlineWithAfc));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Runs on every start; it needs the arguments and the base layout, and the failed flag
        // keeps a screen that already reported a failure from charging again.
        if (purchaseItem != null && baseLayout != null && !failed) {
            processing = true;

            // Hide previous views
            hideViews();

            // The 100 dp top padding moves the wait message down on the emptied layout before
            // displayResult fills it.
            messageView.setPadding(AppUtils.dpToPx(20, getContext()), AppUtils.dpToPx(100, getContext()),
                    AppUtils.dpToPx(20, getContext()), AppUtils.dpToPx(0, getContext()));
            displayResult();

            // Hold the wake lock
            if (getContext() != null) {
                PowerManager powerManager = (PowerManager) getContext().getSystemService(
                        Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                    // Acquired without a timeout, so the lock stays held until releaseWakeLock
                    // runs, which both the final failure path and PaymentTimer.onFinish call.
                    wakeLock.acquire();

                    // Cancel processing after defined time out period
                    PaymentTimer timer = new PaymentTimer(this,
                            getAppSettings().timeToCompleteOnlinePaymentProcess * 1000 + 10000);
                    // The timer runs for the configured seconds plus a 10 second margin: a setting
                    // of 90 gives 90 * 1000 + 10000 = 100000 ms. It is only started when a
                    // PowerManager was found, so without one no timer ends the wait.
                    timer.start();
                }
            }

            // Submit the payment
            submitPayment();
        }
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.PAY_ONLINE_TRANSACTION_RESULT;
    }

    /**
     * Submit the floor plan charge
     */
    public final void submitPayment() {
        // Requires purchaseItem, floorPlan and fees to be set. It is also re-entered from the
        // retry path, which rebuilds the fee list, listener and request from scratch.
        String branchNumber = String.valueOf(purchaseItem.getAmsSiteId());
        String partyId = String.valueOf(purchaseItem.getBuyerOrgAAId());
        String usernme = getPartnerAppsProvider().sessionContext.username;
        int floorPlanTypeCode = floorPlan.getFloorPlanId();
        int floorPlanTermId = floorPlan.getTermId();
        ArrayList<Fee> allFees = this.fees;

        // Drop fees without an id
        ArrayList<Fee> validFees = new ArrayList<Fee>();
        // Filtering works on a copy, so the fees field keeps every entry; null entries stay in the
        // copy, and only non-null fees with a null id are removed.
        validFees.addAll(allFees);
        Iterator<Fee> iterator = validFees.iterator();

        while (iterator.hasNext()) {
            Fee fee = iterator.next();
            if (fee != null
                    && fee.getFeeId() == null) {
                iterator.remove();
            }
        }
        // selectedFees holds the filtered copy that is actually sent with the charge.
        selectedFees = validFees;

        FloorplanChargeManager manager = PartnerDrawerFragment.getFloorplanChargeManager();
        // The vid must be a decimal number; otherwise parseLong throws before any request is
        // built.
        Long stockId = Long.parseLong(purchaseItem.getVid());
        String vin = purchaseItem.getVin();
        String buyerEmail = getPartnerAppsProvider().currentSession.email;
        String buyerFirstName = getPartnerAppsProvider().currentSession.firstName;
        String buyerLastName = getPartnerAppsProvider().currentSession.lastName;
        String buyerYear = String.valueOf(purchaseItem.getYear());
        String buyerMake = purchaseItem.getMake();
        String buyerModel = purchaseItem.getModel();
        ArrayList<Fee> buyerSelectedFees = selectedFees;

        ChargeResponseListener callback = new ChargeResponseListener() {
            @Override
            public void onSuccess(final String url) {
                // Here this is the anonymous listener, so the success task reaches the fragment
                // through the listener's fragment field.
                runOnUiThread(new PaymentSuccessTask(this));
            }

            @Override
            public void onError(final ServiceError e) {
                // Handle error by showing appropriate error message
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The result can arrive after the user has left; returning here
                                // skips both the message and the analytics event below.
                                if (!isActivityActive()) {
                                    // Do not update views if fragment is not attached to activity
                                    return;
                                }

                                ServiceError error;
                                final ServiceError finalError;
                                // A null error is replaced with a new ServiceError so the checks
                                // below can read it.
                                if (e != null) {
                                    error = e;
                                } else {
                                    error = new ServiceError();
                                }

                                // An error that already carries a non-empty title and description
                                // is shown unchanged. Only otherwise is its code mapped to local
                                // strings, so such an error never sets systemUnavailable and is
                                // never retried.
                                if (error.getErrorTitle() != null &&
                                        !error.getErrorTitle().isEmpty() && error.getErrorDescription() != null &&
                                        !error.getErrorDescription().isEmpty()) {
                                    finalError = error;
                                } else {
                                    if (error.getCode() != null
                                            && error.getCode().equals("VEHICLE_PAID")) {
                                        // Records in the charge manager's pay-online store, keyed
                                        // by vid and vin, that this vehicle's fees were already
                                        // paid, before the message is shown.
                                        PayOnlineConfirmation confirm = new PayOnlineConfirmation();
                                        confirm.setVid(Long.parseLong(purchaseItem.getVid()));
                                        confirm.setVin(purchaseItem.getVin());
                                        PartnerDrawerFragment.getFloorplanChargeManager().payOnlineStore
                                                .savePayOnlineConfirmation(confirm);
                                        error.setErrorTitle(getString(R.string.payonline_error_fees_already_paid));
                                        error.setErrorDescription(getString(R.string.payonline_error_fees_already_paid_text));
                                    } else if (error.getCode() != null
                                            && error.getCode().equals("PAY_ONLINE_TIMEOUT")) {
                                        error.setErrorTitle(getString(R.string.payonline_error_timeout_title));
                                        error.setErrorDescription(getString(R.string.payonline_error_timeout));
                                    } else if (error.isNotFound()) {
                                        // Indicate system unavailable
                                        systemUnavailable = true;
                                        // This is the only branch that sets systemUnavailable,
                                        // which the posted task below uses to resubmit instead of
                                        // failing.
                                        error.setErrorTitle(getString(R.string.system_unavailable));
                                        error.setErrorDescription(getString(R.string.payonline_error_unable_to_process));
                                    } else {
                                        error.setErrorTitle(getString(R.string.payonline_error_unable_to_process_title));
                                        error.setErrorDescription(getString(R.string.payonline_error_unable_to_process_text));
                                    }

                                    finalError = error;
                                }

                                // The decision is posted to the main thread again, so it runs
                                // after the analytics event below is logged. The activity check is
                                // repeated because the screen may detach between the two posts.
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isActivityActive()) {
                                                    // Do not update views if fragment is not attached to activity
                                                    return;
                                                }

                                                // Auto retry payment three times on system unavailable
                                                if (systemUnavailable && retryCount < 3) {
                                                    // Example: the first not-found failure raises
                                                    // retryCount to 1 and calls submitPayment again
                                                    // without showing a message; once the third retry
                                                    // also fails, retryCount is 3 and the failure branch
                                                    // runs.
                                                    retryCount++;
                                                    submitPayment();
                                                } else {
                                                    // Setting failed and clearing processing stops
                                                    // onStart from resubmitting. It also makes
                                                    // PaymentTimer.onFinish return after releasing the
                                                    // lock instead of navigating back.
                                                    failed = true;
                                                    processing = false;
                                                    hideViews();

                                                    titleView.setText(getString(R.string.paymentFailed));
                                                    titleView.setText(finalError.getErrorTitle());
                                                    messageView.setText(finalError.getErrorDescription());
                                                    imageView.setVisibility(View.VISIBLE);
                                                    titleView.setVisibility(View.VISIBLE);
                                                    messageView.setVisibility(View.VISIBLE);
                                                    // Makes phone numbers, email addresses, map
                                                    // addresses and web links in the description
                                                    // tappable.
                                                    Linkify.addLinks(messageView, Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES
                                                            | Linkify.MAP_ADDRESSES | Linkify.WEB_URLS);
                                                    progressBar.setVisibility(View.GONE);

                                                    // Release wake lock
                                                    releaseWakeLock();
                                                }
                                            }
                                        }
                                );

                                // Logged once per failed attempt, including attempts that are then
                                // retried.
                                getDialogHelper().logActionEvent(
                                        AnalyticsCategory.PAY_ONLINE,
                                        AnalyticsEvent.PAY_ONLINE_PAYMENT_COMPLETED_WITH_FAILURE
                                );
                            }
                        }
                );
            }
        };

        // Null settings select the synchronous request. In the asynchronous case the listener is
        // wrapped in a PaymentCallback that also receives the settings, stock id and vin; the
        // synchronous request takes the listener and stock id itself.
        if (payOnlineConfigs != null && payOnlineConfigs.isPayOnlineAsynch()) {
            manager.execute(
                    new AsyncFloorplanChargeRequest(
                            manager, branchNumber, partyId, usernme, floorPlanTypeCode, floorPlanTermId, vin, buyerEmail,
                            buyerFirstName, buyerLastName, buyerYear, buyerMake, buyerModel, buyerSelectedFees,
                            new PaymentCallback(manager, payOnlineConfigs, stockId, vin, callback)
                    )
            );
        } else {
            manager.execute(
                    new FloorplanChargeRequest(
                            manager, branchNumber, partyId, usernme, floorPlanTypeCode, floorPlanTermId, vin, buyerEmail,
                            buyerFirstName, buyerLastName, buyerYear, buyerMake, buyerModel, buyerSelectedFees,
                            callback, stockId
                    )
            );
        }
    }

    /**
     * Display the message asking the user to wait while the payment is processed
     */
    private void displayResult() {
        // These defaults are kept when the setting is below one second.
        long timeInMiliseconds = 120000;
        String displayedTimeString = String.valueOf(timeInMiliseconds);
        String timeUnitString = getString(R.string.minutes);

        // Convert the timeout to the displayed time and unit
        int timeoutTime = getAppSettings().timeToCompleteOnlinePaymentProcess * 1000;
        // Converts the setting in seconds to a count and unit, using integer division for minutes:
        // 1 gives 1 second, 45 gives 45 seconds, 90 and 119 both give 1 minute, and 150 gives 2
        // minutes.
        if (timeoutTime >= 1000) {
            int time = timeoutTime / 1000;

            if (time == 1) {
                displayedTimeString = String.valueOf(time);
                timeUnitString = getString(R.string.second);
            } else if (time < 60) {
                displayedTimeString = String.valueOf(time);
                timeUnitString = getString(R.string.seconds);
            } else if (time <= 119) {
                displayedTimeString = String.valueOf(time / 60);
                timeUnitString = getString(R.string.minute);
            } else {
                displayedTimeString = String.valueOf(time / 60);
                timeUnitString = getString(R.string.minutes);
            }
        }

        String boldText = getString(R.string.waitWhileProcessYourPaymentSecondParagraphStart);
        String fullText = getString(R.string.waitWhileProcessYourPaymentFirstParagraph) + boldText + " "
                + getString(R.string.waitWhileProcessYourPaymentSecondParagraphEnd, displayedTimeString, timeUnitString);
        SpannableString spannableString = new SpannableString(fullText);
        // fullText always contains boldText, so the index is never -1; the span covers its first
        // occurrence, which could fall inside the first paragraph if that also contains the text.
        int boldStartIdx = fullText.indexOf(boldText);
        int boldEndIdx = boldStartIdx + boldText.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStartIdx, boldEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageView.setText(spannableString);
        messageView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Release the wake lock if it is held
     */
    public final void releaseWakeLock() {
        // A second call after a release does nothing, because the field is already null.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Runs the task on the main thread; the task itself checks that the screen is still attached.
     */
    public void runOnUiThread(Runnable task) {
        // Handler.post always queues the task, so even a call made on the main thread runs it
        // later rather than inline; each call creates a new Handler on the main looper.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The charge result listener; PaymentSuccessTask reads the screen through it.
     */
    public abstract class ChargeResponseListener implements ResultCallback2<String> {
        /**
         * Captures the enclosing fragment when the listener is created, so code that holds only
         * the listener can get back to the screen.
         */
        public final PayOnlineResultFragment fragment = PayOnlineResultFragment.this;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }
}
