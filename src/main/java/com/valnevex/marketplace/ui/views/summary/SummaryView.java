/*
 * Fills seven text views with average, low and high sale price, average, low and high mileage, and
 * a total count taken from the SoldStats in telreVio. The constructor calls the overridable
 * inflateLayout and then looks up the children in what it returns. setTelreVio stores the stats
 * and refreshes at once, and attaching to a window refreshes only when stats are already set.
 */
package com.valnevex.marketplace.ui.views.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import amg.sales.SoldStats;

import app.util.AppUtils;

/*
 * This view contains a table that shows data for the average, min and max for both the odometer and the sales
 * price.
 */
public class SummaryView extends LinearLayout {
	// ============================================================================================================
	// Members
	// ============================================================================================================

	public TextView salePriceAvgTextView;
	public TextView salePriceLowTextView;
	public TextView salePriceHighTextView;
	public TextView odometerAvgTextView;
	public TextView odometerLowTextView;
	public TextView odometerHighTextView;
	public TextView totalSoldTextView;

	/**
	 * When this is null, refreshStats shows formatted zeros instead of "na".
	 */
	public SoldStats telreVio;

	// ============================================================================================================
	// Construction
	// ============================================================================================================

	public SummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflate the layout.
		View view = inflateLayout(context);

		// Find the child views.
		salePriceLowTextView = (TextView) view.findViewById(R.id.salePriceLowTextView);
		salePriceAvgTextView = (TextView) view.findViewById(R.id.salePriceAvgTextView);
		salePriceHighTextView = (TextView) view.findViewById(R.id.salePriceHighTextView);
		odometerLowTextView = (TextView) view.findViewById(R.id.odometerLowTextView);
		odometerAvgTextView = (TextView) view.findViewById(R.id.odometerAvgTextView);
		odometerHighTextView = (TextView) view.findViewById(R.id.odometerHighTextView);
		totalSoldTextView = (TextView) view.findViewById(R.id.totalSoldTextView);
	}

	// ============================================================================================================
	// Public Methods
	// ============================================================================================================

	public LinearLayout inflateLayout(Context context) {
		// With attachToRoot set to true, inflate returns this view itself.
		return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.summary_view_layout, this, true);
	}

	public void refreshStats() {

		String salePriceAvgTextViewText = "";
		String salePriceLowTextViewText = "";
		String salePriceHighTextViewText = "";
		String odometerAvgTextViewText = "";
		String odometerLowTextViewText = "";
		String odometerHighTextViewText = "";
		String totalSoldTextViewText = "";
		// Show zero values when no stats object is set.
		if (telreVio == null) {
			// Zeros go through the same formatters as real values, so the placeholders match the
			// real formatting.
			salePriceAvgTextViewText = AppUtils.formatFloatCurrency(0);
			salePriceLowTextViewText = AppUtils.formatFloatCurrency(0);
			salePriceHighTextViewText = AppUtils.formatFloatCurrency(0);
			odometerAvgTextViewText = AppUtils.formatInteger(0);
			odometerLowTextViewText = AppUtils.formatInteger(0);
			odometerHighTextViewText = AppUtils.formatInteger(0);
			totalSoldTextViewText = String.valueOf(0);
		} else {
			// Any value not above -1 is shown as the "na" string, while 0 is formatted normally;
			// for example, a min amount of -1 shows "na".
			salePriceAvgTextViewText = telreVio.getAverageAmount() > -1 ? AppUtils.formatFloatCurrency(telreVio
					.getAverageAmount()) : getContext().getString(R.string.na);
			salePriceLowTextViewText = telreVio.getMinAmount() > -1 ? AppUtils.formatFloatCurrency(telreVio
					.getMinAmount()) : getContext().getString(R.string.na);
			salePriceHighTextViewText = telreVio.getMaxAmount() > -1 ? AppUtils.formatFloatCurrency(telreVio
					.getMaxAmount()) : getContext().getString(R.string.na);
			odometerAvgTextViewText = telreVio.getAverageMileage() > -1 ? AppUtils.formatInteger(telreVio
					.getAverageMileage()) : getContext().getString(R.string.na);
			odometerLowTextViewText = telreVio.getMinMileage() > -1 ? AppUtils.formatInteger(telreVio.getMinMileage())
					: getContext().getString(R.string.na);
			odometerHighTextViewText = telreVio.getMaxMileage() > -1 ? AppUtils.formatInteger(telreVio.getMaxMileage())
					: getContext().getString(R.string.na);
			// The total uses plain String.valueOf, with no number formatting.
			totalSoldTextViewText = telreVio.getTotalRecords() > -1 ? String.valueOf(telreVio.getTotalRecords())
					: getContext().getString(R.string.na);
		}

		// Update layout elements with their appropriate value.
		salePriceAvgTextView.setText(salePriceAvgTextViewText);
		salePriceLowTextView.setText(salePriceLowTextViewText);
		salePriceHighTextView.setText(salePriceHighTextViewText);
		odometerAvgTextView.setText(odometerAvgTextViewText);
		odometerLowTextView.setText(odometerLowTextViewText);
		odometerHighTextView.setText(odometerHighTextViewText);
		totalSoldTextView.setText(totalSoldTextViewText);
	}

	// ============================================================================================================
	// Getters/Setters/InstantiationInitialization
	// ============================================================================================================

	public SoldStats getTelreVio() {
		return telreVio;
	}

	public void setTelreVio(SoldStats telreVio) {
		// Refreshes immediately, so callers need no separate refreshStats call.
		this.telreVio = telreVio;
		refreshStats();
	}

	// ============================================================================================================
	// Overrides
	// ============================================================================================================

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// With no stats, the layout's initial text stays until setTelreVio is called.
		if (telreVio != null) {
			refreshStats();
		}
	}
}
