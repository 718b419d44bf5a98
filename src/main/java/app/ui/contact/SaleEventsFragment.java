/*
 * Lists a location's sale events with a header for each event, followed by one link row for each
 * of its entries. The events, title and subtitle come from the arguments in onCreateView; each
 * start flattens the events into rows, sets them on the list and attaches a
 * SaleEventClickListener, which reads the same items list to find the tapped row.
 */
package app.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.callbacks3.PartnerDrawerFragment;
import app.location7.SaleEvent;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.HeaderItem;
import ui.listitem.SimpleRowItem;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public class SaleEventsFragment extends PartnerDrawerFragment {

    public static final String TAG = SaleEventsFragment.class.getCanonicalName();
    public ArrayList<ListItem> items;
    /**
     * May be null, which leaves an empty list.
     */
    public ArrayList<SaleEvent> saleEvents;
    public ListView listView;
    public String title;
    public String subtitle;

    /**
     * Values are stored as Serializable under fixed keys and cast back in onCreateView.
     */
    public static SaleEventsFragment newInstance(String title, String subtitle,
                                          ArrayList<SaleEvent> saleEvents) {

        Bundle args = new Bundle();
        args.putSerializable("saleEvents", saleEvents);
        args.putSerializable("title", title);
        args.putSerializable("subtitle", subtitle);

        SaleEventsFragment fragment = new SaleEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.LOCATIONS;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {

        // The title is set as the token on the returned ScreenName before it is handed back.
        ScreenName screenName = ScreenName.MICROSITE_EVENTS;
        screenName.setToken(title);
        return screenName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle savedInstance) {
        View root = inflater.inflate(R.layout.location_sales_events_fragment_layout,
                viewGroup, false /* attachToRoot */);
        listView = root.findViewById(R.id.listView);
        if (getArguments() != null) {

            saleEvents = (ArrayList<SaleEvent>) getArguments().getSerializable("saleEvents");
            title = (String) getArguments().getSerializable("title");
            subtitle = (String) getArguments().getSerializable("subtitle");
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilt on each start so rows are not duplicated. Two events with 3 and 0 entries give 5
        // rows: header, three links, header.
        items = new ArrayList<>();
        if (saleEvents != null) {
            for (SaleEvent event : saleEvents) {
                items.add(new HeaderItem(R.layout.list_view_header_item, event.getName()));

                // An event with no item list still gets its header.
                if (event.getItems() != null) {
                    // The fully qualified name is needed because the inner SaleEventItem class
                    // shadows the imported model type.
                    for (app.location7.SaleEventItem eventEntry : event.getItems()) {
                        items.add(new SaleEventItem(eventEntry.getName(), eventEntry.getUrl()));
                    }
                }
            }
        }

        // items was just assigned, so the adapter is always set here, even when the list is empty.
        if (items != null) {
            listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()),
                    items));
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);
            listView.setOnItemClickListener(new SaleEventClickListener(SaleEventsFragment.this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // title goes to the action bar subtitle and subtitle to the title.
        setActionBarSubtitle(title);
        setActionBarTitle(subtitle);
    }

    public final class SaleEventItem extends SimpleRowItem {

        /**
         * Read by SaleEventClickListener; an empty or null link makes the row do nothing when
         * tapped.
         */
        public String link;

        public SaleEventItem(final String text, final String link) {
            super(text);
            this.link = link;
        }
    }
}
