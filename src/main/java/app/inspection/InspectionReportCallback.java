/*
 * Fills the inspection rows from a VehicleCondition once the condition load finishes. A null
 * result switches the page to its no-information state and leaves the rows as they are. Otherwise
 * each row gets its value plus a highlight flag, which is true when the report's highlight
 * collection contains that field's name. Rows whose data is missing or empty are skipped and keep
 * their earlier content. After storing the report, it calls refreshDamages so the damage row can
 * be blanked if the vehicle summary is already there.
 */
package app.inspection;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.valnevex.marketplace.R;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.util.AppUtils;
import app.vehicle.condition.VehicleCondition;
import ui.widget.StackedLabels;
import vehicledetails.BaseDetailsFragment;

public final class InspectionReportCallback implements ResultCallback2 {

    public final InspectionDetailFragment fragment;

    public InspectionReportCallback(InspectionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        VehicleCondition result = (VehicleCondition) obj;
        InspectionDetailFragment fragment = this.fragment;
        // Results that arrive after the activity is no longer active are dropped, so no view is
        // touched.
        if (fragment.isActivityActive()) {
            if (result == null) {
                fragment.showNoInformation();
                return;
            }
            fragment.showEmptyState();
            // The report must be stored before refreshDamages, which reads it.
            fragment.report = result;
            // A self-inspected report shows the localized "self inspected" text in place of the
            // company name. Its highlight is still tied to the isSelfInspected key.
            String company = result.isSelfInspected() ? fragment.getString(R.string.selfInspected) : result.getInspectionCompany();
            fragment.setDetailValue(fragment.inspectionCompanyView, company, result.getHighlight().contains("isSelfInspected"));
            // A date of 0 or less counts as absent and is passed as null.
            String date = result.getInspectionDate() > 0 ? AppUtils.formatDate(result.getInspectionDate()) : null;
            fragment.setDetailValue(fragment.inspectionDateView, date, result.getHighlight().contains("inspectionDate"));
            fragment.setDetailValue(fragment.frameDamageView, AppUtils.toYesNo(fragment.getActivity(), result.getFrameDamage()), result.getHighlight().contains("frameDamage"));
            fragment.refreshDamages();
            // getIsSalvage can be null. In that case the salvage row is left alone rather than
            // showing "no".
            if (result.getIsSalvage() != null) {
                String resId = result.getIsSalvage() ? fragment.getString(R.string.yes) : fragment.getString(R.string.no);
                fragment.setDetailValue(fragment.salvageView, resId, result.getHighlight().contains("isSalvage"));
            }
            fragment.setDetailValue(fragment.smokedInView, AppUtils.toYesNo(fragment.getActivity(), result.getSmokedIn()), result.getHighlight().contains("smokedIn"));
            // Test-driven and paint-work values are applied only when non-empty, while frame
            // damage, smoked-in, non-runner and driveable are always passed through toYesNo.
            if (!TextUtils.isEmpty(result.getTestDriven())) {
                fragment.setDetailValue(fragment.testDrivenView, AppUtils.toYesNo(fragment.getActivity(), result.getTestDriven()), result.getHighlight().contains("testDriven"));
            }
            if (!TextUtils.isEmpty(result.getPaintWork())) {
                fragment.setDetailValue(fragment.paintWorkView, AppUtils.toYesNo(fragment.getActivity(), result.getPaintWork()), result.getHighlight().contains("paintWork"));
            }
            fragment.setDetailValue(fragment.nonRunnerView, AppUtils.toYesNo(fragment.getActivity(), result.getNotRunnable()), result.getHighlight().contains("notRunnable"));
            fragment.setDetailValue(fragment.driveableView, AppUtils.toYesNo(fragment.getActivity(), result.getIsDriveable()), result.getHighlight().contains("isDriveable"));
            // The summary block starts hidden. It is shown only when comments exist, and when
            // highlighted, both its labels turn red.
            if (!TextUtils.isEmpty(result.getInspectionComments())) {
                StackedLabels summaryView = fragment.summaryView;
                String comments = result.getInspectionComments();
                boolean highlighted = result.getHighlight().contains("inspectionComments");
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setBottomLabel(comments);
                if (highlighted) {
                    summaryView.getTopTextView().setTextColor(Color.RED);
                    summaryView.getBottomTextView().setTextColor(Color.RED);
                }
            }
            // Keys and manuals use the parenthesized multi-line format, while odors use the
            // one-line "name - value" form. Each is written only when its list is non-empty.
            if (!result.getKeys().isEmpty()) {
                fragment.setDetailValue(fragment.keysView, InspectionDetailFragment.formatItems(result.getKeys(), false), result.getHighlight().contains("keys"));
            }
            if (!result.getManuals().isEmpty()) {
                fragment.setDetailValue(fragment.manualsView, InspectionDetailFragment.formatItems(result.getManuals(), false), result.getHighlight().contains("manuals"));
            }
            if (!result.getOdors().isEmpty()) {
                fragment.setDetailValue(fragment.odorsView, InspectionDetailFragment.formatItems(result.getOdors(), true), result.getHighlight().contains("odors"));
            }
            // The lemon law row is styled only for lemon law reports. Whether it can be tapped
            // depends on the separate announcements load.
            if (result.isLemonLaw()) {
                BaseDetailsFragment.styleValueView(fragment.lemonLawView, result.getHighlight().contains("isLemonLaw"));
            }
        }
    }

    @Override
    public final void onError(ServiceError errors) {
        InspectionDetailFragment fragment = this.fragment;
        // The hasError check keeps the load error from being shown again while the page is already
        // in its error state.
        if (fragment.isActivityActive() && !fragment.hasError) {
            fragment.showLoadError();
        }
    }
}
