/*
 * Binds location options to checkable text rows, showing a row as checked when its identifier
 * matches previousItem, ignoring case. Each bound row's CheckedTextView carries its position as a
 * tag and gets a LocationItemClickListener. That listener reads items, pendingItem, previousItem
 * and listener directly from this adapter's public fields.
 */
package app.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

import app.location.callbacks.LocationCallback;

public final class LocationAdapter extends ArrayAdapter {
    public LayoutInflater inflater;

    public ArrayList<BasicSearchCriteriaValue> items;

    public LocationCallback listener;

    /**
     * The click listener sets both markers to the fragment's distance range after a selection:
     * pendingItem stops the same entry being toggled again, and previousItem drives the checked
     * state in getView.
     */
    public BasicSearchCriteriaValue pendingItem;

    public BasicSearchCriteriaValue previousItem;

    public LocationAdapter(FragmentActivity context, ArrayList<BasicSearchCriteriaValue> traits) {
        super(context, 0, traits);
        this.inflater = LayoutInflater.from(context);
        this.items = traits;
        // Stays null until assigned from outside; while it is null, a click only toggles the row.
        this.listener = null;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // With no items a fresh empty value is returned; a non-empty list is indexed directly, so
        // an out-of-range position still throws.
        if (this.items == null || this.items.isEmpty()) {
            return new BasicSearchCriteriaValue();
        }
        return this.items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view without a ViewHolder tag is inflated anew rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.list_view_textcheckbox_row_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkedText = convertView.findViewById(R.id.text1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset first because a recycled row may still show a previous row's checked state.
        viewHolder.checkedText.setChecked(false);
        // LocationItemClickListener reads this tag to find the tapped item.
        viewHolder.checkedText.setTag(Integer.valueOf(position));
        viewHolder.checkedText.setOnClickListener(new LocationItemClickListener(this));

        BasicSearchCriteriaValue value;
        if (this.items == null || this.items.isEmpty()) {
            value = new BasicSearchCriteriaValue();
        } else {
            value = (BasicSearchCriteriaValue) this.items.get(position);
        }

        if (value != null) {
            if (value.getName() != null) {
                viewHolder.checkedText.setText(value.getName());
            }

            // getIdentifier() is called on each item whenever previousItem is set, so every item
            // needs a non-null identifier then.
            if (this.previousItem != null && value.getIdentifier().equalsIgnoreCase(this.previousItem.getIdentifier())) {
                viewHolder.checkedText.setChecked(true);
            }
        }

        return convertView;
    }

    public static final class ViewHolder {
        public CheckedTextView checkedText;
    }
}
