/*
 * Fills a PickerDialog's left and right number pickers with the names of loaded
 * BasicSearchCriteriaValue entries, or shows the not-found message. The result list and the names
 * are stored on the dialog, and each picker's range runs from 0 to the last index.
 */
package app.search.criteria;

import android.view.View;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

public final class NumberPickerLoadCallback implements ResultCallback2 {

	public final PickerDialog dialog;

	public NumberPickerLoadCallback(PickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onError(ServiceError error) {

		if(!dialog.isActivityAlive()) {
			return;
		}

		dialog.pickerLayout.setVisibility(View.GONE);
		dialog.progressBar.setVisibility(View.GONE);
		dialog.messageView.setText(dialog.getString(R.string.criteriaNotFound, dialog.label));
		dialog.messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSuccess(Object result) {
		ArrayList<BasicSearchCriteriaValue> basicCriteriaValues = (ArrayList<BasicSearchCriteriaValue>) result;

		if(!dialog.isActivityAlive()) {
			return;
		}

		// An empty list is shown the same way as a failed load.
		if(basicCriteriaValues.isEmpty()) {
			onError(null);
			return;
		}

		dialog.criteriaValues = basicCriteriaValues;

		String[] displayValues = new String[basicCriteriaValues.size()];
		for (int i = 0; i < basicCriteriaValues.size(); i++) {
			BasicSearchCriteriaValue value = basicCriteriaValues.get(i);

			// Example: ids "0", "5", "10" with xOffset 5 set initialLeft to 1. With no match, the
			// field keeps its earlier value, and with duplicate ids the last match wins.
			if (value.getIdentifier().equals(String.valueOf(dialog.xOffset))) {
				dialog.initialLeft = i;
			}
			if (value.getIdentifier().equals(String.valueOf(dialog.yOffset))) {
				dialog.initialRight = i;
			}

			displayValues[i] = value.getName();
		}

		dialog.displayValues = displayValues;

		dialog.progressBar.setVisibility(View.GONE);
		dialog.messageView.setVisibility(View.GONE);
		dialog.pickerLayout.setVisibility(View.VISIBLE);

		// The displayed values are set before the range. The range 0..length-1 lets each picker
		// position index straight into displayValues and criteriaValues.
		dialog.leftPicker.setDisplayedValues(dialog.displayValues);
		dialog.rightPicker.setDisplayedValues(dialog.displayValues);

		dialog.maxValue = dialog.displayValues.length - 1;
		dialog.minValue = 0;

		dialog.leftPicker.setMaxValue(dialog.displayValues.length - 1);
		dialog.leftPicker.setMinValue(0);
		dialog.rightPicker.setMaxValue(dialog.displayValues.length - 1);
		dialog.rightPicker.setMinValue(0);

		dialog.setPickerValues(dialog.initialLeft, dialog.initialRight);
	}
}
