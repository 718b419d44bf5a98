package app.sorting;

import java.util.Comparator;

import app.offers.model.Reward;

/**
 * Orders reward credits by their number ("order"), numerically when both are numbers; credits
 * without a number go last.
 */
public final class DollarsComparator implements Comparator<Reward> {

    @Override
    public int compare(Reward first, Reward second) {
        String a = first.getOrder();
        String b = second.getOrder();
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
