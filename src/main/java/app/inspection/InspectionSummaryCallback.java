/*
 * Fills the odometer and damage-count rows from the loaded Vehicle and stores it in summary. It
 * then calls refreshDamages so a zero count can be blanked if the report has already arrived. A
 * resource id of -1 or below means there is no odometer condition, and the row gets null. Errors
 * are ignored, so those rows keep whatever they showed before.
 */
package app.inspection;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.vehicle4.Vehicle;

public final class InspectionSummaryCallback implements ResultCallback2 {

    public final InspectionDetailFragment fragment;

    public InspectionSummaryCallback(InspectionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        Vehicle result = (Vehicle) obj;
        InspectionDetailFragment fragment = this.fragment;
        if (fragment.isActivityActive()) {
            fragment.summary = result;
            int resId = result.getOdometerConditionResId();
            String value = resId > -1 ? fragment.getString(resId) : null;
            fragment.setDetailValue(fragment.odometerView, value, false);
            fragment.setDetailValue(fragment.damagesView, Integer.toString(result.getDamageCount()), false);
            fragment.refreshDamages();
        }
    }

    @Override
    public final void onError(ServiceError errors) {
    }
}
