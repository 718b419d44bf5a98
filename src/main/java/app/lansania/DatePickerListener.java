/*
 * Listener handed to the location picker dialog, holding the weekly report fragment it reports to.
 */
package app.lansania;

import app.weekly.LocationPickerDialog;

public final class DatePickerListener implements LocationPickerDialog.LocationListener2 {
    public final WeeklyReportFragment fragment;

    public DatePickerListener(WeeklyReportFragment fragment) {
        this.fragment = fragment;
    }
}
