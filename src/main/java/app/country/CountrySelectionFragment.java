/*
 * Shows a two-row US/Canada radio list and switches the user's private label when a different row
 * is tapped. onCreateView loads both private labels, builds the rows and checks the current one.
 * ItemClickDispatcher handles taps: it records the current label in pendingRequestId and starts
 * the switch with AuthCountryCallback. When the terms-of-use screen returns, onActivityResult
 * either publishes the change or switches back to pendingRequestId.
 */
package app.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import ui.listitem.ListItem;
import ui.drawer.DrawerAdapter;

import ui.listitem.CheckedItem;

import app.screens.AppScreen;
import app.screens.ScreenName;

import app.database3.DaoFactory;
import app.database.SearchDataStore;

import app.core.AppComponents;

import app.privatelabel.PrivateLabel;

import ui.waitdialog.WaitDialogFragment;

import app.callbacks3.PartnerDrawerFragment;

import app.base3.BaseActivity;

public class CountrySelectionFragment extends PartnerDrawerFragment {
    public PrivateLabel canadaCountry;
    public PrivateLabel usCountry;
    public ListView listView;
    public WaitDialogFragment progressDialog;
    public static final String TAG = CountrySelectionFragment.class.getCanonicalName();
    public ArrayList<ListItem> countryRows;
    /**
     * Read from the arguments; newInstance always stores AUTHENTICATED. AuthCountryCallback uses
     * it to decide whether the terms of use must be accepted.
     */
    public AuthMode mode;
    /**
     * Holds the label type in effect before the last tap, so a result other than RESULT_OK can
     * switch back to it.
     */
    public int pendingRequestId;

    public enum AuthMode {
        AUTHENTICATED, NOT_AUTHENTICATED;
    }

    public static CountrySelectionFragment newInstance() {
        AuthMode mode = AuthMode.AUTHENTICATED;
        Bundle args = new Bundle();
        args.putSerializable("mode", mode);
        CountrySelectionFragment fragment = new CountrySelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.COUNTRY_SELECTION;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    /**
     * Sends COUNTRY_CHANGED, then copies the provider's private label into the session config.
     */
    public final void onCountryChanged() {
        listener.onNavigationEvent(new NavigationEvent("DASHBOARD", "COUNTRY_CHANGED"), (BaseActivity) getActivity());
        getSessionStore().setConfig(getPartnerAppsProvider().privateLabel);
    }

    /**
     * Checks only the row at position and unchecks the rest, so a position outside 0..1 leaves
     * every row unchecked. notifyDataSetChanged then redraws the radio buttons.
     */
    public final void selectCountry(int position) {
        for (int i = 0; i < countryRows.size(); ++i) {
            ((CheckedItem) countryRows.get(i)).checked = i == position;
        }
        ((DrawerAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK keeps the change. Any other result switches back to
        // pendingRequestId, and the outcome of that request is ignored.
        if (resultCode == Activity.RESULT_OK) {
            onCountryChanged();
        } else {
            getUserProfile().switchPrivateLabel(pendingRequestId, new NoOpCallback());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.change_country_fragment_layout, container, false);

        if (getArguments() != null) {
            mode = (AuthMode) getArguments().getSerializable("mode");
        }

        // Private label 1 is the US site, 29 the Canadian one; the data store is created on first use.
        DaoFactory daoFactory = AppComponents.getInstance().databaseFactory;
        if (daoFactory.searchDataStore == null) {
            daoFactory.searchDataStore = new SearchDataStore(daoFactory.database);
        }
        usCountry = daoFactory.searchDataStore.getPrivateLabel(1);
        DaoFactory canadaFactory = AppComponents.getInstance().databaseFactory;
        if (canadaFactory.searchDataStore == null) {
            canadaFactory.searchDataStore = new SearchDataStore(canadaFactory.database);
        }
        canadaCountry = canadaFactory.searchDataStore.getPrivateLabel(29);

        listView = rootView.findViewById(R.id.listView);
        countryRows = new ArrayList<>();
        // The row order must stay US then Canada, because ItemClickDispatcher maps positions 0 and
        // 1 to usCountry and canadaCountry.
        CheckedItem usRow = new CheckedItem(getString(R.string.us), R.layout.list_view_radio_button_row_item, false);
        // getFlagResource is called on both loaded labels, so both labels must exist in the data
        // store.
        usRow.iconResId = usCountry.getFlagResource();
        countryRows.add(usRow);
        CheckedItem canadaRow = new CheckedItem(getString(R.string.canada), R.layout.list_view_radio_button_row_item, false);
        canadaRow.iconResId = canadaCountry.getFlagResource();
        countryRows.add(canadaRow);

        listView.setAdapter(new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), countryRows));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Type 0 routes taps to the country case of ItemClickDispatcher.
        listView.setOnItemClickListener(new ItemClickDispatcher(this, 0));

        // A name other than US or Canada leaves both rows unchecked.
        if (getPartnerAppsProvider().getPrivateLabelName().equalsIgnoreCase("US")) {
            selectCountry(0);
        } else if (getPartnerAppsProvider().getPrivateLabelName().equalsIgnoreCase("Canada")) {
            selectCountry(1);
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.changeCountry));
    }
}
