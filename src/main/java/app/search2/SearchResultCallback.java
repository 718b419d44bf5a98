/*
 * Finishes loading the search criteria screen. On error, it hides the progress bar and the list,
 * shows a failure message and refreshes the options menu with actions hidden. On success, it first
 * creates default criteria if needed and builds the filter items. It then applies saved secondary
 * values and decides whether the second group opens. Next it builds a one- or two-group adapter,
 * sets up the expandable list and its click listeners, and may open the save dialog. Finally it
 * starts label, recent and trim sync tasks on the search manager.
 */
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
		// Nothing is shown once the activity is no longer active.
		if (!fragment.isActivityActive())
		{
			return;
		}
		
		if (fragment.isActivityActive())
		{
			fragment.showMenuActions = false;
			fragment.progressBar.setVisibility (View.GONE);
			fragment.expandableListView.setVisibility (View.GONE);
			fragment.showMessageView (e, fragment.getString (R.string.searchCriteriaFailed));
			fragment.getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onSuccess (Object v)
	{
		// When the Boolean result is false, default criteria are created before the filter items
		// are built.
		Boolean showMsg = (Boolean) v;

		if (!fragment.isActivityActive())
		{
			return;
		}

		if (!showMsg)
		{
			fragment.createDefaultCriteria();
		}

		if (fragment.isActivityActive())
		{
			fragment.showMenuActions = true;
			fragment.buildFilterItems();

			// Saved secondary values are applied after the filter items are built, and only when
			// some exist.
			if (fragment.criteria.getSecondaryCriteria() != null && !fragment.criteria.getSecondaryCriteria().isEmpty())
			{
				fragment.applySearchValues();
			}

			app.search.base.SearchCriteria criteria = fragment.criteria;

			// the second group starts expanded when any of these criteria is set (the mpgClass row
			// exists in the Canadian market only)
			if (criteria != null
					&& ((fragment.getPartnerAppsProvider().isCanadianMarket()
							&& ((criteria.getSecondaryCriteria() != null && criteria.getSecondaryCriteria().containsKey ("mpgClass"))
									|| criteria.getCriteriaMap().containsKey ("mpgClass")))
							|| criteria.getCriteriaMap().containsKey ("ssr")
							|| criteria.getCriteriaMap().containsKey ("vt")
							|| criteria.getCriteriaMap().containsKey ("ct")
							|| criteria.getCriteriaMap().containsKey ("at")
							|| criteria.getCriteriaMap().containsKey ("slt")
							|| criteria.getCriteriaMap().containsKey ("rlad")
							|| criteria.getCriteriaMap().containsKey ("lbln")
							|| criteria.getCriteriaMap().containsKey ("sp")
							|| criteria.getCriteriaMap().containsKey ("cf")
							|| (criteria.getSecondaryCriteria() != null && (criteria.getSecondaryCriteria().containsKey ("ssr")
							|| criteria.getSecondaryCriteria().containsKey ("vt")
							|| criteria.getSecondaryCriteria().containsKey ("ct")
							|| criteria.getSecondaryCriteria().containsKey ("at")
							|| criteria.getSecondaryCriteria().containsKey ("slt")
							|| criteria.getSecondaryCriteria().containsKey ("rlad")
							|| criteria.getSecondaryCriteria().containsKey ("lbln")
							|| criteria.getSecondaryCriteria().containsKey ("sp")
							|| criteria.getSecondaryCriteria().containsKey ("cf")))))
			{
				// Example: a criteria map holding "vt" sets the flag, so group 1 is expanded
				// below; "mpgClass" counts only in the Canadian market.
				fragment.groupExpanded = true;
			}

			ArrayList<SearchCriteria> items = fragment.criteriaItems;

			// With advanced items the adapter gets one row list per group, otherwise only the main
			// list. If criteriaItems is null, no adapter is built and the field keeps its previous
			// value.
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

			fragment.expandableListView.setAdapter (fragment.adapter);
			fragment.expandableListView.setChoiceMode (AbsListView.CHOICE_MODE_SINGLE);
			fragment.expandableListView.setVisibility (View.VISIBLE);
			AppUtils.adjustListHeight (fragment.expandableListView);

			// The group indicator sits between 50 dp and 10 dp left of the display's right edge.
			// For example, a width of 1080 px gives the bounds 1080 minus 50 dp to 1080 minus 10
			// dp.
			DisplayMetrics metrics = new DisplayMetrics();
			fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics (metrics);
			int widthPixels = metrics.widthPixels;

			fragment.expandableListView.setIndicatorBoundsRelative (widthPixels - AppUtils.dpToPx (50, fragment.getActivity()),
					widthPixels - AppUtils.dpToPx (10, fragment.getActivity()));
			// Group 0 is always expanded, and GroupClickListener consumes clicks on it, so it
			// cannot be collapsed.
			fragment.expandableListView.expandGroup (0);

			if (fragment.groupExpanded)
			{
				fragment.expandableListView.expandGroup (1);
			}

			// Clicks on group 1 flip groupExpanded through this listener, keeping the flag in step
			// with the view.
			fragment.expandableListView.setOnGroupClickListener (new GroupClickListener (fragment));
			fragment.expandableListView.setOnChildClickListener (new FilterChildClickListener (fragment));
			fragment.progressBar.setVisibility (View.GONE);
			fragment.getActivity().invalidateOptionsMenu();

			// A pending save request in mode 1 moves to mode 2 before the dialog opens, so a later
			// reload does not open it again.
			if (fragment.savingDialogMode == 1)
			{
				fragment.savingDialogMode = 2;
				fragment.showSaveDialog();
			}
		}

		// These three tasks start on every successful load that passes the activity check, each
		// through its own getSearchModel call.
		SearchManager labelsManager = PartnerDrawerFragment.getSearchModel();
		labelsManager.execute (new FetchLabelsTask (labelsManager, null));

		SearchManager recentManager = PartnerDrawerFragment.getSearchModel();
		recentManager.execute (new RecentFetchTask (recentManager, null));

		SearchManager trimManager = PartnerDrawerFragment.getSearchModel();
		trimManager.execute (new TrimSyncTask (null, trimManager, null));
	}
}
