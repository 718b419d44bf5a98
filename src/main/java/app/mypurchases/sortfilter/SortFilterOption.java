/*
 * Lists every row of the sort and filter list in display order. Each constant's ordinal is both
 * its row position and its item type, and the sort constants carry the sort value sent in the
 * query.
 */
package app.mypurchases.sortfilter;

/**
 * Reordering or inserting constants shifts row positions and the toggleItem ranges, and changes
 * the meaning of types already saved in preferences.
 */
public enum SortFilterOption {
    SORT_BY_TYPE,
    SORT_BY_OPTION,
    YEAR_ASC("year:asc"),
    YEAR_DESC("year:desc"),
    MAKE_ASC("makeName:asc"),
    MAKE_DESC("makeName:desc"),
    MODEL_ASC("modelName:asc"),
    MODEL_DESC("modelName:desc"),
    SERIES_ASC("seriesName:asc"),
    SERIES_DESC("seriesName:desc"),
    AMOUNT_ASC("amount:asc"),
    AMOUNT_DESC("amount:desc"),
    PURCHASE_DATE_ASC("purchaseDate:asc"),
    PURCHASE_DATE_DESC("purchaseDate:desc"),
    FILTERS_TYPE,
    PURCHASE_TYPE,
    ALL_PURCHASES,
    DEALER_BLOCK,
    IN_LANE,
    LIVE_BLOCK,
    TIME_OPTION,
    TODAY,
    LAST_7_DAYS,
    LAST_30_DAYS,
    LAST_6_MONTHS,
    LAST_12_MONTHS,
    LAST_18_MONTHS,
    PAYONLINE_ELIGIBLE_OPTION,
    PAYONLINE_ELIGIBLE_YES;

    /**
     * Only the sort constants set it; getSortValue turns a missing value into an empty string.
     */
    private String sortValue;

    SortFilterOption(String sortValue) {
        this.sortValue = sortValue;
    }

    SortFilterOption() {
    }

    public final String getSortValue() {
        return sortValue == null ? "" : sortValue;
    }
}
