/*
 * Holds a vehicle search's criteria in several stores: a map of value lists keyed by short field
 * codes, a map of numeric ranges, separate make, model and trim lists, and a secondary map of
 * strings or string lists. Criteria arrive through the setters, fromJson, applyConditions,
 * parseCriteriaRange, applySortOrder and mergeFrom, while applyDefaults and applyRelistDefaults
 * add fixed secondary entries. toQueryMap flattens the primary stores first and lets secondary
 * entries fill only the keys not already built, removing the overlapping keys from the secondary
 * map as it goes. Throughout, -1 marks an open end of a range, and a year range with no lower end
 * is treated as equal to its upper end. buildSummary, buildYearMakeSummary and
 * getCriteriaDisplayValues render the same state as text, falling back to quick-search names and
 * string resources when a store is empty.
 */
package app.search.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.bid.ServiceUtils;
import app.entity.BaseEntity;
import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.inventory.VehicleTrim;
import app.location.LocationWrapper;
import app.search2.CriteriaRange;
import app.search4.RunListFilterCriteria;
import app.search8.SearchCondition;
import app.util.AppUtils;
import quicksearch2.YmmtWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds search criteria and builds the query map from them
 */
public class SearchCriteria extends BaseEntity {
    private static final long serialVersionUID = 1;

    /**
     * Selected makes, models and trims; fromJson and mergeFrom append to these lists in place, and
     * toQueryMap sends their identifiers under mk, md and trm.
     */
    private ArrayList<VehicleMake> makeCriteria;
    private ArrayList<VehicleModel> modelCriteria;
    private ArrayList<VehicleTrim> trimCriteria;
    /**
     * Only set and read through its accessors in this class.
     */
    private ArrayList<BasicSearchCriteriaValue> quickSearchSolsaNex;
    private String quickSearchFirstVehicleThumbnailURL;
    /**
     * Display names chosen in quick search; buildSummary and buildYearMakeSummary fall back to the
     * model, trims, channel, location and make names when the matching store is empty, while the
     * proximity name is only stored here.
     */
    private String quickSearchSelectedSolsaNexName;
    private String quickSearchSelectedLocationName;
    private String quickSearchSelectedMakeName;
    private String quickSearchSelectedModelName;
    private String quickSearchSelectedProximityName;
    private String quickSearchSelectedTrimsName;
    private YmmtWrapper quickSearchYmmt;
    private LocationWrapper quickSearchLocation;
    /**
     * Paging offset sent as st; incrementStart advances it by a page size and resetStart returns
     * it to 0.
     */
    private int start;
    /**
     * Page size sent as sz; it stays 0 until setNumberOfRecords is called or a copy takes it from
     * another criteria.
     */
    private int numberOfRecords;
    /**
     * Field code to its chosen values; a key may map to an empty list, for example after fromJson
     * reads an empty JSON array, and toQueryMap sends nothing for such a list outside the osp,
     * inclSold and prox cases.
     */
    private HashMap<String, ArrayList<BasicSearchCriteriaValue>> criteria;
    /**
     * Field code to a numeric range in which a -1 end means no bound; yr, od, prr and grdr are the
     * keys fromJson reads.
     */
    private HashMap<String, CriteriaRange> criteriaRanges;
    /**
     * Extra parameters whose values are a String or a List of strings; toQueryMap copies them last
     * and only for keys it has not already filled.
     */
    private HashMap<String, Object> secondaryCriteria;
    /**
     * When true, toQueryMap sends inclSold=T; countCriteria counts the false state as one extra
     * criterion.
     */
    private boolean includeSold;

    /**
     * Treats null, the empty string and the literal text "null" as blank, so "null" and "" give
     * true while " " gives false because it has length 1 and is not "null".
     */
    public static boolean isBlankValue(String value)
    {
        if ((value == null) || (value.length() == 0)) {
            return true;
        }
        else if (value.equals("null")) {
            return true;
        }

        return false;
    }

    /**
     * Sort choices for the result list; each constant matches, by declaration position, the entry
     * at the same index in buildSortOptions and its case in applySortOrder, which use the same
     * sort strings and labels.
     */
    public enum SortOrder {
        TimeLeftAsc(1),
        TimeLeftDesc(2),
        YearOldToNew(3),
        YearNewToOld(4),
        MakeAZ(5),
        MakeZA(6),
        ModelAZ(7),
        ModelZA(8),
        SeriesAZ(9),
        SeriesZA(10),
        BodyStyle(11),
        OdometerHighToLow(12),
        OdometerLowToHigh(13),
        AuctionLocationAsc(14),
        AuctionLocationDesc(13),
        AuctionChannelAsc(15),
        AuctionChannelDesc(16),
        RunNumberLowToHigh(17),
        RunNumberHighToLow(18),
        ProximityNearest(19),
        GradeHighToLow(20),
        GradeLowToHigh(21),
        PriceHighToLow(22),
        PriceLowToHigh(23);

        /**
         * Maps each constant's ordinal, 0 for TimeLeftAsc through 23 for PriceLowToHigh, to the
         * constant, so an index into the buildSortOptions list can be turned back into a
         * SortOrder. The static block below fills it once when the enum loads.
         */
        public static HashMap byOrder = new HashMap<>();

        static {
            for (SortOrder order : SortOrder.values()) {
                byOrder.put(order.ordinal(), order);
            }
        }

        private int sortOrder;

        // Constructor
        SortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

    };

    /**
     * Builds the 24 sort choices in SortOrder's declaration order, each keyed "sort" with a
     * comma-separated field-and-direction string as identifier and a localized label as name.
     * Index i matches the constant whose ordinal is i, and applySortOrder builds the same value
     * for that constant.
     */
    public static ArrayList buildSortOptions(FragmentActivity fragment) {

        ArrayList<BasicSearchCriteriaValue> options = new ArrayList<>();
        options.add(new BasicSearchCriteriaValue("sort", "im asc,auchPr asc,et asc,bp desc", fragment.getString(R.string.timeLeftAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "im asc,auchPr asc,et desc,bp desc", fragment.getString(R.string.timeLeftDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "yr asc", fragment.getString(R.string.yearAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "yr desc", fragment.getString(R.string.yearDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "mk asc", fragment.getString(R.string.makeAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "mk desc", fragment.getString(R.string.makeDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "md asc", fragment.getString(R.string.modelAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "md desc", fragment.getString(R.string.modelDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "sr asc", fragment.getString(R.string.seriesAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "sr desc", fragment.getString(R.string.seriesDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "rlBody asc", fragment.getString(R.string.bodyStyleSort)));
        options.add(new BasicSearchCriteriaValue("sort", "od asc", fragment.getString(R.string.odometerAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "od desc", fragment.getString(R.string.odometerDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "pa asc", fragment.getString(R.string.auctionLocationAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "pa desc", fragment.getString(R.string.auctionLocationDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "auchPr asc", fragment.getString(R.string.auctionChannelAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "auchPr desc", fragment.getString(R.string.auctionChannelDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "rlRunNo asc", fragment.getString(R.string.runNumberAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "rlRunNo desc", fragment.getString(R.string.runNumberDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "im asc,auchPr asc,d asc", fragment.getString(R.string.proximityAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "grd asc", fragment.getString(R.string.gradeAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "grd desc", fragment.getString(R.string.gradeDesc)));
        options.add(new BasicSearchCriteriaValue("sort", "mp asc", fragment.getString(R.string.priceAsc)));
        options.add(new BasicSearchCriteriaValue("sort", "mp desc", fragment.getString(R.string.priceDesc)));

        return options;
    }

    /**
     * Returns the live list, so additions or removals by the caller change these criteria
     * directly.
     */
    public final ArrayList<VehicleMake> getMakeCriteria() {
        return this.makeCriteria;
    }

    public final ArrayList<VehicleModel> getModelCriteria() {
        return this.modelCriteria;
    }

    public final int getNumberOfRecords() {
        return this.numberOfRecords;
    }

    /**
     * Returns the live list for the key, or null when the key is absent.
     */
    public final ArrayList<BasicSearchCriteriaValue> getCriteria(String criteriaName) {
        return this.criteria.get(criteriaName);
    }


    public final ArrayList<BasicSearchCriteriaValue> getQuickSearchSolsaNex() {
        return this.quickSearchSolsaNex;
    }

    public final String getQuickSearchFirstVehicleThumbnailURL() {
        return this.quickSearchFirstVehicleThumbnailURL;
    }

    public final LocationWrapper getQuickSearchLocation() {
        return this.quickSearchLocation;
    }

    public final String getQuickSearchSelectedSolsaNexName() {
        return this.quickSearchSelectedSolsaNexName;
    }

    public final String getQuickSearchSelectedLocationName() {
        return this.quickSearchSelectedLocationName;
    }

    public final String getQuickSearchSelectedMakeName() {
        return this.quickSearchSelectedMakeName;
    }

    public final String getQuickSearchSelectedModelName() {
        return this.quickSearchSelectedModelName;
    }

    public final String getQuickSearchSelectedProximityName() {
        return this.quickSearchSelectedProximityName;
    }

    public final String getQuickSearchSelectedTrimsName() {
        return this.quickSearchSelectedTrimsName;
    }

    public final YmmtWrapper getQuickSearchYmmt() {
        return this.quickSearchYmmt;
    }

    /**
     * Returns null when no range is stored under the name; buildSummary and buildYearMakeSummary
     * use that null to choose their default text.
     */
    public final CriteriaRange getCriteriaRange(String rangeName) {
        if (this.criteriaRanges.containsKey(rangeName)) {
            return this.criteriaRanges.get(rangeName);
        }
        else {
            return null;
        }
    }

    /**
     * Collects display text for each fixed criterion in the given order: names from the criteria
     * map with empty names skipped, a formatted range from criteriaRanges, or the make, model or
     * trim names for mk, md and trm. A key found in none of these adds nothing, so the result can
     * be shorter than the input list.
     */
    public final ArrayList<String> getCriteriaDisplayValues(ArrayList<app.search2.SearchCriteria> fixedSearchCriteriaList){
        ArrayList<String> criteriaList = new ArrayList<>();

        for (app.search2.SearchCriteria searchCriteria : fixedSearchCriteriaList) {
            // The criteria map is checked first, so a key present there is never looked up among
            // the ranges, even when its stored list is null and the loop moves on.
            if (this.criteria.containsKey(searchCriteria.getKey())) {
                ArrayList<BasicSearchCriteriaValue> criteriaValues = this.criteria.get(searchCriteria.getKey());
                if (null == criteriaValues) {
                    continue;
                }
                for (BasicSearchCriteriaValue criteriaValue : criteriaValues) {
                    if (!criteriaValue.getName().isEmpty()) {
                        criteriaList.add(criteriaValue.getName());
                    }
                }
            }
            else {
                if (this.criteriaRanges.containsKey(searchCriteria.getKey())) {
                    // Only the entry whose key equals the criterion key is used; the loop passes
                    // over every other range.
                    for (Map.Entry<String, CriteriaRange> entry : this.criteriaRanges.entrySet()) {
                        CriteriaRange rangeValue = entry.getValue();
                        String rangeName = entry.getKey();
                        if (!rangeName.equals(searchCriteria.getKey())) {
                            continue;
                        }
                        if (rangeName.equals("yr")) {
                            // A year range with no lower end is shown by its upper name alone,
                            // e.g. low -1 and high 2020 show only the high name.
                            if (rangeValue.getLowValue().intValue() == -1) {
                                criteriaList.add(rangeValue.getHighValueName());
                            }
                            else {
                                criteriaList.add(AppUtils.formatStringRange(rangeValue.getLowValueName(), rangeValue.getHighValueName()));
                            }
                        }
                        else {
                            criteriaList.add(AppUtils.formatStringRange(rangeValue.getLowValueName(), rangeValue.getHighValueName()));
                        }
                    }
                }
                else {
                    // Key comparisons here ignore case, unlike the exact map lookups above.
                    if (searchCriteria.getKey().equalsIgnoreCase("mk")) {
                        if (null != this.makeCriteria) {
                            for (VehicleMake make : this.makeCriteria) {
                                criteriaList.add(make.getName());
                            }
                        } else {
                            continue;
                        }
                    } else {
                        if (searchCriteria.getKey().equalsIgnoreCase("md")) {
                            if (null != this.modelCriteria) {
                                for (VehicleModel model : this.modelCriteria) {
                                    criteriaList.add(model.getName());
                                }
                            } else {
                                continue;
                            }
                        } else {
                            if (searchCriteria.getKey().equalsIgnoreCase("trm")) {
                                if (null != this.trimCriteria) {
                                    for (VehicleTrim trim : this.trimCriteria) {
                                        criteriaList.add(trim.getName());
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        }

        return criteriaList;
    }

    public final HashMap<String, Object> getSecondaryCriteria() {
        return this.secondaryCriteria;
    }

    public final int getStart() {
        return this.start;
    }

    /**
     * Returns a String, a List or null, depending on how the key was set.
     */
    public final Object getSecondaryCriteriaValue(String criteriaName) {
        return this.secondaryCriteria.get(criteriaName);
    }

    public final ArrayList<VehicleTrim> getTrimCriteria() {
        return this.trimCriteria;
    }

    /**
     * Adds a fetched page size to the offset, e.g. start 0 followed by incrementStart(25) twice
     * gives 50 for the next st.
     */
    public final void incrementStart(int size) {
        this.start += size;
    }

    public final boolean isIncludeSold() {
        return this.includeSold;
    }

    /**
     * Merge criteria values from another criteria set into this one.
     */
    public final void mergeFrom(RunListFilterCriteria runListFilterCriteria) {
        // The argument is cast to SearchCriteria, so any other RunListFilterCriteria
        // implementation throws ClassCastException here. includeSold is taken from the other
        // criteria outright, and when it is false any stored inclSold entry is removed too.
        this.includeSold = ((SearchCriteria) runListFilterCriteria).includeSold;
        if (!((SearchCriteria) runListFilterCriteria).includeSold) {
            this.removeCriterion("inclSold");
        }
        // Non-empty value lists from the other criteria replace ours under the same key, and the
        // list object itself is shared; removeCriterion first drops a same-named secondary entry
        // if there is one, otherwise the old primary entry.
        for (Map.Entry<String, ArrayList<BasicSearchCriteriaValue>> criterionEntry : ((SearchCriteria) runListFilterCriteria).criteria.entrySet()) {
            if ((null != criterionEntry.getValue()) && (!criterionEntry.getValue().isEmpty())) {
                this.removeCriterion(criterionEntry.getKey());
                this.criteria.put(criterionEntry.getKey(), criterionEntry.getValue());
            }
        }

        // Every non-null range replaces ours under its key and is stored by reference, not copied.
        for (Map.Entry<String, CriteriaRange> criterionEntry : ((SearchCriteria) runListFilterCriteria).criteriaRanges.entrySet()) {
            if (null != criterionEntry.getValue()) {
                if (criterionEntry.getKey().equals("yr")) {
                    CriteriaRange range = criterionEntry.getValue();
                    // A year range missing its lower end gets the upper value as its lower, which
                    // also changes the range object held by the other criteria, e.g. (-1, 2020)
                    // becomes (2020, 2020).
                    if (range.getLowValue().intValue() == -1) {
                        range.setLowValue(range.getHighValue());
                    }
                    this.removeCriteriaRange(criterionEntry.getKey());
                    this.criteriaRanges.put(criterionEntry.getKey(), range);                    
                }
                else {
                    this.removeCriteriaRange(criterionEntry.getKey());
                    this.criteriaRanges.put(criterionEntry.getKey(), criterionEntry.getValue());
                }
            }
        }
        
        // Makes are merged as a union: when ours is non-empty only makes not already contained, by
        // equals, are appended; when it is empty all are added; when our list is null nothing is
        // merged. Models and trims below follow the same rule.
        if (null != makeCriteria) {
            if (!makeCriteria.isEmpty()) {
                for (VehicleMake make : ((SearchCriteria) runListFilterCriteria).makeCriteria) {
                    if (!makeCriteria.contains(make)) {
                        makeCriteria.add(make);
                    }
                }
            }
            else {
                makeCriteria.addAll(((SearchCriteria) runListFilterCriteria).makeCriteria);
            }
        }
        
        if (null != modelCriteria) {
            if (!modelCriteria.isEmpty()) {
                for (VehicleModel model : ((SearchCriteria) runListFilterCriteria).modelCriteria) {
                    if (!modelCriteria.contains(model)) {
                        modelCriteria.add(model);
                    }
                }
            }
            else {
                modelCriteria.addAll(((SearchCriteria) runListFilterCriteria).modelCriteria);
            }
        }
        
        if (null != trimCriteria) {
            if (!trimCriteria.isEmpty()) {
                for (VehicleTrim trim : ((SearchCriteria) runListFilterCriteria).trimCriteria) {
                    if (!trimCriteria.contains(trim)) {
                        trimCriteria.add(trim);
                    }
                }
            }
            else {
                trimCriteria.addAll(((SearchCriteria) runListFilterCriteria).trimCriteria);
            }
        }
        
        // Secondary entries with a null or empty-string value are skipped and the rest replace
        // ours. removeCriterion first drops the key from our secondary map or, if it is absent
        // there, from the primary criteria map, so a secondary value can displace a primary list
        // of the same name.
        if ((null != ((SearchCriteria) runListFilterCriteria).secondaryCriteria) && !((SearchCriteria) runListFilterCriteria).secondaryCriteria.isEmpty()) {
            for (Map.Entry<String, Object> secondaryEntry : ((SearchCriteria) runListFilterCriteria).secondaryCriteria.entrySet()) {
                if ((null != secondaryEntry.getValue()) && (!secondaryEntry.getValue().equals(""))) {
                    this.removeCriterion(secondaryEntry.getKey());
                    this.secondaryCriteria.put(secondaryEntry.getKey(), secondaryEntry.getValue());
                }
            }
        }
    }

    /**
     * Remove a criterion from this criteria
     * @param criteriaName Name of the criterion to remove
     */
    public final void removeCriterion(String criteriaName) {
        // Only one store is touched per call: a key present in the secondary map is removed there,
        // and any primary entry with the same key stays.
        if (this.secondaryCriteria.containsKey(criteriaName)) {
            this.secondaryCriteria.remove(criteriaName);
        }
        else if (this.criteria.containsKey(criteriaName)) {
            this.criteria.remove(criteriaName);
        }
    }


    // Removes the range stored under the given name.
    public final void removeCriteriaRange(String criteriaName){

        // A name with no stored range is ignored.
        if (this.criteriaRanges.containsKey(criteriaName)) {
            this.criteriaRanges.remove(criteriaName);
        }

    }

    /**
     * Set a single secondary criteria value
     * @param criteriaName Name of the criterion to set
     * @param value Value to set
     */
    public final void putSecondaryCriteria(String criteriaName, String value) {
        // Overwrites any earlier value, including a list built by appendSecondaryCriteria.
        this.secondaryCriteria.put(criteriaName, value);
    }

    /**
     * Sums the primary criteria keys, the individual make, model and trim entries and the range
     * keys, plus one when includeSold is false; secondary criteria are not counted. E.g. 2
     * criteria keys, 3 makes, 1 range and includeSold false give 2 + 3 + 1 + 1 = 7.
     */
    public final int countCriteria() {
        int number = 0;

        if (null != this.criteria) {
            number += this.criteria.size();
        }

        if (null != this.makeCriteria) {
            number += this.makeCriteria.size();
        }

        if (null != this.modelCriteria) {
            number += this.modelCriteria.size();
        }

        if (null != this.trimCriteria) {
            number += this.trimCriteria.size();
        }

        if (null != this.criteriaRanges) {
            number += this.criteriaRanges.size();
        }

        if (!this.includeSold) {
            number ++;
        }

        return number;
    }

    /**
     * Replaces any earlier list under the key; the list is stored as given.
     */
    public final void putCriteria(String key, ArrayList<BasicSearchCriteriaValue> values) {
        this.criteria.put(key, values);
    }

    /**
     * The given map becomes the store itself, so later changes through either reference show in
     * both.
     */
    public final void setCriteria(HashMap<String, ArrayList<BasicSearchCriteriaValue>> criteria) {
        this.criteria = criteria;
    }

    /**
     * Turns the existing value into a new list and adds the value: a String "a" plus "b" gives
     * ["a", "b"], a List keeps its items in order, and any other stored type is dropped. The new
     * list replaces the stored object, so a fixed-size list from putSecondaryArray can still be
     * appended to.
     */
    public final void appendSecondaryCriteria(String key, String value) {
        ArrayList<String> currentValues = new ArrayList<>();

        if (this.secondaryCriteria.containsKey(key)) {
            Object currentValuesObject = this.secondaryCriteria.get(key);
            if (currentValuesObject instanceof String) {
                currentValues.add((String) currentValuesObject);
            }
            else if (currentValuesObject instanceof java.util.List) {
                currentValues.addAll((java.util.List) currentValuesObject);
            }
        }

        currentValues.add(value);

        this.secondaryCriteria.put(key, currentValues);
    }

    public final void setIncludeSold(boolean includeSold) {
        this.includeSold = includeSold;
    }

    /**
     * Parses a range from text and stores it under field: grdr uses floats and every other field
     * integers, and an end that is not found is stored as -1. If neither end parses, nothing is
     * stored and any earlier range for the field stays.
     */
    public final void parseCriteriaRange(String field, String lowValue, String highValue) {
        Number low = null;
        Number high = null;


        try {
            // For grdr both ends are always set, a blank end becoming -1.0, so two blank ends
            // still store (-1.0, -1.0).
            if (field.equals("grdr")) {
                if(!isBlankValue(lowValue)) {
                    low = Float.parseFloat(lowValue);
                }
                else {
                    low = Float.parseFloat("-1.0");
                }

                if(!isBlankValue(highValue)) {
                    high = Float.parseFloat(highValue);
                }
                else {
                    high = Float.parseFloat("-1.0");
                }
            }

            else if (field.equals("yr")) {
                // E.g. lowValue "" and highValue "2020" store the range (2020, 2020).
                if (isBlankValue(lowValue) && !isBlankValue(highValue)) {
                    high = Integer.parseInt(highValue);
                    // Only an upper year given: it is used as the lower year too
                    low = high;
                } else {
                    if (!isBlankValue(lowValue)) {
                        low = Integer.parseInt(lowValue);
                    }
                    if (!isBlankValue(highValue)) {
                        high = Integer.parseInt(highValue);
                    }
                }
            } else {//use integer
                if (!isBlankValue(lowValue)) {
                    low = Integer.parseInt(lowValue);
                }

                if (!isBlankValue(highValue)) {
                    high = Integer.parseInt(highValue);
                }
            }
        }
        catch (NumberFormatException e) {
            // Ignore it.
        }


        // After a parse failure the ends parsed before it are kept: for od with "5000" and "abc",
        // low is 5000 and high is null, giving (5000, -1), while for grdr a bad lower end leaves
        // both ends null and nothing is stored.
        if ((null != high) && (null != low)) {
            this.criteriaRanges.put(field, new CriteriaRange(low, high));
        } else if ((null != high) && (null == low)){
            this.criteriaRanges.put(field, new CriteriaRange(-1, high));
        } else if ((null== high) && (null != low)){
            this.criteriaRanges.put(field, new CriteriaRange(low, -1));
        }

    }

    public final void setMakeCriteria(ArrayList<VehicleMake> makeCriteria) {
        this.makeCriteria = makeCriteria;
    }

    /**
     * Stores the range object as given; unlike parseCriteriaRange, mergeFrom and the copy
     * constructor, it does no year adjustment.
     */
    public final void putRange(String criteriaName, CriteriaRange criteria) {
        this.criteriaRanges.put(criteriaName, criteria);
    }

    public final void setModelCriteria(ArrayList<VehicleModel> modelCriteria) {
        this.modelCriteria = modelCriteria;
    }

    public final void setNumberOfRecords(int size) {
        this.numberOfRecords = size;
    }

    /**
     * The list object is stored as given.
     */
    public final void putSecondaryList(String key, ArrayList<String> values) {
        this.secondaryCriteria.put(key, values);
    }

    public final void setQuickSearchSolsaNex(ArrayList<BasicSearchCriteriaValue> quickSearchSolsaNex) {
        this.quickSearchSolsaNex = quickSearchSolsaNex;
    }

    /**
     * Stores a fixed-size list view backed by the array, so later writes into the array show in
     * it.
     */
    public final void putSecondaryArray(String key, String[] values) {
        secondaryCriteria.put(key, Arrays.asList(values));
    }

    public final void setQuickSearchFirstVehicleThumbnailURL(String value) {
        quickSearchFirstVehicleThumbnailURL = value;
    }

    public final void setQuickSearchLocation(LocationWrapper location) {
        quickSearchLocation = location;
    }

    public final void setQuickSearchSelectedSolsaNexName(String value) {
        quickSearchSelectedSolsaNexName = value;
    }

    /**
     * Sets the sort to the proximity order, adds nh=T and turns includeSold on; fromJson runs it
     * before reading saved values. The sort goes into the secondary map, so a sort in the primary
     * criteria map, as set by applySortOrder or fromJson, takes precedence in toQueryMap.
     */
    public final void applyDefaults() {
        this.putSecondaryCriteria("sort", "im asc,auchPr asc,d asc");
        this.putSecondaryCriteria("nh", "T");
        this.includeSold = true;
    }

    public final void setQuickSearchSelectedLocationName(String value) {
        quickSearchSelectedLocationName = value;
    }

    /**
     * Adds inclSold=T as a secondary entry only when includeSold is false, because toQueryMap
     * already sends inclSold=T when it is true; nh and srtp are set either way.
     */
    public final void applyRelistDefaults() {
        if(!this.includeSold) {
            this.putSecondaryCriteria("inclSold", "T");
        }
        this.putSecondaryCriteria("nh", "T");
        this.putSecondaryCriteria("srtp", "rl");
    }

    public final void setQuickSearchSelectedMakeName(String value) {
        quickSearchSelectedMakeName = value;
    }

    /**
     * Builds five newline-separated lines: models, trims, odometer range, auction channels from
     * auch, and auction locations from pao then pat. Each list line uses the stored names, then
     * the matching quick-search name, then a string resource, and the final trim removes the
     * trailing newline.
     */
    public final String buildSummary(Context context) {
        StringBuilder builder = new StringBuilder();

        String models = "";
        if (null != modelCriteria) {
            for (VehicleModel model : modelCriteria) {
                // Each name is followed by ", ", so models named A and B give "A, B, " before
                // AppUtils.trimTrailingComma is applied.
                models = ServiceUtils.startBuilder(models).append(model.getName()).toString() + ", ";
            }
        }
        // An empty string here means no model entries; a null or empty quick-search name then
        // leads to the allModels text.
        if (models.isEmpty()) {
            models = quickSearchSelectedModelName;
        }

        if ((null == models) || models.isEmpty()) {
            builder.append(context.getString(R.string.allModels));
        }
        else {
            builder.append(AppUtils.trimTrailingComma(models));
        }

        builder.append("\n");

        String trims = "";
        if (null != trimCriteria) {
            for (VehicleTrim trim : trimCriteria) {
                trims = ServiceUtils.startBuilder(trims).append(trim.getName()).toString() + ", ";
            }
        }
        if (trims.isEmpty()) {
            trims = quickSearchSelectedTrimsName;
        }
        if ((null == trims) || trims.isEmpty()) {
            builder.append(context.getString(R.string.allTrims));
        }
        else {
            // The trims line goes through AppUtils.ellipsize with 27, and the location line below
            // with 25; the model and channel lines are not shortened.
            builder.append(AppUtils.ellipsize(27, AppUtils.trimTrailingComma(trims)));
        }

        builder.append("\n");

        CriteriaRange odometerCriteriaRange = this.getCriteriaRange("od");
        if (null != odometerCriteriaRange) {
            // Equal low and high names print one value; otherwise it prints low, a dash and high,
            // with a high name of "-1" printed as 200000, e.g. names "5000" and "-1" give
            // "5000-200000".
            if (odometerCriteriaRange.getHighValueName().equals(odometerCriteriaRange.getLowValueName())) {
                builder.append(odometerCriteriaRange.getLowValueName());
            }
            else {
                builder.append(odometerCriteriaRange.getLowValueName());
                builder.append("-");
                if (odometerCriteriaRange.getHighValueName().equals(String.valueOf(-1))) {
                    builder.append(String.valueOf(200000));
                }
                else {
                    builder.append(odometerCriteriaRange.getHighValueName());
                }
            }
        }
        else {
            // Without an od range the line shows the default span "0 - 200000", which has spaces
            // around the dash unlike a built range.
            builder.append("0 - 200000");
        }


        builder.append("\n");

        String auctionChannelString = "";
        ArrayList<BasicSearchCriteriaValue> criteriaValues = this.criteria.get("auch");
        if (null != criteriaValues) {
            for (BasicSearchCriteriaValue criteriaValue : criteriaValues) {
                auctionChannelString = ServiceUtils.startBuilder(auctionChannelString).append(criteriaValue.getName()).toString() + ", ";
            }
        }
        if (auctionChannelString.isEmpty()) {
            auctionChannelString = quickSearchSelectedSolsaNexName;
        }

        if ((null != auctionChannelString) && !auctionChannelString.isEmpty()) {
            builder.append(AppUtils.trimTrailingComma(auctionChannelString));
        }
        else {
            builder.append(context.getString(R.string.allSolsaNex));
        }

        builder.append("\n");

        String auctionLocationString = "";
        // Locations from pao and pat are joined into one line, pao names first.
        criteriaValues = this.criteria.get("pao");
        if (null != criteriaValues) {
            for (BasicSearchCriteriaValue criteriaValue : criteriaValues) {
                auctionLocationString = ServiceUtils.startBuilder(auctionLocationString).append(criteriaValue.getName()).toString() + ", ";
            }
        }
        criteriaValues = this.criteria.get("pat");
        if (null != criteriaValues) {
            for (BasicSearchCriteriaValue criteriaValue : criteriaValues) {
                auctionLocationString = ServiceUtils.startBuilder(auctionLocationString).append(criteriaValue.getName()).toString() + ", ";
            }
        }

        // Build the auction location summary with what's there or use a default
        if (auctionLocationString.isEmpty()) {
            auctionLocationString = quickSearchSelectedLocationName;
        }

        if ((null != auctionLocationString) && !auctionLocationString.isEmpty()) {
            builder.append(AppUtils.ellipsize(25, AppUtils.trimTrailingComma(auctionLocationString)));
        }
        else {
            // With no location names and no quick-search location, the line joins the
            // allAuctionLocations and anyDistance texts and shortens the result to the same
            // length.
            builder.append(AppUtils.ellipsize(25, String.format("%s, %s", context.getString(R.string.allAuctionLocations), context.getString(R.string.anyDistance))));
        }

        return builder.append("\n").toString().trim();
    }

    public final void setQuickSearchSelectedModelName(String value) {
        quickSearchSelectedModelName = value;
    }

    /**
     * Fill this search criteria from a saved JSON object
     */
    public final void fromJson(JSONObject saveStateAsJson) {
        // Handle defaults
        applyDefaults();

        // Handle makes
        JSONArray criteriaJSONArray = saveStateAsJson.optJSONArray("mk");
        // Makes, models and trims are appended to the existing lists, which are not cleared first,
        // so calling fromJson twice keeps both sets. Each entry is built with the saved text as
        // its first argument and an empty string as its second.
        ArrayList<VehicleMake> make = this.makeCriteria;
        // A non-empty JSON array gives one entry per element; otherwise the key is read as a
        // single string, and optString returns "" for a missing key, so nothing is added.
        if ((null != criteriaJSONArray) && (criteriaJSONArray.length() > 0)) {
            int numberOfCriteria = criteriaJSONArray.length();
            for (int index = 0; index < numberOfCriteria; index++) {
                String criteriaValue = criteriaJSONArray.optString(index);
                make.add(new VehicleMake(criteriaValue, ""));
            }
        }
        else {
            // Handle it as a string or it's blank
            String criteriaValue = saveStateAsJson.optString("mk");
            if (!android.text.TextUtils.isEmpty(criteriaValue)) {
                make.add(new VehicleMake(criteriaValue, ""));
            }
        }

        // Handle models
        criteriaJSONArray = saveStateAsJson.optJSONArray("md");
        ArrayList<VehicleModel> model = this.modelCriteria;
        if ((null != criteriaJSONArray) && (criteriaJSONArray.length() > 0)) {
            int numberOfCriteria = criteriaJSONArray.length();
            for (int index = 0; index < numberOfCriteria; index++) {
                String criteriaValue = criteriaJSONArray.optString(index);
                model.add(new VehicleModel(criteriaValue, ""));
            }
        }
        else {
            // Handle it as a string or it's blank
            String criteriaValue = saveStateAsJson.optString("md");
            if (!android.text.TextUtils.isEmpty(criteriaValue)) {
                model.add(new VehicleModel(criteriaValue, ""));
            }
        }


        // Handle trims
        criteriaJSONArray = saveStateAsJson.optJSONArray("trm");
        ArrayList<VehicleTrim> trim = this.trimCriteria;
        if ((null != criteriaJSONArray) && (criteriaJSONArray.length() > 0)) {

            int numberOfCriteria = criteriaJSONArray.length();
            for (int index = 0; index < numberOfCriteria; index++) {
                String criteriaValue = criteriaJSONArray.optString(index);
                trim.add(new VehicleTrim(criteriaValue, ""));
            }
        }
        else {
            String criteriaValue = saveStateAsJson.optString("trm");
            if (!android.text.TextUtils.isEmpty(criteriaValue)) {
                trim.add(new VehicleTrim(criteriaValue, ""));
            }
        }

        // Handle ranges
        String rangeKeys[] = { "yr", "od", "prr", "grdr" };

        // Each range is read from the keys field.l and field.u, e.g. od.l "1000" with od.u missing
        // gives (1000.0, -1). Values are parsed as doubles, and non-numeric text throws
        // NumberFormatException out of fromJson.
        for (String rangeKey : rangeKeys) {
            String lowValue = saveStateAsJson.optString(rangeKey + ".l");
            String highValue = saveStateAsJson.optString(rangeKey + ".u");

            CriteriaRange range = null;

            // A range is stored only when at least one end is present, which leaves existing
            // ranges for absent keys untouched.
            if (!android.text.TextUtils.isEmpty(lowValue) || !android.text.TextUtils.isEmpty(highValue)) {
                range = new CriteriaRange(android.text.TextUtils.isEmpty(lowValue) ? -1 : Double.parseDouble(lowValue), android.text.TextUtils.isEmpty(highValue) ? -1 : Double.parseDouble(highValue));
            }

            if (null != range) {
                this.putRange(rangeKey, range);
            }
        }

        // Handle all else
        String critKeys[] = { "pao", "div", "ast", "prox", "osp", "sort", "auch", "sl", "slc", "tr", "drt", "flt", "at", "vt", "rlet", "sp", "cf", "ct", "cle", "lbln", "en", "slt", "rlad" };

        // Each remaining key becomes a primary criterion whose values carry the saved text as
        // identifier and an empty name; a saved "sort" lands here and therefore overrides the
        // secondary sort set by applyDefaults when toQueryMap runs.
        for (String critKey : critKeys){

            ArrayList<BasicSearchCriteriaValue> criteriaValue = new ArrayList<>();

            criteriaJSONArray = saveStateAsJson.optJSONArray(critKey);
            // Any JSON array, even an empty one, stores a list, so an empty array leaves an empty
            // list under the key.
            if (null != criteriaJSONArray) {
                for (int index = 0; index < criteriaJSONArray.length(); index++) {
                    criteriaValue.add(new BasicSearchCriteriaValue(critKey, criteriaJSONArray.optString(index), ""));
                }
            }
            else {
                // Handle as String and it might be blank...
                String criteriaString = saveStateAsJson.optString(critKey);
                if (!android.text.TextUtils.isEmpty(criteriaString)) {
                    criteriaValue.add(new BasicSearchCriteriaValue(critKey, criteriaString, ""));
                }
                else {
                    // Set this to null so it won't be added.
                    criteriaValue = null;
                }
            }

            if (null != criteriaValue) {
                putCriteria(critKey, criteriaValue);
            }
        }
    }

    public final void setQuickSearchSelectedProximityName(String value) {
        quickSearchSelectedProximityName = value;
    }


    @Override
    public String toString() {
        // Lists the stores and paging state; the quick-search fields are left out.
        StringBuilder builder = new StringBuilder();
        builder.append(SearchCriteria.class.getSimpleName());
        builder.append(" [criteria=");
        builder.append(this.criteria);
        builder.append(", criteriaRanges=");
        builder.append(this.criteriaRanges);
        builder.append(", makeCriteria=");
        builder.append(this.makeCriteria);
        builder.append(", modelCriteria=");
        builder.append(this.modelCriteria);
        builder.append(", trimCriteria=");
        builder.append(this.trimCriteria);
        builder.append(", secondaryCriteria");
        builder.append(this.secondaryCriteria);
        builder.append(", includeSold=");
        builder.append(this.includeSold);
        builder.append(", numberOfRecords=");
        builder.append(this.numberOfRecords);
        builder.append(", start=");
        builder.append(this.start);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Builds two lines, the year range and the makes, and passes the whole text through
     * AppUtils.ellipsize with 34.
     */
    public final String buildYearMakeSummary(Context context) {
        StringBuilder builder = new StringBuilder();

        CriteriaRange yearCriteriaRange = this.getCriteriaRange("yr");
        if (null != yearCriteriaRange) {
            // Equal names print one year; otherwise a positive lower year is printed with a dash
            // before the upper, e.g. 2015 and 2020 give "2015-2020", while a lower end of -1 or 0
            // prints only the upper year.
            if (yearCriteriaRange.getHighValueName().equals(yearCriteriaRange.getLowValueName())) {
                builder.append(yearCriteriaRange.getLowValueName());
            }
            else {
                if ((null != yearCriteriaRange.getLowValue()) && (yearCriteriaRange.getLowValue().intValue() > 0)) {
                    builder.append(yearCriteriaRange.getLowValueName());
                    builder.append("-");
                }
                builder.append(yearCriteriaRange.getHighValueName());
            }
        }
        else {
            builder.append(context.getString(R.string.allYears));
        }


        builder.append("\n");

        String makes = null;
        if (null != this.makeCriteria) {
            StringBuilder makeBuilder = new StringBuilder();
            for (VehicleMake make : this.makeCriteria) {
                makeBuilder.append(make.getName());
                makeBuilder.append(", ");
            }
            // trim removes the final space and leaves a trailing comma for
            // AppUtils.trimTrailingComma; an empty make list gives "" and so falls back to the
            // quick-search make name.
            makes = makeBuilder.toString().trim();
        }

        if ((null == makes) || makes.isEmpty()) {
            makes = quickSearchSelectedMakeName;
        }

        if ((null == makes) || makes.isEmpty()){
            builder.append(context.getString(R.string.allMakes));
        }
        else {
            builder.append(AppUtils.trimTrailingComma(makes));
        }

        return AppUtils.ellipsize(34, builder.append("\n").toString().trim());
    }

    public final void setQuickSearchSelectedTrimsName(String value) {
        quickSearchSelectedTrimsName = value;
    }

    /**
     * Empties the stores in place, so lists and maps handed in through the setters are emptied for
     * their other holders too; includeSold, the paging values and the quick-search fields are
     * kept.
     */
    public final void clearAll() {
        this.criteriaRanges.clear();
        this.makeCriteria.clear();
        this.modelCriteria.clear();
        this.trimCriteria.clear();
        this.criteria.clear();
        this.secondaryCriteria.clear();
    }

    public final void setQuickSearchYmmt(YmmtWrapper ymmtSelection) {
        quickSearchYmmt = ymmtSelection;
    }

    /**
     * Apply a list of search conditions to the criteria
     */
    public final void applyConditions(ArrayList<?> conditions) {
        if (null == conditions) {
            return;
        }

        // The list is cast without a check, so an element of another type throws
        // ClassCastException when the loop reaches it. Range conditions go through
        // parseCriteriaRange with their lower and upper text, inclSold sets includeSold, and every
        // other condition becomes a secondary value.
        for (SearchCondition condition : (ArrayList<SearchCondition>) conditions) {
            if (condition.range) {
                if (condition.conditionName.equals("yr")) {
                    this.parseCriteriaRange(condition.conditionName, condition.lower, condition.upper);
                }
                else {
                    this.parseCriteriaRange(condition.conditionName, condition.lower, condition.upper);
                }
            }
            else {
                if (condition.conditionName.equals("inclSold")) {
                    // Only the exact text "T" turns includeSold on; any other value, including
                    // "t", turns it off.
                    this.includeSold = condition.values.equals("T");
                }
                else {
                    this.putSecondaryCriteria(condition.conditionName, condition.values);
                }
            }
        }
    }

    public final void setSecondaryCriteria(HashMap<String, Object> secondaryCriteria) {
        this.secondaryCriteria = secondaryCriteria;
    }

    /**
     * Returns the live map, so changes made through it show in these criteria.
     */
    public final HashMap<String, ArrayList<BasicSearchCriteriaValue>> getCriteriaMap() {
        return this.criteria;
    }

    /**
     * Replaces the primary sort with one value for the chosen order; its string and label match
     * the buildSortOptions entry at the constant's index.
     */
    public final void applySortOrder(SortOrder sortOrder, FragmentActivity fragment) {
        ArrayList<BasicSearchCriteriaValue> values = new ArrayList<>();
        switch (sortOrder) {
            case TimeLeftAsc:
                values.add(new BasicSearchCriteriaValue("sort", "im asc,auchPr asc,et asc,bp desc", fragment.getString(R.string.timeLeftAsc)));
                break;

            case TimeLeftDesc:
                values.add(new BasicSearchCriteriaValue("sort", "im asc,auchPr asc,et desc,bp desc", fragment.getString(R.string.timeLeftDesc)));
                break;

            case YearOldToNew:
                values.add(new BasicSearchCriteriaValue("sort", "yr asc", fragment.getString(R.string.yearAsc)));
                break;

            case YearNewToOld:
                values.add(new BasicSearchCriteriaValue("sort", "yr desc", fragment.getString(R.string.yearDesc)));
                break;

            case MakeAZ:
                values.add(new BasicSearchCriteriaValue("sort", "mk asc", fragment.getString(R.string.makeAsc)));
                break;

            case MakeZA:
                values.add(new BasicSearchCriteriaValue("sort", "mk desc", fragment.getString(R.string.makeDesc)));
                break;

            case ModelAZ:
                values.add(new BasicSearchCriteriaValue("sort", "md asc", fragment.getString(R.string.modelAsc)));
                break;

            case ModelZA:
                values.add(new BasicSearchCriteriaValue("sort", "md desc", fragment.getString(R.string.modelDesc)));
                break;

            case SeriesAZ:
                values.add(new BasicSearchCriteriaValue("sort", "sr asc", fragment.getString(R.string.seriesAsc)));
                break;

            case SeriesZA:
                values.add(new BasicSearchCriteriaValue("sort", "sr desc", fragment.getString(R.string.seriesDesc)));
                break;

            case BodyStyle:
                values.add(new BasicSearchCriteriaValue("sort", "rlBody asc", fragment.getString(R.string.bodyStyleSort)));
                break;

            case OdometerHighToLow:
                values.add(new BasicSearchCriteriaValue("sort", "od asc", fragment.getString(R.string.odometerAsc)));
                break;

            case OdometerLowToHigh:
                values.add(new BasicSearchCriteriaValue("sort", "od desc", fragment.getString(R.string.odometerDesc)));
                break;

            case AuctionLocationAsc:
                values.add(new BasicSearchCriteriaValue("sort", "pa asc", fragment.getString(R.string.auctionLocationAsc)));
                break;

            case AuctionLocationDesc:
                values.add(new BasicSearchCriteriaValue("sort", "pa desc", fragment.getString(R.string.auctionLocationDesc)));
                break;

            case AuctionChannelAsc:
                values.add(new BasicSearchCriteriaValue("sort", "auchPr asc", fragment.getString(R.string.auctionChannelAsc)));
                break;

            case AuctionChannelDesc:
                values.add(new BasicSearchCriteriaValue("sort", "auchPr desc", fragment.getString(R.string.auctionChannelDesc)));
                break;

            case RunNumberLowToHigh:
                values.add(new BasicSearchCriteriaValue("sort", "rlRunNo asc", fragment.getString(R.string.runNumberAsc)));
                break;

            case RunNumberHighToLow:
                values.add(new BasicSearchCriteriaValue("sort", "rlRunNo desc", fragment.getString(R.string.runNumberDesc)));
                break;

            case ProximityNearest:
                values.add(new BasicSearchCriteriaValue("sort", "im asc,auchPr asc,d asc", fragment.getString(R.string.proximityAsc)));
                break;

            case GradeHighToLow:
                values.add(new BasicSearchCriteriaValue("sort", "grd asc",  fragment.getString(R.string.gradeAsc)));
                break;

            case GradeLowToHigh:
                values.add(new BasicSearchCriteriaValue("sort", "grd desc", fragment.getString(R.string.gradeDesc)));
                break;

            case PriceHighToLow:
                values.add(new BasicSearchCriteriaValue("sort", "mp asc", fragment.getString(R.string.priceAsc)));
                break;

            case PriceLowToHigh:
                values.add(new BasicSearchCriteriaValue("sort", "mp desc", fragment.getString(R.string.priceDesc)));
                break;
            default:
                break;
        }

        // Remove any existing sort elements and create the new one.
        if (this.criteria.containsKey("sort")) {
            this.criteria.remove("sort");
        }

        // Because it is stored in the primary map, this sort wins over any secondary sort when
        // toQueryMap merges the two.
        this.criteria.put("sort", values);
    }

    /**
     * Returns the live map, so changes made through it show in these criteria.
     */
    public final HashMap<String, CriteriaRange> getCriteriaRanges() {
        return this.criteriaRanges;
    }

    public final void resetStart() {
        this.start = 0;
    }

    /**
     * Flattens the state into request parameters: primary criteria, then makes, models and trims,
     * then ranges, then inclSold, sz and st, and finally secondary entries for keys not yet
     * present. Lists are sent as ArrayList<String> of identifiers, single values as String, and sz
     * and st as Integer.
     */
    public HashMap<String, Object> toQueryMap() {
        HashMap<String, Object> map = new HashMap<>();

        for (Map.Entry<String, ArrayList<BasicSearchCriteriaValue>> criterion : this.criteria.entrySet())
        {
            // For osp and inclSold each value's identifier becomes its own key set to "T", e.g. an
            // osp value with identifier "x" yields x=T, and the osp key itself is not sent.
            if (criterion.getKey().equalsIgnoreCase("osp") || criterion.getKey().equalsIgnoreCase("inclSold")) {
                for (BasicSearchCriteriaValue value : criterion.getValue()) {
                    map.put(value.getIdentifier(), "T");
                }
            }
            else if (criterion.getKey().equalsIgnoreCase("prox")) {
                // For prox each value's key maps to its identifier as one string instead of a
                // list; with several values sharing a key, the last one written wins.
                for (BasicSearchCriteriaValue value : criterion.getValue()) {
                    map.put(value.getKey(), value.getIdentifier());
                }
            }
            else {
                ArrayList<String> criterionValues = new ArrayList<>();

                ArrayList<BasicSearchCriteriaValue> critList = criterion.getValue();
                if (null == critList) {
                    continue;
                }

                for (BasicSearchCriteriaValue value : critList) {
                    criterionValues.add(value.getIdentifier());
                }

                // Empty lists send nothing. cf values are sent under sp, so if the primary map
                // also holds sp, whichever of the two the HashMap iterates later overwrites the
                // other.
                if (criterionValues.size() > 0) {
                    if (criterion.getKey().equalsIgnoreCase("cf")) {
                        map.put("sp", criterionValues);
                    }
                    else {
                        map.put(criterion.getKey(), criterionValues);
                    }
                }
            }
        }

        if ((null != this.makeCriteria) && (!this.makeCriteria.isEmpty())) {
            ArrayList<String> criterionValues = new ArrayList<>();
            for (VehicleMake make : this.makeCriteria) {
                criterionValues.add(make.getIdentifier());
            }

            if (criterionValues.size() > 0) {
                map.put("mk", criterionValues);
            }
        }

        if ((null != this.modelCriteria) && (!this.modelCriteria.isEmpty())) {
            ArrayList<String> criterionValues = new ArrayList<>();
            for (VehicleModel model : this.modelCriteria) {
                criterionValues.add(model.getIdentifier());
            }

            if (criterionValues.size() > 0) {
                map.put("md", criterionValues);
            }
        }

        if ((null != this.trimCriteria) && (!this.trimCriteria.isEmpty())) {
            ArrayList<String> criterionValues = new ArrayList<>();
            for (VehicleTrim trim : this.trimCriteria) {
                criterionValues.add(trim.getIdentifier());
            }

            if (criterionValues.size() > 0) {
                map.put("trm", criterionValues);
            }
        }

        if (this.criteriaRanges.size() > 0) {
            for (Map.Entry<String, CriteriaRange> criterionRange : criteriaRanges.entrySet()) {
                String lowNumber=null, highNumber=null;
                CriteriaRange range = criterionRange.getValue();

                // grdr ends are sent as float text, including -1 as "-1.0", e.g. (3.5, -1) gives
                // grdr.l=3.5 and grdr.u=-1.0.
                if (criterionRange.getKey().equals("grdr")) {
                    lowNumber = String.valueOf(range.getLowValue().floatValue());
                    highNumber = String.valueOf(range.getHighValue().floatValue());
                }

                else if (criterionRange.getKey().equals("yr")) {
                    // A year range with no lower end sends the upper year as the lower, e.g. (-1,
                    // 2020) gives yr.l=2020 and yr.u=2020; an upper end of -1 is left out.
                    if(range.getLowValue().intValue() == -1) {
                        lowNumber = String.valueOf(range.getHighValue().intValue());
                    }
                    else {
                        lowNumber = String.valueOf(range.getLowValue().intValue());
                    }

                    if(range.getHighValue().intValue() != -1) {
                        highNumber = String.valueOf(range.getHighValue().intValue());
                    }//-1 values not added to query
                }

                else {//use integers
                    // Other ranges drop any -1 end and send integer text, so a double such as
                    // 15000.7 read by fromJson becomes "15000".
                    if(range.getLowValue().intValue() != -1) {
                        lowNumber = String.valueOf(range.getLowValue().intValue());
                    }
                    if(range.getHighValue().intValue() != -1) {
                        highNumber = String.valueOf(range.getHighValue().intValue());
                    }//-1 values not added to query
                }

                if (null != lowNumber) {
                    map.put(criterionRange.getKey() + ".l", lowNumber);
                }
                if (null != highNumber) {
                    map.put(criterionRange.getKey() + ".u", highNumber);
                }
            }
        }

        // When includeSold is false nothing is sent here, but a secondary inclSold added by
        // applyRelistDefaults still reaches the map below.
        if (this.includeSold) {
            map.put("inclSold", "T");
        }

        map.put("sz", this.numberOfRecords);
        map.put("st", this.start);

        if ((null != this.secondaryCriteria) && (this.secondaryCriteria.size() > 0)) {
            // Each key already built is removed from this object's own secondary map before the
            // remaining entries are copied, so the built values win and those secondary keys are
            // gone from these criteria after the call.
            for (String key : map.keySet()) {
                this.secondaryCriteria.remove(key);
            }

            map.putAll(this.secondaryCriteria);
        }
        return map;
    }

    public final void setTrimCriteria(ArrayList<VehicleTrim> trimCriteria) {
        this.trimCriteria = trimCriteria;
    }

    /**
     * Starts with empty stores, start 0, numberOfRecords 0 and includeSold false, so the getters
     * and merge methods find non-null collections.
     */
    public SearchCriteria() {
        this.start = 0;
        this.criteria = new HashMap<>();
        this.criteriaRanges = new HashMap<>();
        this.makeCriteria = new ArrayList<>();
        this.modelCriteria = new ArrayList<>();
        this.trimCriteria = new ArrayList<>();
        this.secondaryCriteria = new HashMap<>();
    }
    /**
     * Copy constructor
     */
    public SearchCriteria(SearchCriteria another) {
        // this() first creates the empty stores that the copies below fill.
        this();

        this.includeSold = another.includeSold;
        this.start = another.start;
        this.numberOfRecords = another.numberOfRecords;

        // Primary criteria keys are copied into a new map, but each value list is the same object
        // as in another.
        if (null != another.criteria) {
            for (Map.Entry<String, ArrayList<BasicSearchCriteriaValue>> criterionEntry : another.criteria.entrySet()) {
                this.criteria.put(criterionEntry.getKey(), criterionEntry.getValue());
            }
        }

        if (null != another.criteriaRanges) {
            for (Map.Entry<String, CriteriaRange> criterionEntry : another.criteriaRanges.entrySet()) {
                // Year ranges are shared with another and adjusted in place there as in mergeFrom:
                // a -1 lower end takes the upper value.
                if (criterionEntry.getKey().equals("yr")) {
                    CriteriaRange range = criterionEntry.getValue();
                    if (range.getLowValue().intValue() == -1) {
                        range.setLowValue(range.getHighValue());
                    }
                    this.criteriaRanges.put(criterionEntry.getKey(), range);
                }
                else {
                    this.criteriaRanges.put(criterionEntry.getKey(), criterionEntry.getValue());
                }
            }
        }

        // Makes and models go into this object's own lists, with the elements themselves shared.
        if (null != another.makeCriteria) {
            for (VehicleMake make : another.makeCriteria) {
                this.makeCriteria.add(make);
            }
        }

        if (null != another.modelCriteria) {
            for (VehicleModel model : another.modelCriteria) {
                this.modelCriteria.add(model);
            }
        }

        // Trims are copied only when another has some; otherwise the empty list from this() stays.
        if ((null != another.trimCriteria) && (another.trimCriteria.size() > 0)) {
            this.trimCriteria = new ArrayList<>();
            for (VehicleTrim trim : another.trimCriteria) {
                this.trimCriteria.add(trim);
            }
        }

        // The secondary map is copied: a put, remove or append on either object, including the
        // removal done by toQueryMap, does not show in the other.
        this.secondaryCriteria = (null == another.secondaryCriteria) ? null : new HashMap<>(another.secondaryCriteria);
    }

}
