/*
 * Shows a plain list of strings from the fragment arguments, each wrapped in a SimpleRowItem and
 * shown through a DrawerAdapter. onCreateView reads the items and both titles, onResume puts them
 * in the action bar, and the analytics screen name carries the title as its token.
 */
package app.ui.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.SimpleRowItem;

public class LocationServicesFragment extends PartnerDrawerFragment {

    public static final String TAG = LocationServicesFragment.class.getCanonicalName();

    public ListView listView;
    public ArrayList<ListItem> rows;
    public String title;
    public String subtitle;

    /**
     * The title is stored under "title" and shown as the action bar subtitle, while parentTitle is
     * stored under "subtitle" and shown as the main title.
     */
    public static LocationServicesFragment newInstance(String title, String parentTitle,
                                                       ArrayList<String> items) {

        Bundle args = new Bundle();
        args.putSerializable("items", items);

        args.putSerializable("title", title);
        args.putSerializable("subtitle", parentTitle);
        LocationServicesFragment fragment = new LocationServicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.location_services_fragment_layout,
                container, false);

        // A new row list is made on each view creation, so recreating the view does not append
        // items twice.
        rows = new ArrayList<ListItem>();
        listView = (ListView) view.findViewById(R.id.listView);

        if (getArguments() != null) {

            ArrayList<String> items = (ArrayList<String>) getArguments()
                    .getSerializable("items");

            // The items list must not be null; looping over a null list throws a
            // NullPointerException.
            for (String item : items) {
                rows.add(new SimpleRowItem(item));
            }
            title = (String) getArguments().getSerializable("title");
            subtitle = (String) getArguments().getSerializable("subtitle");
        }

        // rows was just assigned a new list, so the adapter is always set, even with no items.
        if (rows != null) {
            listView.setAdapter(new DrawerAdapter(getActivity(),
                    LayoutInflater.from(getActivity()), rows));
        }

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(title);
        setActionBarTitle(subtitle);
    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.LOCATIONS;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        // The screen name is a shared constant, so the token set here replaces any earlier one and
        // stays until the next call changes it.
        ScreenName.MICROSITE_ITEM_DETAILS.setToken(title);
        return ScreenName.MICROSITE_ITEM_DETAILS;
    }

}
