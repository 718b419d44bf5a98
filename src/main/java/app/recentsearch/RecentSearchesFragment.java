/*
 * Shows the home screen's recent searches as a horizontal list and turns taps into navigation
 * events. onStart runs a CachedLocationsTask on the search manager. setRecentSearches stores a
 * list and, while the activity is active, rebuilds the adapter on the UI queue. The section is
 * hidden when the list is null or empty. Selecting a row runs that search, edit opens global
 * search, and save opens saved searches. Each passes the chosen criteria under
 * SEARCH_CRITERIA_KEY, only after isInvalidPosition passes. onResult must supply the parent before
 * onCreateView for the parent scroll view to be attached.
 */
package app.recentsearch;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.search.base.SearchCriteria;
import app.home.HomeFragment;
import payresult.RecentSearchListener;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.CachedLocationsTask;
import app.search.SearchManager;
import app.tasks.AsyncCallbacks;
import app.tracking.TrackingBase;
import app.util.AppUtils;
import listeners.ParentFragmentListener;

public class RecentSearchesFragment extends TrackingBase
	implements ParentFragmentListener, RecentSearchListener {
	public static final String TAG = RecentSearchesFragment.class.getCanonicalName();

	private ArrayList<SearchCriteria> recentSearchesList;
	private HomeFragment parentFragment;
	private LinearLayout homeContainer;
	private HorizontalListView recentSearchListView;
	private View separatorLine;

	private RecentSearchAdapter recentSearchListAdapter;
	private SearchCriteria searchCriteria;
	
	/**
	 * The list is always stored, but it is only drawn while the activity is active. The view work
	 * is queued to the UI queue rather than done in the caller.
	 */
	public static void setRecentSearches(RecentSearchesFragment f, ArrayList list) {
		f.recentSearchesList = list;
		if (f.isActivityActive())
			f.runOnUiQueue(() -> {
				showRecentSearches(f);
			});
	}
	
	/**
	 * A fresh adapter is built on each call. A null or empty list, or no activity, hides the whole
	 * section instead.
	 */
	public static void showRecentSearches(RecentSearchesFragment f) {
		FragmentActivity activity = f.getActivity();
		ArrayList<SearchCriteria> recentSearchesList = f.recentSearchesList;
		if (recentSearchesList != null && !recentSearchesList.isEmpty() && activity != null) {
			f.setSectionVisible(true);
			
			RecentSearchAdapter recentSearchAdapter = new RecentSearchAdapter(
					activity, f.recentSearchesList, f.getLinkHelper());
			f.recentSearchListAdapter = recentSearchAdapter;
			// The fragment receives the edit and save button callbacks that the adapter's click
			// listeners forward.
			recentSearchAdapter.listener = f;
			f.recentSearchListView.setAdapter(
				recentSearchAdapter);
			f.recentSearchListView.setSingleSelection(true);
			f.recentSearchListView.setAnimationCacheEnabled(true);
			f.recentSearchListView.setOnItemSelectedListener(
				new RecentSearchItemSelectedListener(f));
			// The height is fitted after the adapter is set, so it can size to the new rows.
			AppUtils.fitListViewHeight(f.recentSearchListView);
		} else { 
			f.setSectionVisible(false); 
		}
	}

	@Override
	public final void onResult(HomeFragment parentFragment) {
		this.parentFragment = parentFragment;
	}
	
	/**
	 * The index is checked before use, then the selection is logged and navigation runs the
	 * selected search through RUN_SEARCH_SELECTED.
	 */
	public static void onRecentSearchSelected(RecentSearchesFragment f, int index) {
		if (f.isInvalidPosition(index) == false) {
			f.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.RECENT_SEARCH);
			SearchCriteria selectedSearch = f.recentSearchesList.get(index);
    		NavigationEvent event = new NavigationEvent("SEARCH", "RUN_SEARCH_SELECTED");
    		event.putParam(selectedSearch, "SEARCH_CRITERIA_KEY");
    		f.listener.onNavigate(event, (BaseActivity) f.getActivity());
		}

	}
	
	@Override
	public final AppScreen getAnalyticsAppScreen() {
		return AppScreen.HOME_SCREEN;
	}
	
	/**
	 * Returns true for a null or empty list or an out-of-range index. With 3 searches, 0 to 2 are
	 * valid and -1 or 3 are not.
	 */
	public final boolean isInvalidPosition(int index) {
		if (recentSearchesList == null || recentSearchesList.isEmpty() || index < 0 || index >= recentSearchesList.size()) {
			return true;
		}
		return false;
	}
	
	/**
	 * All three views change together. GONE also frees their layout space.
	 */
	public final void setSectionVisible(boolean isVisible) {
		if (isVisible) {
			homeContainer.setVisibility(View.VISIBLE);
			separatorLine.setVisibility(View.VISIBLE);
			recentSearchListView.setVisibility(View.VISIBLE);
		} else {
			homeContainer.setVisibility(View.GONE);
			separatorLine.setVisibility(View.GONE);
			recentSearchListView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onGlobalSearchSelected(int position) {
		if (isInvalidPosition(position) == false) {
			this.searchCriteria = recentSearchesList.get(position);
			NavigationEvent event = new NavigationEvent("SEARCH", "GLOBAL_SEARCH_CRITERIA_SELECTED");
			event.putParam(searchCriteria, "SEARCH_CRITERIA_KEY");
			listener.onNavigate(event, (BaseActivity) getActivity());

			getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.QUICK_SEARCH_TO_GLOBAL_SEARCH);
		}
	}

	@Override
	public final void onSaveSearchSelected(int index) {
		if (isInvalidPosition(index) == false) {
			getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.QUICK_SEARCH_SAVE);
			SearchCriteria selectedSearch = recentSearchesList.get(index);
			
    		// Save sends the criteria to the saved-searches destination rather than the search
    		// one.
    		NavigationEvent event = new NavigationEvent("SAVED_SEARCHES", "SAVED_QUICK_SEARCH_CRITERIA_SELECTED");
    		event.putParam(selectedSearch, "SEARCH_CRITERIA_KEY");
    		listener.onNavigate(event, (BaseActivity) getActivity());
		}

	}

	@Override
	public final ScreenName getAnalyticsScreenName() {
		return ScreenName.HOME_RECENT_SEARCHES;
	}

	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_home_recent_searches, container, false);

		homeContainer = (LinearLayout) view.findViewById(R.id.homeContainer);
		recentSearchListView = (HorizontalListView) view.findViewById(R.id.recentSearchesListView);
		separatorLine = (View) view.findViewById(R.id.separatorLine);
		HomeFragment parentFrag = parentFragment;
		// The parent scroll view is hooked up only if onResult already ran.
		if (parentFrag != null) {
			recentSearchListView.setParentScrollView( parentFrag.scrollView );
		}
		TextView titleRecent = (TextView) view.findViewById(R.id.sectionTitle);
		titleRecent.setTypeface(null, Typeface.BOLD);
		return view;
	}
	
	@Override
	public final void onStart() {
		// The cached-locations task is started again each time the fragment starts.
		super.onStart();

		SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
		AsyncCallbacks callbacks = new AsyncCallbacks(this, 6);
		searchModel.execute(new CachedLocationsTask(searchModel, callbacks));
	}
}
