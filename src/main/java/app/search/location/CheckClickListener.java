/*
 * Handles a tap on a checkable location row: it reads the row position from the view tag set in
 * LocationListAdapter.getView, drops earlier checks whose key differs from the tapped value's key,
 * toggles the row, and then reports every checked value, in list order, to the adapter's selection
 * listener. It works directly on the adapter's public values, checkedStates and selectionListener
 * fields.
 */
package app.search.location;

import android.view.View;
import android.widget.CheckedTextView;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

public final class CheckClickListener implements View.OnClickListener {
    public final LocationListAdapter adapter;

    public CheckClickListener(LocationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CheckedTextView checkedTextView = (CheckedTextView) view;
        Integer position = (Integer) checkedTextView.getTag();
        BasicSearchCriteriaValue criteriaValue = null;

        // Only a tag that is a valid index into values yields a value; otherwise criteriaValue
        // stays null.
        if (adapter.values != null && !adapter.values.isEmpty() && position != null && position >= 0 && position < adapter.values.size()) {
            criteriaValue = adapter.values.get(position);
        }

        // Checked items must share one key; picking an item with another key drops the earlier choices
        if (adapter.checkedStates != null) {
            boolean clear = false;
            // keyAt returns every stored position, including ones stored as false after an
            // uncheck, so those entries are compared too.
            for (int i = 0; i < adapter.checkedStates.size(); i++) {
                int key = adapter.checkedStates.keyAt(i);
                BasicSearchCriteriaValue checkedValue = adapter.values.get(key);
                if (!checkedValue.getKey().equals(criteriaValue.getKey())) {
                    clear = true;
                    break;
                }
            }
            if (clear) {
                adapter.checkedStates.clear();
                // Redraws the rows so the cleared check marks disappear from visible views.
                adapter.notifyDataSetChanged();
            }
        }

        checkedTextView.toggle();

        adapter.checkedStates.put(position, checkedTextView.isChecked());

        if (adapter.selectionListener != null) {
            ArrayList<BasicSearchCriteriaValue> selected = new ArrayList<BasicSearchCriteriaValue>();
            for (int i = 0; i < adapter.values.size(); i++) {
                // SparseBooleanArray.get returns false for positions never stored, so only rows
                // currently checked are collected.
                if (adapter.checkedStates.get(i)) {
                    selected.add(adapter.values.get(i));
                }
            }

            adapter.selectionListener.onSelection(selected);
        }
    }
}
