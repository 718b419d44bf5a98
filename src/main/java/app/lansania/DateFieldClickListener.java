/*
 * Click handler for a date text field. It parses the field's current text with the fragment's date
 * format and, if that works, opens a bounded date picker starting on that date. Picking a date
 * writes it back into the field in the same format, and text that doesn't parse opens nothing.
 */
package app.lansania;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valnevex.marketplace.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class DateFieldClickListener implements View.OnClickListener {
    public final WeeklyReportFragment fragment;
    public final EditText dateField;

    public DateFieldClickListener(WeeklyReportFragment weeklyReportFragment, EditText editText, int i) {
        this.fragment = weeklyReportFragment;
        this.dateField = editText;
    }
    @Override
    public final void onClick(View view) {
        Date parse;
        WeeklyReportFragment weeklyReportFragment = this.fragment;
        String obj = this.dateField.getText().toString();
        int i = WeeklyReportFragment.defaultId;
        try {

            parse = weeklyReportFragment.dateFormat.parse(obj);
        } catch (ParseException unused) {
            parse = null;
        }
        if (parse != null) {
            // Declared final because the anonymous date-set listener below writes the chosen day
            // into this same calendar.
            final Calendar instance = Calendar.getInstance();
            instance.setTime(parse);

            Dialog boundedDatePickerDialog = new BoundedDatePickerDialog(this.fragment, this.fragment.getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override // android.app.DatePickerDialog.OnDateSetListener
                public final void onDateSet(DatePicker datePicker, int i2, int i3, int i4) {
                    // The month is zero-based,
                    // as DatePicker reports it. The time of day from the parsed date is kept.
                    instance.set(Calendar.YEAR, i2);
                    instance.set(Calendar.MONTH, i3);
                    instance.set(Calendar.DAY_OF_MONTH, i4);
                    DateFieldClickListener dateFieldClickListener = DateFieldClickListener.this;
                    // Formatting with the same dateFormat used for parsing keeps the field
                    // parsable on the next click.
                    dateFieldClickListener.dateField.setText(dateFieldClickListener.fragment.dateFormat.format(instance.getTime()));
                }
            }, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
            // The title is always the from-date string, whatever text the field held.
            boundedDatePickerDialog.setTitle(R.string.fromDate);
            boundedDatePickerDialog.show();
        }
    }
}
