/*
 * Lists SelectOption rows by putting each option's text into the android.R.id.text1 view of a row
 * layout chosen by the caller. getView inflates that layout once per row, caches the TextView in a
 * holder stored in the row's tag, and sets text and colour on every bind.
 */
package app.ui.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import selectoption.SelectOption;

public final class ColoredTextAdapter extends ArrayAdapter<SelectOption> {

    public LayoutInflater inflater = null;
    public int rowLayout = 0;
    public ArrayList<SelectOption> items = null;
    public Resources resources;

    public ColoredTextAdapter(int row_layout, FragmentActivity context, ArrayList<SelectOption> objects) {
        super(context, row_layout, objects);
        rowLayout = row_layout;
        items = objects;
        this.inflater = LayoutInflater.from(getContext());
        resources = context.getResources();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ColoredTextHolder holder;

        // A view without a tag has no holder to read, so it is inflated again instead of reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
            holder = new ColoredTextHolder();
            // The caller's row layout must contain a TextView with id android.R.id.text1, or label
            // is null and setText below throws.
            holder.label = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ColoredTextHolder) convertView.getTag();
        }

        SelectOption option = items.get(position);
        holder.label.setText(option.getText());

        // As in the checkable adapter, a positive value is a colour resource id and anything else
        // falls back to MainDarkColor.
        if (option.getFontColor() > 0) {
            holder.label.setTextColor(resources.getColor(option.getFontColor()));
        } else {
            holder.label.setTextColor(resources.getColor(R.color.MainDarkColor));
        }

        return convertView;
    }

    public final class ColoredTextHolder {
        public TextView label;
    }

}
