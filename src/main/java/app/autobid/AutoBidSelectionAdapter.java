/*
 * Shows a list of id/name pairs as radio-button rows, and subclasses decide which row is checked
 * through isRowSelected. getCount, getItem and getView all read the same public rows list, so
 * changes to that list appear once the adapter is told its data changed. Each row view is inflated
 * from auto_bid_selection_row_item_layout and reused through a ViewHolder kept in the view's tag.
 */
package app.autobid;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.autobid4.AutoBidState;
import app.autobid4.IdNamePair;

public abstract class AutoBidSelectionAdapter extends ArrayAdapter {

    public ArrayList<IdNamePair> rows;
    public AutoBidState autoBidState;

    /**
     * Called on every getView; true checks that position's radio button and false unchecks it, so
     * a recycled row never keeps an old check.
     */
    public abstract boolean isRowSelected(int position);

    public AutoBidSelectionAdapter(FragmentActivity activity, AutoBidState autoBidState, ArrayList<IdNamePair> autoBidRowObjects) {
        super(activity, 0);
        this.autoBidState = autoBidState;
        this.rows = autoBidRowObjects;
        LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view with no tag is inflated again rather than reused, because the holder
        // cast below needs a ViewHolder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.auto_bid_selection_row_item_layout, null);

            holder = new ViewHolder();
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
            holder.label = (TextView) convertView.findViewById(R.id.text1);
            TextView price = (TextView) convertView.findViewById(R.id.text2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IdNamePair row = rows.get(position);

        if (isRowSelected(position)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        // A null entry still gets its check state set above, but this skips the label update for
        // it.
        if (row != null) {

            holder.label.setText(row.getPName());
        }
        return convertView;
    }

    public static final class ViewHolder {
        public RadioButton radioButton;
        public TextView label;
    }
}
