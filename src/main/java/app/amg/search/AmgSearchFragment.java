/*
 * Hosts a ViewPager of AMG screens: page 0 is a SearchFragment, and page 1, a
 * WeeklyReportFragment, appears only when not in saved-search mode. onCreateView reads the
 * optional criteria and mode from the arguments before it builds the pager adapter, whose getCount
 * and getItem depend on them. Each page change is recorded in currentPage, refreshes the options
 * menu and triggers that page's promo and tutorials. The listener is attached only between
 * onResume and onPause. Scan results arriving in onActivityResult are forwarded to the child
 * fragment on the visible page.
 */
package app.amg.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;

import amg.sales.InventorySearch;

import amg.search.SearchFragment;
import app.lansania.WeeklyReportFragment;
import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.tutorial.TutorialManager;
import app.tutorial2.VehicleDetailsTutorial;
import app.util.AppUtils;
import app.util.RequestCode;

public class AmgSearchFragment extends PartnerDrawerFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = AmgSearchFragment.class.getCanonicalName();

    public ViewPager pager;

    public int currentPage = 0;

    public InventorySearch searchCriteria;

    public boolean savedSearchMode;

    public static AmgSearchFragment newInstance() {
        return new AmgSearchFragment();
    }

    /**
     * Opens a stored search: the criteria travel in the arguments and the mode flag is set to
     * true, which limits the pager to the search page alone.
     */
    public static AmgSearchFragment newInstanceWithCriteria(InventorySearch criteria) {
        Bundle args = new Bundle();
        args.putSerializable("amgSearchCriteriaKey", criteria);
        args.putBoolean("AMG_SAVE_SEARCH_MODE_KEY", true);
        AmgSearchFragment fragment = new AmgSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.AMG;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.AMG_SEARCH;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scan search request code is forwarded; any other request code stops after the
        // superclass call.
        if (requestCode == RequestCode.AMG_VIN_STOCK_SCAN_SEARCH_REQUEST_CODE.getValue()) {
            // send barcode result to appropriate child
            Fragment child = getChildFragmentManager().findFragmentByTag(
                    "android:switcher:2131296990:" + pager.getCurrentItem());
            // The tag is a fixed prefix plus the current page position, so the result reaches only
            // the fragment on the visible page; if that page has not been created, the result is
            // dropped.
            if (child != null) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amg_home_landing_fragment_layout, container, false);

        pager = (ViewPager) view.findViewById(R.id.pager);
        PagerTitleStrip titleStrip = (PagerTitleStrip) view.findViewById(R.id.pager_title_strip);

        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            AppUtils.styleTitleStrip(titleStrip, activity);
        }

        // With newInstance() there are no arguments, so searchCriteria stays null and
        // savedSearchMode stays false, giving two pages.
        if (getArguments() != null) {
            searchCriteria = (InventorySearch) getArguments().getSerializable("amgSearchCriteriaKey");
            savedSearchMode = getArguments().getBoolean("AMG_SAVE_SEARCH_MODE_KEY");
        }

        // The adapter is set only after the arguments are read because getCount and getItem use
        // searchCriteria and savedSearchMode; it uses the child fragment manager so the pages
        // belong to this fragment.
        pager.setAdapter(new AmgPagerAdapter(getChildFragmentManager()));

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This reverses the addOnPageChangeListener call made in onResume, so the two stay paired
        // across pause and resume.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (pager != null) {
            // At most two pages exist, so a limit of two keeps every page alive while swiping.
            pager.setOffscreenPageLimit(2);
            // currentPage is the position last recorded in onPageSelected and starts at 0, so returning to this
            // fragment reopens that page.
            pager.setCurrentItem(currentPage, true);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Invalidating the options menu lets the activity rebuild it for the newly selected
            // page.
            activity.invalidateOptionsMenu();
        }

        AppScreen screen = getAnalyticsAppScreen();

        currentPage = position;
        switch (position) {
            case 0:
                showPromo(ScreenName.AMG_SEARCH, screen);
                break;

            case 1:
                showPromo(ScreenName.AMG_WEEKLY, screen);
                // Each time page 1 is selected, a new VehicleDetailsTutorial is added to the
                // shared manager's pending list before showTutorials runs with this fragment.
                TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
                tutorialManager.pendingTutorials.add(new VehicleDetailsTutorial(0));
                tutorialManager.showTutorials(this);
                break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds the pages from the enclosing fragment's fields, so those fields must be set before
     * the adapter is attached.
     */
    public final class AmgPagerAdapter extends FragmentPagerAdapter {

        public AmgPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        @Override
        public final int getCount() {
            // Saved-search mode hides the weekly report page; for example, a fragment from
            // newInstanceWithCriteria reports a count of 1.
            if (savedSearchMode) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.amgSearch);
                case 1:
                    return getString(R.string.auctionSalesReport);
                default:
                    return null;
            }
        }

        @Override
        public final Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each new SearchFragment gets the same criteria and mode flag;
                    // FragmentPagerAdapter calls getItem only when it has no fragment for that
                    // position yet.
                    Bundle args = new Bundle();
                    args.putSerializable("amgSearchCriteriaKey", searchCriteria);
                    args.putBoolean("AMG_SAVED_SEARCH_MODE_KEY", savedSearchMode);
                    Fragment fragment = new SearchFragment();
                    fragment.setArguments(args);
                    return fragment;
                case 1:
                    return new WeeklyReportFragment();

                default:
                    return null;
            }
        }
    }
}
