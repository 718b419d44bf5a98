/*
 * Shows one Preference's options as a single-choice list and saves or clears the pick. newInstance
 * packs the title and the Preference into the arguments, and onCreateView reads them back and
 * parses the stored value into savedValue. onStart builds the CheckedItem choices, marks the row
 * whose id matches savedValue and attaches a ChoiceClickListener, which keeps selectedIndex
 * current. The Save menu item writes the chosen item's id through a SavePreferenceTask, or runs a
 * DeletePreferenceTask when nothing is selected, and then navigates with a PREFERENCE_SAVED event.
 * The list's scroll state is carried in listState across pause and recreation.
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

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.preferences3.DeletePreferenceTask;
import app.preferences3.UserPreferenceManager;
import app.preferences3.SavePreferenceTask;
import app.preference.Preference;
import app.preference.PreferenceItem;
import app.preference.UserPreferences;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.util.AppUtils;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;

import app.flags.FlagUtils;

import ui.listitem.CheckedItem;

public class PreferenceChoiceFragment extends PartnerDrawerFragment {
    public static final String TAG = PreferenceChoiceFragment.class.getCanonicalName();

    public Parcelable listState;
    public ListView listView;
    public ProgressBar progressBar;

    public Preference preference;
    public ArrayList<ListItem> choices;
    public String title;
    /**
     * selectedIndex is the position of the current pick in preference.getItems(), or -1 for none.
     * savedValue is the stored item id parsed from the preference value, and it stays 0 when that
     * value is null or empty.
     */
    public int selectedIndex, savedValue;

    /**
     * @return a new instance of {@link PreferenceChoiceFragment}, adding the parameters into a bundle, and
     * setting them as arguments.
     */
    public static PreferenceChoiceFragment newInstance(String title_, Preference preference_) {
        // The keys "titleKey" and "preferenceKey" must match the ones onCreateView reads back.
        Bundle args = new Bundle();
        args.putString("titleKey", title_);
        args.putSerializable("preferenceKey", preference_);
        PreferenceChoiceFragment f = new PreferenceChoiceFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * @return the screen matching the preference being edited, or null for any other preference
     */
    @Override
    public final ScreenName getAnalyticsScreenName() {

        // Stays null unless the preference id equals one of the four listed types.
        ScreenName screen = null;

        if (preference.getPreferenceId() == UserPreferences.PreferenceType.PaymentMethodPreferenceId.getPreferenceType()) {
            screen = ScreenName.PREFERENCES_PAYMENT_METHOD;
        } else if (preference.getPreferenceId() == UserPreferences.PreferenceType.BackupPaymentMethodPreferenceId.getPreferenceType()) {
            screen = ScreenName.PREFERENCES_BACKUP_PAYMENT_METHOD;
        } else if (preference.getPreferenceId() == UserPreferences.PreferenceType.TitleShippingMethodPreferenceId.getPreferenceType()) {
            screen = ScreenName.PREFERENCES_TITLE_SHIPPING_PAYMENT_METHOD;
        } else if (preference.getPreferenceId() == UserPreferences.PreferenceType.TransportationMethodPreferenceId.getPreferenceType()) {
            screen = ScreenName.PREFERENCES_TRANSPORT_PAYMENT_METHOD;
        }

        return screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and adds the Save item.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // The restored scroll state is applied in onStart, once the adapter is set.
            listState = savedInstanceState.getParcelable("listState");
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isActivityActive()) {
            return;
        }
        super.onCreateOptionsMenu(menu, inflater);

        // Item id 8080 is the one onOptionsItemSelected handles as Save.
        MenuItem item = menu.add(0, 8080, 0, "Save")
                .setIcon(R.drawable.ic_action_save);
        // Save is disabled while choices is still null, which holds until onStart finds that the
        // preference has items.
        if (choices == null) {
            AppUtils.disableMenuItem(item);
        } else {
            AppUtils.enableMenuItem(item);
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        View rootView = inflater.inflate(R.layout.preference_fragment_layout, container, false);

        listView = rootView.findViewById(R.id.listView);
        progressBar = rootView.findViewById(R.id.progress);

        if (getArguments() != null) {
            title = getArguments().getString("titleKey");

            preference = (Preference) getArguments().getSerializable("preferenceKey");
            // An empty or null value keeps savedValue at 0. A non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (preference != null && preference.getPreferenceValue() != null && !preference.getPreferenceValue().equals("")) {
                savedValue = Integer.parseInt(preference.getPreferenceValue());
            }
        }
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 8080:
                // A selectedIndex above -1 means a row is picked. Its PreferenceItem id is stored
                // as a decimal string, so id 7 becomes "7".
                if (selectedIndex > -1) {
                    PreferenceItem item1 = null;
                    if(selectedIndex < preference.getItems().size())
                        item1 = preference.getItems().get(selectedIndex);
                    int newValue = item1.getPreferenceItemId();
                    preference.setPreferenceValue(String.format("%d", newValue));
                    Preference pref = preference;

                    // The runlist display mode is kept on the device as well
                    if (pref.getPersistSource() == Preference.PersistSource.LocalUserDefaults
                            && pref.getPreferenceType() == UserPreferences.PreferenceType.RunlistDisplayModePreferenceId.getPreferenceType()) {
                        // mode stays 0 if parsing fails, and setting stays 1 if indexing
                        // FlagUtils.values(2) at mode throws.
                        int mode = 0;
                        try {
                            mode = Integer.parseInt(pref.getPreferenceValue());
                        }
                        catch (Exception ignored)
                        {
                        }
                        int setting = 1;

                        try {
                            setting = FlagUtils.values(2)[mode];
                        }
                        catch (Exception ignored)
                        {
                        }

                        getPreferencesStore().setSearchResultsMode(setting);
                    }
                    UserPreferenceManager preferenceManager = getPreferenceManager();
                    // The save is handed to the preference manager, and navigation is issued as
                    // soon as execute returns.
                    preferenceManager.execute(new SavePreferenceTask(preferenceManager, pref));
                    listener.navigate(new NavigationEvent("DASHBOARD", "PREFERENCE_SAVED"), (BaseActivity) getActivity());
                } else {
                    // With no selection, the value is cleared and the preference is deleted
                    // instead of saved. The same PREFERENCE_SAVED event is sent either way.
                    preference.setPreferenceValue("");
                    Preference pref = preference;
                    UserPreferenceManager preferenceManager = getPreferenceManager();
                    if (pref != null) {
                        preferenceManager.execute(new DeletePreferenceTask(preferenceManager, pref));
                    }
                    listener.navigate(new NavigationEvent("DASHBOARD", "PREFERENCE_SAVED"), (BaseActivity) getActivity());
                }
                return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (listView != null) {
            // Kept in the field so that onStart can restore the scroll position when the fragment
            // restarts without being recreated.
            listState = listView.onSaveInstanceState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The subtitle is set only when a non-empty title came from the arguments.
        if (title != null && !title.isEmpty()) {
            setActionBarSubtitle(title);
        }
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

        // selectedIndex ends on the last item whose id equals savedValue. If none match, it is -1.
        if (preference != null && preference.getItems() != null && preference.getItems().size() > 0) {
            // choices and selectedIndex are rebuilt on every start, so taps made before a stop
            // give way to the stored value.
            selectedIndex = -1;
            choices = new ArrayList<>();
            for (int i = 0; i < preference.getItems().size(); i++) {
                // A row starts checked when its item id equals savedValue.
                choices.add(new CheckedItem(preference.getItems().get(i).getName(), R.layout.list_view_textcheckbox_row_item, preference.getItems().get(i).getPreferenceItemId() == savedValue));
                if (preference.getItems().get(i).getPreferenceItemId() == savedValue) {
                    selectedIndex = i;
                }
            }
        }

        if (choices != null) {
            DrawerAdapter adapter = new DrawerAdapter(getActivity(), LayoutInflater.from(getActivity()), choices);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);

            // A savedValue of 0 counts as no selection: selectedIndex is reset to -1, although an
            // item with id 0 keeps its checked CheckedItem flag.
            if (savedValue > -1) {
                if (savedValue == 0) {
                    selectedIndex = -1;
                } else if (selectedIndex > -1) {
                    // Also sets the ListView's own single-choice state for that row, next to the
                    // CheckedItem flag.
                    listView.setItemChecked(selectedIndex, true);
                }
            }

            if (listState != null) {
                // Restored after setAdapter so that the scroll position applies to the new rows.
                listView.onRestoreInstanceState(listState);
            }

            // The listener is attached only when choices exist. With no items, the list gets no
            // adapter and only the progress bar is hidden.
            listView.setOnItemClickListener(new ChoiceClickListener(this));
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final AppScreen getAnalyticsAppScreen()
    {
        return null;
    }
}
