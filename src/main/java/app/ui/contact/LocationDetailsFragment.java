/*
 * Shows one location's details as a list. On first start it requests the location by id through a
 * LocationSyncContext kept in the shared ServiceContainer, building and wiring that service only
 * if the slot is empty. A successful result is stored, dataLoaded is set, and showDetails runs.
 * showDetails builds the rows, records on each clickable row the list position it will occupy, and
 * attaches a LocationDetailsClickListener that matches taps against those positions. Once
 * dataLoaded is true, later starts rebuild the list from the cached location without a new
 * request. The list's scroll state is saved on pause and in the instance bundle, and restored
 * whenever the list is rebuilt.
 */
package app.ui.contact;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.core.AppComponents;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;
import app.di.ServiceContainer;
import app.callbacks3.PartnerDrawerFragment;
import app.location3.LocationSyncContext;
import app.location3.LocationSyncTask;
import app.location4.LocationReader;
import app.location4.LocationWriter;
import app.location7.Location;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;
import data.events.EventsBundle;
import data.sqlite.LocalDataStore;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.HeaderItem;
import ui.listitem.KeyValueItem;
import ui.listitem.SimpleRowItem;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public class LocationDetailsFragment extends PartnerDrawerFragment {

    public static final String TAG = LocationDetailsFragment.class.getCanonicalName();
    /**
     * Every row shown, in display order; a row's index in this list is its tapped position.
     */
    public ArrayList<ListItem> items;
    /**
     * Rows under the Additional details header; their count feeds getTotalItemCount while they are
     * being added.
     */
    public ArrayList<ListItem> additionalItems;
    public KeyValueItem phoneItem;
    /**
     * Each optional row stays null unless showDetails creates it, which is why the click listener
     * null-checks every one before comparing indexes.
     */
    public SimpleRowItem mapItem;
    public SimpleRowItem contactItem;
    public SimpleRowItem promotionsItem;
    public SimpleRowItem regularSalesItem;
    public SimpleRowItem accountsItem;
    public SimpleRowItem onsiteServicesItem;

    public ListView listView;
    public ProgressBar progressBar;
    public Location location;
    /**
     * Read from the "locationId" argument in onCreateView, which runs before onStart sends the
     * request.
     */
    public long locationId;
    /**
     * Set only by a successful load.
     */
    public boolean dataLoaded;
    /**
     * Filled from the saved bundle in onCreate or by onPause, and applied by showDetails after the
     * adapter is set.
     */
    public Parcelable listState;

    /**
     * The id goes into the arguments rather than a field, so a fragment the system re-creates
     * still finds it in onCreateView.
     */
    public static LocationDetailsFragment newInstance(long locationId) {

        Bundle args = new Bundle();
        args.putLong("locationId", locationId);
        LocationDetailsFragment fragment = new LocationDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("listState");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        View root = inflater.inflate(R.layout.location_details_fragment_layout,
                               viewGroup, false /* attachToRoot */);
        listView = root.findViewById(R.id.listView);
        progressBar = root.findViewById(R.id.progress);
        // A fragment created without newInstance keeps locationId at 0.
        if (getArguments() != null) {
            locationId = getArguments().getLong("locationId");
        }

        // Registers this fragment in the host BaseActivity's onlinePayFragment field.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).onlinePayFragment = this;
        }

        return root;
    }

    /**
     * With no location, the rows from an earlier build are reused; if there are none either, only
     * the progress bar is hidden.
     */
    public void showDetails() {

        if (location != null) {
            setActionBarTitle(location.getName2());

            items = new ArrayList<>();
            items.add(new HeaderItem(R.layout.list_view_header_item, getString(R.string.details)));
            items.add(new KeyValueItem(getString(R.string.name), location.getName2()));
            items.add(new KeyValueItem(getString(R.string.street), location.getStreet()));
            items.add(new KeyValueItem(getString(R.string.city), location.getCity()));
            items.add(new KeyValueItem(getString(R.string.state), location.getState()));
            items.add(new KeyValueItem(getString(R.string.country), location.getCountry()));
            items.add(new KeyValueItem(getString(R.string.zipcode), location.getZipCode()));

            // The phone row's index is taken before it is added, so it equals its own position:
            // header 0, name to zip code 1 to 6, phone 7.
            phoneItem = new KeyValueItem(getString(R.string.phone), location.getPrimaryPhoneNumber(), items.size());
            items.add(phoneItem);

            items.add(new KeyValueItem(getString(R.string.fax), location.getFax()));
            items.add(new KeyValueItem(getString(R.string.faxOnDemand), location.getFaxOnDemand()));

            additionalItems = new ArrayList<>();
            // The index must be computed before the row is added to additionalItems. Contact gets
            // 10 + 0 + 1 = 11, which is the position after the ten detail rows and the Additional
            // details header; map gets 10 + 1 + 1 = 12.
            contactItem = new SimpleRowItem(getString(R.string.contactInformation),
                    getTotalItemCount());
            additionalItems.add(contactItem);
            mapItem = new SimpleRowItem(getString(R.string.viewMap), getTotalItemCount());
            additionalItems.add(mapItem);

            if (location.hasPromotions()) {
                promotionsItem = new SimpleRowItem(getString(R.string.promotions), getTotalItemCount());
                additionalItems.add(promotionsItem);
            }

            // This row appears whenever the list of active sale events is non-null, even if that
            // list is empty.
            if (location.getActiveSalesEvents() != null) {
                regularSalesItem = new SimpleRowItem(getString(R.string.regularAuctionSaleDays),
                        getTotalItemCount());
                additionalItems.add(regularSalesItem);
            }

            if (location.hasAccounts()) {
                accountsItem = new SimpleRowItem(getString(R.string.accounts),
                        getTotalItemCount());
                additionalItems.add(accountsItem);
            }

            if (location.hasOnSiteServices()) {
                onsiteServicesItem = new SimpleRowItem(getString(R.string.onsiteServices),
                        getTotalItemCount());
                additionalItems.add(onsiteServicesItem);
            }

            // Contact and map are always added, so this header is always inserted;
            // getTotalItemCount's +1 counts it in advance.
            if (additionalItems.size() > 0) {
                items.add(new HeaderItem(R.layout.list_view_header_item,
                        getString(R.string.additionalDetails)));
                items.addAll(additionalItems);
            }
        }

        if (items != null) {
            listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()),
                    items));
            // CHOICE_MODE_SINGLE keeps a single checked row in the list.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);

            // Restoring after setAdapter lets the saved scroll position apply to the newly built
            // rows.
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }

            listView.setOnItemClickListener(new LocationDetailsClickListener(this));
        }

        // The spinner is hidden whether or not any rows were shown.
        progressBar.setVisibility(View.GONE);
    }

    public int getTotalItemCount() {

        // Requires items and additionalItems to exist. The result is the position of the next
        // additional row: the detail rows, the additional rows already added, and one for the
        // header that will sit between them.
        return items.size() + additionalItems.size() + 1;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {

        return AppScreen.LOCATIONS;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {

        return ScreenName.MICROSITE_LOCATION_DETAILS;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A restart after a successful load skips the network and redraws from the cached
        // location.
        if (dataLoaded) {
            showDetails();
        } else {
            // lazily builds the location service together with its parser and storage
            ServiceContainer container = AppComponents.getInstance().serviceContainer;
            // Created only when its slot is empty and stored back there, so later screens reuse
            // the same instance. All its DAOs share the one database handle of the DAO factory.
            if (container.locationSyncContext == null) {
                // The service is stored in the container before its fields are wired; injectFields
                // runs after the DAOs are set.
                LocationSyncContext service = new LocationSyncContext();
                container.locationSyncContext = service;
                service.dealerMapper = new EventsBundle();
                SQLiteDatabase database = container.daoFactory.database;
                LocationReader store = new LocationReader(database);
                store.accountsDao = new AppDatabaseWriter(database, 10);
                store.onSiteServicesDao = new AppDatabaseWriter(database, 11);
                store.promotionsDao = new LocalDataStore(database);
                LocationWriter saleEventsDao = new LocationWriter(database);
                saleEventsDao.childDao = new SearchDataStore(database);
                store.saleEventsDao = saleEventsDao;
                store.contactInfoDao = new LocalDataStore(database);
                service.database = store;
                container.injectFields(service);
            }
            LocationSyncContext locationService = container.locationSyncContext;

            //request location details
            locationService.execute(new LocationSyncTask(locationService, locationId, new ResultCallback2<Location>() {
                @Override
                public void onSuccess(final Location result) {
                    if (isActivityActive()) {
                        dataLoaded = true;
                        location = result;
                        showDetails();
                    }
                }

                @Override
                public void onError(ServiceError error) {
                    if (isActivityActive()) {

                        // With a location already present, an alert is shown over the list;
                        // otherwise the list and spinner are hidden and a message view replaces
                        // them.
                        if (location != null) {
                            showErrorAlert(error, getString(R.string.locationDownloadFailed));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            showMessageView(error, getString(R.string.locationDownloadFailed));
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // listView is null until onCreateView has run. The state saved here is what showDetails
        // restores on the next start of this same instance.
        if (listView != null) {
            listState = listView.onSaveInstanceState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written under "listState", the key onCreate reads when the fragment is re-created.
        if (listView != null) {
            outState.putParcelable("listState", listView.onSaveInstanceState());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setActionBarSubtitle(getString(R.string.auction_information));

        // Before the location loads, only the subtitle is set here; showDetails sets the title
        // once data arrives.
        if (location != null) {
            setActionBarTitle(location.getName2());
        }
    }
}
