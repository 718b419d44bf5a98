/*
 * Builds the settings menu list and hands clicks to an ItemClickDispatcher. onCreateView always
 * adds the preferences, notifications, country and reset-tutorials rows. It adds a language row
 * only when the private label allows language choice, and an organization row only when the
 * provider has an organization. Each row carries a fixed index from 1 to 6. Because indices 4 and
 * 5 may be missing, row positions shift while the indices stay the same.
 */
package dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.country.ItemClickDispatcher;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.IconTextItem;
import ui.listitem.SimpleRowItem;
import app.screens.ScreenName;
import app.util.AppUtils;

public class SettingsFragment extends DashboardBaseFragment {
	public final static String TAG = SettingsFragment.class.getCanonicalName();

	public ArrayList<ListItem> items; // items to be shown
	public ListView listView; // navigation list

	public static SettingsFragment newInstance() {
		return new SettingsFragment();
	}

	@Override
	public ScreenName getAnalyticsScreenName() {
		return ScreenName.SETTINGS_DASHBOARD;
	}

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup container,
			Bundle savedInstanceState) {
		final View root = i.inflate(R.layout.dashboard_fragment_layout, container, false);
		listView = (ListView) root.findViewById(R.id.listView);

		items = new ArrayList<>();

		items.add(new SimpleRowItem(R.drawable.ic_optional_services, 1,
				getString(R.string.preferences)));
		items.add(new SimpleRowItem(R.drawable.ic_announcements, 2,
				getString(R.string.notifications)));
		// The stacked layout shows the current private label name under the title.
		IconTextItem item = new IconTextItem(getString(R.string.changeCountry),
				R.layout.item_drawer_stacked,
				getPartnerAppsProvider().getPrivateLabelName(), 3);
		item.imageResId = R.drawable.ic_change_location;
		items.add(item);
		if (getPartnerAppsProvider().privateLabel.isLanguageSelectable()) {
			item = new IconTextItem(getString(R.string.changeLanguage),
					R.layout.item_drawer_stacked,
					getSessionStore().currentLocale.getDisplayLanguage(), 4);
			item.imageResId = R.drawable.ic_change_location;
			items.add(item);
		}


		// This row is skipped when no organization is set. For example, with no organization and
		// language selectable, reset tutorials sits at position 4 with index 6.
		if (getPartnerAppsProvider().organization != null) {
			item = new IconTextItem(getString(R.string.changeOrganization),
				R.layout.item_drawer_stacked,
				getPartnerAppsProvider().organization.getName(), 5);
			item.imageResId = R.drawable.ic_change_org;
			items.add(item);
		}

		items.add(new SimpleRowItem(R.drawable.ic_hat, 6,
				getString(R.string.resetTutorials)));



		// The adapter gets the same items list, whose rows carry the indices the dispatcher
		// receives through the items.
		final DrawerAdapter listAdapter = new DrawerAdapter(getActivity(),
				LayoutInflater.from(getActivity()), items);
		listView.setAdapter(listAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setOnItemClickListener(new ItemClickDispatcher(this, 1));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The subtitle is set again on every resume, after onCreateView has assigned listView.
		setActionBarSubtitle(getString(R.string.settings));

		AppUtils.fadeIn(listView);
	}

}
