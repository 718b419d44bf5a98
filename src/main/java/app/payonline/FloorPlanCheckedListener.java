package app.payonline;

import android.widget.CompoundButton;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import data.floorplan.FloorPlan;

/**
 * Runs on every state change of a floor plan radio button; a check opens the fees of its plan.
 */
public final class FloorPlanCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FloorPlanFragment.FloorPlanAdapter outer;
    public final FloorPlan floorPlan;
    public final FloorPlanFragment.FloorPlanAdapter.FloorPlanViewHolder holder;

    public FloorPlanCheckedListener(FloorPlanFragment.FloorPlanAdapter adapter, FloorPlan floorPlan, FloorPlanFragment.FloorPlanAdapter.FloorPlanViewHolder holder) {
        outer = adapter;
        this.floorPlan =floorPlan;
        this.holder =holder;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the plan chosen before is no choice: only the newly checked plan opens its fees.
        if (!isChecked) {
            return;
        }
        this.outer.fragment.getDialogHelper().logActionEvent(AnalyticsCategory.PAY_ONLINE, AnalyticsEvent.FLOOR_PLAN_SELECTED);
        // Set before the parameters are added, so PURCHASE_FLOOR_PLAN carries this row's plan. The
        // keys match the ones PaymentFeesFragment reads from its arguments.
        this.outer.fragment.floorPlan = this.floorPlan;
        NavigationEvent navigationEvent = new NavigationEvent("MY_PURCHASES", "FLOOR_PLAN_SELECTED");
        navigationEvent.putParam(this.outer.fragment.purchaseItem, "PURCHASE_ITEM");
        navigationEvent.putParam(this.outer.fragment.floorPlanResponse, "FLOOR_PLAN_RESPONSE");
        navigationEvent.putParam(this.outer.fragment.floorPlan, "PURCHASE_FLOOR_PLAN");
        navigationEvent.putParam(this.outer.fragment.payOnlineConfigs, "PAY_ONLINE_CONFIGS_RESPONSE");
        // The host activity must be a BaseActivity.
        this.outer.fragment.listener.navigate(navigationEvent, (BaseActivity) this.outer.fragment.getActivity());

        // Only one floor plan stays selected
        if ((null != this.outer.selectedButton) && this.outer.selectedButton.isChecked()) {
            this.outer.selectedButton.setChecked(false);
        }

        // This row's button is remembered so the next selection can uncheck it.
        this.outer.selectedButton = this.holder.floorPlanRadioButton;
    }
}
