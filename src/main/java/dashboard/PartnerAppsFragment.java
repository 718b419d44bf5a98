/*
 * Builds the partner apps list by sorting each partner app into the apps the launcher reports as
 * available and the ones it does not, each group under its own header. onResume rebuilds every
 * list from scratch, so availability is checked again each time the screen resumes. The cyberix
 * entry is added only when the provider reports a standard label. Taps go to
 * PartnerAppClickListener, which reads drawerItems and calls launchApp.
 */
package dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.j_2;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import catalog.ChannelItem;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.HeaderItem;
import ui.listitem.IconTextItem;
import app.login2.LoginDeepLink;
import app.screens.ScreenName;
import app.json.JsonUtils;
import app.util.AppUtils;

public class PartnerAppsFragment extends DashboardBaseFragment {
	public final static String TAG = PartnerAppsFragment.class.getCanonicalName();

	public ListView listView; // navigation list
	public ArrayList<IconTextItem> yourApps;
	public ArrayList<IconTextItem> exploreApps;
	public ArrayList<ListItem> drawerItems;

	public static PartnerAppsFragment newInstance() {
		PartnerAppsFragment fragment = new PartnerAppsFragment();
		return fragment;
	}

	@Override
	public ScreenName getAnalyticsScreenName() {
		return ScreenName.DRAWER_PARTNER_APPS;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dashboard_fragment_layout,
				container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		setActionBarSubtitle(getString(R.string.valnevex_partner_apps));

		yourApps = new ArrayList<>();
		exploreApps = new ArrayList<>();
		drawerItems = new ArrayList<ListItem>();

		addAppItem(new LoginDeepLink(getPartnerAppsProvider()),
				createAppItem(getString(R.string.tradeRev),
						R.drawable.traderev_small,
						getString(R.string.freshTradesFirst),
						0));
		// Without a standard label, the cyberix entry appears in neither group.
		if (getPartnerAppsProvider().isStandardLabel()) {
			getPartnerAppsProvider();
			addAppItem(new j_2(null),
					createAppItem(getString(R.string.cyberix),
							R.drawable.cyberix_small,
							getString(R.string.cybeRixText),
							0));
		}
		getPartnerAppsProvider();
		addAppItem(new JsonUtils(0),
				createAppItem(getString(R.string.afcDealer),
						R.drawable.afc_dealer_small,
						getString(R.string.afcDealerText),
						0));

		// An empty group gets no header. For example, with no available apps only the explore
		// header and its items appear.
		if (yourApps.size() > 0) {
			drawerItems.add(new HeaderItem(R.layout.item_drawer_header,
					getString(R.string.yourApps)));
			drawerItems.addAll(yourApps);
		}

		if (exploreApps.size() > 0) {
			drawerItems.add(new HeaderItem(R.layout.item_drawer_header,
					getString(R.string.exploreMoreApps)));
			drawerItems.addAll(exploreApps);
		}

		// The adapter is recreated on each resume over the freshly built drawerItems.
		final DrawerAdapter listAdapter = new DrawerAdapter(getActivity(),
				LayoutInflater.from(getActivity()), drawerItems);
		listView.setAdapter(listAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Setting the nav drawer list item click listener
		listView.setOnItemClickListener(new PartnerAppClickListener(this));

		AppUtils.fadeIn(listView);
	}

	/**
	 * Puts one item into yourApps or exploreApps according to the launcher's availability check
	 * for appInfo. It must run after onResume has created both lists.
	 */
	public final void addAppItem(ChannelItem appInfo, IconTextItem item) {
		if (getAppLauncher().isAvailable(appInfo, getActivity())) {
			yourApps.add(item);
		} else {
			exploreApps.add(item);
		}
	}

	/**
	 * Builds a row that always uses the partner app layout with type 0, then sets its icon
	 * resource after construction.
	 */
	public final IconTextItem createAppItem(String title,
			int iconDrawable, String description, int itemType) {
		IconTextItem item = new IconTextItem(title,
				R.layout.item_navigation_view_partner_app, description, 0);
		item.imageResId = iconDrawable;
		return item;
	}

	/**
	 * Availability is checked again at tap time, so an app that has become unavailable since the
	 * list was built sends the user to its store page instead.
	 */
	public final void launchApp(ChannelItem appInfo) {
		if (getAppLauncher().isAvailable(appInfo, getActivity())) {
			getAppLauncher().launch(appInfo, getActivity());
		} else {
			getAppLauncher().openStore(appInfo, getActivity());
		}
	}
}
