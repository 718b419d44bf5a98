/*
 * Orders subcategories ascending by display order, e.g. orders 2 and 5 give 2 - 5 = -3, so the
 * first sorts earlier.
 */
package catalog2;

import app.chrome.ChromeSubCategory;

import java.util.Comparator;

public final class ModelGroupComparator implements Comparator<ChromeSubCategory>
{
    @Override
    public final int compare(ChromeSubCategory model1, ChromeSubCategory model2)
    {
        return model1.getDisplayOrder() - model2.getDisplayOrder();
    }
}
