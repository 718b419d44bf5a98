package preferences;

import android.view.View;
import android.widget.AdapterView;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.preference.Preference;

import ui.listitem.SubtitleItem;

/**
 * Listener that sends a navigation event carrying the clicked preference and its title.
 */
public final class PreferencesClickListener implements AdapterView.OnItemClickListener {
    public final PreferencesFragment fragment;

    public PreferencesClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checking position > 0 ensures we don't get an action from clicking the header row.
        if (position > 0) {
            NavigationEvent navigationEvent = new NavigationEvent("DASHBOARD", "PREFERENCE_SELECTED");
            // Every row after the header is a SubtitleItem whose index holds a preference type.
            SubtitleItem listItem = (SubtitleItem) fragment.items.get(position);
            //Loop through all the available preference options
            for (Preference pref : fragment.preferences) {
                //Match the clicked row to the preference of its type
                if (listItem.index == pref.getPreferenceType()) {
                    // These keys match the argument keys read by
                    // PreferenceChoiceFragment.newInstance and onCreateView.
                    navigationEvent.putParam(pref, "preferenceKey");
                    navigationEvent.putParam(fragment.getTypeLabel(pref.getPreferenceType()), "titleKey");
                    break;
                }
            }

            fragment.listener.navigate(navigationEvent, (BaseActivity) fragment.getActivity());
        }
    }
}
