/*
 * Screen that lists the unpaid fees of one purchased vehicle under a chosen floor plan and lets
 * the user pick optional fees against a running total. onCreateView reads the arguments, binds the
 * views, installs the select-all listener and calls loadFees. On success, loadFees builds allFees
 * (a type-91 fee if present, then a made-up floor plan fee, then the rest) and seeds selectedFees
 * and mandatoryFees with the mandatory ones. On error it retries not-found errors silently before
 * showing an error panel. selectedFees is shared with the row and select-all listeners, and
 * allFeesSelected guards between them.
 */
package app.payonline;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.model.checkout.PurchaseItem;
import app.model.ServiceError;
import app.payment.PaymentSettings;
import app.payresult.PaymentResultFragment;
import app.base3.BaseActivity;
import app.ui.listener.AcceptClickListener;
import app.ui.listener.ClickDispatcher;
import app.util.AppUtils;
import app.floorplan.FloorplanChargeManager;
import app.floorplan.UnpaidFeesTask;
import data.floorplan.FloorPlanResponse;
import data.floorplan.FloorPlan;
import data.floorplan.Fee;
import data.floorplan.VehicleSale;
import data.floorplan.PayOnlineConfirmation;

public class PaymentFeesFragment extends PartnerDrawerFragment {
    public static final String TAG = PaymentFeesFragment.class.getCanonicalName();
    /**
     * The select-all box above the list; its changes are handled by SelectAllCheckedListener.
     */
    public CheckBox feeCheckbox;
    public View feesErrorLayout;
    public Button feesErrorReturnButton;
    public Button feesErrorRetryButton;
    public TextView feesErrorText;
    public TextView feesErrorTitle;
    public TextView feesHeading;
    public View feesLayout;
    public View feesLoadingLayout;
    public RecyclerView feesRecyclerView;
    public TextView floorPlanTextView;
    public FloorPlanResponse floorPlanResponse;
    /**
     * Set on each error; true only for a not-found error without a server-supplied title and
     * description, which makes it eligible for a silent retry.
     */
    public boolean needsRetry;
    public PaymentSettings payOnlineConfigs;
    public Button reviewPaymentOptionsButton;
    public PurchaseItem purchaseItem;
    public FloorPlan purchaseFloorPlan;
    public TextView selectAllLabel;
    public TextView totalPaymentTextView;
    /**
     * Number of silent retries done so far; RetryClickListener resets it to zero.
     */
    public int retryCount;
    public TextView vinTextView;
    public TextView yearMakeModelView;
    /**
     * Display order of fees; the FeeAdapter is built on this same list object, so its rows follow
     * this order.
     */
    public final ArrayList<Fee> allFees = new ArrayList<>();
    /**
     * Mandatory fees, including the made-up floor plan fee; the selection falls back to these when
     * select-all is unchecked.
     */
    public final ArrayList<Fee> mandatoryFees = new ArrayList<>();
    /**
     * Fees counted in the total; after a load it starts with every mandatory fee, and the row and
     * select-all listeners add and remove entries.
     */
    public final ArrayList<Fee> selectedFees = new ArrayList<>();
    /**
     * Guard read by SelectAllCheckedListener: while false, a change of the select-all box leaves
     * selectedFees untouched; FeeCheckedListener sets it false only around its own
     * setChecked(false) call.
     */
    public boolean allFeesSelected = true;

    /**
     * Packs the arguments under the keys onCreateView reads back; the fee list may be null, as
     * newInstance passes.
     */
    public static PaymentFeesFragment newInstanceWithFees(PurchaseItem purchaseItem, FloorPlanResponse floorPlanResponse, FloorPlan floorPlan, ArrayList<Fee> arrayList, PaymentSettings payOnlineConfigs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PURCHASE_ITEM", purchaseItem);
        bundle.putSerializable("FLOOR_PLAN_RESPONSE", floorPlanResponse);
        bundle.putSerializable("PURCHASE_FLOOR_PLAN", floorPlan);
        bundle.putSerializable("PURCHASE_FEES", arrayList);
        bundle.putSerializable("PAY_ONLINE_CONFIGS_RESPONSE", payOnlineConfigs);
        PaymentFeesFragment feesFragment = new PaymentFeesFragment();
        feesFragment.setArguments(bundle);
        return feesFragment;
    }

    public static PaymentFeesFragment newInstance(PurchaseItem purchaseItem, FloorPlanResponse floorPlanResponse, FloorPlan floorPlan, PaymentSettings payOnlineConfigs) {
        return newInstanceWithFees(purchaseItem, floorPlanResponse, floorPlan, null, payOnlineConfigs);
    }

    /**
     * Builds the mandatory floor plan fee that each successful load puts into the list; it needs
     * purchaseFloorPlan, which onCreateView reads from the arguments.
     */
    public final Fee createFloorPlanFee() {
        Fee fee = new Fee();
        fee.setMandatory(true);
        fee.setName(getString(R.string.floorplan_fee));
        fee.setAmount(this.purchaseFloorPlan.getFloorPlanDefaultAmount());
        return fee;
    }

    /**
     * Starts one unpaid-fees request for the purchase's site, buyer organization, VIN and session
     * user; the callback below either rebuilds the fee list or handles the error, and may call
     * loadFees again for a silent retry.
     */
    public final void loadFees() {
        FloorplanChargeManager chargeManager = getFloorplanChargeManager();
        String amsSiteId = String.valueOf(this.purchaseItem.getAmsSiteId());
        String buyerOrgId = String.valueOf(this.purchaseItem.getBuyerOrgAAId());
        String userName = getPartnerAppsProvider().sessionContext.username;
        String vin = this.purchaseItem.getVin();
        ResultCallback2 callback = new ResultCallback2() {

            @Override
            public final void onError(final ServiceError error) {
                // Once the activity is gone the result is dropped, so no views are touched.
                if (!PaymentFeesFragment.this.isActivityActive()) {
                    return;
                }
                // Reset first, so only this error decides whether a silent retry happens.
                PaymentFeesFragment.this.needsRetry = false;
                // A server message is kept only when both title and description are non-empty;
                // otherwise both are replaced, and only then can a not-found error be marked for
                // retry.
                if (error.getErrorTitle() == null || error.getErrorTitle().isEmpty() || error.getErrorDescription() == null || error.getErrorDescription().isEmpty()) {
                    if (error.isServiceUnavailable()) {
                        error.setErrorTitle(PaymentFeesFragment.this.getString(R.string.fees_unable_to_load));
                        error.setErrorDescription(PaymentFeesFragment.this.getString(R.string.fees_unable_to_load_description));
                    } else {
                        if (error.isNotFound()) {
                            PaymentFeesFragment.this.needsRetry = true;
                        }
                        error.setErrorTitle(PaymentFeesFragment.this.getString(R.string.system_unavailable));
                        error.setErrorDescription(PaymentFeesFragment.this.getString(R.string.payonline_error_unable_to_process));
                    }
                }
                // A VEHICLE_PAID code stores a pay-online confirmation with the vehicle's id and
                // VIN before the error is shown; the vid string goes through Long.parseLong, so a
                // non-numeric vid throws here.
                final boolean vehiclePaid = error.getCode().equals("VEHICLE_PAID");
                if (vehiclePaid) {
                    PayOnlineConfirmation payOnlineConfirmation = new PayOnlineConfirmation();
                    payOnlineConfirmation.setVid(Long.parseLong(PaymentFeesFragment.this.purchaseItem.getVid()));
                    payOnlineConfirmation.setVin(PaymentFeesFragment.this.purchaseItem.getVin());
                    getFloorplanChargeManager().payOnlineStore.savePayOnlineConfirmation(payOnlineConfirmation);
                }
                // View changes are posted through runOnUiQueue rather than made directly in the
                // callback.
                PaymentFeesFragment.this.runOnUiQueue(new Runnable() {

                    @Override
                    public void run() {
                        // A paid vehicle shows only the return button;
                        // any other error shows only retry.
                        PaymentFeesFragment.this.feesErrorRetryButton.setVisibility(vehiclePaid ? View.GONE : View.VISIBLE);
                        PaymentFeesFragment.this.feesErrorReturnButton.setVisibility(vehiclePaid ? View.VISIBLE : View.GONE);
                        // Not-found errors are retried silently up to three times before the error is shown
                        if (!PaymentFeesFragment.this.needsRetry || PaymentFeesFragment.this.retryCount >= 3) {

                            // The retry and return listeners are attached each time the panel is
                            // shown; the loading layout is hidden only here or on success, so it
                            // stays up during silent retries.
                            PaymentFeesFragment.this.feesErrorLayout.setVisibility(View.VISIBLE);
                            PaymentFeesFragment.this.feesErrorTitle.setText(error.getErrorTitle());
                            PaymentFeesFragment.this.feesErrorText.setText(error.getErrorDescription());
                            Linkify.addLinks(PaymentFeesFragment.this.feesErrorText, Linkify.ALL);
                            PaymentFeesFragment.this.feesErrorRetryButton.setOnClickListener(new RetryClickListener(PaymentFeesFragment.this));
                            PaymentFeesFragment.this.feesErrorReturnButton.setOnClickListener(new BackClickListener(PaymentFeesFragment.this));
                            PaymentFeesFragment.this.feesLoadingLayout.setVisibility(View.GONE);
                            return;
                        }
                        // Trace: with retryCount 0, a not-found error bumps it to 1 and reloads;
                        // the errors at counts 1 and 2 reload again, and the one at count 3 shows
                        // the panel, so the request runs at most four times.
                        PaymentFeesFragment.this.retryCount++;
                        PaymentFeesFragment.this.loadFees();
                    }
                });
            }

            @Override
            public final void onSuccess(Object obj) {
                // The result is cast to VehicleSale before the activity check runs.
                VehicleSale vehicleSale = (VehicleSale) obj;
                if (!PaymentFeesFragment.this.isActivityActive()) {
                    return;
                }
                PaymentFeesFragment.this.feesLayout.setVisibility(View.VISIBLE);
                PaymentFeesFragment.this.feesLoadingLayout.setVisibility(View.GONE);
                PaymentFeesFragment.this.feesErrorLayout.setVisibility(View.GONE);
                // Cleared first so a repeated load replaces the list instead of appending to it.
                PaymentFeesFragment.this.allFees.clear();
                Fee fee = null;
                // canEdit becomes true if the response has any optional fee; with none, the
                // select-all box is disabled at the end.
                boolean canEdit = false;
                for(Fee fee1: vehicleSale.getFees()) {

                    if (!fee1.isMandatory()) {
                        canEdit = true;
                    }
                    // A fee of type 91 is listed first, ahead of the floor plan fee
                    if (fee1.getType() == 91) {
                        // If several fees have type 91, each replaces the one before, so only the
                        // last of them appears in the list.
                        fee = fee1;
                    } else {
                        PaymentFeesFragment.this.allFees.add(fee1);
                    }
                }
                // Example: response fees A (type 91), B, C give the order A, floor plan fee, B, C;
                // without a type-91 fee it is floor plan fee, B, C.
                if (fee != null) {
                    PaymentFeesFragment.this.allFees.add(0, fee);
                    PaymentFeesFragment.this.allFees.add(1, PaymentFeesFragment.this.createFloorPlanFee());
                } else {
                    PaymentFeesFragment.this.allFees.add(0, PaymentFeesFragment.this.createFloorPlanFee());
                }
                if (!canEdit) {
                    PaymentFeesFragment.this.feeCheckbox.setEnabled(false);
                }
                // A new adapter on each success, built over allFees itself.
                PaymentFeesFragment.this.feesRecyclerView.setAdapter(new FeeAdapter(PaymentFeesFragment.this.allFees));
                // Both lists are rebuilt from the mandatory entries, floor plan fee included, so
                // optional choices from an earlier load are dropped.
                PaymentFeesFragment.this.selectedFees.clear();
                PaymentFeesFragment.this.mandatoryFees.clear();

                for (Fee fee1: PaymentFeesFragment.this.allFees) {
                    if (fee1.isMandatory()) {
                        PaymentFeesFragment.this.selectedFees.add(fee1);
                        PaymentFeesFragment.this.mandatoryFees.add(fee1);
                    }
                }
                // setChecked notifies SelectAllCheckedListener only if the box changes state; when
                // it does, with allFeesSelected true, every fee in allFees is selected, replacing
                // the mandatory-only selection just built, and the label is refreshed.
                PaymentFeesFragment.this.feeCheckbox.setChecked(true);
                // Recomputed in both cases, since an unchanged box fires no listener.
                PaymentFeesFragment.this.updateTotalPayment();
            }
        };
        // The task gets the manager along with the request values and the callback.
        chargeManager.execute(new UnpaidFeesTask(chargeManager, amsSiteId, buyerOrgId, userName, vin, callback));
    }

    public final void updateSelectAllLabel() {
        // Shows selected over total count, e.g. 3 of 5 chosen gives the select-all text followed
        // by (3/5); a null list counts as 0.
        this.selectAllLabel.setText(String.format("%s (%d/%d)", getString(R.string.select_all), this.selectedFees != null ? Integer.valueOf(this.selectedFees.size()) : 0, this.allFees != null ? Integer.valueOf(this.allFees.size()) : 0));
    }

    public final void updateTotalPayment() {
        // Sums the amounts of selectedFees, e.g. 100.0 and 25.5 give 125.5, then formats the sum
        // with AppUtils.formatCurrency.
        double total = 0.0d;

        for (Fee fee : this.selectedFees) {
            total += fee.getAmount();
        }
        this.totalPaymentTextView.setText(String.format("%s %s", getString(R.string.totalPayment), AppUtils.formatCurrency(total)));
    }

    @Override // app.callbacks3.PartnerDrawerFragment
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.PAY_ONLINE_FLOOR_PLANS;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.my_purchases_fees_fragment,viewGroup,false);
        // Arguments are optional here, but purchaseItem and purchaseFloorPlan are dereferenced
        // below, so they must be supplied.
        if (getArguments() != null) {
            this.purchaseItem = (PurchaseItem) getArguments().getSerializable("PURCHASE_ITEM");
            this.floorPlanResponse = (FloorPlanResponse) getArguments().getSerializable("FLOOR_PLAN_RESPONSE");
            this.purchaseFloorPlan = (FloorPlan) getArguments().getSerializable("PURCHASE_FLOOR_PLAN");
            PaymentResultFragment.getPurchaseFees(getArguments());
            this.payOnlineConfigs = (PaymentSettings) getArguments().getSerializable("PAY_ONLINE_CONFIGS_RESPONSE");
        }
        // Registers this fragment on the hosting BaseActivity's payOnlineFragment field.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).payOnlineFragment = this;
        }
        this.feesRecyclerView = (RecyclerView) inflate.findViewById(R.id.feesRecyclerView);
        this.yearMakeModelView = (TextView) inflate.findViewById(R.id.yearMakeModelView);
        this.vinTextView = (TextView) inflate.findViewById(R.id.vinTextView);
        this.floorPlanTextView = (TextView) inflate.findViewById(R.id.floorPlanTextView);
        this.totalPaymentTextView = (TextView) inflate.findViewById(R.id.totalPaymentTextView);
        this.reviewPaymentOptionsButton = (Button) inflate.findViewById(R.id.reviewPaymentOptionsButton);
        this.feeCheckbox = (CheckBox) inflate.findViewById(R.id.feeCheckbox);
        this.selectAllLabel = (TextView) inflate.findViewById(R.id.selectAllLabel);
        this.feesLoadingLayout = inflate.findViewById(R.id.feesLoadingLayout);
        this.feesLayout = inflate.findViewById(R.id.feesLayout);
        this.feesHeading = (TextView) inflate.findViewById(R.id.feesHeading);
        this.feesErrorLayout = inflate.findViewById(R.id.feesErrorLayout);
        this.feesErrorTitle = (TextView) inflate.findViewById(R.id.feesErrorTitle);
        this.feesErrorText = (TextView) inflate.findViewById(R.id.feesErrorText);
        this.feesErrorRetryButton = (Button) inflate.findViewById(R.id.feesErrorRetryButton);
        this.feesErrorReturnButton = (Button) inflate.findViewById(R.id.feesErrorReturnButton);
        // The heading is the all-fees-mandatory disclaimer with the support phone number filled
        // in.
        String str = getString(R.string.disclaimerAllFeesMandatory, getString(R.string.supportPhoneNumberPayOnline));

        this.feesHeading.setText(str);
        this.reviewPaymentOptionsButton.setOnClickListener(new AcceptClickListener(this,11));
        this.yearMakeModelView.setText(this.purchaseItem.getVehicleName());
        this.vinTextView.setText(String.format("%s: %s", getString(R.string.vin), this.purchaseItem.getVin()));
        String availabilityAmount = getString(R.string.na);
        // Availability is credit limit minus current balance, e.g. 50000 and 32000 give 18000; if
        // either is NaN, the not-available text is shown.
        if (!Double.isNaN(this.purchaseFloorPlan.getCreditLimit()) && !Double.isNaN(this.purchaseFloorPlan.getCurrentBalance())) {
            availabilityAmount = AppUtils.formatCurrency(this.purchaseFloorPlan.getCreditLimit() - this.purchaseFloorPlan.getCurrentBalance());
        }
        this.floorPlanTextView.setText(String.format("%s | %s: %s", this.purchaseFloorPlan.getBranchName(), getString(R.string.availability), availabilityAmount));
        this.feesRecyclerView.setHasFixedSize(true);
        // Orientation 1 is vertical, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.feesRecyclerView.setLayoutManager(linearLayoutManager);

        // Set before loadFees, so the setChecked(true) on success can reach it.
        this.feeCheckbox.setOnCheckedChangeListener(new SelectAllCheckedListener(this));

        // Each view creation starts a fresh load.
        loadFees();
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.payOnlineWithAFCTitle));
    }

    @Override // app.callbacks3.PartnerDrawerFragment
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    /**
     * Binds fees to rows and gives each row a FeeCheckedListener that writes the enclosing
     * fragment's selection.
     */
    public final class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.FeesViewHolder> {
        public final ArrayList<Fee> fees;
        // Enclosing fragment, used by the per-row check listeners
        public final PaymentFeesFragment fragment = PaymentFeesFragment.this;

        public FeeAdapter(ArrayList<Fee> arrayList) {
            this.fees = arrayList;
        }


        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final FeesViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
            return new FeesViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_view_payment_fee_item_layout,viewGroup,false));
        }

        /**
         * Holds one row's views; its itemView field is set to the same view as the base class's.
         */
        public final class FeesViewHolder extends RecyclerView.ViewHolder {

            public CheckBox feeCheckbox;
            public View itemView;
            public TextView feeName;
            public TextView feeAmount;

            public FeesViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.feeCheckbox = (CheckBox) view.findViewById(R.id.feeCheckbox);
                this.feeName = (TextView) view.findViewById(R.id.feeName);
                this.feeAmount = (TextView) view.findViewById(R.id.feeAmount);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final int getItemCount() {
            return this.fees.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final void onBindViewHolder(final FeesViewHolder feesViewHolder,int i) {
            // Removing the listener before setChecked keeps a recycled row from firing its
            // previous fee's listener and changing selectedFees while rebinding.
            feesViewHolder.feeCheckbox.setOnCheckedChangeListener(null);
            final Fee item = this.fees.get(i);
            feesViewHolder.feeName.setText(item.getName());
            feesViewHolder.feeAmount.setText(String.format(AppUtils.formatCurrency(item.getAmount())));
            // Mandatory fees are shown checked and locked, row included.
            if (item.isMandatory()) {
                feesViewHolder.feeCheckbox.setChecked(true);
                feesViewHolder.feeCheckbox.setEnabled(false);
                feesViewHolder.itemView.setEnabled(false);
            } else {
                // Optional fees show whether they are in selectedFees.
                feesViewHolder.feeCheckbox.setChecked(PaymentFeesFragment.this.selectedFees.contains(item));
                feesViewHolder.feeCheckbox.setEnabled(true);
                feesViewHolder.itemView.setEnabled(true);
            }

            feesViewHolder.itemView.setOnClickListener(new ClickDispatcher(feesViewHolder, 18));
            // Bold text and highlight follow the checkbox state, matching what FeeCheckedListener
            // applies on a change.
            feesViewHolder.feeName.setTypeface(null, feesViewHolder.feeCheckbox.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
            feesViewHolder.feeAmount.setTypeface(null, feesViewHolder.feeCheckbox.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
            feesViewHolder.itemView.setBackgroundColor(feesViewHolder.feeCheckbox.isChecked() ? PaymentFeesFragment.this.getResources().getColor(R.color.list_item_selected_color) : Color.WHITE);

            // Attached last, so only later changes reach it.
            feesViewHolder.feeCheckbox.setOnCheckedChangeListener(new FeeCheckedListener(this, feesViewHolder, item));

        }


    }

}
