/*
 * Shows the session's supported locales as a single-choice radio list and switches the app
 * language when a row is tapped. onCreateView builds one CheckedItem per supported locale, checks
 * the one whose language matches the current locale, and hands the list to a DrawerAdapter. The
 * click handler updates the checked flags and stores the chosen locale in the session store. It
 * then logs an analytics event, sends a navigation event, pops back to the settings entry and
 * recreates the activity.
 */
package app.language;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.screens.AppScreen;
import app.screens.ScreenName;
import dashboard.SettingsFragment;
import ui.drawer.DrawerAdapter;
import ui.listitem.ListItem;
import ui.listitem.CheckedItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class ChangeLanguageFragment extends PartnerDrawerFragment {
    public static final String TAG = ChangeLanguageFragment.class.getCanonicalName();
    /**
     * Built in the same order as supportedLocales, so a tapped row's position also indexes that
     * list in the click handler.
     */
    public ArrayList<ListItem> languages;
    public ListView listView;

    public static ChangeLanguageFragment newInstance() {
        return new ChangeLanguageFragment();
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.LANGUAGE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.change_language_fragment_layout, container, false);
        this.listView = view.findViewById(R.id.listView);
        this.languages = new ArrayList<>();

        for (final Locale locale : getSessionStore().supportedLocales) {
            // Only the language code is compared, ignoring case and country, so en_US and en_GB
            // would both be checked when the current locale is English.
            final boolean isCurrent = getSessionStore().currentLocale.getLanguage().equalsIgnoreCase(locale.getLanguage());
            this.languages.add(new CheckedItem(locale.getDisplayLanguage(), R.layout.list_view_radio_button_row_item, isCurrent));
        }

        listView.setAdapter(new DrawerAdapter(this.getActivity(), LayoutInflater.from(getActivity()), languages));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Leaves exactly the tapped position checked; the cast holds because onCreateView
                // adds only CheckedItem entries.
                for (int x = 0; x < languages.size(); x++) {
                    ((CheckedItem) languages.get(x)).checked = x == position;
                }

                ((DrawerAdapter) listView.getAdapter()).notifyDataSetChanged();

                final Locale selected = getSessionStore().supportedLocales.get(position);
                getSessionStore().setLocale(selected, false);
                getDialogHelper().logActionEvent(AnalyticsCategory.LIFECYCLE, AnalyticsEvent.LANGUAGE_CHANGED);
                listener.navigate(new NavigationEvent("DASHBOARD", "LANGUAGE_CHANGED"), (BaseActivity) getActivity());

                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Flag 0 pops the entries above the settings back-stack entry but keeps that entry
                // itself.
                fm.popBackStack(SettingsFragment.TAG, 0);
                Objects.requireNonNull(getActivity()).recreate();
            }
        });

        return view;
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        // Returns null, so no app screen is reported for this fragment.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the subtitle is restored after returning to this screen.
        setActionBarSubtitle(getString(R.string.changeLanguage));
    }
}
