package app.search2;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import app.callbacks3.PartnerDrawerFragment;
import app.callback.ResultCallback2;

import app.model.ServiceError;
import app.search.FetchLabelsTask;
import app.search.RecentFetchTask;
import app.search.SearchManager;
import app.search.TrimSyncTask;
import app.search3.OptionsExpandableAdapter;
import app.util.AppUtils;
import ui.listitem.ListItem;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/**
 * 
 * Callback for search criteria load task. On success the criteria list is built and shown with its first group
 * expanded, and the search manager tasks are started; on error the list is hidden and the error is shown.
 * 
 *
 */
public final class SearchResultCallback implements ResultCallback2
{
	public final SearchCriteriaFragment	fragment;

	public SearchResultCallback (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onError (ServiceError e)
	{
		// A fragment that is no longer active gets no view changes.
		if (!fragment.isActive())
		{
			return;
		}
		
		if (fragment.isActive())
		{
			// Marking the criteria as not loaded and invalidating the options menu lets the menu
			// be rebuilt for the failed state.
			fragment.criteriaLoaded = false;
			fragment.progressView.setVisibility (View.GONE);
			fragment.listView.setVisibility (View.GONE);
			fragment.showError (e, fragment.getString (R.string.searchCriteriaFailed));
			fragment.getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onSuccess (Object v)
	{
		// The result must be a Boolean. Null would throw when unboxed.
		Boolean showMsg = (Boolean) v;

		if (!fragment.isActive())
		{
			return;
		}

		if (!showMsg)
		{
			// A false result resets the criteria before the rows are built from them.
			fragment.resetCriteria();
		}

		if (fragment.isActive())
		{
			fragment.criteriaLoaded = true;
			fragment.createCriteriaItems();

			if (fragment.criteria.getCustomCriteria() != null && !fragment.criteria.getCustomCriteria().isEmpty())
			{
				// Custom criteria are loaded only after createCriteriaItems has built the items.
				fragment.loadCustomCriteria();
			}

			app.search.base.SearchCriteria criteria = fragment.criteria;

			// the second group starts expanded when any of these criteria is set
			if (criteria != null
					&& ((fragment.getAppSettings().isMpgClassSupported()
							&& (criteria.getCustomCriteria().containsKey ("mpgClass")
									|| criteria.getSelectedCriteria().containsKey ("mpgClass")))
							|| criteria.getSelectedCriteria().containsKey ("ssr")
							|| criteria.getSelectedCriteria().containsKey ("vt")
							|| criteria.getSelectedCriteria().containsKey ("ct")
							|| criteria.getSelectedCriteria().containsKey ("at")
							|| criteria.getSelectedCriteria().containsKey ("slt")
							|| criteria.getSelectedCriteria().containsKey ("rlad")
							|| criteria.getSelectedCriteria().containsKey ("lbln")
							|| criteria.getSelectedCriteria().containsKey ("sp")
							|| criteria.getSelectedCriteria().containsKey ("cf")
							|| criteria.getCustomCriteria().containsKey ("ssr")
							|| criteria.getCustomCriteria().containsKey ("vt")
							|| criteria.getCustomCriteria().containsKey ("ct")
							|| criteria.getCustomCriteria().containsKey ("at")
							|| criteria.getCustomCriteria().containsKey ("slt")
							|| criteria.getCustomCriteria().containsKey ("rlad")
							|| criteria.getCustomCriteria().containsKey ("lbln")
							|| criteria.getCustomCriteria().containsKey ("sp")
							|| criteria.getCustomCriteria().containsKey ("cf")))
			{
				fragment.groupExpanded = true;
			}

			ArrayList<SearchCriteria> items = fragment.criteriaItems;

			// The advanced rows form a second group only when advanced items exist.
			if (items != null && fragment.advancedItems != null)
			{
				ArrayList<ListItem> list = fragment.buildRowItems (items, fragment.criteria);
				ArrayList<ListItem> advancedList = fragment.buildRowItems (fragment.advancedItems, fragment.criteria);
				fragment.adapter = new OptionsExpandableAdapter (fragment.getActivity(),
						LayoutInflater.from (fragment.getActivity()), list, advancedList);
			}
			else if (items != null)
			{
				ArrayList<ListItem> list = fragment.buildRowItems (items, fragment.criteria);
				fragment.adapter = new OptionsExpandableAdapter (fragment.getActivity(),
						LayoutInflater.from (fragment.getActivity()), list);
			}

			fragment.listView.setAdapter (fragment.adapter);
			fragment.listView.setChoiceMode (AbsListView.CHOICE_MODE_SINGLE);
			fragment.listView.setVisibility (View.VISIBLE);
			AppUtils.adjustListHeight (fragment.listView);

			DisplayMetrics metrics = new DisplayMetrics();
			fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics (metrics);
			int widthPixels = metrics.widthPixels;

			// The indicator sits near the right edge. For example, if 50dp converts to 150px and
			// 10dp to 30px on a 1080px-wide screen, it spans 930 to 1050.
			fragment.listView.setIndicatorBoundsRelative (widthPixels - AppUtils.dpToPx (50, fragment.getActivity()),
					widthPixels - AppUtils.dpToPx (10, fragment.getActivity()));
			// The first group is always expanded. The second is expanded only when groupExpanded
			// is set.
			fragment.listView.expandGroup (0);

			if (fragment.groupExpanded)
			{
				fragment.listView.expandGroup (1);
			}

			fragment.listView.setOnGroupClickListener (new GroupClickListener (fragment));
			fragment.listView.setOnChildClickListener (new ChildClickListener (fragment));
			fragment.progressView.setVisibility (View.GONE);
			fragment.getActivity().invalidateOptionsMenu();

			// Moving to state 2 before running the pending action makes it run once per load.
			if (fragment.loadState == 1)
			{
				fragment.loadState = 2;
				fragment.runPendingAction();
			}
		}

		// The three tasks start only after a successful load on an active fragment. Each takes the
		// search manager returned by its own getSearchManager call.
		SearchManager labelsManager = PartnerDrawerFragment.getSearchModel();
		labelsManager.execute (new FetchLabelsTask (labelsManager, null));

		SearchManager recentManager = PartnerDrawerFragment.getSearchModel();
		recentManager.execute (new RecentFetchTask (recentManager, null));

		SearchManager trimManager = PartnerDrawerFragment.getSearchModel();
		trimManager.execute (new TrimSyncTask (null, trimManager, null));
	}
}
