/*
 * Lists the user's preferences under a header, with each row showing a preference label and the
 * name of its chosen option. onStart either re-renders preferences that are already loaded or
 * calls fetchPreferences. That method runs a SyncPreferencesTask and, on success, appends a
 * locally kept runlist display mode preference before populateList builds the rows. The refreshing
 * flag blocks a second refresh from the menu while a fetch is pending, and lastUpdatedView shows
 * each phase as updating, updated or failed. Row taps go to PreferencesClickListener, which reads
 * the items and preferences fields and getTypeLabel to build a navigation event.
 */
package preferences;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.callbacks3.PartnerDrawerFragment;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.preferences3.UserPreferenceManager;
import app.preferences3.SyncPreferencesTask;
import app.preference.Preference;
import app.preference.PreferenceItem;
import app.preference.UserPreferences;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.lastupdatedview.LastUpdatedView;

import java.util.ArrayList;
import java.util.HashMap;

import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;

import app.flags.FlagUtils;

import ui.listitem.HeaderItem;
import ui.listitem.SubtitleItem;

public class PreferencesFragment extends PartnerDrawerFragment {
    public static final String TAG = PreferencesFragment.class.getCanonicalName();

    public Parcelable listState;
    /**
     * Cache for getTypeLabel, filled on its first call with four preference types.
     */
    public HashMap<Integer, String> typeLabels;
    /**
     * loaded becomes true after the first successful fetch and decides in onStart whether to fetch
     * again. refreshing is true while a SyncPreferencesTask is pending.
     */
    public boolean loaded, refreshing;
    /**
     * Holds the preferences from the last successful fetch, including the appended local runlist
     * display mode entry, and is null until then.
     */
    public ArrayList<Preference> preferences;
    /**
     * Adapter rows: position 0 is the header, and positions 1 to 4 are SubtitleItems, which
     * PreferencesClickListener casts by position.
     */
    public ArrayList<ListItem> items;
    public ListView listView;
    public LastUpdatedView lastUpdatedView;
    public ProgressBar progressBar;

    /**
     * @return a new instance of {@link PreferencesFragment}
     */
    public static PreferencesFragment newInstance() {
        return new PreferencesFragment();
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.PREFERENCES;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu adds the Refresh item.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("listState");
        }
        // Each new instance starts with no refresh pending, so the Refresh action is available.
        refreshing = false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isActivityActive()) {
            return;
        }
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 8888 is matched in onOptionsItemSelected to start a refresh.
        menu.add(0, 8888, 0, "Refresh")
                .setIcon(R.drawable.ic_action_refresh)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        View rootView = inflater.inflate(R.layout.preferences_fragment_layout, container, false);
        progressBar = rootView.findViewById(R.id.progress);
        listView = rootView.findViewById(R.id.listView);

        lastUpdatedView = rootView.findViewById(R.id.lastUpdatedView);
        // Starts in the updated state, showing the manager's stored last update date, before any
        // fetch runs.
        lastUpdatedView.setIncludeProgressBar(true);
        lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
        lastUpdatedView.setLastUpdatedDate(getPreferenceManager().getLastUpdateDate());
        
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 8888:
                // While a fetch is pending the tap is ignored and false is returned, so the item
                // is not reported as handled.
                if (!refreshing) {
                    fetchPreferences(false);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (listView != null) {
            // Saved to the field so that populateList can restore the scroll position when the
            // fragment restarts without being recreated.
            listState = listView.onSaveInstanceState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.preferences));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null) {
            outState.putParcelable("listState", listView.onSaveInstanceState());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Preferences that are already loaded are rendered again without a new request. Otherwise
        // a fetch runs with local set to true.
        if (loaded) {
            populateList();
        } else {
            fetchPreferences(true);
        }
    }

    /**
     * local is passed to SyncPreferencesTask unchanged: onStart passes true and the Refresh item
     * passes false. The callbacks run later, so each branch checks isActivityActive, and every
     * path resets refreshing.
     */
    public final void fetchPreferences(boolean local) {
        refreshing = true;
        lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatingState);
        lastUpdatedView.updateDisplay();
        UserPreferenceManager preferenceManager = getPreferenceManager();
        preferenceManager.execute(new SyncPreferencesTask(preferenceManager, local, new ResultCallback2() {
            @Override
            public void onSuccess(Object result)
            {
                UserPreferences userPreferences = (UserPreferences) result;
                // A null result or an inactive activity leaves the list unchanged, but ends the
                // refresh so the refresh action is taken again.
                if (userPreferences != null && isActivityActive()) {
                    hideMessageView();
                    // The returned list is changed in place by the add below and then kept as the
                    // preferences field.
                    ArrayList<Preference> preferencesList = userPreferences.getPreferences();

                    // The runlist display mode is a local preference offered next to the downloaded ones
                    ArrayList<PreferenceItem> items = new ArrayList<PreferenceItem>();
                    {
                        // Two options with ids 0 and 1. The chosen id is what
                        // PreferenceChoiceFragment saves and later parses as the mode index.
                        PreferenceItem userSetting = new PreferenceItem();

                        userSetting.setPreferenceId(UserPreferences.PreferenceType.RunlistDisplayModePreferenceId.getPreferenceType());
                        userSetting.setPreferenceItemId(0);
                        userSetting.setName(getString(R.string.displayFullDetails));
                        items.add(userSetting);

                        userSetting = new PreferenceItem();
                        userSetting.setPreferenceId(UserPreferences.PreferenceType.RunlistDisplayModePreferenceId.getPreferenceType());
                        userSetting.setPreferenceItemId(1);
                        userSetting.setName(getString(R.string.displayClassicView));
                        items.add(userSetting);
                    }

                    Preference pref = new Preference();

                    pref.setPreferenceId(UserPreferences.PreferenceType.RunlistDisplayModePreferenceId.getPreferenceType());
                    pref.setPreferenceType(UserPreferences.PreferenceType.RunlistDisplayModePreferenceId.getPreferenceType());

                    // The current value comes from the preferences store. FlagUtils.ordinal gets 1
                    // when search results mode is off and 2 when it is on, and the result is
                    // formatted as a decimal string.
                    pref.setPreferenceValue(String.format("%d",
                            FlagUtils.ordinal(!getPreferencesStore().isSearchResultsMode() ? 1 : 2)
                    ));

                    pref.setPrivateLabelId(getPartnerAppsProvider().getPrivateLabelType());


                    // PreferenceChoiceFragment checks for LocalUserDefaults together with this
                    // type before writing the choice back to the preferences store.
                    pref.setPersistSource(Preference.PersistSource.LocalUserDefaults);
                    pref.setItems(items);

                    // Added after the downloaded entries, so it is the last element of
                    // preferences.
                    preferencesList.add(pref);

                    // These fields are set before populateList, which reads preferences.
                    loaded = true;
                    preferences = preferencesList;
                    populateList();
                    lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
                    lastUpdatedView.setLastUpdatedDate(getPreferenceManager().getLastUpdateDate());
                    lastUpdatedView.updateDisplay();
                    refreshing = false;
                } else {
                    lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
                    lastUpdatedView.updateDisplay();
                    refreshing = false;
                }
            }

            @Override
            public void onError(ServiceError serviceError)
            {
                if (!isActivityActive()) {
                    refreshing = false;
                    return;
                }
                // With earlier data still shown, the failure appears as an alert. With none, the
                // list is hidden and a message view takes its place.
                if (preferences != null) {
                    showErrorAlert(serviceError, getString(R.string.preferencesDownloadFailed));
                } else {
                    listView.setVisibility(View.GONE);
                    showMessageView(serviceError, getString(R.string.preferencesDownloadFailed));
                }
                lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdateFailedState);
                // The displayed date is reread from the manager on failure too.
                lastUpdatedView.setLastUpdatedDate(getPreferenceManager().getLastUpdateDate());
                lastUpdatedView.updateDisplay();
                refreshing = false;
            }
        }));
    }

    /**
     * Rebuilds items from preferences and then binds them. When preferences is null but an earlier
     * items list exists, that list is bound again. Only four types get a row, in a fixed order, so
     * the appended runlist display mode entry has no row here.
     */
    public final void populateList() {
        if (preferences != null) {
            items = new ArrayList<>();

            items.add(new HeaderItem(R.layout.list_view_header_item, getString(R.string.melteNorPreferences)));

            ArrayList<SubtitleItem> subtitleItems = new ArrayList<>();
            // Each SubtitleItem holds the label, the chosen option's name and the type id, which
            // PreferencesClickListener compares with each preference's type.
            subtitleItems.add(new SubtitleItem(
                    getTypeLabel(UserPreferences.PreferenceType.PaymentMethodPreferenceId.getPreferenceType()),
                    getSelectedTitle(UserPreferences.PreferenceType.PaymentMethodPreferenceId.getPreferenceType()),
                    UserPreferences.PreferenceType.PaymentMethodPreferenceId.getPreferenceType()));
            subtitleItems.add(new SubtitleItem(
                    getTypeLabel(UserPreferences.PreferenceType.BackupPaymentMethodPreferenceId.getPreferenceType()),
                    getSelectedTitle(UserPreferences.PreferenceType.BackupPaymentMethodPreferenceId.getPreferenceType()),
                    UserPreferences.PreferenceType.BackupPaymentMethodPreferenceId.getPreferenceType()));
            subtitleItems.add(new SubtitleItem(
                    getTypeLabel(UserPreferences.PreferenceType.TransportationMethodPreferenceId.getPreferenceType()),
                    getSelectedTitle(UserPreferences.PreferenceType.TransportationMethodPreferenceId.getPreferenceType()),
                    UserPreferences.PreferenceType.TransportationMethodPreferenceId.getPreferenceType()));
            subtitleItems.add(new SubtitleItem(
                    getTypeLabel(UserPreferences.PreferenceType.TitleShippingMethodPreferenceId.getPreferenceType()),
                    getSelectedTitle(UserPreferences.PreferenceType.TitleShippingMethodPreferenceId.getPreferenceType()),
                    UserPreferences.PreferenceType.TitleShippingMethodPreferenceId.getPreferenceType()));

            items.addAll(subtitleItems);
        }
        // The progress bar is hidden whether or not any rows were built.
        progressBar.setVisibility(View.GONE);

        if (items != null) {
            DrawerAdapter adapter = new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), items);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);

            // Restored after setAdapter so that the saved scroll position applies to the new rows.
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }

            listView.setOnItemClickListener(new PreferencesClickListener(this));
        }
    }

    @Override
    public final AppScreen getAnalyticsAppScreen()
    {
        return null;
    }

    /**
     * Returns the name of the option whose id equals the stored value of the first preference of
     * this type that resolves. For example, a value of "3" with items of ids 1 and 3 returns item
     * 3's name. A null or empty value, or no items, gives the none-selected text, and an unmatched
     * value moves on to the next preference of the same type. A null preferences list gives an
     * empty string, and a non-numeric value makes Integer.parseInt throw.
     */
    public final String getSelectedTitle(int preferenceType) {
        if (preferences == null) return "";

        for (Preference item : preferences) {
            if (item == null) continue;
            if (item.getPreferenceType() == preferenceType) {
                if (item.getPreferenceValue() != null && !item.getPreferenceValue().equals("") && item.getItems() != null && item.getItems().size() > 0) {
                    int preferenceItemValue = Integer.parseInt(item.getPreferenceValue());
                    for (PreferenceItem optionItem : item.getItems()) {
                        if (optionItem.getPreferenceItemId() == preferenceItemValue) {
                            return optionItem.getName();
                        }
                    }
                    // No option matches the stored value, keep looking at the remaining preferences
                    continue;
                }
                return getString(R.string.preferenceNoneSelected);
            }
        }

        return getString(R.string.preferenceNoneSelected);
    }

    /**
     * Builds the label map with getString on the first call. Any type outside the four returns
     * null, which PreferencesClickListener then passes on as the title.
     */
    public final String getTypeLabel(Integer type) {
        if (typeLabels == null) {
            typeLabels = new HashMap<>();
            typeLabels.put(UserPreferences.PreferenceType.PaymentMethodPreferenceId.getPreferenceType(), getString(R.string.preferenceTypeDefaultPaymentMethod));
            typeLabels.put(UserPreferences.PreferenceType.BackupPaymentMethodPreferenceId.getPreferenceType(), getString(R.string.preferenceTypeBackupPaymentMethod));
            typeLabels.put(UserPreferences.PreferenceType.TransportationMethodPreferenceId.getPreferenceType(), getString(R.string.preferenceTypeDefaultTransportationOption));
            typeLabels.put(UserPreferences.PreferenceType.TitleShippingMethodPreferenceId.getPreferenceType(), getString(R.string.preferenceTypeDefaultTitleShippingOption));
        }
        return typeLabels.get(type);
    }

}
