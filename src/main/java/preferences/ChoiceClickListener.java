/*
 * Handles taps in the choice list of a PreferenceChoiceFragment. It rewrites the checked flag of
 * every CheckedItem in the fragment's choices and refreshes the list's DrawerAdapter. It then
 * updates the fragment's selectedIndex, which the Save action reads.
 */
package preferences;

import android.view.View;
import android.widget.AdapterView;

import ui.drawer.DrawerAdapter;

import ui.listitem.CheckedItem;

public final class ChoiceClickListener implements AdapterView.OnItemClickListener {
    public final PreferenceChoiceFragment fragment;

    public ChoiceClickListener(PreferenceChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice only, unselect all other checkbox that may be selected
        for (int index = 0; index < fragment.choices.size(); index++) {
            CheckedItem checkedListItem = (CheckedItem) fragment.choices.get(index);
            // For example, with selectedIndex 2, tapping row 2 leaves every item unchecked, while
            // tapping row 4 checks only row 4.
            checkedListItem.checked = index == position && fragment.selectedIndex != position;
        }
        ((DrawerAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
        // Tapping the same item unselects it
        fragment.selectedIndex = fragment.selectedIndex == position ? -1 : position;
    }
}
