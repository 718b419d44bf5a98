/*
 * Runs the location step of a quick search: a near-me toggle, a zip code field and a single-choice
 * list of distance ranges, with a hand-off to a separate auction-locations screen. A previous
 * choice arrives as a LocationWrapper in the arguments or saved state. restoreState unpacks it
 * during onCreateView, and onStart then builds the distance list and its adapter from the restored
 * distance. On apply, the near-me flag, zip text, device coordinates, distance and auction
 * locations are packed into a new LocationWrapper and handed to the hosting dialog's result
 * receiver. Every dialog action needs setSelectionListener to have been called first; until then,
 * show, dismiss and apply leave the dialog alone.
 */
package app.location;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;


import base.BaseQuickSearchFragment;
import app.dialogs.DialogMode;
import app.dialogs.LocationSelectionDialog;
import listeners.AuctionLocationListener;
import app.screens.AppScreen;
import app.screens.ScreenName;
import listeners.LocationSelectionListener;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the AuctionLocationListener for the auction-locations fragment that
 * showAuctionLocationFragment creates, so that screen reports its picks back through
 * onAuctionLocationsSelected.
 */
public class QuickSearchLocationsFragment extends BaseQuickSearchFragment
        implements Serializable, AuctionLocationListener {

    public static final int DEFAULT_INDEX = 0;
    public static final long serialVersionUID = 68799149288400511L;
    public ProgressBar progressBar;
    public ListView listView;

    // Auction locations screen
    public app.search.location.QuickSearchLocationsFragment auctionLocationFragment;
    /**
     * The constructor sets this to true, and while it stays true restoreState copies fields from
     * previousSelectedLocation. onAuctionLocationsSelected sets it to false, so a later restore no
     * longer overwrites the auction locations the user just picked.
     */
    private Boolean ignoreUpdatePreviousSelectedLocation;
    private LocationAdapter listAdapter;
    private ViewGroup linearLayout;
    /**
     * Set only by restoreState when the previous selection had near-me on. applySelection sends
     * its latitude and longitude as strings.
     */
    private Location currentGeoLocation;
    private EditText zipCodeText;
    private ToggleButton nearMeToggleButton;

    // Model
    private ArrayList<BasicSearchCriteriaValue> items;
    private String zipCodeString;
    private Boolean nearMe = Boolean.FALSE;
    private BasicSearchCriteriaValue distanceRange;
    /**
     * Created once per instance in onCreateView and added as the first list item in both markets.
     * reset and restoreState fall back to this same object, so the fallback matches a list entry.
     */
    private BasicSearchCriteriaValue anyDistanceCriteriaValue;
    private ArrayList<BasicSearchCriteriaValue> selectedAuctionLocations;
    /**
     * The selection passed in under LOCATIONS_WRAPPER_KEY. It is used only to seed the fields in
     * restoreState; applySelection always builds a new wrapper.
     */
    private LocationWrapper previousSelectedLocation;

    // Communication Events
    private Boolean loadAuctionLocations;
    /**
     * Held as the dialog itself, and each method below checks it for null before using it.
     */
    private LocationSelectionDialog locationsSelectionListener;
    private DialogMode dialogMode;

    /**
     * Near-me defaults to on only when the tracker already has a last known location; otherwise it
     * stays FALSE from the field initializer.
     */
    public QuickSearchLocationsFragment(){
        super();
        if (getLocationTracker().getLastLocation() != null) {
            // If have current location, set it on by default
            nearMe = Boolean.TRUE;
        }
        ignoreUpdatePreviousSelectedLocation = Boolean.TRUE;
    }

    /**
     * Back closes the whole selection dialog, not just this step.
     */
    @Override public void onBack() {
        dismissDialog();
    }

    @Override public AppScreen getAnalyticsAppScreen() {
        return AppScreen.GLOBAL_SEARCH;
    }


    @Override public String getClearLabel() {
        return getString(R.string.clear);
    }

    @Override public void onClear() {
        reset();
    }

    @Override public String getCancelLabel() {
        return getString(R.string.cancel);
    }


    @Override public String getDoneLabel() {
        return getString(R.string.done);
    }

    @Override public void onApply() {
        applySelection();
    }

    /**
     * Passes null as the load flag, unlike onResume, which passes loadAuctionLocations.
     */
    public final void showAuctionLocations(){
        if(this.locationsSelectionListener != null){
            ((LocationSelectionDialog)locationsSelectionListener).showMode(DialogMode.AuctionLocations, null);
        }
    }

    public final void showLocationSelection(){
        if(this.locationsSelectionListener != null){
            ((LocationSelectionDialog)locationsSelectionListener).showLocations();
        }
    }

    public final void reshowAuctionLocations(){
        if(this.locationsSelectionListener != null){
            ((LocationSelectionDialog)locationsSelectionListener).showMode(DialogMode.AuctionLocations, null);
        }
    }

    /**
     * Packs the current auction picks under SELECTED_AUCTION_LOCATIONS_KEY and registers this
     * fragment as the callback. The new fragment is only stored in auctionLocationFragment here,
     * not shown.
     */
    public final void showAuctionLocationFragment(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("SELECTED_AUCTION_LOCATIONS_KEY", selectedAuctionLocations);
        auctionLocationFragment = new app.search.location.QuickSearchLocationsFragment();
        auctionLocationFragment.setArguments(bundle);
        auctionLocationFragment.setAuctionLocationListener(QuickSearchLocationsFragment.this);
    }

    /**
     * The keyboard is hidden before dismissal. dismissAllowingStateLoss does not throw if the
     * activity has already saved its state.
     */
    public void dismissDialog(){
        AppUtils.hideKeyboard(getActivity());
        if(this.locationsSelectionListener != null){
            ((LocationSelectionDialog)locationsSelectionListener).dismissAllowingStateLoss();
        }
    }

    /**
     * Must run after onStart has built listAdapter, because it writes the adapter's fields
     * directly.
     */
    public void reset() {
        selectedAuctionLocations = null;
        zipCodeString = null;
        distanceRange = anyDistanceCriteriaValue;
        // reset list view selection
        listAdapter.previousItem = anyDistanceCriteriaValue;
        listAdapter.pendingItem = anyDistanceCriteriaValue;
        // Near-me follows location availability, with the same rule as the constructor.
        if (getLocationTracker().getLastLocation() != null) {
            nearMe = Boolean.TRUE;
        } else {
            nearMe = Boolean.FALSE;
        }
        updateNearMeToggle();
        // Reset vertical list
        refreshList();
        AppUtils.fadeIn(listView);
        // Reset Zip Code selection
        AppUtils.hideKeyboard(getActivity());
        if(zipCodeText != null){
            zipCodeText.getText().clear();
        }
    }

    /**
     * Only fields that hold content go into the wrapper. An empty zip field or an empty auction
     * list is left unset, and a null distance is skipped.
     */
    public void applySelection() {
        AppUtils.hideKeyboard(getActivity());
        if(locationsSelectionListener != null) {
            LocationWrapper locationWrapper = new LocationWrapper();
            locationWrapper.setNearMe(nearMe);
            if(zipCodeText != null && zipCodeText.getText() != null){
                // The field's current text replaces zipCodeString, so text typed after a restore
                // takes priority over the restored zip.
                zipCodeString = zipCodeText.getText().toString();
                if(zipCodeString != null && !zipCodeString.isEmpty()){
                    locationWrapper.setZipCode(zipCodeString);
                }
            }
            // Coordinates come only from currentGeoLocation, so near-me turned on without a
            // restore sends the flag but no latitude or longitude.
            if(currentGeoLocation != null) {
                locationWrapper.setLatitude(Double.toString(currentGeoLocation.getLatitude()));
                locationWrapper.setLongitude(Double.toString(currentGeoLocation.getLongitude()));
            }
            if(distanceRange != null){
                locationWrapper.setDistanceRange(distanceRange);
            }
            if(selectedAuctionLocations != null && !selectedAuctionLocations.isEmpty()){
                locationWrapper.setSelectedAuctionLocations(selectedAuctionLocations);
            }
            LocationSelectionDialog selectionDialog = (LocationSelectionDialog)locationsSelectionListener;
            // The wrapper is stored on the dialog even when there is no receiver; in that case the
            // dialog stays open.
            selectionDialog.locations = locationWrapper;
            LocationSelectionListener resultReceiver = selectionDialog.resultReceiver;
            if(resultReceiver != null){
                resultReceiver.onLocationSelected(locationWrapper);
                selectionDialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override public ScreenName getAnalyticsScreenName() {
        return ScreenName.QUICK_SEARCH_LOCATION;
    }

    /**
     * Does nothing until onCreateView and onStart have created the list and adapter.
     */
    public void refreshList() {
        if (listAdapter != null && listView != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read by onResume, which passes it to the dialog's showMode.
     */
    public final void setLoadAuctionLocations(Boolean loadLocations){
        this.loadAuctionLocations = loadLocations;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @SuppressLint("InflateParams")
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.quick_search_locations_fragment_layout, container, false);
        progressBar = rootView.findViewById(R.id.progress);
        listView = rootView.findViewById(R.id.listView);
        linearLayout = rootView.findViewById(R.id.linearLayout);
        zipCodeText = rootView.findViewById(R.id.editZipCode);
        nearMeToggleButton = rootView.findViewById(R.id.nearMeToggleButton);
        // Outside the Canadian market the zip field gets a numeric keypad; the Canadian market
        // keeps the input type from the layout.
        if (!getPartnerAppsProvider().isCanadianMarket()) {
            // numeric keypad for US zip codes
            zipCodeText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Each helper listener gets this fragment, so edits, focus changes and the toggle act on
        // its state.
        zipCodeText.addTextChangedListener(new ZipCodeWatcher(this));
        zipCodeText.setOnFocusChangeListener(new ZipCodeFocusListener(this));
        zipCodeText.setOnEditorActionListener(new KeyboardDismissListener(this));
        if (nearMeToggleButton != null) {
            nearMeToggleButton.setOnCheckedChangeListener(new LocationToggleListener(this));
        }
        // The null check keeps the same object across view re-creation, so items built in onStart
        // still match distanceRange by identity.
        if (anyDistanceCriteriaValue == null) {
            anyDistanceCriteriaValue = new BasicSearchCriteriaValue("d", "40075", getString(R.string.anyDistance));
        }
        // Runs before the zip text is set because it is what fills zipCodeString from the previous
        // selection.
        restoreState(savedInstanceState);
        // Set Zipcode text
        if(zipCodeText != null && zipCodeString != null){
            zipCodeText.setText(zipCodeString);
        }
        return rootView;
    }

    /**
     * Arguments are read first, then saved state replaces each key it contains. For example,
     * arguments holding wrapper A and saved state holding wrapper B leave previousSelectedLocation
     * as B, while dialogMode still comes from the arguments if saved state lacks DIALOG_MODE_KEY.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (getArguments() != null ) {
            Bundle bundle = getArguments();
            previousSelectedLocation = (LocationWrapper)bundle.getSerializable("LOCATIONS_WRAPPER_KEY");
            dialogMode = (DialogMode)bundle.getSerializable("DIALOG_MODE_KEY");
        }

        if (savedInstanceState != null ) {
            if (savedInstanceState.containsKey("LOCATIONS_WRAPPER_KEY")) {
                previousSelectedLocation = (LocationWrapper)savedInstanceState.getSerializable("LOCATIONS_WRAPPER_KEY");
            }
            if (savedInstanceState.containsKey("DIALOG_MODE_KEY")) {
                dialogMode = (DialogMode)savedInstanceState.getSerializable("DIALOG_MODE_KEY");
            }
        }
        // Restores only while the flag is true, so values set by onAuctionLocationsSelected
        // survive a later call.
        if(previousSelectedLocation != null && ignoreUpdatePreviousSelectedLocation){
            // Check and re-populate ancillary variables
            ArrayList<BasicSearchCriteriaValue> oldAuctionLocations = previousSelectedLocation.getSelectedAuctionLocations();
            // An empty list in the wrapper keeps any auction picks already held.
            if(oldAuctionLocations != null && !oldAuctionLocations.isEmpty()){
                selectedAuctionLocations = oldAuctionLocations;
            }
            // The assignment inside the condition copies the wrapper's near-me value even when it
            // is false; the device location is fetched only when it is true.
            if(previousSelectedLocation.getNearMe() != null && (nearMe = previousSelectedLocation.getNearMe())){
                currentGeoLocation = getLocationTracker().getLastLocation();
            }
            if(previousSelectedLocation.getDistanceRange() != null){
                distanceRange = previousSelectedLocation.getDistanceRange();
            }
            if(previousSelectedLocation.getZipCode() != null){
                zipCodeString = previousSelectedLocation.getZipCode();
            }
        }
        // Without a previous selection, any restored distance is discarded in favor of "any
        // distance".
        if(distanceRange == null || previousSelectedLocation == null){
            distanceRange = anyDistanceCriteriaValue;
        }
        // A previous selection with no distance also falls back, even if distanceRange was set
        // earlier on this instance.
        if(previousSelectedLocation != null && previousSelectedLocation.getDistanceRange() == null) {
            distanceRange = anyDistanceCriteriaValue;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Re-shows the dialog in the mode from the arguments or saved state. loadAuctionLocations
        // may still be null if setLoadAuctionLocations was never called.
        if(locationsSelectionListener != null){
            ((LocationSelectionDialog)locationsSelectionListener).showMode(dialogMode, loadAuctionLocations);
        }
    }

    /**
     * The content is hidden and the progress bar shown first. If the activity is not active, it
     * stays that way until a later onStart.
     */
    @Override public void onStart() {
        super.onStart();
        linearLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (isActivityActive()) {
            updateNearMeToggle();
            // The list is rebuilt on every start. In both markets it has nine entries, with "any
            // distance" first and then values 50 to 2000 under market-specific labels.
            items = new ArrayList<>();
            if(!getPartnerAppsProvider().isCanadianMarket()) {
                items.add(anyDistanceCriteriaValue);
                items.add(new BasicSearchCriteriaValue("d", "50", getString(R.string.distanceUpToUS50Mi)));
                items.add(new BasicSearchCriteriaValue("d", "100", getString(R.string.distanceUpToUS100Mi)));
                items.add(new BasicSearchCriteriaValue("d", "250", getString(R.string.distanceUpToUS250Mi)));
                items.add(new BasicSearchCriteriaValue("d", "500", getString(R.string.distanceUpToUS500Mi)));
                items.add(new BasicSearchCriteriaValue("d", "750", getString(R.string.distanceUpToUS750Mi)));
                items.add(new BasicSearchCriteriaValue("d", "1000", getString(R.string.distanceUpToUS1000Mi)));
                items.add(new BasicSearchCriteriaValue("d", "1500", getString(R.string.distanceUpToUS1500Mi)));
                items.add(new BasicSearchCriteriaValue("d", "2000", getString(R.string.distanceUpToUS2000Mi)));
            } else {
                items.add(anyDistanceCriteriaValue);
                // Canadian entries also carry the label's resource id as a fourth argument.
                items.add(new BasicSearchCriteriaValue("d", "50", getString(R.string.distanceUpToCA50Km), Integer.toString(R.string.distanceUpToCA50Km)));
                items.add(new BasicSearchCriteriaValue("d", "100", getString(R.string.distanceUpToCA100Km), Integer.toString(R.string.distanceUpToCA100Km)));
                items.add(new BasicSearchCriteriaValue("d", "250", getString(R.string.distanceUpToCA250Km), Integer.toString(R.string.distanceUpToCA250Km)));
                items.add(new BasicSearchCriteriaValue("d", "500", getString(R.string.distanceUpToCA500Km), Integer.toString(R.string.distanceUpToCA500Km)));
                items.add(new BasicSearchCriteriaValue("d", "750", getString(R.string.distanceUpToCA750Km), Integer.toString(R.string.distanceUpToCA750Km)));
                items.add(new BasicSearchCriteriaValue("d", "1000", getString(R.string.distanceUpToCA1000Km), Integer.toString(R.string.distanceUpToCA1000Km)));
                items.add(new BasicSearchCriteriaValue("d", "1500", getString(R.string.distanceUpToCA1500Km), Integer.toString(R.string.distanceUpToCA1500Km)));
                items.add(new BasicSearchCriteriaValue("d", "2000", getString(R.string.distanceUpToCA2000Km), Integer.toString(R.string.distanceUpToCA2000Km)));
            }
            if(items != null){
                listAdapter = new LocationAdapter(getActivity(), items);
            }
            // Pre-selects the restored distance in the adapter as both the previous and the
            // pending item.
            if(distanceRange != null){
                listAdapter.previousItem = distanceRange;
                listAdapter.pendingItem = distanceRange;
            }
            // Row callbacks go through LocationCallbackAdapter, which holds this fragment.
            listAdapter.listener = new LocationCallbackAdapter(this);
            listView.setAdapter(listAdapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            progressBar.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);
            refreshList();
        }
    }

    /**
     * Must be called before the dialog methods above or applySelection can reach the dialog.
     */
    public final void setSelectionListener(LocationSelectionDialog aSelectionListener){
        this.locationsSelectionListener = aSelectionListener;
    }

    /**
     * The toggle has an OnCheckedChangeListener set in onCreateView, so setChecked can trigger
     * LocationToggleListener when the value changes.
     */
    public final void updateNearMeToggle() {
        if(nearMeToggleButton != null) {
            AppUtils.hideKeyboard(getActivity());
            nearMeToggleButton.setChecked(nearMe);
        }
    }

    /**
     * Called back by the auction-locations screen. It stores the picks and clears the restore
     * flag, so restoreState will not replace them from the old wrapper.
     */
    public final void onAuctionLocationsSelected(ArrayList<BasicSearchCriteriaValue> selectedLocations){
        selectedAuctionLocations = selectedLocations;
        ignoreUpdatePreviousSelectedLocation = false;
        refreshList();
        if(locationsSelectionListener != null) {
            // The flag is set to false before switching back, so the next onResume shows the
            // dialog without reloading auction locations.
            setLoadAuctionLocations(false);
            ((LocationSelectionDialog)locationsSelectionListener).showLocations();
        }
    }

    /**
     * These static accessors read and write the private fields of the given fragment instance.
     * They do no checks and perform no view updates.
     */
    public static BasicSearchCriteriaValue getDistanceRange(QuickSearchLocationsFragment fragment) {
        return fragment.distanceRange;
    }

    public static LocationAdapter getListAdapter(QuickSearchLocationsFragment fragment) {
        return fragment.listAdapter;
    }

    public static Boolean getNearMe(QuickSearchLocationsFragment fragment) {
        return fragment.nearMe;
    }

    public static EditText getZipCodeText(QuickSearchLocationsFragment fragment) {
        return fragment.zipCodeText;
    }

    public static void setDistanceRange(QuickSearchLocationsFragment fragment, BasicSearchCriteriaValue distanceRange) {
        fragment.distanceRange = distanceRange;
    }

    public static void setIgnoreUpdatePreviousSelectedLocation(QuickSearchLocationsFragment fragment, Boolean ignoreUpdatePreviousSelectedLocation) {
        fragment.ignoreUpdatePreviousSelectedLocation = ignoreUpdatePreviousSelectedLocation;
    }

    public static void setNearMe(QuickSearchLocationsFragment fragment, Boolean nearMe) {
        fragment.nearMe = nearMe;
    }

    public static void setZipCodeString(QuickSearchLocationsFragment fragment, String zipCodeString) {
        fragment.zipCodeString = zipCodeString;
    }
}
