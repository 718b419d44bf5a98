/*
 * Keeps the purchases screen in step with its two-page pager when a page is selected, and logs an
 * analytics event when the second page is chosen.
 */
package app.constants;

import androidx.viewpager.widget.ViewPager;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.payresult.BaseSheetState;

import java.util.ArrayList;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final PurchasesFragment fragment;

    public PageChangeListener(PurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not used
    }
    
    @Override
    public void onPageSelected(int position) {
        // The loop covers the two page states that setupPager adds at indices 0 and 1. Selecting
        // position 1 gives state 0 isVisible false and state 1 isVisible true, and each state's
        // loading flag is then set by the fragment.
        for (int x = 0; x < 2; x++) {
            ((BaseSheetState) ((ArrayList) fragment.pageHolder.second).get(x)).isVisible = (position == x);
            fragment.updatePageSelection(position, x);
        }
        
        // This runs after the loop because updateButtons reads the isVisible flags that the loop
        // has just set.
        fragment.updateButtons(position);
        
        if (position == 1) {
            fragment.getDialogHelper().logActionEvent(AnalyticsCategory.PAY_ONLINE,
                    AnalyticsEvent.ELIGIBLE_FOR_PAY_ONLINE_CLICKED);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        // not used
    }
}
