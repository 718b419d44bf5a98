/*
 * Filters vehicles by the calendar day of their purchase date. buildOptions collects the distinct
 * start-of-day times of positive purchase dates, sorts them, stores them as the index table, and
 * returns one option per day labelled by AppUtils.formatDate. setSelectedIndexes turns picked
 * indices into those day values, and applyFilter keeps only vehicles whose purchase day is among
 * them. Days are computed with Calendar.getInstance, so they follow the device's default time zone
 * and locale.
 */
package filter;

import android.content.res.Resources;

import com.valnevex.marketplace.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.util.AppUtils;
import selectoption.SelectOption;
import selectoption.TextOption;
import filter.FilterCriteria;
import watchlist.WatchListVehicle;

public final class DateFilter implements FilterCriteria, Serializable {

    /**
     * Holds start-of-day millisecond values, never raw purchase times, so the equality checks in
     * applyFilter and buildOptions line up.
     */
    private ArrayList<Long> selectedDates = new ArrayList<Long>();
    private ArrayList<Long> uniqueDates;

    @Override
    public int getName() {
        return R.string.filterByPurchaseDate;
    }

    @Override
    public int getId() {
        return 76453;
    }

    @Override
    public ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> items, Resources resources) {
        if (items == null) {
            return null;
        }
        //Unique list of create + sort dates
        ArrayList<Long> uniqueDates = new ArrayList<Long>(); //will store as time value
        long purchaseDate;
        long date;

        for (WatchListVehicle item : items) {
            purchaseDate = item.getPurchaseDate();
            // toStartOfDay returns non-positive times unchanged, so the skip below still catches
            // vehicles without a purchase date.
            date = toStartOfDay(purchaseDate);
            if (purchaseDate <= 0) {
                continue;
            }
            //Check if such date already present
            if (!uniqueDates.contains(date)) {
                uniqueDates.add(date);
            }
        }
        // Sorted ascending, so the oldest day comes first. Indices from setSelectedIndexes refer
        // to this order.
        Collections.sort(uniqueDates);
        this.uniqueDates = uniqueDates;

        // An empty result returns null, but the empty list has already been stored as the index
        // table.
        if (uniqueDates.isEmpty()) {
            return null;
        }

        //Build filter options for unique dates
        ArrayList<Long> dates = uniqueDates;
        ArrayList<SelectOption> options = new ArrayList<SelectOption>();
        TextOption option;

        for (Long dateValue : dates) {
            // dateValue is already a start-of-day value, so the repeated toStartOfDay calls here
            // return it unchanged.
            option = new TextOption(AppUtils.formatDate(dateValue), toStartOfDay(dateValue));
            if (selectedDates.contains(toStartOfDay(dateValue))) { //matches with old selected
                option.selected = true;
            } else {
                option.selected = false;
            }
            options.add(option);
        }

        return options;
    }

    /**
     * Apply filter by selected dates
     *
     * @param items Vehicles
     */
    @Override
    public void applyFilter(ArrayList<WatchListVehicle> items) {
        if (selectedDates.isEmpty()) {
            return;
        }
        int i;
        WatchListVehicle item;
        long date;

        for (i = items.size() - 1; i >= 0; i--) {
            item = items.get(i);
            // Both sides are normalised to midnight, so any purchase time on a selected day
            // matches.
            date = toStartOfDay(item.getPurchaseDate());
            if (!selectedDates.contains(date)) {
                items.remove(i);
            }
        }
    }

    @Override
    public boolean isActive() {
        return !selectedDates.isEmpty();
    }

    @Override
    public void setSelectedIndexes(int[] selectedIndices) {
        selectedDates.clear();
        if (selectedIndices == null) {
            return;
        }
        for (int i = 0; i <= selectedIndices.length - 1; i++) {
            // Indices must fall within uniqueDates from the last buildOptions.
            selectedDates.add(uniqueDates.get(selectedIndices[i]));
        }
    }

    public ArrayList<String> getSelectedDates() {
        if (selectedDates == null) {
            return null;
        }
        // Builds a fresh list of formatted strings; editing it does not change the selection.
        ArrayList<String> dates = new ArrayList<String>();
        if (selectedDates.isEmpty()) {
            return dates;
        }
        for (Long time : selectedDates) {
            dates.add(AppUtils.formatDate(time));
        }
        return dates;
    }

    /**
     * Example: a time of 14:35:10.250 becomes 00:00:00.000 of the same day in the default zone.
     * Zero or negative input is returned as is.
     */
    public long toStartOfDay(long time) {
        if (time <= 0) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Reset filter settings for selecting again
     */
    @Override
    public void reset() {
        // After reset, buildOptions must run again before setSelectedIndexes.
        uniqueDates = null;
        selectedDates.clear();
    }

    @Override
    public int getEmptyMessage() {
        return R.string.noDateTimesToFilter;
    }
}
