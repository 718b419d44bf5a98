/*
 * Search criterion stored under a condition name. It holds either a values string, or, when range
 * is true, an upper and lower bound, each of which is read under its own key built from the name.
 */
package app.search8;

import app.entity.BaseEntity;

public class SearchCondition extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public int searchId;
	public String conditionName;
	public String values;
	public boolean range;
	public String upper;
	public String lower;

	public SearchCondition() {
		this.searchId = 0;
	}
	
	/**
	 * The key is the name plus a suffix: for the name price it returns price.l, and with a null
	 * name it returns null.l.
	 */
	public final String lowerBoundKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.conditionName);
		sb.append(".l");
		return sb.toString();
	}

	public final String upperBoundKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.conditionName);
		sb.append(".u");
		return sb.toString();
	}
	
	public SearchCondition(String propNme, String valuesArrString) {
        this.searchId = 0;
        this.conditionName = propNme;
        this.values = valuesArrString;
	}
	
	/**
	 * The upper bound is passed before the lower one, and range is set only by this constructor.
	 */
	public SearchCondition(String propNme, String valUpper, String valLower) {
        this.searchId = 0;
        this.conditionName = propNme;
        this.upper = valUpper;
        this.lower = valLower;
        this.range = true;
	}
}
