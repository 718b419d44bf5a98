package pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A screen whose pager (null until its view exists) follows an observed page index.
 */
public interface PagerHost {
    ViewPager getViewPager();
}
