/*
 * Builds the review screen shown before an online floor plan payment: vehicle name and VIN, floor
 * plan branch and term, credit limit, available credit, one row per fee and their total.
 * onCreateView reads the item, floor plan response, floor plan, fees and settings from the
 * arguments written by newInstance, and onStart builds the layout through addButtonView each time
 * it runs. After the fees are summed, hasExceededLimit compares the total with the floor plan's
 * limit minus balance. If the limit is exceeded or unknown, the screen shows a support-contact
 * message and makes the update-floorplan button primary; otherwise it shows a pay-now button and a
 * secondary update-floorplan button.
 */
package app.payonline;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.base3.BaseActivity;
import app.model.checkout.PurchaseItem;
import app.payment.PaymentSettings;
import app.payresult.PaymentResultFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.ui.listener.AcceptClickListener;
import app.ui.listener.DispatchClickListener;
import app.ui.listener.ClickDispatcher;
import data.floorplan.FloorPlan;
import data.floorplan.FloorPlanResponse;
import data.floorplan.Fee;

public class PaymentReviewFragment extends PaymentResultFragment {

    public static final String TAG = PaymentReviewFragment.class.getCanonicalName();

    /**
     * Set in onStart from the fee list and read by hasExceededLimit, so it stays 0 until onStart
     * has built the screen.
     */
    public double totalFees; // Total fee amounts

    public PurchaseItem purchaseItem; // Vehicle item
    public FloorPlanResponse floorPlanResponse;
    public FloorPlan floorPlan; // Used to display credit limit and balances
    public ArrayList<Fee> fees; // Fees for vehicle
    public TextView yearMakeModelText;
    public TextView vinText;
    public PaymentSettings payOnlineConfigs;

    /**
     * @param purchaseItem      The item being paid for
     * @param floorPlanResponse Floor plan response
     * @param floorPlan         For credit limit validation
     * @param fees              Fees for vehicle
     * @param payOnlineConfigs  Pay Online Configurations
     * @return A new instance of PaymentReviewFragment.
     */
    public static PaymentReviewFragment newInstance(PurchaseItem purchaseItem,
            FloorPlanResponse floorPlanResponse, FloorPlan floorPlan, ArrayList<Fee> fees, PaymentSettings payOnlineConfigs) {
        // The keys match those read in onCreateView, and PayOnlineResultFragment uses the same
        // keys for the item, floor plan, fees and settings.
        Bundle args = new Bundle();
        args.putSerializable("PURCHASE_ITEM", purchaseItem);
        args.putSerializable("FLOOR_PLAN_RESPONSE", floorPlanResponse);
        args.putSerializable("PURCHASE_FLOOR_PLAN", floorPlan);
        args.putSerializable("PURCHASE_FEES", fees);
        args.putSerializable("PAY_ONLINE_CONFIGS_RESPONSE", payOnlineConfigs);
        PaymentReviewFragment fragment = new PaymentReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, null, savedInstanceState);

        // Without arguments the fields stay null, and onStart does nothing because purchaseItem is
        // null.
        if (getArguments() != null) {
            purchaseItem = (PurchaseItem) getArguments().getSerializable(
                    "PURCHASE_ITEM");
            floorPlanResponse = (FloorPlanResponse) getArguments().getSerializable(
                    "FLOOR_PLAN_RESPONSE");
            fees = PaymentResultFragment.getPurchaseFees(getArguments());
            floorPlan = (FloorPlan) getArguments().getSerializable(
                    "PURCHASE_FLOOR_PLAN");
            payOnlineConfigs = (PaymentSettings) getArguments().getSerializable(
                    "PAY_ONLINE_CONFIGS_RESPONSE");
        }

        // Registers this screen on the host activity; the cast requires the host to be a
        // BaseActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).supportFragment = this;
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
        // Runs on every start. Once the item and base layout are present, floorPlan and fees must
        // be set too, because they are read below without null checks.
        if (purchaseItem != null && baseLayout != null) {
            hideViews();

            // Initial view
            LinearLayout initialView = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.my_purchases_payment_review_initial_layout, baseLayout, false);

            yearMakeModelText = initialView.findViewById(R.id.yearMakeModelView);
            vinText = initialView.findViewById(R.id.vinTextView);

            // Using vehicle name as year make model
            yearMakeModelText.setText(purchaseItem.getVehicleName());
            vinText.setText(String.format("%s: %s", getString(R.string.vin), purchaseItem.getVin()));

            // Views are added in this order: vehicle header, divider, floor plan and fee list,
            // divider, then either the credit message or the pay button, and finally the update
            // button.
            addButtonView(initialView);

            // Display main list layout
            ArrayList<Fee> feeList = this.fees;

            LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.my_purchases_payment_review_main_list_layout, baseLayout, false);

            // Floorplan and term view
            TextView floorPlanAndTermView = mainLayout.findViewById(R.id.floorplanAndTermsView);
            // Limit and balance view
            TextView limitAndBalanceView = mainLayout.findViewById(R.id.limitAndBalanceView);
            // Credit availability
            TextView creditAvailabilityView = mainLayout.findViewById(R.id.creditAvailability);
            // Fee items layout
            LinearLayout feeItemsLayout = mainLayout.findViewById(R.id.feeItemsLayout);
            // Total payment view value
            TextView totalProcessedPaymentViewValue = mainLayout.findViewById(R.id.totalProcessedPaymentViewValue);

            floorPlanAndTermView.setText(
                    String.format("%s | %s %s", floorPlan.getBranchName(), getString(R.string.payOnlineTerms),
                            floorPlan.getTermName())
            );

            String limit = getString(R.string.na);
            // A NaN credit limit is shown as the na string instead of a formatted amount.
            if (!Double.isNaN(floorPlan.getCreditLimit())) {
                limit = AppUtils.formatCurrency(floorPlan.getCreditLimit());
            }
            limitAndBalanceView.setText(
                    String.format("%s %s", getString(R.string.payOnlineLimit), limit)
            );

            String creditLimit = getString(R.string.na);
            // Available credit is limit minus balance and needs both values: a limit of 50000 and
            // a balance of 42000 show 8000, formatted by AppUtils.formatCurrency; if either value
            // is NaN, the na string is shown.
            if (!Double.isNaN(floorPlan.getCreditLimit()) && !Double.isNaN(floorPlan.getCurrentBalance())) {
                creditLimit = AppUtils.formatCurrency(floorPlan.getCreditLimit() - floorPlan.getCurrentBalance());
            }
            creditAvailabilityView.setText(
                    String.format("%s %s", getString(R.string.payOnlineCreditAvailability), creditLimit)
            );

            // Display fees list
            // Inflate single fee item layout for each fee
            for (Fee fee : feeList) {
                // Null entries are skipped for display; the total below is computed from the same
                // list by sumFees.
                if (fee != null) {
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity())
                            .inflate(R.layout.my_purchases_online_payment_review_fee_items_layout, baseLayout, false);

                    TextView labelView = layout.findViewById(R.id.labelView);
                    TextView valueView = layout.findViewById(R.id.valueView);
                    labelView.setText(fee.getName());
                    valueView.setText(AppUtils.formatCurrency(fee.getAmount()));

                    // Add item to linear layout
                    feeItemsLayout.addView(layout);
                }
            }

            // Display total payment view
            totalFees = PaymentResultFragment.sumFees(feeList);
            // totalFees must already hold the sum at this point, because hasExceededLimit below
            // compares against the field.
            totalProcessedPaymentViewValue.setText(AppUtils.formatCurrency(totalFees));

            addButtonView(
                    LayoutInflater.from(getActivity())
                            .inflate(R.layout.my_purchases_horizontal_line_view, baseLayout, false)
            );

            addButtonView(mainLayout);

            addButtonView(
                    LayoutInflater.from(getActivity())
                            .inflate(R.layout.my_purchases_horizontal_line_view, baseLayout, false)
            );

            // Proceed to payment if credit limit is not exceeded
            boolean creditLimitExceeded = hasExceededLimit();

            // An exceeded or unknown limit logs an analytics event and shows two messages in place
            // of the pay button, so payment cannot be started from this screen.
            if (creditLimitExceeded) {
                getDialogHelper().logActionEvent(AnalyticsCategory.PAY_ONLINE,
                        AnalyticsEvent.TOTAL_PAYMENT_EXCEEDS_AVAILABLE_LIMIT);

                // Not enough credit
                TextView limitExceededTextView = new TextView(getContext());
                LinearLayout.LayoutParams limitExceededParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                limitExceededParams.setMargins(
                        AppUtils.dpToPx(20, getContext()), // Left
                        AppUtils.dpToPx(30, getContext()), // Top
                        AppUtils.dpToPx(20, getContext()), // Right
                        AppUtils.dpToPx(0, getContext())   // Bottom
                );
                limitExceededTextView.setLayoutParams(limitExceededParams);
                String text = getString(R.string.creditLimitExceededSelectAnotherFloorplan);
                limitExceededTextView.setText(text);
                limitExceededTextView.setTextSize(17);

                addButtonView(limitExceededTextView);

                TextView limitExceededContactTextView = new TextView(getContext());
                LinearLayout.LayoutParams limitExceededContactParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                limitExceededContactParams.setMargins(
                        AppUtils.dpToPx(20, getContext()), // Left
                        AppUtils.dpToPx(0, getContext()), // Top
                        AppUtils.dpToPx(20, getContext()), // Right
                        AppUtils.dpToPx(20, getContext())   // Bottom
                );
                limitExceededContactTextView.setLayoutParams(limitExceededContactParams);
                String phoneNumber = getString(R.string.supportPhoneNumberPayOnline);
                // Styled text
                String creditLimitExceededContactAtPhoneNumber = getString(R.string.creditLimitExceededContactAtPhoneNumber,
                        phoneNumber);
                SpannableString spannableString = new SpannableString(creditLimitExceededContactAtPhoneNumber);
                // Both spans cover the first place the phone number appears in the formatted
                // message, so only the number is coloured and bolded.
                int phoneNumberIndex = creditLimitExceededContactAtPhoneNumber.indexOf(phoneNumber);
                // Phone number color
                ForegroundColorSpan styleSpan = new ForegroundColorSpan(getResources().getColor(R.color.MainColor));
                spannableString.setSpan(styleSpan, phoneNumberIndex, phoneNumberIndex + phoneNumber.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Bold phone number
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD), phoneNumberIndex,
                        phoneNumberIndex + phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                limitExceededContactTextView.setText(spannableString);
                limitExceededContactTextView.setTextSize(17);
                // Tapping the contact text is routed back to this fragment through a
                // ClickDispatcher.
                limitExceededContactTextView.setOnClickListener(new ClickDispatcher(this, 21));
                addButtonView(limitExceededContactTextView);
            } else {
                addPrimaryButton(getString(R.string.payNow), 30, 10,
                        new DispatchClickListener(this, 14));
            }

            String updateFloorplan = getString(R.string.updateFloorplan);
            AcceptClickListener listener = new AcceptClickListener(this, 13);
            // When payment is blocked, the update-floorplan button takes the primary style;
            // otherwise it is a secondary button below Pay Now.
            if (creditLimitExceeded) {
                addPrimaryButton(updateFloorplan, 5, 35, listener);
            } else {
                addSecondaryButton(updateFloorplan, 5, listener);
            }

            // The scroll view is made visible only after every row and button has been added.
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Return true if total fees exceed the available credit, or if the available
     * credit is unknown.
     *
     * @return True if total fees exceed available credit, Otherwise false.
     */
    public final boolean hasExceededLimit() {
        // Limit minus balance is NaN when either value is NaN, and unknown available credit counts
        // as exceeded. Example: fees of 250 and 125 total 375, which against 300 available returns
        // true; a total equal to the available credit returns false because the comparison is
        // strict.
        double availableCredit = floorPlan.getCreditLimit() - floorPlan.getCurrentBalance();
        return Double.isNaN(availableCredit) ? true : (totalFees > availableCredit);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.PAY_ONLINE_PAYMENT_SUMMARY_REVIEW;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }
}
