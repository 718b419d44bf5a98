/*
 * A plain, mutable row model for the sort and filter list. It holds the text, the SortFilterOption
 * ordinal the row stands for, the row view type, a selected flag and a color resource, and exposes
 * them through the SelectOption getters.
 */
package app.mypurchases.sortfilter;

import selectoption.SelectOption;

public final class FilterItem implements SelectOption {
    public String text;

    public int type, colorRes, viewType;

    public boolean selected;

    public FilterItem(String text, int type, int viewType, boolean selected, int colorRes) {
        this.text = text;
        this.type = type;
        this.viewType = viewType;
        this.selected = selected;
        this.colorRes = colorRes;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final int getIndex() {
        return viewType;
    }

    @Override
    public final int getFontColor() {
        return colorRes;
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final int getType() {
        return type;
    }
}
