/*
 * Lists SelectOption rows, each shown as a CheckedTextView whose layout depends on the option's
 * index, used as its view type. getItemViewType reads that index, getView inflates the matching
 * layout once and caches the text view in a holder kept in the row's tag, and every bind resets
 * text, checked state and colour. Because colour and check state are always rewritten, a recycled
 * row never keeps the values of the item it showed before.
 */
package app.ui.adapters;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import selectoption.SelectOption;

public final class CheckableListAdapter extends ArrayAdapter<SelectOption> {

    public LayoutInflater inflater = null;
    public ArrayList<SelectOption> items = null;
    public Resources resources;

    public CheckableListAdapter(FragmentActivity context, ArrayList<SelectOption> objects) {
        super(context, 0, objects);
        items = objects;
        inflater = LayoutInflater.from(getContext());
        resources = context.getResources();
    }

    @Override
    public final int getViewTypeCount() {
        // Four types match the switch cases 0 to 3 in getView; an option index outside that range
        // is not a valid view type for the list.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        SelectOption option = items.get(position);
        // The option's index doubles as the view type, so it decides both which recycled rows can
        // be reused and which layout is inflated.
        return option.getIndex();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        SelectOption option = items.get(position);
        CheckableHolder holder;

        // The list only hands back recycled views of the same type, so a tagged view already has
        // the right layout and holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new CheckableHolder();

            switch (type) {
                // Type 3 is a header: it uses the same layout as type 0 but adds a light grey
                // background and bold text, both applied only at inflation.
                case 3:
                    convertView = inflater.inflate(R.layout.list_view_my_purchases_filter_header_item, parent, false);
                    holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.text1);
                    holder.checkedText.setBackgroundColor(resources.getColor(R.color.LightGrayHeaderColor));
                    holder.checkedText.setTypeface(null, Typeface.BOLD);
                    break;

                case 0:
                    convertView = inflater.inflate(R.layout.list_view_my_purchases_filter_header_item, parent, false);
                    holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.text1);
                    break;

                case 1:
                    convertView = inflater.inflate(R.layout.list_view_textcheckbox_row_item, parent, false);
                    holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.text1);
                    break;

                case 2:
                    convertView = inflater.inflate(R.layout.list_view_radio_button_row_item, parent, false);
                    holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.text1);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (CheckableHolder) convertView.getTag();
        }

        holder.checkedText.setText(option.getText());
        holder.checkedText.setChecked(option.isSelected());

        // A positive font colour is used as a colour resource id; 0 or a negative value falls back
        // to MainDarkColor.
        if (option.getFontColor() > 0) {
            holder.checkedText.setTextColor(resources.getColor(option.getFontColor()));
        } else {
            holder.checkedText.setTextColor(resources.getColor(R.color.MainDarkColor));
        }

        return convertView;
    }

    public static final class CheckableHolder {
        public CheckedTextView checkedText;
    }

}
