/*
 * Holds the whole state of the purchases sort and filter screen: the list rows, the chosen option
 * in each section, and the texts and query values derived from them. Callers must construct it,
 * call initialize, then call buildSortAndFilterItems, because the list reuses the default options
 * that initialize creates. Clicks go to toggleItem, which updates the per-section selected lists
 * and rewrites the summary row texts. buildQueryParams later turns those lists into request
 * parameters and display strings, and every row sits at the list position equal to its
 * SortFilterOption ordinal.
 */
package app.mypurchases.sortfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import selectoption.SelectOption;

import com.valnevex.marketplace.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PurchaseSortFilterState {
    public Context context;

    public SharedPreferences preferences;

    public SimpleDateFormat dateFormat;

    /**
     * Header and summary rows whose text is rebuilt after every change. sortRow, purchaseTypeRow,
     * timeRow and payOnlineRow show a section's selection, and filtersRow shows the filter count.
     */
    public FilterItem sortRow, filtersRow, purchaseTypeRow, timeRow, payOnlineRow;

    /**
     * Default options created in initialize and kept as fields, so the list, toggleItem, the clear
     * action and the fragment's defaults check all refer to the same instances.
     */
    public FilterItem allPurchasesOption, last30DaysOption, payOnlineEligibleOption, purchaseDateDescOption;

    /**
     * Values read by the apply action. buildQueryParams sets all but toDate, which only initialize
     * sets; initialize also seeds fromDate.
     */
    public String toDate, fromDate, sortSummaryValues, purchaseTypeText, timeTypeText, payOnlineTypeText;

    /**
     * Boxed, so it must hold a value before buildQueryParams unboxes it; initialize sets it to
     * false.
     */
    public Boolean payOnlineEligible;

    /**
     * Current selection per section. toggleItem keeps exactly one entry in the sort, time and pay
     * online lists and one or more in the purchase type list.
     */
    public ArrayList<SelectOption> selectedPurchaseTypeItems, selectedTimeItems, selectedPayOnlineItems, selectedSortItems;

    /**
     * Rows per section; allItems is their concatenation in the order sort, purchase type, time,
     * pay online.
     */
    public ArrayList<SelectOption> allItems, sortItems, purchaseTypeItems, timeItems, payOnlineItems;

    public ArrayList<Integer> selectedSaleVenues;

    /**
     * Display labels keyed by SortFilterOption ordinal.
     */
    public SparseArray<String> purchaseTypeLabels, timeLabels, payOnlineLabels;

    /**
     * Set only by getFilterSummary.
     */
    public int selectedFilterCount;

    /**
     * Last chosen option per section. For purchase type this is the last clicked option, which may
     * have just been deselected.
     */
    public SelectOption selectedSortOption, selectedPurchaseOption, selectedTimeOption, selectedPayOnlineOption;

    /**
     * Suffix of the preferences key under which selected types are saved and read.
     */
    public String accountKey;

    public PurchaseSortFilterState(FragmentActivity context, String accountKey) {
        this.context = context;
        // Only stores the context and opens the default SharedPreferences; initialize must still
        // run before any other method.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.accountKey = accountKey;
    }

    /**
     * Builds the list rows. View types: 0 section header, 1 checkable option,
     * 2 single-choice option, 3 section summary.
     */
    public final ArrayList<SelectOption> buildSortAndFilterItems() {
        // Rows are built once; later calls return the same list without rereading preferences.
        if (allItems == null) {
            if (sortItems == null) {
                sortItems = new ArrayList<>();
                // Each section begins with its fixed rows. Here SORT_BY_TYPE sits at position 0
                // and SORT_BY_OPTION at 1, so the sort options fill positions 2 to 13.
                sortItems.add(new FilterItem(getString(R.string.sortBy),
                                             SortFilterOption.SORT_BY_TYPE.ordinal(),
                                             0,
                                             false,
                                             R.color.LightTextColor));
                sortRow = new FilterItem(buildSortSummary(),
                                         SortFilterOption.SORT_BY_OPTION.ordinal(),
                                         3,
                                         false,
                                         0);
                sortItems.add(sortRow);
                sortItems.add(new FilterItem(getString(R.string.yearAsc), SortFilterOption.YEAR_ASC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.yearDesc), SortFilterOption.YEAR_DESC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.makeAsc), SortFilterOption.MAKE_ASC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.makeDesc), SortFilterOption.MAKE_DESC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.modelAsc), SortFilterOption.MODEL_ASC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.modelDesc), SortFilterOption.MODEL_DESC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.seriesAsc), SortFilterOption.SERIES_ASC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.seriesDesc), SortFilterOption.SERIES_DESC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.priceAsc), SortFilterOption.AMOUNT_ASC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.priceDesc), SortFilterOption.AMOUNT_DESC.ordinal(), 2, false, 0));
                sortItems.add(new FilterItem(getString(R.string.purchaseDateAsc), SortFilterOption.PURCHASE_DATE_ASC.ordinal(), 2, false, 0));
                // The default sort option from initialize goes last, at position 13, matching
                // PURCHASE_DATE_DESC.
                sortItems.add(purchaseDateDescOption);
            }

            if (purchaseTypeItems == null) {
                purchaseTypeItems = new ArrayList<>();
                filtersRow = new FilterItem(getFilterSummary(),
                                            SortFilterOption.FILTERS_TYPE.ordinal(),
                                            0,
                                            false,
                                            R.color.LightTextColor);
                purchaseTypeItems.add(filtersRow);
                purchaseTypeRow = new FilterItem(buildPurchaseTypeSummary(),
                                                 SortFilterOption.PURCHASE_TYPE.ordinal(),
                                                 3,
                                                 false,
                                                 0);
                purchaseTypeItems.add(purchaseTypeRow);
                // All purchases lands at position 16 and the three venue options at 17 to 19,
                // matching their ordinals.
                purchaseTypeItems.add(allPurchasesOption);
                purchaseTypeItems.add(new FilterItem(getString(R.string.melteNor), SortFilterOption.DEALER_BLOCK.ordinal(), 1, false, 0));
                purchaseTypeItems.add(new FilterItem(getString(R.string.inlane), SortFilterOption.IN_LANE.ordinal(), 1, false, 0));
                purchaseTypeItems.add(new FilterItem(getString(R.string.simulcast), SortFilterOption.LIVE_BLOCK.ordinal(), 1, false, 0));
            }

            if (timeItems == null) {
                timeItems = new ArrayList<>();
                timeRow = new FilterItem(buildTimeSummary(),
                                         SortFilterOption.TIME_OPTION.ordinal(),
                                         3,
                                         false,
                                         0);
                timeItems.add(timeRow);
                timeItems.add(new FilterItem(getString(R.string.today), SortFilterOption.TODAY.ordinal(), 2, false, 0));
                timeItems.add(new FilterItem(getString(R.string.last7Days), SortFilterOption.LAST_7_DAYS.ordinal(), 2, false, 0));
                // Last 30 days is inserted between the other time options at position 23, so the
                // time constants' ordinal order must follow this insertion order.
                timeItems.add(last30DaysOption);
                timeItems.add(new FilterItem(getString(R.string.last6Months), SortFilterOption.LAST_6_MONTHS.ordinal(), 2, false, 0));
                timeItems.add(new FilterItem(getString(R.string.last12Months), SortFilterOption.LAST_12_MONTHS.ordinal(), 2, false, 0));
                timeItems.add(new FilterItem(getString(R.string.last18Months), SortFilterOption.LAST_18_MONTHS.ordinal(), 2, false, 0));
            }

            if (payOnlineItems == null) {
                payOnlineItems = new ArrayList<>();
                payOnlineRow = new FilterItem(
                        buildPayOnlineSummary(),
                        SortFilterOption.PAYONLINE_ELIGIBLE_OPTION.ordinal(),
                        3,
                        false,
                        0);
                payOnlineItems.add(payOnlineRow);
                // The eligible option is the last row, at position 28.
                payOnlineItems.add(payOnlineEligibleOption);
            }

            // With 14 sort rows, 6 purchase type rows, 7 time rows and 2 pay online rows appended
            // in this order, each position 0 to 28 equals its item's ordinal.
            allItems = new ArrayList<>();
            allItems.addAll(sortItems);
            allItems.addAll(purchaseTypeItems);
            allItems.addAll(timeItems);
            allItems.addAll(payOnlineItems);

            // check for any default selections from a previous set
            // (user selection )
            Set<String> preSelectedItems = preferences.getStringSet(
                    "MYPURCHASES_SORT_AND_FILTER_KEY_" + accountKey,
                    new HashSet<String>());
            // Saved types are replayed through toggleItem, so each one restores a choice the way a
            // click would. A sort or time type becomes that section's single choice, a venue type
            // is added, and the pay online type flips from its default of unselected.
            if (preSelectedItems != null) {
                for (String preference : preSelectedItems)
                    toggleItem(Integer.valueOf(preference));
            }
        }
        return allItems;
    }

    /**
     * builds sort and filter query
     */
    public final HashMap<String, Object> buildQueryParams() {

        // Fills the saleVenue, fromTime, toTime and sort entries, plus paymentState when pay
        // online is chosen. Along the way it sets the display texts and dates that the apply
        // action sends back.
        HashMap<String, Object> queryParams = new HashMap<>();
        ArrayList<String> internetOnly = new ArrayList<>();
        ArrayList<String> saleVenueStrings = new ArrayList<>();
        // Rebuilt on every call, so repeated applies do not accumulate venue ids.
        selectedSaleVenues = new ArrayList<>();

        // purchase type; sale venue ids 1 to 4
        for (SelectOption purchaseSelection : selectedPurchaseTypeItems) {
            // All purchases adds ids 1 to 4 to selectedSaleVenues but no saleVenue strings. Dealer
            // block contributes 1 and 2, in lane 4, and live block 3. For example, dealer block
            // plus live block gives saleVenue ["1","2","3"] and selectedSaleVenues [1,2,3].
            if (purchaseSelection.getType() == SortFilterOption.ALL_PURCHASES
                    .ordinal()) {
                internetOnly.add(purchaseTypeLabels.get(SortFilterOption.ALL_PURCHASES.ordinal()));
                selectedSaleVenues.add(1);
                selectedSaleVenues.add(2);
                selectedSaleVenues.add(3);
                selectedSaleVenues.add(4);
            } else if (purchaseSelection.getType() == SortFilterOption.DEALER_BLOCK
                    .ordinal()) {
                saleVenueStrings.add(Integer.toString(1));
                saleVenueStrings.add(Integer.toString(2));
                internetOnly.add(purchaseTypeLabels.get(SortFilterOption.DEALER_BLOCK.ordinal()));
                selectedSaleVenues.add(1);
                selectedSaleVenues.add(2);
            } else if (purchaseSelection.getType() == SortFilterOption.IN_LANE
                    .ordinal()) {
                saleVenueStrings.add(Integer.toString(4));
                internetOnly.add(purchaseTypeLabels.get(SortFilterOption.IN_LANE.ordinal()));
                selectedSaleVenues.add(4);
            } else if (purchaseSelection.getType() == SortFilterOption.LIVE_BLOCK
                    .ordinal()) {
                saleVenueStrings.add(Integer.toString(3));
                internetOnly.add(purchaseTypeLabels.get(SortFilterOption.LIVE_BLOCK.ordinal()));
                selectedSaleVenues.add(3);
            }
        }

        // Venue labels are joined with " | " in the order the options were selected.
        purchaseTypeText = TextUtils.join(" | ", internetOnly);
        queryParams.put("saleVenue", saleVenueStrings);

        // time
        for (SelectOption timeFilter : selectedTimeItems) {
            // The time list holds only the chosen option, so fromDate is recomputed from the
            // current day on each call; toDate keeps the value set in initialize.
            Calendar calendar;
            if (timeFilter.getType() == SortFilterOption.TODAY.ordinal()) {
                calendar = Calendar.getInstance();
                fromDate = dateFormat.format(calendar.getTime());
                timeTypeText = timeLabels.get(SortFilterOption.TODAY.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_7_DAYS
                    .ordinal()) {
                calendar = Calendar.getInstance();
                // Six days back plus today makes seven calendar days; the -29 below likewise gives
                // thirty.
                calendar.add(Calendar.DATE, -6);
                fromDate = dateFormat.format(calendar.getTime());
                timeTypeText = timeLabels.get(SortFilterOption.LAST_7_DAYS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_30_DAYS
                    .ordinal()) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -29);
                fromDate = dateFormat.format(calendar.getTime());
                timeTypeText = timeLabels.get(SortFilterOption.LAST_30_DAYS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_6_MONTHS
                    .ordinal()) {
                calendar = Calendar.getInstance();
                // Calendar.add clamps the day of month, so the 31st minus six months lands on the
                // last day of the shorter month.
                calendar.add(Calendar.MONTH, -6);
                fromDate = dateFormat.format(calendar.getTime());
                timeTypeText = timeLabels.get(SortFilterOption.LAST_6_MONTHS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_12_MONTHS
                    .ordinal()) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -12);
                fromDate = dateFormat.format(calendar.getTime());
                timeTypeText = timeLabels.get(SortFilterOption.LAST_12_MONTHS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_18_MONTHS
                    .ordinal()) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -18);
                fromDate = dateFormat.format(calendar.getTime());
                timeTypeText = timeLabels.get(SortFilterOption.LAST_18_MONTHS.ordinal());
            }

            if (!TextUtils.isEmpty(fromDate))
                queryParams.put("fromTime", fromDate);
            if (!TextUtils.isEmpty("toTime"))
                queryParams.put("toTime", toDate);
        }

        // PayOnlineEligible
        for (SelectOption payOnline : selectedPayOnlineItems) {
            // The flag and its text follow the eligible option's selected state; payOnlineTypeText
            // falls back to the none string when it is unselected.
            if (payOnline.getType() == SortFilterOption.PAYONLINE_ELIGIBLE_YES.ordinal()) {
                if (payOnline.isSelected()) {
                    payOnlineEligible = true;
                    payOnlineTypeText = payOnlineLabels.get(SortFilterOption.PAYONLINE_ELIGIBLE_YES.ordinal());
                } else {
                    payOnlineEligible = false;
                    payOnlineTypeText = getString(R.string.none);
                }
            }
            // paymentState 0 is sent only while the eligible option is selected; otherwise the key
            // is absent.
            if (payOnlineEligible) {
                queryParams.put("paymentState", 0);
            }
        }

        // Sort query for all options
        SortFilterOption option = SortFilterOption.values()[selectedSortOption.getType()];
        sortSummaryValues = option.getSortValue();
        queryParams.put("sort", sortSummaryValues);

        return queryParams;
    }

    /**
     * Toggles the item of the given type and keeps the selection of its
     * section consistent.
     *
     * @param itemType
     *            type of selected item
     */
    public final void toggleItem(int itemType) {

        // Ordinal ranges decide the section, and the bounds are exclusive, so header and summary
        // types 0, 1, 14, 15, 20 and 27 change nothing. Sort types 2 to 13 replace the single sort
        // choice.
        if (itemType > SortFilterOption.SORT_BY_OPTION.ordinal()
                && itemType < SortFilterOption.FILTERS_TYPE.ordinal()) {
            selectedSortOption.setSelected(false);
            selectedSortItems.remove(selectedSortOption);
            // Relies on each list position equaling its ordinal, so the type number also picks the
            // row.
            selectedSortOption = allItems.get(itemType);
            selectedSortOption.setSelected(true);
            selectedSortItems.add(selectedSortOption);
            sortRow.text = buildSortSummary();
        } else if (itemType > SortFilterOption.PURCHASE_TYPE.ordinal()
                && itemType < SortFilterOption.TIME_OPTION.ordinal()) {
            // The clicked option is stored first, so isAllPurchasesSelected below asks whether the
            // click was on all purchases.
            selectedPurchaseOption = allItems.get(itemType);
            boolean isSelected = false;
            // Membership is checked by type, not by the selected flag.
            for (SelectOption selectedPurchaseType : selectedPurchaseTypeItems) {
                if (selectedPurchaseType.getType() == selectedPurchaseOption.getType()) {
                    isSelected = true;
                    break;
                }
            }
            // Clicking a selected venue removes it. If that empties the list, all purchases is
            // selected again, so the list is never empty.
            if (isSelected) {
                // an already selected "all purchases" stays selected
                if (!isAllPurchasesSelected()) {
                    selectedPurchaseOption.setSelected(false);
                    selectedPurchaseTypeItems.remove(selectedPurchaseOption);
                    if (selectedPurchaseTypeItems.size() == 0) {
                        allPurchasesOption.selected = true;
                        selectedPurchaseTypeItems.add(allPurchasesOption);
                    }
                    purchaseTypeRow.text = buildPurchaseTypeSummary();
                    filtersRow.text = getFilterSummary();
                }
                return;
            }
            // Adding a venue drops all purchases and keeps the other venues: all purchases, then
            // dealer block, then in lane leaves dealer block and in lane. Clicking all purchases
            // instead clears every venue and selects all purchases alone.
            if (!isAllPurchasesSelected()) {
                allPurchasesOption.selected = false;
                selectedPurchaseTypeItems.remove(allPurchasesOption);
                selectedPurchaseOption.setSelected(true);
                selectedPurchaseTypeItems.add(selectedPurchaseOption);
            } else {
                for (SelectOption selectedPurchaseType : selectedPurchaseTypeItems) {
                    selectedPurchaseType.setSelected(false);
                }
                selectedPurchaseTypeItems.clear();
                allPurchasesOption.selected = true;
                selectedPurchaseTypeItems.add(allPurchasesOption);
            }
            purchaseTypeRow.text = buildPurchaseTypeSummary();
            filtersRow.text = getFilterSummary();
        } else if (itemType > SortFilterOption.TIME_OPTION.ordinal()
                && itemType < SortFilterOption.PAYONLINE_ELIGIBLE_OPTION.ordinal()) {
            // Time types 21 to 26 work like sort: the new choice replaces the previous one.
            selectedTimeOption.setSelected(false);
            selectedTimeItems.remove(selectedTimeOption);
            selectedTimeOption = allItems.get(itemType);
            selectedTimeOption.setSelected(true);
            selectedTimeItems.add(selectedTimeOption);
            timeRow.text = buildTimeSummary();
            filtersRow.text = getFilterSummary();
        } else if (itemType > SortFilterOption.PAYONLINE_ELIGIBLE_OPTION.ordinal()) {
            // Type 28 flips the eligible option. selectedPayOnlineItems already holds it, so only
            // its flag changes.
            selectedPayOnlineOption = allItems.get(itemType);
            boolean isPayOnlineSelected = selectedPayOnlineOption.isSelected();
            selectedPayOnlineOption.setSelected(!isPayOnlineSelected);
            payOnlineRow.text = buildPayOnlineSummary();
            filtersRow.text = getFilterSummary();
        }
    }

    /**
     * Gets summary of the filter to add to text view
     *
     * @return the filter label String
     */
    public final String getFilterSummary() {
        // Counts purchase type entries plus the one time entry, plus one when pay online is
        // selected. The defaults give 1 + 1 = 2, while dealer block and in lane with pay online
        // give 2 + 1 + 1 = 4. get(0) needs a non-empty pay online list, which initialize and the
        // clear action keep.
        selectedFilterCount = selectedPurchaseTypeItems.size()
                + selectedTimeItems.size();
        if (selectedPayOnlineItems.get(0).isSelected())
            selectedFilterCount++;
        return String.format("%s (%s)", getString(R.string.filters),
                selectedFilterCount);
    }

    /**
     * Gets the string value of the resource ID
     *
     * @return the string of the resource ID
     */
    public final String getString(int id) {
        return context.getString(id);
    }

    /**
     * Inits the filter constants
     */
    public final void initialize() {
        // Created here rather than in the constructor, so buildQueryParams depends on initialize
        // having run; the pattern gives month/day/year strings.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        selectedPurchaseTypeItems = new ArrayList<>();
        selectedTimeItems = new ArrayList<>();
        selectedPayOnlineItems = new ArrayList<>();
        selectedSortItems = new ArrayList<>();

        // Defaults: all purchases, last 30 days and purchase date descending start selected, and
        // pay online eligible starts unselected.
        allPurchasesOption = new FilterItem(
                getString(R.string.allPurchases),
                SortFilterOption.ALL_PURCHASES.ordinal(),
                1,
                true,
                0);

        last30DaysOption = new FilterItem(
                getString(R.string.last30Days),
                SortFilterOption.LAST_30_DAYS.ordinal(),
                2,
                true,
                0);

        payOnlineEligibleOption = new FilterItem(
                getString(R.string.payOnlineEligible),
                SortFilterOption.PAYONLINE_ELIGIBLE_YES.ordinal(),
                1,
                false,
                0);

        purchaseDateDescOption = new FilterItem(
                getString(R.string.purchaseDateDesc),
                SortFilterOption.PURCHASE_DATE_DESC.ordinal(),
                2,
                true,
                0);

        // Each section's current option and selected list start on its default. getFilterSummary
        // and the summary builders read them while the rows are being built.
        selectedPurchaseOption = allPurchasesOption;
        selectedTimeOption = last30DaysOption;
        selectedPayOnlineOption = payOnlineEligibleOption;
        selectedSortOption = purchaseDateDescOption;

        selectedPurchaseTypeItems.add(selectedPurchaseOption);
        selectedTimeItems.add(selectedTimeOption);
        selectedPayOnlineItems.add(selectedPayOnlineOption);
        selectedSortItems.add(selectedSortOption);

        // Populate labels for each filter section to display in its own header
        // row
        purchaseTypeLabels = new SparseArray<>();
        // Keyed by ordinal, so buildQueryParams and the summaries can look labels up by an
        // option's type.
        purchaseTypeLabels.append(SortFilterOption.ALL_PURCHASES.ordinal(), getString(R.string.allPurchases));
        purchaseTypeLabels.append(SortFilterOption.DEALER_BLOCK.ordinal(), getString(R.string.melteNor));
        purchaseTypeLabels.append(SortFilterOption.IN_LANE.ordinal(), getString(R.string.inlane));
        purchaseTypeLabels.append(SortFilterOption.LIVE_BLOCK.ordinal(), getString(R.string.simulcast));

        timeLabels = new SparseArray<>();
        timeLabels.append(SortFilterOption.TODAY.ordinal(), getString(R.string.today));
        timeLabels.append(SortFilterOption.LAST_7_DAYS.ordinal(), getString(R.string.last7Days));
        timeLabels.append(SortFilterOption.LAST_30_DAYS.ordinal(), getString(R.string.last30Days));
        timeLabels.append(SortFilterOption.LAST_6_MONTHS.ordinal(), getString(R.string.last6Months));
        timeLabels.append(SortFilterOption.LAST_12_MONTHS.ordinal(), getString(R.string.last12Months));
        timeLabels.append(SortFilterOption.LAST_18_MONTHS.ordinal(), getString(R.string.last18Months));

        payOnlineLabels = new SparseArray<>();
        payOnlineLabels.append(SortFilterOption.PAYONLINE_ELIGIBLE_YES.ordinal(),
                getString(R.string.payOnlineEligible));

        // Default values for time filters
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.add(Calendar.DATE, -6);
        fromDate = dateFormat.format(calendarFrom.getTime());

        Calendar calendarTo = Calendar.getInstance();
        toDate = dateFormat.format(calendarTo.getTime());

        payOnlineEligible = false;
    }

    /**
     * Query if the current purchase option is the all purchases option
     *
     * @return whether the current purchase option is the all purchases option
     */
    public final boolean isAllPurchasesSelected() {
        // Compares types against selectedPurchaseOption, which holds the last clicked purchase
        // type option rather than the whole selection.
        return selectedPurchaseOption.getType() == allPurchasesOption.type;
    }

    /**
     * Build summary string of all payOnline's eligibility criteria
     *
     * @return the summary String of payOnline option
     */
    public final String buildPayOnlineSummary() {
        // The none text is the fallback. The loop changes it only when the eligible option is in
        // the list, to that option's label if it is selected.
        String payOnlineSummary = getString(R.string.none);
        for (SelectOption payOnline : selectedPayOnlineItems) {
            if (payOnline.getType() == SortFilterOption.PAYONLINE_ELIGIBLE_YES.ordinal())
                payOnlineSummary = payOnline.isSelected() ? payOnlineLabels.get(SortFilterOption.PAYONLINE_ELIGIBLE_YES.ordinal()) : getString(R.string.none);
        }
        return getString(R.string.payOnlineEligibleTitle) + ": " + payOnlineSummary;
    }

    /**
     * Builds summary of all purchase type's current selection
     *
     * @return the summary String of internet only label
     */
    public final String buildPurchaseTypeSummary() {
        String internetOnly;
        ArrayList<String> strings = new ArrayList<>();
        // Each selected type maps to its label, and the labels are joined with " | " after the
        // purchase type title.
        for (SelectOption purchaseSelection : selectedPurchaseTypeItems) {
            if (purchaseSelection.getType() == SortFilterOption.ALL_PURCHASES.ordinal()) {
                internetOnly = purchaseTypeLabels.get(SortFilterOption.ALL_PURCHASES.ordinal());
                strings.add(internetOnly);
            } else if (purchaseSelection.getType() == SortFilterOption.DEALER_BLOCK
                    .ordinal()) {
                internetOnly = purchaseTypeLabels.get(SortFilterOption.DEALER_BLOCK.ordinal());
                strings.add(internetOnly);
            } else if (purchaseSelection.getType() == SortFilterOption.IN_LANE
                    .ordinal()) {
                internetOnly = purchaseTypeLabels.get(SortFilterOption.IN_LANE.ordinal());
                strings.add(internetOnly);
            } else if (purchaseSelection.getType() == SortFilterOption.LIVE_BLOCK
                    .ordinal()) {
                internetOnly = purchaseTypeLabels.get(SortFilterOption.LIVE_BLOCK.ordinal());
                strings.add(internetOnly);
            }
        }

        return getString(R.string.purchaseType) + ": "
                + TextUtils.join(" | ", strings);
    }

    /**
     * Build summary string of all sort option's current selection
     *
     * @return the summary String of sort option's current selection
     */
    public final String buildSortSummary() {
        // Uses the chosen option's own row text, so the summary matches the list row.
        String sortValue = selectedSortOption.getText();
        return getString(R.string.sortBy) + ": " + sortValue;
    }

    /**
     * Gets summary of time option's current selection
     *
     * @return the time filter summary string
     */
    public final String buildTimeSummary() {
        String timeSummary = null;
        // The last time entry with a known type wins; toggleItem keeps only one, so this is the
        // chosen option's label.
        for (SelectOption timeFilter : selectedTimeItems) {
            if (timeFilter.getType() == SortFilterOption.TODAY.ordinal()) {
                timeSummary = timeLabels.get(SortFilterOption.TODAY.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_7_DAYS
                    .ordinal()) {
                timeSummary = timeLabels.get(SortFilterOption.LAST_7_DAYS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_30_DAYS
                    .ordinal()) {
                timeSummary = timeLabels.get(SortFilterOption.LAST_30_DAYS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_6_MONTHS
                    .ordinal()) {
                timeSummary = timeLabels.get(SortFilterOption.LAST_6_MONTHS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_12_MONTHS
                    .ordinal()) {
                timeSummary = timeLabels.get(SortFilterOption.LAST_12_MONTHS.ordinal());
            } else if (timeFilter.getType() == SortFilterOption.LAST_18_MONTHS
                    .ordinal()) {
                timeSummary = timeLabels.get(SortFilterOption.LAST_18_MONTHS.ordinal());
            }
        }
        return getString(R.string.timeFilter) + ": " + timeSummary;
    }
}
