/*
 * A search condition with a constructor for comma-joined values and a constructor for a named
 * lower/upper range. Both pass their arguments straight to the superclass.
 */
package app.savedsearch;

import app.search8.SearchCondition;

public final class SavedSearchCondition extends SearchCondition {
    private static final long serialVersionUID = 1;

    public SavedSearchCondition() {
    }

    public SavedSearchCondition(String conditionName, String values) {
        super(conditionName, values);
    }

    public SavedSearchCondition(String conditionName, String lower, String upper) {
        super(conditionName, lower, upper);
    }

    /**
     * Returns fixed text, without the name or any value.
     */
    @Override // app.search8.SearchCondition
    public final String toString() {
        return "SavedSearchCondition []";
    }
}
