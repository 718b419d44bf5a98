/*
 * Replaces the summary layout with one that adds progress-bar rows, and shows the value rows only
 * once stats exist. refreshStats first shows the progress rows, fills the text through the parent
 * class, and then swaps back to the value rows only when stats are set.
 */
package com.valnevex.marketplace.ui.views.summary.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.summary.SummaryView;

/*
 * This view contains a table that shows data for the average, min and max for both the odometer and the sales
 * price, with progress bar rows shown while no data is set.
 */
public class HomeSummaryView extends SummaryView {

	// ============================================================================================================
	// Members
	// ============================================================================================================

	public LinearLayout rootLayout;

	public TableRow salePriceProgressBarsRow;
	public TableRow odometerProgressBarsRow;
	public TableRow totalSoldProgressBarRow;

	public TableRow salePriceRow;
	public TableRow odometerRow;
	public TableRow totalSoldRow;

	// ============================================================================================================
	// Construction
	// ============================================================================================================

	public HomeSummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// These lookups rely on rootLayout having been set during the parent class's construction.
		salePriceProgressBarsRow = (TableRow) rootLayout.findViewById(R.id.salePriceRowProgressBars);
		odometerProgressBarsRow = (TableRow) rootLayout.findViewById(R.id.odometerRowProgressBars);
		totalSoldProgressBarRow = (TableRow) rootLayout.findViewById(R.id.totalSoldRowProgressBar);

		salePriceRow = (TableRow) rootLayout.findViewById(R.id.salePriceRow);
		odometerRow = (TableRow) rootLayout.findViewById(R.id.odometerRow);
		totalSoldRow = (TableRow) rootLayout.findViewById(R.id.totalSoldRow);
	}

	// ============================================================================================================
	// Private methods
	// ============================================================================================================

	private void setEnableProgressBars(boolean enable) {
		// The two row groups are always set opposite to each other: enabling shows the progress
		// rows, and disabling shows the value rows.
		if (enable) {
			// Hide summary text rows and show progress bar rows
			salePriceRow.setVisibility(GONE);
			odometerRow.setVisibility(GONE);
			totalSoldRow.setVisibility(GONE);
			salePriceProgressBarsRow.setVisibility(VISIBLE);
			odometerProgressBarsRow.setVisibility(VISIBLE);
			totalSoldProgressBarRow.setVisibility(VISIBLE);
		} else {
			// Show summary text rows and hide progress bar rows
			salePriceProgressBarsRow.setVisibility(GONE);
			odometerProgressBarsRow.setVisibility(GONE);
			totalSoldProgressBarRow.setVisibility(GONE);
			salePriceRow.setVisibility(VISIBLE);
			odometerRow.setVisibility(VISIBLE);
			totalSoldRow.setVisibility(VISIBLE);
		}
	}

	// ============================================================================================================
	// Overridden methods
	// ============================================================================================================

	@Override
	public final LinearLayout inflateLayout(Context context) {
		// Keeps the inflated root so that the constructor can find the extra rows.
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_summary_view_layout, this, true);
		return rootLayout;
	}

	@Override
	public final void refreshStats() {

		// show progressBars for now
		setEnableProgressBars(true);

		// show generated statistics
		super.refreshStats();

		// With null stats the zero texts are written but stay hidden behind the progress rows.
		if (getTelreVio() != null) {
			setEnableProgressBars(false);
		}
	}
}
