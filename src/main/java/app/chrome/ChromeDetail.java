/*
 * One attribute and value pair inside a subcategory, along with the id of its parent subcategory.
 */
package app.chrome;

import app.entity.BaseEntity;

public final class ChromeDetail extends BaseEntity {

    private String attribute;
    private String value;
    /**
     * Only written through its setter and shown in toString.
     */
    private long chromeSubCategoryId;

    /**
     * Treats whitespace as empty: null, "" and "  " all give false, while " a " gives true.
     */
    public final boolean hasAttribute() {
        return attribute != null && attribute.trim().length() != 0;
    }

    public final String getAttribute() {
        return attribute;
    }

    public final String getValue() {
        return value;
    }

    public final void setChromeSubCategoryId(long chromeSubCategoryId) {
        this.chromeSubCategoryId = chromeSubCategoryId;
    }

    public final void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return "ChromeDetail [attribute=" + attribute + ", value=" + value
                + ", chromeSubCategoryId=" + chromeSubCategoryId + "]";
    }
}
