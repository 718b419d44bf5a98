/*
 * Shows the user's saved searches as one sorted list built from two sources, and navigates when a
 * row is picked. Loading takes two stages: fetchSearches runs FetchSavedSearchesTask, stores the
 * classic searches in savedSearches, then runs CachedSearchesTask with a
 * SavedSearchesLoadCallback. That callback hands its results to onSearchesLoaded, which stores
 * them in newWaveSearches and calls updateList. updateList rebuilds displayItems, binds the
 * adapter or shows the empty-state button, and carries out any navigation that the fragment
 * arguments asked for. Clicks and long clicks map each row back to its source record by id, raise
 * navigation events through listener, and log analytics events.
 */
package app.savedsearches;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.views.lastupdatedview.LastUpdatedView;

import app.async2.CachedSearchesTask;
import app.async2.SearchRepository;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.core.AppComponents;
import app.base3.BaseActivity;
import app.analytics3.AnalyticsEvent;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import app.listdialog.MultiChoiceListDialogFragment;
import app.model.ServiceError;
import app.savedsearch.SavedSearch;
import app.savedsearch3.UpdateSavedSearchTask;
import app.savedsearch3.FetchSavedSearchesTask;
import app.savedsearch3.SavedSearchRepository;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.selection.SelectionCallback;
import selectoption.SelectOption;
import selectoption.TextOption;
import app.sorting.ListItemComparator;
import app.tutorial.TutorialManager;
import app.tutorial2.HomeWatchlistTutorial;
import app.ui.listener.ClickDispatcher;
import app.util.AppUtils;
import auth.ContactInfo;
import ui.listitem.SubtitleItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class SavedSearchesFragment extends PartnerDrawerFragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	public static final String TAG = SavedSearchesFragment.class.getCanonicalName();
			
	
	//bundle params that can be passed into this fragment via newInstance or setArgs
	public static final String SAVED_SEARCH_ID_KEY = "SAVED_SEARCH_ID_KEY";
	/**
	 * The bundle key string differs from the constant's name, so callers must pass the constant
	 * rather than retype the name.
	 */
	public static final String NEW_WAVE_SEARCH_TEXT_KEY = "BRANCH_PARAM_NW_SEARCH_TEXT";
	
	/**
	 * Classic searches from the first loading stage. It stays null until that stage's callback
	 * runs, and each fetch replaces it with a new list.
	 */
	public ArrayList<SavedSearch> savedSearches;
	/**
	 * Second-stage results. updateList uses each entry's last name as the row id, its phone as the
	 * title and its age as the frequency key.
	 */
	public ArrayList<ContactInfo> newWaveSearches;
	/**
	 * Rebuilt by every updateList call, and the adapter is built from it, so list positions index
	 * it directly in the click handlers.
	 */
	public ArrayList<ListItem> displayItems;
	
	/**
	 * Read only while pendingNavigation is set. It stays 0 when the arguments carry no id.
	 */
	public int savedSearchId;
	public String newWaveSearchText;
	
	public ProgressBar progressBar;
	public ListView listView;
	public Button newSearchButton;
	
	public LastUpdatedView lastUpdatedView;
	
	/**
	 * Set once onSearchesLoaded runs, after which onStart redraws from memory instead of fetching
	 * again. A failed load leaves it false, so the next onStart retries.
	 */
	public boolean loaded;
	/**
	 * Set by fetchSearches and cleared on load or failure. It stops the refresh item from starting
	 * a second fetch.
	 */
	public boolean loading;
	/**
	 * Set whenever arguments exist and consumed by the first updateList that follows.
	 */
	public boolean pendingNavigation;
	/** Switched off when the new search button leaves the list (ClickDispatcher 24). */
	public boolean editMode;
	
	/**
	 * Built lazily by getFrequencyLabels, because getString needs the fragment to be attached.
	 */
	public SparseArray<String> frequencyLabels;
	
	/**
	 * Scroll state kept across pause and recreation, and reapplied whenever updateList binds a new
	 * adapter.
	 */
	public Parcelable listState;
	
	
	/**
	 * Static so SavedSearchesLoadCallback can call it. It does nothing once the activity is
	 * inactive. It depends on savedSearches being non-null, which fetchSearches ensures by setting
	 * it before starting the second stage. A null newWaveResults leaves newWaveSearches null, and
	 * updateList then skips that group.
	 */
	public static void onSearchesLoaded(SavedSearchesFragment fragment, ArrayList newWaveResults) {
		
		if (fragment.isActivityActive()) {
			
			fragment.loaded = true;
			fragment.hideMessageView();
			fragment.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
			fragment.lastUpdatedView.setLastUpdatedDate(new Date(fragment.getRemoteConfig().getLastUpdateDate()));
			fragment.lastUpdatedView.updateDisplay();
			fragment.loading = false;
			
			// The tutorial is queued only when at least one classic search exists.
			if (!fragment.savedSearches.isEmpty()) {
				
				TutorialManager tm = PartnerDrawerFragment.getTutorialManager();
				tm.pendingTutorials.add(new HomeWatchlistTutorial(3));
				tm.showTutorials(fragment);
			}
			
			fragment.newWaveSearches = newWaveResults;
			fragment.updateList();
		}
	}
	
	
	public static SavedSearchesFragment newInstance() {
		
		return new SavedSearchesFragment();
	}
	
	
	/**
	 * Passing any arguments makes onCreate set pendingNavigation, so the first list build opens
	 * this search.
	 */
	public static SavedSearchesFragment newInstanceForSavedSearch(int savedSearchId) {
		
		final Bundle extras = new Bundle();
		extras.putInt(SAVED_SEARCH_ID_KEY, savedSearchId);
		
		SavedSearchesFragment fragment = new SavedSearchesFragment();
		fragment.setArguments(extras);
		
		return fragment;
	}
	
	
	/**
	 * Non-null search text makes the pending navigation target a new wave search instead of a
	 * saved id.
	 */
	public static SavedSearchesFragment newInstanceForSearchText(String searchText) {
		
		final Bundle extras = new Bundle();
		extras.putString(NEW_WAVE_SEARCH_TEXT_KEY, searchText);
		
		SavedSearchesFragment fragment = new SavedSearchesFragment();
		fragment.setArguments(extras);
		
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);

		if (savedInstanceState != null) {
			listState = savedInstanceState.getParcelable("listState");
		}
		
		loading = false;
		
		Bundle args = getArguments();
		if (args != null) {
			
			// Any non-null arguments set this, even with neither key present. In that case
			// savedSearchId stays 0 and newWaveSearchText stays null, so updateList searches for
			// id 0.
			pendingNavigation = true;
			
			if (args.containsKey(SAVED_SEARCH_ID_KEY)) {
				savedSearchId = args.getInt(SAVED_SEARCH_ID_KEY);
			}
			if (args.containsKey(NEW_WAVE_SEARCH_TEXT_KEY)) {
				newWaveSearchText = args.getString(NEW_WAVE_SEARCH_TEXT_KEY);
			}
		}		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.saved_searches_fragment_layout, container, false);
		
		progressBar = (ProgressBar)root.findViewById(R.id.progress);
		listView = (ListView)root.findViewById(R.id.listView);
		newSearchButton = (Button)root.findViewById(R.id.newSavedSearchButton);
		
		lastUpdatedView = (LastUpdatedView)root.findViewById(R.id.lastUpdatedView);
		lastUpdatedView.setIncludeProgressBar(true);
		lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
		// The view starts in the updated state with the stored date until fetchSearches switches
		// it to updating.
		lastUpdatedView.setLastUpdatedDate(new Date(getRemoteConfig().getLastUpdateDate()));
		
		return root;
	}
	
	
	/**
	 * Rebuilds the rows from both sources, sorts them, and binds them or shows the empty state. It
	 * then fires the pending navigation at most once.
	 */
	public final void updateList()
	{	
		if (savedSearches != null) {
			
			displayItems = new ArrayList<>();
			
			ArrayList<SubtitleItem> classicSearches = new ArrayList<SubtitleItem>();
			
			for (SavedSearch search : savedSearches) {
				
				String id = String.valueOf(search.getSavedSearchId());
				// For example, criteria "Cars" with count 1234567 gives "Cars (1,234,567)" in an
				// English locale. A frequency that has no label gives a null subtitle.
				String title = String.format(getSessionStore().currentLocale, "%s (%s)", search.getSearchCriteriaName(), new DecimalFormat("#,###,###").format(search.getCount()));
				String frequency = getFrequencyLabels().get(search.getFrequency());
				classicSearches.add(new SubtitleItem(id, title, frequency));
			}
			
			if (classicSearches.size() > 0) {
				displayItems.addAll(classicSearches);
			}
		}
		else {
			
			displayItems = new ArrayList<>();
		}
		
		
		if (newWaveSearches != null) {
			
			ArrayList<SubtitleItem> newWaveSearchItems = new ArrayList<SubtitleItem>();
			for (ContactInfo contact : newWaveSearches) {
				
				String id = contact.getLastName();
				String title = contact.getPhone();
				String frequency = getFrequencyLabels().get(contact.getAge());
				newWaveSearchItems.add(new SubtitleItem(id, title, frequency));
			}
			
			if (!newWaveSearchItems.isEmpty()) {
				
				displayItems.addAll(newWaveSearchItems);
			}
		}
		
		// Sorting interleaves the two groups, so row positions no longer show the source; the
		// click handlers therefore look records up by id.
		if (!displayItems.isEmpty()) {
			Collections.sort(displayItems, new ListItemComparator(3));
		}
		
		progressBar.setVisibility(View.GONE);
		
		// displayItems is never null here, so only the size decides between the list and the empty
		// state.
		if (displayItems != null && displayItems.size() > 0) {
			
			ListAdapter adapter = new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), displayItems);
			listView.setAdapter(adapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setLongClickable(true);
			listView.setVisibility(View.VISIBLE);
			AppUtils.fadeIn(listView);
			newSearchButton.setVisibility(View.GONE);
			// Restored after setAdapter, because binding a new adapter resets the scroll position.
			if (listState != null) {
				listView.onRestoreInstanceState(listState);
			}
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
		else {
			
			listView.setVisibility(View.GONE);
			newSearchButton.setVisibility(View.VISIBLE);
			AppUtils.fadeIn(newSearchButton);
			newSearchButton.setOnClickListener(new ClickDispatcher(this, 24));
		}
		
		if (pendingNavigation) {
			
			// Cleared before navigating, so later rebuilds from refresh, delete or onStart do not
			// navigate again. If no saved search matches savedSearchId, the event is sent without
			// a criteria parameter.
			pendingNavigation = false;
			NavigationEvent nav = new NavigationEvent(
					"SAVED_SEARCHES", "SAVED_SEARCH_CRITERIA_SELECTED");
			
			if (newWaveSearchText == null) {
				for (SavedSearch search : savedSearches) {
					
					if (search.getSavedSearchId() == savedSearchId) {
						
						nav.putParam(search, "SEARCH_CRITERIA_KEY");
						break;
					}
				}
			} else {
				
				nav.putParam(Boolean.TRUE, "IS_NEW_WAVE_SAVED_SEARCH_KEY");
				nav.putParam(newWaveSearchText, "NEW_WAVE_SAVED_SEARCH_TEXT_KEY");
			}

			listener.onNavigate(nav, (BaseActivity)getActivity());
		}
	}
	
	
	/**
	 * useCache goes to both stages, so a refresh with false bypasses the cache for both. Whichever
	 * way the first stage ends, the second stage still runs, carrying the classic list so that its
	 * own failure handling knows whether anything can be shown.
	 */
	public final void fetchSearches(final boolean useCache)
	{
		loading = true;
		lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatingState);
		lastUpdatedView.updateDisplay();
		SavedSearchRepository repository = getRemoteConfig();
		ResultCallback2 callback = new ResultCallback2() {
			
			@Override
			public void onError(ServiceError error)
			{
				if (!isActivityActive()) return;
				
				// After a first-stage failure the flow goes on with no classic searches, so
				// second-stage results can still appear.
				ArrayList<SavedSearch> cachedResults = new ArrayList<SavedSearch>();
				
				savedSearches = cachedResults;
				SearchRepository repo = AppComponents.getInstance().serviceContainer.provideSearchRepository();
				SavedSearchesLoadCallback cb = new SavedSearchesLoadCallback(SavedSearchesFragment.this, cachedResults);
				repo.execute(new CachedSearchesTask(useCache, repo, cb));
			}
			
			@Override
			public void onSuccess(Object result)
			{
				ArrayList<SavedSearch> list = (ArrayList<SavedSearch>)result;
				// An inactive activity stops here, so the second stage never runs. A null result
				// is treated as an empty list.
				if (!isActivityActive()) return;
				// A null result is replaced before it is stored, so savedSearches is non-null once
				// this stage completes.
				if (list == null) list = new ArrayList<SavedSearch>();
				
				savedSearches = list;
				SearchRepository repo = AppComponents.getInstance().serviceContainer.provideSearchRepository();
				SavedSearchesLoadCallback cb = new SavedSearchesLoadCallback(SavedSearchesFragment.this, list);
				repo.execute(new CachedSearchesTask(useCache, repo, cb));
			}
		};
		repository.execute(new FetchSavedSearchesTask(repository, useCache, callback));
	}
	
	
	/**
	 * Matches the decimal string form of the id, the same form updateList gives rows. Returns null
	 * when nothing matches. savedSearches must already be non-null.
	 */
	public final SavedSearch findSavedSearch(SubtitleItem item)
	{
		for (SavedSearch search : savedSearches) {
			
			if (String.valueOf(search.getSavedSearchId()).equals(item.getId())) {
				
				return search;
			}
		}
		return null;
	}
	
	
	/**
	 * Entries with a null last name are skipped, so they can never match a row.
	 */
	public final ContactInfo findNewWaveSearch(SubtitleItem item)
	{
		if (newWaveSearches == null) return null;
		for (ContactInfo contact : newWaveSearches) {
			
			if (contact.getLastName() != null && contact.getLastName().equals(item.getId())) {
				
				return contact;				
			}
		}
		return null;
	}
	
	
	@Override
	public AppScreen getAnalyticsAppScreen()
	{
		return null;
	}
	
	
	@Override
	public ScreenName getAnalyticsScreenName()
	{
		return ScreenName.SAVED_SEARCHES_MY_SEARCHES;
	}
	
	
	/**
	 * Frequency codes 0 to 2 map to labels. Code 1 takes the savedSearchFrequency3 string and code
	 * 2 takes savedSearchFrequency2. Other codes return null.
	 */
	public final SparseArray<String> getFrequencyLabels()
	{
		if (frequencyLabels == null) {
			
			frequencyLabels = new SparseArray<String>(3);
			frequencyLabels.put(0, getString(R.string.savedSearchFrequency1));
			frequencyLabels.put(1, getString(R.string.savedSearchFrequency3));
			frequencyLabels.put(2, getString(R.string.savedSearchFrequency2));
		}
		
		return frequencyLabels;
	}

	
	@Override
	public boolean shouldShowPartnerDrawer()
	{
	  return false;
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		// listView is null before onCreateView runs, and then nothing is saved.
		if (listView != null) {
			
			outState.putParcelable("listState", listView.onSaveInstanceState());
		}
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (listView != null) {
			
			// Kept in memory because onStart rebuilds the list through updateList, which reapplies
			// this state.
			listState = listView.onSaveInstanceState();
		}
	}


	@Override
	public void onStart()
	{
		super.onStart();
		
		setActionBarSubtitle(getString(R.string.saved_searches));
		
		// The first start fetches with the cache allowed. Later starts redraw from the fields
		// already held in memory.
		if (loaded) {
			updateList();
		}
		else {

			fetchSearches(true);
		}
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Adds no refresh item while the activity is inactive.
		if (!isActivityActive()) return;
		
		super.onCreateOptionsMenu(menu, inflater);
		
		MenuItem menuItem = menu.add(0, 74654, 0, "Refresh");
		menuItem.setIcon(R.drawable.ic_action_refresh);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Refresh bypasses the cache. While a fetch is running the tap is ignored and false is
		// returned.
		if (item.getItemId() == 74654) {
			
			if (!loading) {
				
				fetchSearches(false);
				return true;
			}
		}
		
		return false;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{	
		SubtitleItem item = (SubtitleItem)displayItems.get(position);
		
		// Classic searches are checked first, so a row whose id matches both sources opens the
		// classic one. New wave navigation passes the entry's email as the search text. If neither
		// matches, the event is sent with no parameters.
		SavedSearch savedSearch = findSavedSearch(item);
		ContactInfo newWave = findNewWaveSearch(item);
		
		NavigationEvent nav = new NavigationEvent("SAVED_SEARCHES", "SAVED_SEARCH_CRITERIA_SELECTED");
		
		Bundle extras = new Bundle();
		
		if (savedSearch != null) {
			
			nav.putParam(savedSearch, "SEARCH_CRITERIA_KEY");
			extras.putString(AnalyticsEvent.PARAM_TYPE.getCName(), "Classic");
		}
		else if (newWave != null) {
			
			nav.putParam(Boolean.TRUE, "IS_NEW_WAVE_SAVED_SEARCH_KEY");
			nav.putParam(newWave.getEmail(), "NEW_WAVE_SAVED_SEARCH_TEXT_KEY");
			extras.putString(AnalyticsEvent.PARAM_TYPE.getCName(), "NewWave");
		}

    // The login id is added only when both the provider and its session user id are present.
    if (getPartnerAppsProvider() != null && getPartnerAppsProvider().sessionContext.userId != null) {
      String loginIdKey =  AnalyticsEvent.PARAM_LOGIN_ID.getCName();
      extras.putString(loginIdKey, getPartnerAppsProvider().sessionContext.userId);
    }

		getDialogHelper().logEventWithParams(AnalyticsEvent.TAP_SAVED_SEARCH, extras);
		
		listener.onNavigate(nav, (BaseActivity)getActivity());
	}
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		FragmentActivity activity = getActivity();
		// Returns true even without an activity, so the long click is still consumed.
		if (activity == null) return true;

		FragmentManager manager = activity.getSupportFragmentManager();
		
		SubtitleItem item = (SubtitleItem)displayItems.get(position);
		
		//long click on classic saved searches
		
		final SavedSearch savedSearch = findSavedSearch(item);
		// Dialog indexes follow the order of the items list: 0 edits and 1 deletes.
		if (savedSearch != null) {
			
			MultiChoiceListDialogFragment d = MultiChoiceListDialogFragment.newInstance(getString(R.string.moreOptions));
			ArrayList<SelectOption> items = new ArrayList<>();
			items.add(new TextOption(getString(R.string.savedSearchEdit)));
			items.add(new TextOption(getString(R.string.savedSearchDelete)));
			
			d.showSingleChoice(manager, items, false, new SelectionCallback() {
				
				public void onIndexChanged(int index)
				{
					switch (index) {
					
					case 0:
						editSearch(savedSearch);
						break;
					
					case 1:
						deleteSearch(savedSearch);
						break;
					}
					
				}
				
				public void onItemsChecked(boolean checked, int[] indices)
				{
				}
			});
			
			return true;			
		}
		
		//long click on new wave saved searches
		
		if (findNewWaveSearch(item) != null) {
			
			View dialogRoot = activity.getLayoutInflater().inflate(R.layout.fragment_dialog_layout, null);
			((TextView)dialogRoot.findViewById(R.id.text1)).setText(R.string.new_wave_dialog_title);
			((TextView)dialogRoot.findViewById(R.id.text3)).setText(R.string.new_wave_dialog_message);
			
			AlertDialog d = new AlertDialog.Builder(activity)
			.setView(dialogRoot)
			.setPositiveButton(R.string.cancel, null)
			.create();
			d.show();

			Bundle extras = new Bundle();
			extras.putString(AnalyticsEvent.PARAM_TYPE.getCName(), "NewWave");

      if (getPartnerAppsProvider() != null && getPartnerAppsProvider().sessionContext.userId != null) {
        String loginIdKey =  AnalyticsEvent.PARAM_LOGIN_ID.getCName();
        extras.putString(loginIdKey, getPartnerAppsProvider().sessionContext.userId);
      }

			getDialogHelper().logEventWithParams(AnalyticsEvent.LONG_PRESS_SAVED_SEARCH, extras);
		}
		
		return true;
	}

	
	/**
	 * Navigates to the edit screen first, then logs the action.
	 */
	void editSearch(SavedSearch search) {
		
		NavigationEvent nav = new NavigationEvent(
				"SAVED_SEARCHES", "SAVED_SEARCH_CRITERIA_EDIT");
		nav.putParam(search, "SEARCH_CRITERIA_KEY");
		listener.onNavigate(nav, (BaseActivity)getActivity());

		Bundle extras = new Bundle();
		extras.putString(AnalyticsEvent.PARAM_TYPE.getCName(), "Classic");
		extras.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "Edit");

    if (getPartnerAppsProvider() != null && getPartnerAppsProvider().sessionContext.userId != null) {
      String loginIdKey =  AnalyticsEvent.PARAM_LOGIN_ID.getCName();
      extras.putString(loginIdKey, getPartnerAppsProvider().sessionContext.userId);
    }

		getDialogHelper().logEventWithParams(AnalyticsEvent.LONG_PRESS_SAVED_SEARCH, extras);
	}
	
	
	/**
	 * The repository task is started only for a non-null search. The local list is then changed
	 * and redrawn right away instead of waiting for the task to report back. Afterwards it emits a
	 * deleted navigation event and logs the action.
	 */
	void deleteSearch(SavedSearch search) {
			
		SavedSearchRepository repository = getRemoteConfig();
		if (search != null) {
			repository.execute(new UpdateSavedSearchTask(repository, search));
		}
		
		savedSearches.remove(search);
		updateList();
		
		NavigationEvent nav = new NavigationEvent("SAVED_SEARCHES", "SAVED_SEARCH_CRITERIA_DELETED");
		listener.onNavigate(nav, (BaseActivity)getActivity());

		Bundle extras = new Bundle();
		extras.putString(AnalyticsEvent.PARAM_TYPE.getCName(), "Classic");
		extras.putString(AnalyticsEvent.PARAM_ACTION.getCName(), "Delete");

    if (getPartnerAppsProvider() != null && getPartnerAppsProvider().sessionContext.userId != null) {
      String loginIdKey =  AnalyticsEvent.PARAM_LOGIN_ID.getCName();
      extras.putString(loginIdKey, getPartnerAppsProvider().sessionContext.userId);
    }

		getDialogHelper().logEventWithParams(AnalyticsEvent.LONG_PRESS_SAVED_SEARCH, extras);
	}
}
