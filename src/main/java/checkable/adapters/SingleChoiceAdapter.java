/*
 * Shows YearMakeModelTrim entries as checkable rows, with at most one row checked. Each row's
 * label carries its position as a tag. A tap clears every state, sets the tapped row to the
 * opposite of its shown state, and stores the chosen entry in selected. It then redraws, so
 * getView paints the states from checkedStates.
 */
package checkable.adapters;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.YearMakeModelTrim;

public final class SingleChoiceAdapter extends ArrayAdapter implements View.OnClickListener {
    public LayoutInflater inflater;
    public ArrayList<YearMakeModelTrim> items;
    /**
     * Holds the entry whose row is checked, or null when no row is checked.
     */
    public YearMakeModelTrim selected;
    public SparseBooleanArray checkedStates;

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    public SingleChoiceAdapter(FragmentActivity activity, ArrayList<YearMakeModelTrim> arrayList) {
        super(activity, 0);
        this.inflater = LayoutInflater.from(activity);
        this.items = arrayList;
        this.checkedStates = new SparseBooleanArray(arrayList.size());
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    @SuppressLint({"InflateParams"})
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row through its holder tag and inflates a new one only when there is
        // none.
        CheckableRowHolder checkableRowHolder = view != null ? (CheckableRowHolder) view.getTag() : null;
        if (checkableRowHolder == null) {
            view = this.inflater.inflate(R.layout.list_view_textcheckbox_row_item, (ViewGroup) null);
            checkableRowHolder = new CheckableRowHolder();
            checkableRowHolder.label = (CheckedTextView) view.findViewById(R.id.text1);
            view.setTag(checkableRowHolder);
        }
        checkableRowHolder.label.setText(this.items.get(i).getDisplayName());
        checkableRowHolder.label.setTag(Integer.valueOf(i));
        checkableRowHolder.label.setChecked(this.checkedStates.get(i));
        checkableRowHolder.label.setOnClickListener(this);
        return view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Clearing first keeps at most one true entry in checkedStates.
        this.checkedStates.clear();
        CheckedTextView checkedTextView = (CheckedTextView) view;
        Integer num = (Integer) checkedTextView.getTag();
        // The label is not toggled here; the new state is derived from what it shows. Example:
        // tapping checked row 2 gives z false, so checkedStates holds 2 as false and selected
        // stays null; tapping unchecked row 2 selects items[2].
        boolean z = !checkedTextView.isChecked();
        this.selected = null;
        if (z) {
            this.selected = this.items.get(num.intValue());
        }
        this.checkedStates.put(((Integer) checkedTextView.getTag()).intValue(), z);
        notifyDataSetChanged();
    }

    public static final class CheckableRowHolder {
        public CheckedTextView label;
    }
}
