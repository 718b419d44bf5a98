/*
 * Base for search result screens: subclasses supply the sort options, the default sort position, a
 * sort listener and a has-results check. The chosen position is kept in sortIndex, and the
 * InventorySearch being shown is kept in criteria.
 */
package app.amg;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.selection.SelectionCallback;
import selectoption.SelectOption;

public abstract class SearchResultsFragment extends PartnerDrawerFragment
{
    public ArrayList<SelectOption> sortOptions;

    /**
     * Set while the superclass is constructed, before subclass fields exist, so overrides of
     * getDefaultSortIndex must not read their own fields.
     */
    public int sortIndex = getDefaultSortIndex();

    public InventorySearch criteria;

    public abstract ArrayList<SelectOption> getSortOptions();

    public abstract int getDefaultSortIndex();

    public abstract SelectionCallback createSortListener();

    public abstract boolean hasResults();

    @Override
    public AppScreen getAnalyticsAppScreen()
    {
        return null;
    }

    @Override
    public ScreenName getAnalyticsScreenName()
    {
        return null;
    }

    // --------------------------------------
    // Nested Classes
    // --------------------------------------
    public final class SortOption implements SelectOption
    {
        public String label;

        public int type;

        public boolean selected;

        // Public Methods
        public SortOption(String label, int type)
        {
            this.label = label;
            this.type = type;
        }

        @Override
        public final void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        @Override
        public final boolean isSelected()
        {
            return selected;
        }

        @Override
        public final String getText()
        {
            return label;
        }

        @Override
        public final int getFontColor()
        {
            return 0;
        }

        @Override
        public final int getType()
        {
            return type;
        }

        @Override
        public final int getIndex()
        {
            return 0;
        }
    }
}
