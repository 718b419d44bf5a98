/*
 * Saves three sort and filter choices under one account's preference key, and checks that
 * PurchaseSortFilterState turns them into that account's query parameters while another account
 * keeps the defaults. paramsFor runs the state's steps in this order: initialize,
 * buildSortAndFilterItems, then buildQueryParams.
 */
package app.mypurchases.sortfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sort and filter choices saved for one account become that account's purchase.json
 * parameters; another account keeps the defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PurchaseSortFilterStateTest {

    /**
     * Builds a new state for the account each time, so each call reads the saved preferences
     * afresh.
     */
    private static HashMap<String, Object> paramsFor(FragmentActivity activity, String account) {
        PurchaseSortFilterState state = new PurchaseSortFilterState(activity, account);
        state.initialize();
        state.buildSortAndFilterItems();
        return state.buildQueryParams();
    }

    @Test
    public void savedChoicesApplyPerAccount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The key ends in the account name, and the set holds SortFilterOption ordinals as
        // strings. Reordering that enum would therefore change what a saved set means.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putStringSet("MYPURCHASES_SORT_AND_FILTER_KEY_dealer1",
                new HashSet<>(Arrays.asList(String.valueOf(SortFilterOption.IN_LANE.ordinal()),
                        String.valueOf(SortFilterOption.YEAR_DESC.ordinal()),
                        String.valueOf(SortFilterOption.PAYONLINE_ELIGIBLE_YES.ordinal())))).commit();

        HashMap<String, Object> saved = paramsFor(activity, "dealer1");
        // Each saved choice lands in its own parameter: the lane choice becomes a one-element
        // saleVenue list, the year sort becomes year:desc, and the pay-online yes choice becomes
        // paymentState 0.
        assertEquals(Collections.singletonList("4"), saved.get("saleVenue"));
        assertEquals("year:desc", saved.get("sort"));
        assertEquals(0, saved.get("paymentState"));

        // dealer2 has no saved set, so it gets an empty saleVenue list, the purchase-date sort,
        // and no paymentState key at all.
        HashMap<String, Object> other = paramsFor(activity, "dealer2");
        assertEquals(Collections.emptyList(), other.get("saleVenue"));
        assertEquals("purchaseDate:desc", other.get("sort"));
        assertFalse(other.containsKey("paymentState"));
    }
}
