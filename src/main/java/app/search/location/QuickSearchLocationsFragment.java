/*
 * Screen fragment that lets the user pick auction locations from a checkable list. onStart shows
 * the progress bar, builds the fixed pat entries and queues the pao load. LocationsLoadCallback
 * then calls showPaoValues or showLoadError, and setupListAdapter merges both lists into a
 * LocationListAdapter and re-checks any earlier selection. Taps flow back through
 * SelectionListenerImpl into currentSelectedAuctionLocations, which applySelection hands to the
 * AuctionLocationListener. That listener is cast to BaseQuickSearchFragment wherever it is called.
 */
package app.search.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import base.BaseQuickSearchFragment;
import listeners.AuctionLocationListener;
import app.model.ServiceError;
import app.callbacks3.PartnerDrawerFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import selection.SelectionListener;
import app.util.AppUtils;

public class QuickSearchLocationsFragment extends BaseQuickSearchFragment {
    private ViewGroup linearLayout;
    private ProgressBar progressBar;
    private ListView listView;
    private LocationListAdapter listAdapter;
    private ArrayList<BasicSearchCriteriaValue> patValues;
    private ArrayList<BasicSearchCriteriaValue> paoValues;
    /**
     * The selection handed in through the arguments or saved state. It is used only while there is
     * no current selection.
     */
    private ArrayList<BasicSearchCriteriaValue> previousSelectedAuctionLocations;
    /**
     * The latest selection. setupListAdapter fills it from the restored list, each tap replaces
     * it, and reset sets it to null.
     */
    private ArrayList<BasicSearchCriteriaValue> currentSelectedAuctionLocations;
    private AuctionLocationListener auctionLocationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public String getClearLabel() {
        return getString(R.string.clear);
    }

    @Override
    public String getCancelLabel() {
        return getString(R.string.cancel);
    }

    @Override
    public String getDoneLabel() {
        return getString(R.string.done);
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.QUICK_SEARCH_LOCATIONS_SELECT;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.GLOBAL_SEARCH;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        View view = layoutInflater.inflate(R.layout.quick_search_auction_locations_fragment_layout, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        linearLayout = (ViewGroup) view.findViewById(R.id.linearLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        // Restoring here sets previousSelectedAuctionLocations before onStart queues the load
        // whose result triggers setupListAdapter.
        restoreState(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        linearLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Rebuilt on every start because LocationListAdapter appends headers and pao values into
        // this same list object.
        patValues = buildPatValues();

        PartnerDrawerFragment.getSearchModel().queueLanguageLoad(new LocationsLoadCallback(this), "pao");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener must also be a BaseQuickSearchFragment, or this cast throws
        // ClassCastException.
        if (auctionLocationListener != null) {
            ((BaseQuickSearchFragment) auctionLocationListener).showAuctionLocations();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (getArguments() != null) {
            previousSelectedAuctionLocations = (ArrayList<BasicSearchCriteriaValue>) getArguments().getSerializable("SELECTED_AUCTION_LOCATIONS_KEY");
        }

        // When both sources hold the key, the saved state overrides the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("SELECTED_AUCTION_LOCATIONS_KEY")) {
            previousSelectedAuctionLocations = (ArrayList<BasicSearchCriteriaValue>)
                    savedInstanceState.getSerializable("SELECTED_AUCTION_LOCATIONS_KEY");
        }
    }

    /**
     * Special-label partners get two entries whose fourth field is the string resource id written
     * as a decimal string. All other partners get three entries without it.
     */
    public ArrayList<BasicSearchCriteriaValue> buildPatValues() {
        ArrayList<BasicSearchCriteriaValue> values = new ArrayList<BasicSearchCriteriaValue>();

        if (getPartnerAppsProvider().isSpecialLabel()) {
            values.add(new BasicSearchCriteriaValue(
                    "pat",
                    "-9999",
                    getString(R.string.valnevexOffSite),
                    Integer.toString(R.string.valnevexOffSite)));
            values.add(new BasicSearchCriteriaValue(
                    "pat",
                    "1",
                    getString(R.string.valnevexLocations),
                    Integer.toString(R.string.valnevexLocations)));
        }
        else {
            values.add(new BasicSearchCriteriaValue(
                    "pat",
                    "-9999",
                    getString(R.string.valnevexOffSite)));
            values.add(new BasicSearchCriteriaValue(
                    "pat",
                    "2",
                    getString(R.string.capLocations)));
            values.add(new BasicSearchCriteriaValue(
                    "pat",
                    "1",
                    getString(R.string.valnevexLocations)));
        }

        return values;
    }

    public void showPaoValues(ArrayList<BasicSearchCriteriaValue> paoValues) {
        if (!isActivityActive()) {
            return;
        }

        // Kept so that reset can rebuild the adapter without loading the list again.
        this.paoValues = paoValues;

        progressBar.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);

        // With a null or empty result no adapter is built, and only the revealed layout is shown.
        if (paoValues != null && !paoValues.isEmpty()) {
            setupListAdapter();
            refreshList();
        }
    }

    private void setupListAdapter() {
        listAdapter = new LocationListAdapter(getActivity(), patValues, paoValues);
        // The current selection takes priority. After any tap it is the tapped list, even if
        // previous values were restored.
        ArrayList<BasicSearchCriteriaValue> selected = currentSelectedAuctionLocations != null
                ? currentSelectedAuctionLocations : previousSelectedAuctionLocations;
        if (selected != null && !selected.isEmpty()) {
            // Re-check the locations that were selected before
            for (BasicSearchCriteriaValue value : selected) {
                // Matching relies on BasicSearchCriteriaValue equality, so a restored value is
                // re-checked only if it equals an entry of the merged list.
                if (listAdapter.values.contains(value)) {
                    listAdapter.checkedStates.put(listAdapter.values.indexOf(value), true);
                }
            }
            // Records the restored list as current, so Apply returns it even if the user taps
            // nothing.
            currentSelectedAuctionLocations = selected;
        }
        listAdapter.selectionListener = new SelectionListenerImpl(this);
        listView.setAdapter(listAdapter);
        listView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(listView);
    }

    public void showLoadError(ServiceError error) {
        if (!isActivityActive()) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        // A hidden list means nothing loaded yet, so the full-screen message is shown. Otherwise
        // the list stays visible and a dialog reports the failure.
        if (listView.getVisibility() == View.GONE) {
            showMessageView(error, getString(R.string.searchCriteriaFailed));
        }
        else {
            linearLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            showInfoDialog(getString(R.string.search), getString(R.string.searchCriteriaFailed));
        }
    }

    @Override
    public void refreshList() {
        if (listAdapter != null && listView != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void setAuctionLocationListener(AuctionLocationListener auctionLocationListener) {
        this.auctionLocationListener = auctionLocationListener;
    }

    @Override
    public void onApply() {
        applySelection();
    }

    @Override
    public void onBack() {
        dismissDialog();
    }

    @Override
    public void onClear() {
        reset();
    }

    @Override
    public void dismissDialog() {
        if (auctionLocationListener != null) {
            ((BaseQuickSearchFragment) auctionLocationListener).showLocationSelection();
        }
    }

    @Override
    public void reset() {
        // Clearing both selections before setupListAdapter leaves every row unchecked. Rebuilding
        // patValues gives the adapter a list without earlier headers and pao rows.
        currentSelectedAuctionLocations = null;
        previousSelectedAuctionLocations = null;
        patValues = buildPatValues();
        setupListAdapter();
        refreshList();
        AppUtils.fadeIn(listView);
        if (auctionLocationListener != null) {
            ((BaseQuickSearchFragment) auctionLocationListener).reshowAuctionLocations();
        }
    }

    @Override
    public void applySelection() {
        // The value passed may be null when nothing was selected or after reset.
        if (auctionLocationListener != null) {
            ((BaseQuickSearchFragment) auctionLocationListener).onAuctionLocationsSelected(currentSelectedAuctionLocations);
        }
    }

    /**
     * Static setter used by SelectionListenerImpl to write the fragment's private selection field.
     */
    public static void setCurrentSelectedAuctionLocations(
            QuickSearchLocationsFragment fragment,
            ArrayList<BasicSearchCriteriaValue> currentSelectedAuctionLocations) {
        fragment.currentSelectedAuctionLocations = currentSelectedAuctionLocations;
    }

    private static final class SelectionListenerImpl implements SelectionListener {
        private final QuickSearchLocationsFragment fragment;

        SelectionListenerImpl(QuickSearchLocationsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSelection(ArrayList<BasicSearchCriteriaValue> selected) {
            setCurrentSelectedAuctionLocations(fragment, selected);
        }
    }
}
