/*
 * Shows five watchlist sections as pages of a ViewPager: watching, bids, offers, purchased and
 * lost, in that index order. The section fragments are built in onCreate and handed out by the
 * pager adapter. currentSection records the selected index, restored from the arguments and then
 * from saved state. Each resume and each page change calls selectSection, which reloads the
 * selected section based on its download time, load flag, staleness and filter changes.
 */
package app.watchlist2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PostedTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.callbacks3.PartnerDrawerFragment;
import app.common.callback.Dismissible;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import app.video.WatchListManager;
import app.watchlist4.BidWatchListFragment;
import app.watchlist4.LostWatchListFragment;
import app.watchlist4.OffersWatchListFragment;
import app.watchlist4.PurchasedWatchListFragment;
import app.watchlist4.WatchingWatchListFragment;
import model.tracking.AuctionStatus;

/**
 * Container for the watchlist sections
 */

public class WatchListFragment extends PartnerDrawerFragment implements ViewPager.OnPageChangeListener, Dismissible
{
	public static final String TAG =  WatchListFragment.class.getCanonicalName();

	private static final String PREVIOUSLY_SELECTED_SECTION_KEY = "PREVIOUSLY_SELECTED_SECTION",
			CURRENTLY_SELECTED_SECTION_KEY = "CURRENTLY_SELECTED_SECTION";

	public ViewPager pager;

	/**
	 * Both values are page indexes into sections; newInstanceForSection sets them equal, and
	 * onStart only proceeds when they match.
	 */
	public int previousSection = 0, currentSection = 0;

	public ArrayList<app.watchlist4.WatchListFragment> sections;

	/**
	 * While this is true, a page change still runs selectSection but leaves currentSection
	 * unchanged.
	 */
	public boolean ignoreSelection;

	public static WatchListFragment newInstance()
	{
		return new WatchListFragment();
	}

	/**
	 * Both keys get the same index so the fragment opens on that section.
	 */
	public static WatchListFragment newInstanceForSection(
			int previouslySelected)
	{
		Bundle args = new Bundle();
		
		args.putInt(PREVIOUSLY_SELECTED_SECTION_KEY, previouslySelected);
		
		args.putInt(CURRENTLY_SELECTED_SECTION_KEY, previouslySelected);
		
		WatchListFragment f = new WatchListFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * The order of the adds fixes each section's page index, so stored indexes depend on it.
	 */
	public void createSections()
	{
		sections = new ArrayList<>();

		app.watchlist4.WatchListFragment f;

		f = new WatchingWatchListFragment();
		f.setArguments(app.watchlist4.WatchListFragment
				.createArguments(AuctionStatus.WATCHING));
		sections.add(f);

		f = new BidWatchListFragment();
		f.setArguments(app.watchlist4.WatchListFragment
				.createArguments(AuctionStatus.BIDS));
		sections.add(f);

		f = new OffersWatchListFragment();
		f.setArguments(app.watchlist4.WatchListFragment
				.createArguments(AuctionStatus.OFFERS));
		sections.add(f);

		f = new PurchasedWatchListFragment();
		f.setArguments(app.watchlist4.WatchListFragment
				.createArguments(AuctionStatus.PURCHASED));
		sections.add(f);

		f = new LostWatchListFragment();
		f.setArguments(app.watchlist4.WatchListFragment
				.createArguments(AuctionStatus.LOST));
		sections.add(f);
	}

	@Override
	public AppScreen getAnalyticsAppScreen() {
		return AppScreen.WATCH_LIST;
	}

	/**
	 * Does nothing unless isOnHomeTab is true. Otherwise it tags every section with
	 * currentSection, shows the promo for the chosen section and reloads it when needed.
	 */
	public void selectSection(int position)
	{
		// If not home tab, do not update data
		if (!isOnHomeTab()) {
			return;
		}

		for (app.watchlist4.WatchListFragment f : sections) {
			// Uses currentSection rather than position, so the tag stays the same when selection
			// is ignored.
			f.sectionCode = currentSection;
		}

		app.watchlist4.WatchListFragment section = sections.get(position);

		showPromo(section.getAnalyticsScreenName(), AppScreen.WATCH_LIST);

		WatchListManager manager = getWatchListManager();
		// A section with no section value or a download time of 0 counts as never downloaded and
		// always reloads.
		boolean dataWasDownloaded = section.section != null
				&& manager.getDownloadTime(section.section) > 0L;

		// If nothing was downloaded yet, refresh
		if (!dataWasDownloaded) {
			section.refreshVehicles(false);
		} else {

			// A section whose loaded flag was cleared in onCreateView reloads even when its data
			// is present.
			if (!section.loaded) {
				section.refreshVehicles(false);
			}

			// If stale, refresh
			else if (section.section != null
					&& System.currentTimeMillis() - manager.getDownloadTime(section.section)
							> manager.appConfig.watchlistStaleTime)
			{
				// Time since the download is compared with the configured stale time: with a limit
				// of 300000 ms, data downloaded 400000 ms ago reloads.
				section.refreshVehicles(false);
			}

			// Otherwise refresh only if the filters changed
			else
			{
				// Fresh data reloads only after a filter change, passing true. The flag is cleared
				// first so each change triggers one reload.
				if (section.filtersChanged)
				{
					section.filtersChanged = false;
					section.refreshVehicles(true);
				}
			}
		}
		// The subtitle is updated whichever branch ran.
		section.updateSubtitle();
	}

	@Override
	public void dismiss()
	{
		// Sections may not exist yet if this runs before onCreate, so they are built first.
		if (sections == null) {
			createSections();
		}
		for (app.watchlist4.WatchListFragment f : sections) {
			if (f != null) {
				f.dismiss();
			}
		}
	}
	
	@Override
	public boolean shouldShowPartnerDrawer()
	{
		return false;
	}

	@Override
	public ScreenName getAnalyticsScreenName()
	{
		return ScreenName.WATCH_LIST;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (sections == null) {
			createSections();
		}

		// The result is passed only to the section at currentSection.
		sections.get(currentSection).onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Sections are built before any state is read, so the adapter and selectSection can rely
		// on them.
		createSections();

		if (getArguments() != null)
		{
			previousSection = getArguments().getInt(
					PREVIOUSLY_SELECTED_SECTION_KEY);
			currentSection = getArguments().getInt(
					CURRENTLY_SELECTED_SECTION_KEY);
		}

		// Saved state takes priority over the arguments, and the value from the arguments stays
		// when the key is missing.
		if (savedInstanceState != null)
		{
			currentSection = savedInstanceState.getInt(
					CURRENTLY_SELECTED_SECTION_KEY, currentSection);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(
				R.layout.watch_list_fragment_layout,
				container, false);

		pager = (ViewPager) rootView
				.findViewById(R.id.pager);
		pager.setAdapter(new SectionsAdapter(
				getChildFragmentManager()));
		pager.addOnPageChangeListener(this);
		// A limit equal to the section count keeps every section page alive once it has been
		// created.
		pager.setOffscreenPageLimit(sections.size());

		AppUtils.styleTitleStrip(
				(PagerTitleStrip) rootView.findViewById(R.id.pager_title_strip),
				getActivity());

		// Clearing loaded makes the next selectSection reload each section even when its data is
		// fresh.
		for (app.watchlist4.WatchListFragment f : sections) {
			f.loaded = false;
		}
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		selectSection(currentSection);

		maybeShowEducationalBanner();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only currentSection is saved; previousSection is restored from the arguments.
		outState.putInt(CURRENTLY_SELECTED_SECTION_KEY, currentSection);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		if (!ignoreSelection) {
			currentSection = position;
		}
		selectSection(position);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// When the two indexes differ, onStart leaves ignoreSelection and the pager untouched.
		if (previousSection != currentSection) {
			return;
		}

		ignoreSelection = false;

		// The task is posted to the pager, so it runs after the messages already queued on the UI
		// thread.
		pager.post(new PostedTask(this, 11));
	}

	public final class SectionsAdapter extends FragmentStatePagerAdapter
	{

		public SectionsAdapter(FragmentManager fm)
		{
			// With BEHAVIOR_SET_USER_VISIBLE_HINT, visibility is reported through
			// setUserVisibleHint. The pages are the same fragment instances held in sections.
			super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
		}

		@Override
		public Fragment getItem(int arg0)
		{
			return sections.get(arg0);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return sections.get(position).getSectionTitle(getActivity());
		}

		@Override
		public int getCount()
		{
			return sections.size();
		}
	}
}
