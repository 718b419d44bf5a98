/*
 * Holds static helpers for the watch-list filter screen plus a stack-trace trimmer. joinNames
 * turns a selection list into comma-separated subtitle text, and findById finds a filter criterion
 * by id. The three filter methods recover typed lists from the serializable fragment arguments,
 * keeping only elements of the expected type. The trimmer caps a trace at maxDepth elements.
 */
package app.watchlist3;

import android.text.TextUtils;

import java.util.ArrayList;

public final class ListUtils implements stacktrace.StackTraceTrimmer {
    /**
     * Upper bound on the returned trace length; arrays of this length or shorter come back
     * unchanged.
     */
    public int maxDepth = 1024;

    // The depth stays at 1024; the argument is not used.
    public ListUtils(int size) {}

    // Keeps the head and the tail of an over-long stack trace and drops the middle.
    @Override
    public StackTraceElement[] trim(StackTraceElement[] s) {
        if (s.length <= maxDepth) return s;
        // With maxDepth 1024 and a 3000-frame trace, l1 and l2 are both 512, so frames 0–511 and
        // 2488–2999 are kept. For an odd depth the head gets the extra frame: 5 gives a head of 3
        // and a tail of 2.
        final int l1 = maxDepth / 2, l2 = maxDepth - l1;
        StackTraceElement[] r = new StackTraceElement[maxDepth];
        System.arraycopy(s, 0, r, 0, l2);
        System.arraycopy(s, s.length - l1, r, l2, l1);
        return r;
    }

    public static String joinNames(ArrayList<?> items) {
        // A null list gives an empty subtitle; elements are joined by their string form.
        if (items == null) return "";
        return TextUtils.join(", ", items);
    }

    /**
     * Returns the first criterion with a matching id and skips null entries; a null list or no
     * match gives null.
     */
    public static filter.FilterCriteria findById(int id, ArrayList<filter.FilterCriteria> items) {
        if (items == null) return null;
        for (filter.FilterCriteria item : items)
            if (item != null && item.getId() == id)
                return item;
        return null;
    }

    public static ArrayList<watchlist.WatchListVehicle> filterVehicles(Object obj) {
        ArrayList<watchlist.WatchListVehicle> result = new ArrayList<>();
        // Anything other than an ArrayList, including null, yields an empty list, and elements of
        // other types are dropped, so callers always get a non-null list.
        if (obj instanceof ArrayList)
            for (Object item : (ArrayList<?>) obj)
                if (item instanceof watchlist.WatchListVehicle)
                    result.add((watchlist.WatchListVehicle) item);
        return result;
    }

    public static ArrayList<filter.FilterCriteria> filterCriteria(Object obj) {
        ArrayList<filter.FilterCriteria> result = new ArrayList<>();
        if (obj instanceof ArrayList)
            for (Object item : (ArrayList<?>) obj)
                if (item instanceof filter.FilterCriteria)
                    result.add((filter.FilterCriteria) item);
        return result;
    }

    public static ArrayList<selectoption.SelectOption> filterSortOptions(Object obj) {
        ArrayList<selectoption.SelectOption> result = new ArrayList<>();
        if (obj instanceof ArrayList)
            for (Object item : (ArrayList<?>) obj)
                if (item instanceof selectoption.SelectOption)
                    result.add((selectoption.SelectOption) item);
        return result;
    }
}
