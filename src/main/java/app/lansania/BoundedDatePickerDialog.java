/*
 * Date picker dialog that keeps the user's choice inside a window ending today. Each date change
 * the picker reports is compared with that window. A date past either end is replaced by that end,
 * and an in-range date goes on to the base dialog.
 */
package app.lansania;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

public final class BoundedDatePickerDialog extends DatePickerDialog {
    public final WeeklyReportFragment fragment;

    public BoundedDatePickerDialog(WeeklyReportFragment weeklyReportFragment, FragmentActivity activity, DatePickerDialog.OnDateSetListener onDateSetListener, int i, int i2, int i3) {
        super(activity, onDateSetListener, i, i2, i3);
        this.fragment = weeklyReportFragment;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        // Selection is kept between 46 days ago and today
        Calendar minDateCal = Calendar.getInstance();
        // Subtracting days on the calendar rolls back across month and year borders as needed.
        minDateCal.add(Calendar.DATE, -46);
        Calendar maxDateCal = Calendar.getInstance();
        Calendar selectedDateCal = Calendar.getInstance();
        selectedDateCal.set(i, i2, i3);
        if (selectedDateCal.after(maxDateCal)) {
            datePicker.updateDate(maxDateCal.get(Calendar.YEAR), maxDateCal.get(Calendar.MONTH), maxDateCal.get(Calendar.DAY_OF_MONTH));
        } else if (selectedDateCal.before(minDateCal)) {
            // Calendar months are zero-based like the picker's month argument, so the fields pass
            // to updateDate unchanged.
            datePicker.updateDate(minDateCal.get(Calendar.YEAR), minDateCal.get(Calendar.MONTH), minDateCal.get(Calendar.DAY_OF_MONTH));
        } else {
            super.onDateChanged(datePicker, i, i2, i3);
        }
    }

}
