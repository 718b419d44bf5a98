/*
 * Orders categories ascending by display order; a negative result means the first one's display
 * order is smaller.
 */
package catalog2;

import app.chrome.ChromeCategory;

import java.util.Comparator;

public final class MakeComparator implements Comparator<ChromeCategory>
{
    @Override
    public final int compare(ChromeCategory make1, ChromeCategory make2)
    {
        return make1.getDisplayOrder() - make2.getDisplayOrder();
    }
}
