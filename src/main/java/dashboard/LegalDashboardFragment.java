/*
 * Shows a three-row legal menu and turns a tapped row into a dashboard navigation event.
 * onCreateView builds the rows, gives each an index from 1 to 3, binds them to a DrawerAdapter and
 * installs a click listener. That listener maps the tapped row's index to an event name and sends
 * it through the inherited listener. onResume sets the subtitle and fades the list in.
 */
package dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import app.base3.BaseActivity;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.SimpleRowItem;
import app.screens.ScreenName;
import app.util.AppUtils;

public class LegalDashboardFragment extends DashboardBaseFragment {

	public final static String TAG = LegalDashboardFragment.class.getCanonicalName();

	public ArrayList<ListItem> items; // items to be shown
	public ListView listView; // navigation list

	@Override
	public ScreenName getAnalyticsScreenName() {
		return ScreenName.LEGAL_DASHBOARD;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dashboard_fragment_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);

		items = new ArrayList<ListItem>();

		// The second argument is the index the click switch reads, so each row's index must be
		// unique and must have a matching case.
		items.add(new SimpleRowItem(R.drawable.ic_terms, 1, getString(R.string.termsAndCondition)));
		items.add(new SimpleRowItem(R.drawable.ic_privacy, 2, getString(R.string.privacyPolicy)));
		// Reuses the privacy icon, and index 3 maps to LEGAL_SELECTED.
		items.add(new SimpleRowItem(R.drawable.ic_privacy, 3, getString(R.string.legal)));

		final DrawerAdapter listAdapter = new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), items);
		listView.setAdapter(listAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// items is the same list the adapter was given, so position lines up with
						// the tapped row.
						ListItem item = items.get(position);
						// The switch uses the row's index, not its position, so reordering the
						// rows keeps the mapping; an index with no case is ignored.
						switch (item.getIndex()) {
							case 1:
								listener.navigate(new NavigationEvent("DASHBOARD", "TERMS_OF_USE_SELECTED"), (BaseActivity) getActivity());
								break;
							case 2:
								listener.navigate(new NavigationEvent("DASHBOARD", "PRIVACY_SELECTED"), (BaseActivity) getActivity());
								break;
							case 3:
								listener.navigate(new NavigationEvent("DASHBOARD", "LEGAL_SELECTED"), (BaseActivity) getActivity());
								break;
						}
					}
				});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume, so the subtitle is set again each time the screen comes back.
		setActionBarSubtitle(getString(R.string.legal));

		AppUtils.fadeIn(listView);
	}

}
