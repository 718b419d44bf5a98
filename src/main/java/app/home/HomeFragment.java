/*
 * Builds the home landing screen from a column of child fragments and manages its tutorial,
 * options menu and scroll position. onCreateView inflates the layout and creates the children only
 * when the child fragment manager holds none yet. It hands each child this fragment through
 * onResult, then adds them one transaction at a time into the same container, with two of them
 * gated by app settings. When the child manager already holds fragments, as after a recreation,
 * nothing is rebuilt and fragmentCollection stays null. onResume shows the scroll view and uses up
 * the scroll-to-top flag that onPartnerDrawerHidden sets, while onStart and dismiss queue the
 * watchlist tutorial.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callbacks3.PartnerDrawerFragment;
import app.common.callback.Dismissible;
import app.home.recent.RecentLocationsFragment;
import app.home2.HomeBannersFragment;
import app.home3.HomeSavedSearchesFragment;
import app.dorvetro.DorveTroFragment;
import app.pririnix.RecentlyViewedVehiclesFragment;
import app.recentsearch.RecentSearchesFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.tutorial.TutorialManager;
import app.tutorial2.HomeWatchlistTutorial;
import app.ui.homepurchases.MyPurchasesFragment;
import app.util.AppUtils;
import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import home.search.HomeSearchFragment;
import listeners.ParentFragmentListener;
import ui.home.HomePurchasesFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeFragment extends PartnerDrawerFragment implements Serializable, Dismissible {

    private static final long serialVersionUID = -5591620209099999995L;

    private LinearLayout fragmentContainer;
    /**
     * Set when the partner drawer is hidden and cleared by the next onResume, which then scrolls
     * the content back to the top; it is not written to the saved state, so a recreated fragment
     * starts with it false.
     */
    private boolean isScrollToTop;
    /**
     * Children created on the first build, in display order; it is only filled inside the
     * empty-manager branch of onCreateView and holds only the settings-gated children that were
     * included.
     */
    private ArrayList<ParentFragmentListener> fragmentCollection;
    public TextView messageTextView;
    public ScrollView scrollView;
    public ProgressBar progressBar;

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.HOME_SCREEN;
    }

    @Override
    public void dismiss() {
        // Queues the watchlist tutorial and asks the manager to show pending tutorials against
        // this fragment; unlike onStart, this path does not check which tab is selected.
        TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
        HomeWatchlistTutorial tutorial = new HomeWatchlistTutorial(1);
        tutorialManager.pendingTutorials.add(tutorial);
        tutorialManager.showTutorials(this);
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.HOME_SCREEN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Returning before calling super leaves the menu untouched while the activity is not
        // active.
        if (!isActivityActive()) {
            return;
        }

        // Inside MainActivity the menu is only contributed while tab 0 is current, so other tabs
        // add nothing; a host that is not a MainActivity skips the tab check and falls through to
        // the superclass.
        if (getActivity() instanceof MainActivity) {
            FragmentActivity activity = getActivity();
            if (!(getActivity() != null && activity instanceof MainActivity
                    && ((MainActivity) activity).currentTab() == 0)) {
                return;
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_home_landing, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        messageTextView = view.findViewById(R.id.messageTextView);
        scrollView = view.findViewById(R.id.scrollView);
        fragmentContainer = view.findViewById(R.id.fragmentContainer);

        // Children are only created when the child manager is empty; after a configuration change
        // the manager restores the earlier children itself, so building here again would add a
        // second copy of every section.
        if(getChildFragmentManager().getFragments().isEmpty()) {
            HomeBannersFragment banners = new HomeBannersFragment();

            RecentSearchesFragment recentSearchesFragment = new RecentSearchesFragment();

            HomeSearchFragment homeSearchFragment = HomeSearchFragment.newInstance();

            RecentLocationsFragment recentLocationsFragment = RecentLocationsFragment.newInstance();

            MyPurchasesFragment myPurchasesFragment = new MyPurchasesFragment();
            // An empty argument bundle is attached so these children see non-null arguments rather
            // than none.
            Bundle myPurchasesBundle = new Bundle();
            myPurchasesFragment.setArguments(myPurchasesBundle);

            HomePurchasesFragment homePurchases = new HomePurchasesFragment();
            Bundle homePurchasesFragmentBundle = new Bundle();
            homePurchases.setArguments(homePurchasesFragmentBundle);

            RecentlyViewedVehiclesFragment recentViewedItemsFragment = new RecentlyViewedVehiclesFragment();

            HomeSavedSearchesFragment favoritesFragment = new HomeSavedSearchesFragment();
            Bundle favoritesFragmentBundle = new Bundle();
            favoritesFragment.setArguments(favoritesFragmentBundle);

            DorveTroFragment amgFragmentHome = DorveTroFragment.newInstance();

            fragmentCollection = new ArrayList<>();

            fragmentCollection.add(banners);

            fragmentCollection.add(homeSearchFragment);
            fragmentCollection.add(recentLocationsFragment);

            // The inclusion checks here must match the ones guarding the matching commits below,
            // or a child would be handed this fragment through onResult without ever being added.
            if (!getAppSettings().isMyPurchasesClassicHidden)
                fragmentCollection.add(myPurchasesFragment);


            if (getAppSettings() != null && getAppSettings().showPurchasesBeta)
                fragmentCollection.add(homePurchases);

            fragmentCollection.add(recentSearchesFragment);
            fragmentCollection.add(recentViewedItemsFragment);
            fragmentCollection.add(favoritesFragment);
            fragmentCollection.add(amgFragmentHome);

            // Every child receives this fragment before any transaction is committed; commit only
            // schedules the transaction, so the children get their parent before they are
            // attached.
            for (ParentFragmentListener tempFragment : fragmentCollection) {
                tempFragment.onResult(this);
            }

            // Each child is added in its own transaction to the same container; transactions run
            // in commit order, so this sequence sets the order in which the sections are appended,
            // from the banners down to the last child.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainer.getId(), banners, HomeBannersFragment.TAG)
                    .commit();

            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainer.getId(), homeSearchFragment, HomeSearchFragment.TAG)
                    .commit();

            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainer.getId(), recentLocationsFragment, RecentLocationsFragment.TAG)
                    .commit();

            if (!getAppSettings().isMyPurchasesClassicHidden) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(fragmentContainer.getId(), myPurchasesFragment, MyPurchasesFragment.fragmentTag)
                        .commit();
            }

            // This child is committed under a literal tag, while the others use tag constants from
            // their own classes.
            if (getAppSettings() != null && getAppSettings().showPurchasesBeta) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(fragmentContainer.getId(), homePurchases, "HomePurchasesBetaFragment")
                        .commit();
            }

            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainer.getId(), recentSearchesFragment, RecentSearchesFragment.TAG)
                    .commit();

            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainer.getId(), recentViewedItemsFragment, RecentlyViewedVehiclesFragment.TAG3)
                    .commit();

            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainer.getId(), favoritesFragment, HomeSavedSearchesFragment.TAG)
                    .commit();

            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainer.getId(), amgFragmentHome, DorveTroFragment.TAG)
                    .commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is reset on every resume, so the home screen shows a blank title even when
        // another screen set one before.
        setActionBarTitle("");

        // Make sure we're showing (or hiding) the appropriate views.
        messageTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // The loading and message views are hidden and the content faded in on every resume,
        // whatever state the children are in.
        AppUtils.fadeIn(scrollView);

        if (isScrollToTop) {
            // The flag is cleared before scrolling, so one drawer close gives exactly one jump
            // back to the top-left origin.
            isScrollToTop = false;
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Adds nothing of its own to the saved state, so isScrollToTop and fragmentCollection are
        // not kept across recreation.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Show the hint tutorial only when the Home tab is selected
        FragmentActivity activity = getActivity();
        // Tab 0 is the same index onCreateOptionsMenu treats as home; because onStart runs on
        // every return to the started state, the tutorial is queued again each time.
        if (getActivity() != null && activity instanceof MainActivity
                && ((MainActivity) activity).currentTab() == 0) {
            TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
            HomeWatchlistTutorial tutorial = new HomeWatchlistTutorial(1);
            tutorialManager.pendingTutorials.add(tutorial);
            tutorialManager.showTutorials(this);
        }
    }

    @Override
    public void onPartnerDrawerHidden() {
        // Only records the request; the scroll itself happens in the next onResume.
        isScrollToTop = true;
    }
}
