/*
 * Builds and fills a vehicle inspection details page whose rows are created once and then filled
 * in by three asynchronous callbacks. startLoad adds the detail rows on the first load after
 * creation or after clearError, then on every call asks the shared sync manager for the vehicle,
 * its announcements and its condition report. InspectionSummaryCallback stores the vehicle in
 * summary, InspectionReportCallback stores the report in report, and LemonLawCallback makes the
 * lemon law row clickable. Because the vehicle and the report may arrive in either order, both of
 * those callbacks call refreshDamages, which acts only once both fields are set.
 */
package app.inspection;

import android.view.View;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.callbacks3.PartnerDrawerFragment;
import app.vehicle.condition.VehicleCondition;
import app.vehicle.condition.KeyValueObject;
import app.vehicle.sync.AnnouncementsLoader;
import app.vehicle.sync.VehicleSyncManager;
import app.vehicle4.Vehicle;
import ui.widget.HtmlLabel;
import ui.widget.StackedLabels;
import ui.widget.WeightedRow;
import vehicledetails.BaseDetailsFragment;

public class InspectionDetailFragment extends BaseDetailsFragment {

    public static final int DEFAULT_FLAG = 0;

    public boolean initialized;
    public Vehicle summary;
    public VehicleCondition report;
    public StackedLabels summaryView;
    public HtmlLabel lemonLawView;
    public WeightedRow inspectionCompanyView;
    public WeightedRow inspectionDateView;
    public WeightedRow odometerView;
    public WeightedRow damagesView;
    public WeightedRow frameDamageView;
    public WeightedRow salvageView;
    public WeightedRow smokedInView;
    public WeightedRow testDrivenView;
    public WeightedRow paintWorkView;
    public WeightedRow nonRunnerView;
    public WeightedRow driveableView;
    public WeightedRow keysView;
    public WeightedRow manualsView;
    public WeightedRow odorsView;

    /**
     * Joins key/value pairs into one string, one pair per line. A value is shown only if it is
     * non-null, non-empty and not "-1". With oneline false it goes in parentheses; with oneline
     * true it follows " - ", or stands alone when the key is empty. For example, [("Spare","2"),
     * ("Remote",null)] gives "Spare (2)\nRemote" with oneline false. With oneline true,
     * [("","Strong")] gives "Strong". A null or empty list gives "".
     */
    public static String formatItems(ArrayList<KeyValueObject> list, boolean oneline) {
        StringBuilder buffer = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                KeyValueObject map = list.get(i);
                String name = map.key;
                String status = map.value;
                // The separator goes before every entry except the first, so there is no trailing
                // newline.
                if (i > 0) {
                    buffer.append("\n");
                }
                // A null key is treated as empty, so "null" is never appended and the oneline dash
                // check sees an empty name.
                if (name == null) {
                    name = "";
                }
                buffer.append(name);
                if (status != null && !status.isEmpty() && !status.equals("-1")) {
                    if (oneline) {
                        if (!name.isEmpty()) {
                            buffer.append(" - ");
                        }
                        buffer.append(status);
                    } else {
                        buffer.append(" (" + status + ")");
                    }
                }
            }
        }
        return buffer.toString();
    }

    @Override
    public final void startLoad(boolean freshData) {
        super.startLoad(freshData);
        // The rows are added only while initialized is false, so repeated loads reuse the same
        // views. clearError resets the flag so the next load clears the layout and rebuilds the
        // rows.
        if (!initialized) {
            clearViews();
            showDelayedContent();
            initialized = true;
            // Rows appear in the order they are added here, and the callbacks later fill them by
            // field reference.
            this.inspectionCompanyView = addDetailRow(
                    8,
                    getString(R.string.inspectionCompany),
                    null);
            this.inspectionDateView = addDetailRow(
                    8,
                    getString(R.string.inspectionDate),
                    null);
            this.odometerView = addDetailRow(
                    8,
                    getString(R.string.odometerCondition),
                    null);
            this.damagesView = addDetailRow(
                    8,
                    getString(R.string.numberOfDamages),
                    null);
            this.frameDamageView = addDetailRow(
                    8,
                    getString(R.string.frameDamage),
                    null);
            this.salvageView = addDetailRow(
                    8,
                    getString(R.string.salvage),
                    null);
            this.smokedInView = addDetailRow(
                    8,
                    getString(R.string.smokedIn),
                    null);
            this.testDrivenView = addDetailRow(
                    8,
                    getString(R.string.testDriven),
                    null);
            this.paintWorkView = addDetailRow(
                    8,
                    getString(R.string.priorPanelPaintwork),
                    null);
            this.nonRunnerView = addDetailRow(
                    8,
                    getString(R.string.nonRunner),
                    null);
            this.driveableView = addDetailRow(
                    8,
                    getString(R.string.isDriveable),
                    null);
            // This row only gets its styling from the report callback when isLemonLaw is true, and
            // a click listener from LemonLawCallback when the announcements flag it.
            this.lemonLawView = addValueRow(8, getString(R.string.lemonLaw));
            StackedLabels view = new StackedLabels(
                    getActivity(),
                    getString(R.string.inspectionSummary),
                    null);
            // The report callback shows it only when comments exist.
            view.setVisibility(View.GONE);
            contentLayout.addView(view);
            summaryView = view;
            this.keysView = addDetailRow(
                    8,
                    getString(R.string.keys),
                    null);
            this.manualsView = addDetailRow(
                    8,
                    getString(R.string.manuals),
                    null);
            this.odorsView = addDetailRow(
                    8,
                    getString(R.string.odors),
                    null);
        }
        // These three requests are sent on every call, including when the rows already exist, so
        // each refresh fills the existing rows again. The vehicle load fills the odometer and
        // damage-count rows.
        PartnerDrawerFragment.getVehicleSyncManager().loadVehicle(viewModel.vehicleId, freshData, new InspectionSummaryCallback(this));
        VehicleSyncManager manager = PartnerDrawerFragment.getVehicleSyncManager();
        long vehicleId = viewModel.vehicleId;
        LemonLawCallback lemonLawCallback = new LemonLawCallback(this);
        // The announcements load is submitted directly to one of the manager's executors, and its
        // result goes to LemonLawCallback.
        manager.executors.get(13).submit(new AnnouncementsLoader(manager, freshData, vehicleId, lemonLawCallback));
        // The condition report fills most rows, the summary block and the lemon law styling.
        PartnerDrawerFragment.getVehicleSyncManager().loadCondition(viewModel.vehicleId, freshData, new InspectionReportCallback(this));
    }

    @Override 
    public final void onPageSelected() {
        requestLoad();
    }

    @Override 
    public final void clearError() {
        hasError = false;
        initialized = false;
    }

    /**
     * Blanks the damage count when both the vehicle and the report are loaded, the report has no
     * inspection company and no positive date, and the count is 0. That way a vehicle with no
     * inspection shows an empty row instead of "0". Whichever callback arrives second calls this
     * after its field is set. If the summary arrives last, its "0" is written first and then
     * cleared here.
     */
    public final void refreshDamages() {
        if (summary != null && report != null && report.getInspectionCompany() == null
                && report.getInspectionDate() <= 0 && summary.getDamageCount() == 0) {
            setDetailValue(this.damagesView, "", false);
        }
    }
}
