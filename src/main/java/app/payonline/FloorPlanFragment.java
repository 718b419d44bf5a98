/*
 * Shows the vehicle from a PurchaseItem together with a selectable list of floor plans taken from
 * a FloorPlanResponse. newInstance stores the item, the response and the payment settings in the
 * argument Bundle. onCreateView reads them back, fills the name and VIN header, and binds the
 * response's floor plans to a RecyclerView through the inner FloorPlanAdapter. Each row shows
 * branch, terms, credit limit, available credit, restrictions and an optional logo, and wires a
 * FloorPlanCheckedListener for its radio button and an AcceptClickListener for the whole row.
 */
package app.payonline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnevex.marketplace.R;

import app.callbacks3.PartnerDrawerFragment;
import app.model.checkout.PurchaseItem;
import app.payment.PaymentSettings;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.ui.listener.AcceptClickListener;
import app.util.AppUtils;
import data.floorplan.FloorPlan;
import data.floorplan.FloorPlanResponse;

import java.util.ArrayList;

public class FloorPlanFragment extends PartnerDrawerFragment {
    public static final String TAG = FloorPlanFragment.class.getCanonicalName();

    public PurchaseItem purchaseItem;
    public FloorPlanResponse floorPlanResponse;
    public PaymentSettings payOnlineConfigs;
    public FloorPlan floorPlan;
    public RecyclerView floorPlansRecyclerView;
    public TextView yearMakeModelText;
    public TextView vinText;

    public FloorPlanFragment() {
    }

    /**
     * The three key strings must match the ones read in onCreateView; the objects travel as
     * Serializable values in the arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static FloorPlanFragment newInstance(PurchaseItem purchaseItem, FloorPlanResponse floorPlanResponse,
                                                PaymentSettings payOnlineConfigs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PURCHASE_ITEM", purchaseItem);
        bundle.putSerializable("FLOOR_PLAN_RESPONSE", floorPlanResponse);
        bundle.putSerializable("PAY_ONLINE_CONFIGS_RESPONSE", payOnlineConfigs);

        FloorPlanFragment floorPlanFragment = new FloorPlanFragment();
        floorPlanFragment.setArguments(bundle);

        return floorPlanFragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_purchases_floor_plan_fragment, container, false);

        // Arguments are only read when present, but the header and list below dereference
        // purchaseItem and floorPlanResponse, so the fragment needs to be created through
        // newInstance.
        if (getArguments() != null) {
            purchaseItem = (PurchaseItem) getArguments().getSerializable("PURCHASE_ITEM");
            floorPlanResponse = (FloorPlanResponse) getArguments().getSerializable("FLOOR_PLAN_RESPONSE");
            payOnlineConfigs = (PaymentSettings) getArguments().getSerializable("PAY_ONLINE_CONFIGS_RESPONSE");
        }

        floorPlansRecyclerView = view.findViewById(R.id.floorPlansRecyclerView);
        yearMakeModelText = view.findViewById(R.id.yearMakeModelView);
        vinText = view.findViewById(R.id.vinTextView);

        yearMakeModelText.setText(purchaseItem.getVehicleName());
        // Produces text such as "VIN: ABC123" when the vin label resource reads "VIN".
        vinText.setText(String.format("%s: %s", getString(R.string.vin), purchaseItem.getVin()));

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        floorPlansRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        floorPlansRecyclerView.setLayoutManager(linearLayoutManager);
        FloorPlanAdapter floorPlanAdapter = new FloorPlanAdapter(floorPlanResponse.getFloorPlans());
        floorPlansRecyclerView.setAdapter(floorPlanAdapter);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set in onResume rather than onCreateView, so it is applied again each time the fragment
        // returns to the foreground.
        setActionBarSubtitle(getString(R.string.payOnlineWithAFCTitle));
    }

    @Nullable
    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    @NonNull
    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.PAY_ONLINE_FLOOR_PLANS;
    }

    /**
     * Binds one row per FloorPlan; the list from the response is held by reference, and its size
     * is the item count.
     */
    public final class FloorPlanAdapter extends RecyclerView.Adapter<FloorPlanAdapter.FloorPlanViewHolder> {
        public final ArrayList<FloorPlan> floorPlans;
        /**
         * Starts null; the adapter passes itself to each row's FloorPlanCheckedListener, which can
         * reach this field as state shared by all rows.
         */
        public RadioButton selectedButton = null;
        public final FloorPlanFragment fragment = FloorPlanFragment.this;

        public FloorPlanAdapter(ArrayList<FloorPlan> floorPlans) {
            this.floorPlans = floorPlans;
        }

        @NonNull
        @Override
        public final FloorPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_floor_plan_item_layout, parent, false);
            return new FloorPlanViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull FloorPlanViewHolder holder, int position) {
            FloorPlan floorPlan = floorPlans.get(position);

            holder.floorPlanNameText.setText(String.valueOf(floorPlan.getBranchName()));
            holder.termsText.setText(String.valueOf(floorPlan.getTermName()));

            // A NaN credit limit is shown as the N/A string instead of being passed to
            // formatCurrency.
            if(!Double.isNaN(floorPlan.getCreditLimit())) {
                holder.creditLimitText.setText(AppUtils.formatCurrency(floorPlan.getCreditLimit()));
            } else {
                holder.creditLimitText.setText(R.string.na);
            }

            // NaN in either operand makes the difference NaN, so available credit falls back to
            // N/A when the limit or the balance is NaN; for example, a limit of 50000 and a
            // balance of 12000 give 38000.
            double creditAvailability = floorPlan.getCreditLimit() - floorPlan.getCurrentBalance();

            if(!Double.isNaN(creditAvailability)) {
                holder.creditAvailabilityText.setText(AppUtils.formatCurrency(creditAvailability));
            } else {
                holder.creditAvailabilityText.setText(R.string.na);
            }

            holder.restrictionsText.setText(String.valueOf(floorPlan.getRestrictions()));

            ImageView imageView = holder.logoImage;
            String logoUrl = floorPlan.getLogo();
            // Rows without a logo URL clear the image, so a recycled view does not keep the logo
            // of the row it showed before.
            if (logoUrl != null && !logoUrl.isEmpty()) {
                getLinkHelper().load(logoUrl, new ImageViewTarget(imageView));
            } else {
                imageView.setImageDrawable(null);
            }

            // Listeners are reattached on every bind because holders are reused for different
            // floor plans, and each listener captures the current FloorPlan and holder.
            holder.floorPlanRadioButton.setOnCheckedChangeListener(new FloorPlanCheckedListener(this, floorPlan, holder));
            holder.itemView.setOnClickListener(new AcceptClickListener(holder, 12));
        }

        @Override
        public final int getItemCount() {
            return floorPlans.size();
        }

        public final class FloorPlanViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView floorPlanNameText;
            public TextView termsText;
            public TextView creditLimitText;
            public TextView creditAvailabilityText;
            public TextView restrictionsText;
            public RadioButton floorPlanRadioButton;
            public ImageView logoImage;

            /**
             * Looks up all row views once per holder, so binding does not repeat findViewById.
             */
            public FloorPlanViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                floorPlanNameText = itemView.findViewById(R.id.floorPlanNameTextView);
                termsText = itemView.findViewById(R.id.termsTextView);
                creditLimitText = itemView.findViewById(R.id.creditLimitTextView);
                creditAvailabilityText = itemView.findViewById(R.id.creditAvailabilityTextView);
                restrictionsText = itemView.findViewById(R.id.restrictionsTextView);
                floorPlanRadioButton = itemView.findViewById(R.id.floorPlanRadioButton);
                logoImage = itemView.findViewById(R.id.logoImageView);
            }
        }
    }
}
