/*
 * One subcategory within a ChromeCategory, holding its list of ChromeDetail rows plus a name, a
 * display order and the id of its parent category.
 */
package app.chrome;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class ChromeSubCategory extends BaseEntity {

    /**
     * A string id, kept apart from the numeric chromeCategoryId field.
     */
    private String categoryId;
    private String name;
    private int displayOrder;
    /**
     * Stored and returned as the same list object, with no copy taken.
     */
    private ArrayList<ChromeDetail> details;
    /**
     * Set-only: written by its setter and printed by toString, with no getter.
     */
    private long chromeCategoryId;

    public final String getCategoryId() {
        return categoryId;
    }

    public final String getName() {
        return name;
    }

    public final int getDisplayOrder() {
        return displayOrder;
    }

    public final ArrayList<ChromeDetail> getDetails() {
        return details;
    }

    public final void setChromeCategoryId(long chromeCategoryId) {
        this.chromeCategoryId = chromeCategoryId;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public final void setDetails(ArrayList<ChromeDetail> details) {
        this.details = details;
    }

    @Override
    public final String toString() {
        return "ChromeSubCategory [categoryId=" + categoryId + ", name=" + name
                + ", displayOrder=" + displayOrder + ", details=" + details
                + ", chromeCategoryId=" + chromeCategoryId + "]";
    }
}
