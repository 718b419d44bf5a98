/*
 * Lists TextOption rows in a caller-supplied row layout, writing each item's text and colour into
 * its android.R.id.text1 view. A holder in the row's tag caches that view so recycled rows skip
 * the lookup.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import selectoption.TextOption;

public final class PlainTextAdapter extends ArrayAdapter<TextOption> {

    public LayoutInflater inflater = null;
    public int rowLayout = 0;
    public ArrayList<TextOption> items = null;

    public PlainTextAdapter(int row_layout, FragmentActivity context, ArrayList<TextOption> objects) {
        super(context, row_layout, objects);
        rowLayout = row_layout;
        items = objects;
        inflater = LayoutInflater.from(getContext());
        context.getResources();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PlainTextHolder holder;

        // Rows with no tag are inflated fresh, because the holder is the only way to reach the
        // label.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
            holder = new PlainTextHolder();
            holder.label = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (PlainTextHolder) convertView.getTag();
        }

        TextOption item = items.get(position);
        holder.label.setText(item.text);
        // The colour is applied as a raw ARGB value, not a resource id; a fontColor of 0, for
        // example, makes the text fully transparent.
        holder.label.setTextColor(item.fontColor);

        return convertView;
    }

    public final class PlainTextHolder {
        public TextView label;
    }

}
