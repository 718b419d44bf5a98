/*
 * A saved run-list filter made of a name, an enabled flag and a list of SearchCondition entries,
 * which are either set directly or built from an inline SearchCriteria. The building constructor
 * turns the criteria's value map, make/model/trim lists, ranges and include-sold flag into
 * conditions holding comma-joined ids. toQueryMap turns the conditions back into request
 * parameters: range conditions become lower and upper bound keys, and value conditions become
 * lists. Equality and hashing use only filterId and the name.
 */
package app.search4;

import android.text.TextUtils;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.search.base.SearchCriteria;
import app.search8.SearchCondition;
import app.search2.CriteriaRange;
import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.inventory.VehicleTrim;

public final class RunListFilterCriteria extends SearchCriteria {

     private static final long serialVersionUID = 1L;

     private int filterId;
     private int privateLabelId;
     private String searchCriteriaName;
     private boolean enabled;
     private ArrayList<SearchCondition> conditions;

     public ArrayList<SearchCondition> getConditions() {
         return conditions;
     }

     public String getSearchCriteriaName() {
         return searchCriteriaName;
     }

     public boolean isEnabled() {
         return enabled;
     }

     /**
      * The list is stored and also passed to the inherited applyConditions; assigning the field
      * directly would skip that call.
      */
     public void setConditions(ArrayList<SearchCondition> conditions2) {
         conditions = conditions2;
         applyConditions(conditions2);
     }

     public void setEnabled(boolean enabled2) {
         enabled = enabled2;
     }

     public void setSearchCriteriaName(String name) {
         searchCriteriaName = name;
     }

     @Override
     public boolean equals(Object obj) {
         if (obj == null) { return false; }

         if (RunListFilterCriteria.class != obj.getClass()) { return false; }
         final RunListFilterCriteria other = (RunListFilterCriteria) obj;

         // Two filters are equal when filterId and name match. Conditions, the enabled flag and
         // privateLabelId are ignored, which agrees with hashCode.
         if (filterId != other.filterId) {
             return false;
         }
         if (!searchCriteriaName.equals(other.searchCriteriaName)) {
             return false;
         }
         return true;
     }

     @Override
     public int hashCode() {
         // For example, filterId 2 with a null name hashes to 31 * 2 + 0 = 62.
         return 31 * filterId + (searchCriteriaName == null ? 0 : searchCriteriaName.hashCode());
     }

     /** Creates an empty instance */
     public RunListFilterCriteria() {

     }

     /**
      * Create a search configuration based on an inline search criteria
      */
     public RunListFilterCriteria(final int privateLabelId, final String searchCRiteriaName, final SearchCriteria criteria) {

         this.searchCriteriaName = searchCRiteriaName;
         this.privateLabelId = privateLabelId;
         // Every filter built this way starts with filterId 0, so equality between two of them
         // depends only on the name.
         this.filterId = 0;
         this.conditions = new ArrayList<SearchCondition>();

         // Value filters:

         for (final Map.Entry<String, ArrayList<BasicSearchCriteriaValue>> entry : criteria.getCriteriaMap().entrySet()) {

             // The keys "osp" and "inclSold", in any case, add one condition per value, named by
             // the value's identifier with the value "T", instead of one joined list.
             if (entry.getKey().equalsIgnoreCase("osp") || 
                     entry.getKey().equalsIgnoreCase("inclSold")) {
                 // These are boolean
                 for (final BasicSearchCriteriaValue booleanValue :  entry.getValue()) {
                     this.conditions.add(new SearchCondition(booleanValue.getIdentifier(), "T"));
                 }
                 continue;
             }

             // Each "prox" value becomes its own condition, built from the value's key and
             // identifier.
             if (entry.getKey().equalsIgnoreCase("prox")) {
                 for (final BasicSearchCriteriaValue prox :  entry.getValue()) {
                     this.conditions.add(new SearchCondition(prox.getKey(), prox.getIdentifier()));
                 }
                 continue;
             }

             final ArrayList<String> ids = new ArrayList<String>();

             final ArrayList<BasicSearchCriteriaValue> values = entry.getValue();

             // Iterate through all criteria
             if (values == null) {
                 continue;
             }
             for (final BasicSearchCriteriaValue value : values) {
                 ids.add(value.getIdentifier());
             }
             // A key whose values have the identifiers 3 and 7 adds one condition with the value
             // "3,7"; an empty list adds nothing.
             if (ids.size() > 0) {
             	
             	// The key "cf", in any case, is stored under the name "sp"; every other key keeps
             	// its own name.
             	if (entry.getKey().equalsIgnoreCase("cf")) {
             		this.conditions
             		    .add(new SearchCondition("sp", TextUtils.join(",", ids)));
             	}else {
             		this.conditions
             		    .add(new SearchCondition(entry.getKey(), TextUtils.join(",", ids)));
             	}
             }
         }
         // Do the same for make/model/trim
         {
             // Make, model and trim ids go under "mk", "md" and "trm", and a null or empty list
             // adds no condition.
             final ArrayList<String> makeIds = new ArrayList<String>();
             if (criteria.getMakeCriteria() != null) {
                 for (final VehicleMake make : criteria.getMakeCriteria()) {
                     makeIds.add(make.getIdentifier());
                 }
             }
             if (makeIds.size() > 0) {
                 this.conditions.add(new SearchCondition("mk", TextUtils.join(",", makeIds)));
             }

             final ArrayList<String> modelIds = new ArrayList<String>();
             if (criteria.getModelCriteria() != null) {
                 for (final VehicleModel model : criteria.getModelCriteria()) {
                     modelIds.add(model.getIdentifier());
                 }
             }
             if (modelIds.size() > 0) {
                 this.conditions.add(new SearchCondition("md", TextUtils.join(",", modelIds)));
             }

             final ArrayList<String> trimIds = new ArrayList<String>();
             if (criteria.getTrimCriteria() != null) {
                 for (final VehicleTrim trim : criteria.getTrimCriteria()) {
                     trimIds.add(trim.getIdentifier());
                 }
             }
             if (trimIds.size() > 0) {
                 this.conditions.add(new SearchCondition("trm", TextUtils.join(",", trimIds)));
             }
         }
         // Range filters
         if (criteria.getCriteriaRanges().size() > 0) {
             for (final Map.Entry<String, CriteriaRange> entry : criteria.getCriteriaRanges().entrySet()) {
                 // "grdr" bounds are written as floats and all other ranges as ints, with the high
                 // value passed before the low one. For example, a range from 1.5 to 3.7 gives
                 // "3.7" and "1.5" for "grdr", but "3" and "1" for any other key, because intValue
                 // truncates.
                 if (entry.getKey().equals("grdr")) {
                     this.conditions.add(new SearchCondition(entry.getKey(), String.valueOf(entry.getValue().getHighValue().floatValue()), String
                             .valueOf(entry.getValue().getLowValue().floatValue())));
                 } else {
                     this.conditions.add(new SearchCondition(entry.getKey(), String.valueOf(entry.getValue().getHighValue().intValue()), String
                             .valueOf(entry.getValue().getLowValue().intValue())));
                 }
             }
         }

         // This is added separately from any "inclSold" entry handled in the value map above.
         if (criteria.isIncludeSold()) {
             this.conditions.add(new SearchCondition("inclSold", "T"));
         }
     }

     @Override
     public String toString() {
         final StringBuilder builder = new StringBuilder();
         builder.append("RunListFilterCriteria [filterId=");
         builder.append(filterId);
         builder.append(", privateLabelId=");
         builder.append(privateLabelId);
         builder.append(", searchCriteriaName=");
         builder.append(searchCriteriaName);
         builder.append(", enabled=");
         builder.append(enabled);
         builder.append(", conditions=");
         builder.append(conditions);
         builder.append("]");
         return builder.toString();
     }


     @Override
     public HashMap<String, Object> toQueryMap() {
         HashMap<String, Object> queryMap = new HashMap<String, Object>();
         // Null conditions give an empty map rather than an error.
         if (conditions == null) { return queryMap; }
         for (SearchCondition condition : conditions) {
             if (condition.range) {
                 if (condition.conditionName.equals("yr")) {
                     // For "yr" ranges, a lower bound of "-1" is replaced by the upper bound, so a
                     // lower of "-1" with an upper of "5" puts "5" under both bound keys.
                     if (condition.lower.equals(String.valueOf(-1))) {
                         queryMap.put(condition.lowerBoundKey(), condition.upper);
                         queryMap.put(condition.upperBoundKey(), condition.upper);
                     } else {
                         queryMap.put(condition.lowerBoundKey(), condition.lower);
                         queryMap.put(condition.upperBoundKey(), condition.upper);
                     }
                 } else {
                     queryMap.put(condition.lowerBoundKey(), condition.lower);
                     queryMap.put(condition.upperBoundKey(), condition.upper);
                 }
             } else {
                 // separate values by comma
                 String[] values = TextUtils.split(condition.values, ",");
                 // Each plain condition becomes a list under its own name, so "3,7" becomes ["3",
                 // "7"]. A later condition with the same name replaces an earlier one in the map.
                 queryMap.put(condition.conditionName, Arrays.asList(values));
             }
         }
         return queryMap;
     }
 }
