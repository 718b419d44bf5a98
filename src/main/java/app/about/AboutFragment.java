/*
 * Shows the About screen as a single-choice list: a version row, a Help section with one row, and
 * a Legal section with terms, privacy and legal rows. onCreateView only inflates the layout and
 * keeps the ListView, while onResume rebuilds the public items list each time and binds it through
 * a DrawerAdapter. AboutItemClickListener reads items by tap position and calls
 * sendDashboardEvent, so the order and texts of the rows built here are what drive navigation.
 */
package app.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import app.base3.BaseActivity;
import dashboard.DashboardBaseFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.HeaderItem;
import ui.listitem.SimpleRowItem;

public class AboutFragment extends DashboardBaseFragment {

  public static final String TAG = AboutFragment.class.getCanonicalName();

  public ListView listView;
  public ArrayList<ListItem> items;

  public static AboutFragment newInstance() {
    return new AboutFragment();
  }

  /**
   * Wraps the controller name in a DASHBOARD navigation event and hands it to the fragment's
   * listener; the host activity must be a BaseActivity or the cast throws ClassCastException.
   */
  public final void sendDashboardEvent(final String controller) {
    final NavigationEvent event = new NavigationEvent("DASHBOARD", controller);
    listener.onNavigationEvent(event, (BaseActivity) getActivity());
  }


  @Override
  public final ScreenName getAnalyticsScreenName() {
    return ScreenName.DRAWER_ABOUT;
  }


  @Override
  public final AppScreen getAnalyticsAppScreen() {
    return null;
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_drawer_about, container, false);
    listView = (ListView) view.findViewById(R.id.listView);
    return view;
  }

  @Override
  public final void onResume() {
    super.onResume();
    setActionBarSubtitle(getString(R.string.aboutMarketplace));
    // A fresh list on every resume keeps rows from piling up; the click listener indexes this same
    // list, so a tap at position 4 reaches the terms row (0 version, 1 help header, 2 help, 3
    // legal header, 4 terms, 5 privacy, 6 legal).
    items = new ArrayList<>();
    final String appVersion = getAppSettings()
        .getAppVersionLabel(getActivity());

    final SimpleRowItem versionItem =
        new SimpleRowItem(0, 0, appVersion);
    items.add(versionItem);

    items.add(
        new HeaderItem(R.layout.item_drawer_header, getString(R.string.help)));
    final SimpleRowItem help =
        new SimpleRowItem(R.drawable.ic_help, 0, getString(R.string.help));
    items.add(help);
    items.add(new HeaderItem(R.layout.item_drawer_header, getString(R.string.legal)));
    final SimpleRowItem terms =
        new SimpleRowItem(R.drawable.ic_terms, 0, getString(R.string.termsAndCondition));
    items.add(terms);
    final SimpleRowItem privacy =
        new SimpleRowItem(R.drawable.ic_privacy, 0, getString(R.string.privacyPolicy));
    items.add(privacy);
    final SimpleRowItem liscense = new SimpleRowItem(R.drawable.ic_privacy, 0, getString(R.string.legal));
    items.add(liscense);

    final DrawerAdapter adapter = new DrawerAdapter(getActivity(),
        LayoutInflater.from(getActivity()), items);
    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setOnItemClickListener(new AboutItemClickListener(this));

    AppUtils.fadeIn(listView);
    AppUtils.fadeIn(listView);
  }
}
