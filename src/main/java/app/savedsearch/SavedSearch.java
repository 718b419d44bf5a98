/*
 * Holds a saved search on top of inherited search criteria, plus its id, name, alert frequency,
 * count and local-only flag. buildConditions flattens the current criteria into a list of named
 * string conditions. toQueryMap turns that list back into request parameters. setConditions stores
 * a list and also passes it to applyConditions, so the inherited criteria follow it. Once
 * setLoadedFromSavedSearch has run, or while no conditions exist, toQueryMap defers entirely to
 * the superclass.
 */
package app.savedsearch;

import android.text.TextUtils;

import androidx.emoji2.text.SharedSteps;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.bid.ServiceUtils;

import app.search.base.SearchCriteria;
import app.search2.CriteriaRange;
import app.inventory.VehicleMake;
import app.inventory.VehicleModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SavedSearch extends SearchCriteria {
    private static final long serialVersionUID = 1;
    private ArrayList<SavedSearchCondition> conditions;
    private int count;
    private int frequency;
    private boolean isLoadedFromSavedSearch;
    private int privateLabelId;
    private int savedSearchId;
    private String searchCriteriaName;
    /**
     * Maps frequency codes to string resource ids: 0 to savedSearchFrequency1, 1 to
     * savedSearchFrequency3 and 2 to savedSearchFrequency2.
     */
    public static final HashMap<Integer, Integer> FREQUENCY_NAMES = new HashMap<>();
    /**
     * Starts true and changes only through setLocalOnly.
     */
    private boolean localOnly = true;

    static {
        HashMap<Integer, Integer> frequencyNames = FREQUENCY_NAMES;
        frequencyNames.put(0, Integer.valueOf(R.string.savedSearchFrequency1));
        frequencyNames.put(1, Integer.valueOf(R.string.savedSearchFrequency3));
        frequencyNames.put(2, Integer.valueOf(R.string.savedSearchFrequency2));
    }

    public SavedSearch() {
    }

    public SavedSearch(SearchCriteria searchCriteria) {
        super(searchCriteria);
    }

    /**
     * Replaces any previous list on each call. Conditions are added in a fixed order: criteria-map
     * entries first, then makes, models, ranges and finally the include-sold flag.
     */
    public final void buildConditions() {
        this.conditions = new ArrayList<>();
        for (Map.Entry<String, ArrayList<BasicSearchCriteriaValue>> entry : getCriteriaMap().entrySet()) {
            // Each osp value becomes its own condition named by its identifier with value T,
            // rather than one joined condition.
            if (entry.getKey().equalsIgnoreCase("osp")) {
                Iterator<BasicSearchCriteriaValue> ospValues = entry.getValue().iterator();
                while (ospValues.hasNext()) {
                    this.conditions.add(new SavedSearchCondition(ospValues.next().getIdentifier(), "T"));
                }
            } else if (entry.getKey().equalsIgnoreCase("prox")) {
                Iterator<BasicSearchCriteriaValue> proxValues = entry.getValue().iterator();
                while (proxValues.hasNext()) {
                    BasicSearchCriteriaValue proxValue = proxValues.next();
                    this.conditions.add(new SavedSearchCondition(proxValue.getKey(), proxValue.getIdentifier()));
                }
            } else {
                // Any other key joins its identifiers with commas. For example, identifiers 3 and
                // 7 give "3,7". A null or empty value list adds nothing.
                ArrayList identifiers = new ArrayList();
                ArrayList<BasicSearchCriteriaValue> value = entry.getValue();
                if (value != null) {
                    Iterator<BasicSearchCriteriaValue> values = value.iterator();
                    while (values.hasNext()) {
                        identifiers.add(values.next().getIdentifier());
                    }
                    if (identifiers.size() > 0) {
                        // Values under the cf key are stored under the condition name sp.
                        if (entry.getKey().equalsIgnoreCase("cf")) {
                            this.conditions.add(new SavedSearchCondition("sp", TextUtils.join(",", identifiers)));
                        } else {
                            this.conditions.add(new SavedSearchCondition(entry.getKey(), TextUtils.join(",", identifiers)));
                        }
                    }
                }
            }
        }
        // Make identifiers are joined into one mk condition and model identifiers into one md
        // condition, each added only if at least one exists.
        ArrayList makeIds = new ArrayList();
        Iterator<VehicleMake> makes = getMakeCriteria().iterator();
        while (makes.hasNext()) {
            makeIds.add(makes.next().getIdentifier());
        }
        if (makeIds.size() > 0) {
            this.conditions.add(new SavedSearchCondition("mk", TextUtils.join(",", makeIds)));
        }
        ArrayList modelIds = new ArrayList();
        Iterator<VehicleModel> models = getModelCriteria().iterator();
        while (models.hasNext()) {
            modelIds.add(models.next().getIdentifier());
        }
        if (modelIds.size() > 0) {
            this.conditions.add(new SavedSearchCondition("md", TextUtils.join(",", modelIds)));
        }
        // Range conditions are built with the high bound as the second argument and the low bound
        // as the third.
        if (getCriteriaRanges().size() > 0) {
            Iterator<Map.Entry<String, CriteriaRange>> ranges = getCriteriaRanges().entrySet().iterator();
            while (ranges.hasNext()) {
                Map.Entry<String, CriteriaRange> range = ranges.next();
                // grdr keeps fractional text, so 2.5 gives "2.5" and 5 gives "5.0". Other ranges
                // go through intValue, so 2.5 becomes "2".
                if (range.getKey().equals("grdr")) {
                    this.conditions.add(new SavedSearchCondition(range.getKey(), String.valueOf(range.getValue().getHighValue().floatValue()), String.valueOf(range.getValue().getLowValue().floatValue())));
                } else if (range.getKey().equals("yr")) {
                    // Example: low -1 and high 2020 send "2020" for both bounds. Only the low
                    // bound is checked, so a high of -1 is passed on unchanged.
                    int lowYear = range.getValue().getLowValue().intValue();
                    int highYear = range.getValue().getHighValue().intValue();
                    // -1 marks an unset bound; the other bound is reused
                    if (range.getValue().getLowValue().intValue() == -1) {
                        lowYear = highYear;
                    }
                    this.conditions.add(new SavedSearchCondition(range.getKey(), String.valueOf(highYear), String.valueOf(lowYear)));
                } else {
                    this.conditions.add(new SavedSearchCondition(range.getKey(), String.valueOf(range.getValue().getHighValue().intValue()), String.valueOf(range.getValue().getLowValue().intValue())));
                }
            }
        }
        // Adds inclSold with value T only when sold items are included. Otherwise no condition is
        // written.
        if (isIncludeSold()) {
            this.conditions.add(new SavedSearchCondition("inclSold", "T"));
        }
    }

    public final ArrayList<SavedSearchCondition> getConditions() {
        return this.conditions;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getFrequency() {
        return this.frequency;
    }

    public final int getPrivateLabelId() {
        return this.privateLabelId;
    }

    public final int getSavedSearchId() {
        return this.savedSearchId;
    }

    public final String getSearchCriteriaName() {
        return this.searchCriteriaName;
    }

    public final boolean isLocalOnly() {
        return this.localOnly;
    }

    /**
     * Stores the list as given and then hands the same list to applyConditions, so the criteria
     * and the conditions stay in step.
     */
    public final void setConditions(ArrayList<SavedSearchCondition> conditions) {
        this.conditions = conditions;
        applyConditions(conditions);
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * There is no way to clear this flag. After it is set, toQueryMap always returns the
     * superclass map.
     */
    public final void setLoadedFromSavedSearch() {
        this.isLoadedFromSavedSearch = true;
    }

    public final void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public final void setPrivateLabelId(int privateLabelId) {
        this.privateLabelId = privateLabelId;
    }

    public final void setSavedSearchId(int savedSearchId) {
        this.savedSearchId = savedSearchId;
    }

    public final void setSearchCriteriaName(String searchCriteriaName) {
        this.searchCriteriaName = searchCriteriaName;
    }

    @Override
    public final String toString() {
        // The loaded-from-saved-search flag is not printed.
        StringBuilder sb = new StringBuilder();
        ServiceUtils.appendSimpleName(SavedSearch.class, sb, " [privateLabelId=");
        sb.append(this.privateLabelId);
        sb.append(", savedSearchId=");
        sb.append(this.savedSearchId);
        sb.append(", searchCriteriaName=");
        sb.append(this.searchCriteriaName);
        sb.append(", frequency=");
        sb.append(this.frequency);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", localOnly=");
        sb.append(this.localOnly);
        sb.append(", conditions=");
        return SharedSteps.appendObjectAndString(sb, this.conditions, "]");
    }

    @Override // app.search.base.SearchCriteria
    public final HashMap<String, Object> toQueryMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        ArrayList<SavedSearchCondition> savedConditions = this.conditions;
        if (savedConditions == null || this.isLoadedFromSavedSearch) {
            return super.toQueryMap();
        }
        Iterator<SavedSearchCondition> conditionIterator = savedConditions.iterator();
        while (conditionIterator.hasNext()) {
            SavedSearchCondition condition = conditionIterator.next();
            // For a range, each bound is added under its own key only when isBlankValue rejects it
            // as blank, so a one-sided range adds a single entry.
            if (condition.range) {
                if (!SearchCriteria.isBlankValue(condition.lower)) {
                    hashMap.put(condition.lowerBoundKey(), condition.lower);
                }
                if (!SearchCriteria.isBlankValue(condition.upper)) {
                    hashMap.put(condition.upperBoundKey(), condition.upper);
                }
            } else {
                // A plain condition is split back on commas into a list, so "3,7" gives ["3", "7"]
                // under the condition name.
                hashMap.put(condition.conditionName, Arrays.asList(TextUtils.split(condition.values, ",")));
            }
        }
        // Sort and cgl are not kept in the conditions. They are read from the live criteria on
        // every call.
        if (getCriteria("sort") != null) {
            ArrayList<BasicSearchCriteriaValue> criteria = getCriteria("sort");
            if (!criteria.isEmpty()) {
                ArrayList sortIds = new ArrayList();
                Iterator<BasicSearchCriteriaValue> sortValues = criteria.iterator();
                while (sortValues.hasNext()) {
                    sortIds.add(sortValues.next().getIdentifier());
                }
                hashMap.put("sort", sortIds);
            }
        }
        if (getSecondaryCriteriaValue("cgl") != null) {
            hashMap.put("cgl", getSecondaryCriteriaValue("cgl"));
        }
        // Page size and start are put last, so they overwrite any condition that uses the names sz
        // or st.
        hashMap.put("sz", getNumberOfRecords());
        hashMap.put("st", getStart());
        return hashMap;
    }
}
