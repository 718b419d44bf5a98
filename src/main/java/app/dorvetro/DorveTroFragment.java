/*
 * Shows a home-screen section of AMG sold stats for the signed-in user's recent inventory
 * searches. Each onStart checks the AMG permission, and when it is granted AmgLoadCallback calls
 * loadTelreVio, which resets the stats list and runs a LoadRecentSearchesTask in the background.
 * onAmgSearchesLoaded turns the user's own searches into title-only TelreVioEntry rows and
 * requests sold stats for each; each TelreVioCallback fills its entry and posts a refresh through
 * mainThreadHandler, and showAmgSearches binds the entries to the horizontal list. Taps on the
 * title or the access text go through requestAmgPermission, which disables the tapped view until
 * AmgAccessCallback enables it again. The static helpers take the fragment as a parameter and work
 * directly on its private fields.
 */
package app.dorvetro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import amg.sales.InventorySearch;

import app.amg.AmgSearchResultsFragment;
import app.amg.AmgSummaryFragment;
import app.telrevio.TelreVioEntry;
import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.home.HomeFragment;
import listeners.ParentFragmentListener;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.base.SearchCriteria;
import app.search.cache.LoadRecentSearchesTask;
import app.search.cache.SearchCache;
import app.tasks.AsyncCallbacks;
import app.tracking.TrackingBase;
import app.ui.listener.AcceptClickListener;
import app.ui.listener.DispatchClickListener;
import app.util.AppUtils;

import savedsearch.recent.RecentSearchAdapter;

/**
 * <p>Section of the {@link HomeFragment} that shows AMG sold stats for the
 * current user's recent inventory searches.</p>
 *
 * @see #newInstance()
 */
public class DorveTroFragment extends TrackingBase implements ParentFragmentListener
{
    public static final String TAG = DorveTroFragment.class.getCanonicalName();
    private static final long serialVersionUID = -5259366808503949430L;
    private TextView sectionTitleTextView;
    private TextView accessTextView;
    /**
     * One entry per recent search owned by the current user, in load order; it stays null until
     * loadTelreVio first runs, and its entries are the same objects that TelreVioCallback fills
     * later.
     */
    private ArrayList<TelreVioEntry> dorveTroStatsList;
    private SearchCriteria searchCriteria;
    private HomeFragment parentFragment;
    private RelativeLayout titleContainer;
    private View separatorLine;
    private HorizontalListView amgRecentSearchesListView;
    /**
     * Holds the searches exactly as loaded, including those of other users;
     * AmgRecentSearchSelectedListener indexes into this list.
     */
    private ArrayList<InventorySearch> amgRecentSearches;
    /**
     * Created in onCreateView without a Looper, so posts run on the thread that created the view.
     */
    private Handler mainThreadHandler;

    /**
     * Does nothing once the activity is no longer active. The list is stored even when it is null
     * or empty, and in that case the content is hidden. Example: three searches, two owned by the
     * user, one of them with empty criteria, give two entries and one stats request.
     */
    public static void onAmgSearchesLoaded(DorveTroFragment pFragment, ArrayList pAmgRecentSearches)
    {
        if (pFragment.isActivityActive())
        {
            pFragment.amgRecentSearches = pAmgRecentSearches;
            if (pAmgRecentSearches != null && !pAmgRecentSearches.isEmpty())
            {
                for (int i = 0; i < pFragment.amgRecentSearches.size(); i++)
                {
                    // User ids are compared ignoring case. Searches from other users are skipped
                    // here but stay in amgRecentSearches.
                    if (pFragment.amgRecentSearches.get(i).getUserId().equalsIgnoreCase(pFragment.getPartnerAppsProvider().sessionContext.userId))
                    {
                        InventorySearch search = pFragment.amgRecentSearches.get(i);
                        String desc = AmgSearchResultsFragment.describeCriteria(search);
                        TelreVioEntry stat = new TelreVioEntry();
                        stat.setTitle(desc);
                        // The entry is listed at once with only a title. TelreVioCallback fills in
                        // its stats later.
                        pFragment.dorveTroStatsList.add(stat);
                        // An entry with empty criteria keeps only its title, because no stats are
                        // requested for it.
                        if (!AmgSummaryFragment.isEmptyCriteria(search))
                        {
                            PartnerDrawerFragment.getSearchCache().loadSoldTransaction(search, new TelreVioCallback(pFragment, stat));
                        }
                    }
                }

                // Runs for any non-empty list, even when none of the searches belong to the user.
                pFragment.accessTextView.setVisibility(View.VISIBLE);
                // Let the title wrap its content
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                pFragment.sectionTitleTextView.setLayoutParams(layoutParams);
                // Once searches are shown, taps on the title no longer start requestAmgPermission.
                pFragment.sectionTitleTextView.setClickable(false);
            }
            else
            {
                pFragment.setContentVisible(false);
            }
        }
    }

    public static void onAccessClicked(DorveTroFragment pFragment)
    {
        pFragment.requestAmgPermission(pFragment.accessTextView);
    }

    /**
     * Builds a new adapter over the current dorveTroStatsList on each call, so entries added or
     * filled since the last call show up.
     */
    public static void showAmgSearches(DorveTroFragment pFragment)
    {
        if (pFragment.isActivityActive())
        {
            pFragment.setContentVisible(true);
            RecentSearchAdapter adapter = new RecentSearchAdapter(pFragment.getActivity(), pFragment.dorveTroStatsList);
            // The adapter shows dorveTroStatsList entries, not the raw searches.
            pFragment.amgRecentSearchesListView.setAdapter(adapter);
            pFragment.amgRecentSearchesListView.setSingleSelection(true);
            pFragment.amgRecentSearchesListView.setOnItemSelectedListener(new AmgRecentSearchSelectedListener(pFragment));
            AppUtils.fitListViewHeight(pFragment.amgRecentSearchesListView);
        }
    }

    public static void onTitleClicked(DorveTroFragment pFragment)
    {
        pFragment.requestAmgPermission(pFragment.sectionTitleTextView);
    }

    /**
     * <p>Resets the list of stats and loads the recent searches in the background.</p>
     */
    public static void loadTelreVio(DorveTroFragment pFragment)
    {
        // A fresh list on every load keeps entries from an earlier load from being repeated.
        // Callbacks still pending from that load write into entries that are no longer listed.
        pFragment.dorveTroStatsList = new ArrayList<TelreVioEntry>();

        SearchCache searchCache = PartnerDrawerFragment.getSearchCache();
        searchCache.execute(new LoadRecentSearchesTask(searchCache, new AsyncCallbacks(pFragment, 5)));
    }

    /**
     * <p>Posts the refresh of this fragment to the main thread.</p>
     */
    public static void refreshOnMainThread(DorveTroFragment fragment)
    {
        // Lets callers on other threads have the refresh run on the handler's thread, where views
        // may be touched.
        fragment.mainThreadHandler.post(new androidx.activity.MainThreadTask(fragment, 15));
    }

    /**
     * <p>Creates a new instance whose arguments hold the search criteria of the new fragment.</p>
     *
     * @return a new instance of this
     */
    public static DorveTroFragment newInstance()
    {
        DorveTroFragment newFragment = new DorveTroFragment();
        Bundle args = new Bundle();
        args.putSerializable("SEARCH_CRITERIA_KEY", newFragment.searchCriteria);
        newFragment.setArguments(args);
        return newFragment;
    }

    /**
     * <p>Specifies the {@link HomeFragment} that owns this fragment.</p>
     */
    @Override
    public void onResult(final HomeFragment parentFragment)
    {
        // Must be called before onCreateView, or the list never gets the parent's scroll view.
        this.parentFragment = parentFragment;
    }

    /**
     * <p>Gets the {@link AppScreen} of this fragment.</p>
     */
    @Override
    public AppScreen getAnalyticsAppScreen()
    {
        return AppScreen.HOME_SCREEN;
    }

    /**
     * <p>Disables the clicked view and checks the user's AMG permission; the result is
     * handled by {@link AmgAccessCallback}.</p>
     */
    public void requestAmgPermission(TextView pAmgClickView)
    {
        // Prevent double clicking of the amg clickable area
        pAmgClickView.setEnabled(false);
        final BaseActivity activity = (BaseActivity) this.getActivity();
        // Without an attached activity no permission request is made.
        if (activity != null)
        {
            HashMap<String, String> bacParams = new HashMap<String, String>();
            bacParams.put("permissions", "AMG");
            // Asks for the "AMG" permission; the grant or the error alert is handled by
            // AmgAccessCallback.
            BaseActivity.loadWithCallback(getPartnerAppsProvider(), BaseActivity.getRequestManager(), bacParams, new AmgAccessCallback(this, activity, pAmgClickView));
        }
    }

    /**
     * <p>Shows or hides the separator line and the list of recent searches.</p>
     */
    public void setContentVisible(boolean pIsLoaded)
    {
        if (pIsLoaded)
        {
            separatorLine.setVisibility(View.VISIBLE);
            amgRecentSearchesListView.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden views take no space in the home layout.
            separatorLine.setVisibility(View.GONE);
            amgRecentSearchesListView.setVisibility(View.GONE);
        }
    }

    /**
     * <p>Gets the {@link ScreenName} of this fragment</p>
     *
     * @return this fragment's {@code ScreenName}
     */
    @Override
    public ScreenName getAnalyticsScreenName()
    {
        return ScreenName.HOME_AMG;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
    {
        View rootView = pInflater.inflate(R.layout.fragment_home_amg, pContainer, false);

        titleContainer = (RelativeLayout) rootView.findViewById(R.id.titleContainer);
        separatorLine = rootView.findViewById(R.id.separatorLine);
        amgRecentSearchesListView = (HorizontalListView) rootView.findViewById(R.id.amgRecentSearchesListView);

        if(parentFragment != null)
            amgRecentSearchesListView.setParentScrollView(parentFragment.scrollView);

        sectionTitleTextView = ((TextView) rootView.findViewById(R.id.sectionTitle));
        // A null typeface with BOLD gives the default font family in bold.
        sectionTitleTextView.setTypeface(null, Typeface.BOLD);
        sectionTitleTextView.setOnClickListener(new DispatchClickListener(this, 10));

        accessTextView = ((TextView) rootView.findViewById(R.id.accessTextView));
        accessTextView.setTypeface(null, Typeface.BOLD);
        accessTextView.setOnClickListener(new AcceptClickListener(this, 7));

        if (getArguments() != null)
        {
            searchCriteria = (SearchCriteria) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
        }

        // Read after the arguments, so criteria from a saved state take precedence over the ones
        // passed to newInstance.
        if (pSavedInstanceState != null)
        {
            searchCriteria = (SearchCriteria) pSavedInstanceState.getSerializable("CRITERIA_SAVED_KEY");
        }

        mainThreadHandler = new Handler();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle pOutState)
    {
        super.onSaveInstanceState(pOutState);
        // Only non-null criteria are written, so a null value is never saved.
        if (searchCriteria != null)
        {
            pOutState.putSerializable("CRITERIA_SAVED_KEY", searchCriteria);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so each return to the screen checks the permission again and
        // reloads the stats.
        BaseActivity activity = (BaseActivity) this.getActivity();
        if (activity != null)
        {
            HashMap<String, String> bacParams = new HashMap<String, String>();
            bacParams.put("permissions", "AMG");
            BaseActivity.loadWithCallback(getPartnerAppsProvider(), BaseActivity.getRequestManager(), bacParams, new AmgLoadCallback(this));
        }
    }

    /**
     * Returns the raw loaded list, which is null until the first load completes.
     */
    public static ArrayList getRecentSearches(DorveTroFragment pFragment)
    {
        return pFragment.amgRecentSearches;
    }
}
