/*
 * Holds one category inside ChromeData, with its subcategories, a disclaimer, a display order and
 * a flag for whether the subcategories are shown; values are set through setters and read back
 * unchanged.
 */
package app.chrome;

import app.entity.BaseEntity;

import java.util.ArrayList;

public final class ChromeCategory extends BaseEntity {

    private String categoryId;
    private String name;
    private String disclaimer;
    /**
     * The list is kept by reference: setSubCategories stores the caller's list and
     * getSubCategories returns that same list, so changes made through either side are seen by
     * both.
     */
    private ArrayList<ChromeSubCategory> subCategories;
    private boolean showSubCategories;
    private int displayOrder;
    /**
     * Set-only here: it has a setter and appears in toString but has no getter.
     */
    private long chromeDataId;

    public final int getDisplayOrder() {
        return displayOrder;
    }

    public final String getCategoryId() {
        return categoryId;
    }

    public final String getName() {
        return name;
    }

    public final String getDisclaimer() {
        return disclaimer;
    }

    public final ArrayList<ChromeSubCategory> getSubCategories() {
        return subCategories;
    }

    public final void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public final void setChromeDataId(long chromeDataId) {
        this.chromeDataId = chromeDataId;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public final void setSubCategories(ArrayList<ChromeSubCategory> subCategories) {
        this.subCategories = subCategories;
    }
    
    public final boolean getShowSubCategories() {
        return showSubCategories;
    }
    
    public final void setShowSubCategories(boolean showSubCategories) {
        this.showSubCategories = showSubCategories;
    }

    @Override
    public final String toString() {
        // Embeds subCategories through their own toString, which in turn includes each detail, so
        // the output grows with the whole tree.
        return "ChromeCategory [categoryId=" + categoryId + ", name=" + name
                + ", disclaimer=" + disclaimer + ", subCategories="
                + subCategories + ", showSubCategories=" + showSubCategories + ", displayOrder="
                + displayOrder + ", chromeDataId=" + chromeDataId + "]";
    }
}
