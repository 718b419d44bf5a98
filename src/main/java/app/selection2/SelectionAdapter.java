/*
 * Shows AmgLocation entries as single-choice rows, each labeled with the state abbreviation and
 * the location name. getView inflates a row once, caches its CheckedTextView in a ViewHolder tag,
 * and reuses it when the row is recycled. The stored list is read directly for counts and items.
 */
package app.selection2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.AmgLocation;

public final class SelectionAdapter extends ArrayAdapter {

    public LayoutInflater inflater;
    public ArrayList<AmgLocation> items;

    public SelectionAdapter(FragmentActivity activity, ArrayList items) {
        super(activity, 0);
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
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
        return (AmgLocation) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectionAdapter.ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (SelectionAdapter.ViewHolder) convertView.getTag();
        } else {
            // A null parent means the row root's XML layout params are not applied.
            convertView = this.inflater.inflate(R.layout.list_view_radio_button_row_item, (ViewGroup) null);
            holder = new SelectionAdapter.ViewHolder();
            holder.label = (CheckedTextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        }

        CheckedTextView label = holder.label;
        // Example: abbreviation "TX" and name "Dallas" format through "%s - %s" to "TX - Dallas";
        // a null value prints as "null".
        AmgLocation location = (AmgLocation) this.items.get(position);
        String format = "%s - %s";
        Object[] args = new Object[2];
        String text = location.getStateAbbreviation2();
        args[0] = text;
        text = location.getLocationName();
        args[1] = text;
        text = String.format(format, args);
        label.setText(text);
        CheckedTextView tagTarget = holder.label;
        Object tag = position;

        // The position goes on the label, while the row view keeps the ViewHolder tag.
        tagTarget.setTag(tag);
        return convertView;
    }
}
