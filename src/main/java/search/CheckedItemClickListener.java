/*
 * Handles a click on a row's checkbox: it stores the new state for the position tagged on the
 * view, then hands the listener every checked item in position order.
 */
package search;

import android.view.View;
import android.widget.CheckedTextView;

import java.util.ArrayList;

public final class CheckedItemClickListener implements View.OnClickListener {
    public final CheckableListAdapter adapter;

    public CheckedItemClickListener(CheckableListAdapter checkableListAdapter) {
        this.adapter = checkableListAdapter;
    }

    @Override
    public final void onClick(View view) {
        // In single-choice mode, drop the previous selection first
        if (adapter.singleChoiceMode) {
            adapter.checkedStates.clear();
            adapter.notifyDataSetChanged();
        }
        // In single-choice mode, clicking the row that is already checked clears all states,
        // toggles it off and stores false, so nothing stays selected.
        CheckedTextView checkedTextView = (CheckedTextView) view;
        checkedTextView.toggle();
        adapter.checkedStates.put(((Integer) checkedTextView.getTag()).intValue(), checkedTextView.isChecked());
        if (adapter.selectionListener != null) {
            CheckableListAdapter checkableListAdapter = adapter;
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < checkableListAdapter.items.size(); i++) {
                if (checkableListAdapter.checkedStates.get(i)) {
                    arrayList.add(checkableListAdapter.items.get(i));
                }
            }
            adapter.selectionListener.onLoaded(arrayList);
        }
    }
}
