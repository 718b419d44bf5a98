/*
 * Shows SaleType names as a checkable list and tracks which rows are checked. getView puts the row
 * position in each label's tag and sets the check from checkedStates. A click on a label toggles
 * it and writes the new state back under that position. The adapter is the click listener for
 * every row.
 */
package app.selection2;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.SaleType;

public final class CheckableAdapter extends ArrayAdapter implements View.OnClickListener {

    public LayoutInflater inflater;
    public ArrayList<SaleType> items;
    /**
     * Keyed by row position; a position never written reads as false, so every row starts
     * unchecked.
     */
    public SparseBooleanArray checkedStates;

    public CheckableAdapter(FragmentActivity activity, ArrayList items) {
        super(activity, 0);
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        // The size is only an initial capacity. Entries are added as rows are clicked.
        this.checkedStates = new SparseBooleanArray(this.items.size());
    }

    public static final class ViewHolder {
        public CheckedTextView label;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return (SaleType) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableAdapter.ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (CheckableAdapter.ViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent, so the root's layout params from XML are not applied.
            convertView = this.inflater.inflate(R.layout.list_view_textcheckbox_row_item, null);
            holder = new CheckableAdapter.ViewHolder();
            holder.label = (CheckedTextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        }

        CheckedTextView label = holder.label;
        SaleType saleType = (SaleType) this.items.get(position);
        String text = saleType.getSaleTypeName();

        label.setText(text);
        CheckedTextView tagTarget = holder.label;
        Object tag = position;

        // The row view's tag holds the ViewHolder, while the label's tag holds the position, so
        // the two never clash.
        tagTarget.setTag(tag);
        // Recycled rows would otherwise show the previous position's check, so the stored state is
        // always reapplied.
        holder.label.setChecked(this.checkedStates.get(position));
        holder.label.setOnClickListener(this);
        return convertView;

    }

    @Override
    public void onClick(View view) {
        CheckedTextView check = (CheckedTextView) view;

        // The tag was set from an int position, so it comes back as an Integer.
        Integer tag = (Integer) check.getTag();
        check.toggle();

        // The state is read after toggle, so it is the new value. Example: an unchecked row 2
        // clicked stores true at key 2.
        this.checkedStates.put((int) tag, check.isChecked());
    }
}
