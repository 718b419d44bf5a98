/*
 * Builds and shows the single list behind the location picker: the pat values come first, then the
 * pao values, with a letter header row inserted before the first pao value of each initial letter.
 * Header positions are kept in headerPositions and drawn as disabled header views. Other rows are
 * checkable, and their state lives in checkedStates, keyed by list position. CheckClickListener
 * and the fragment read and write values, checkedStates and selectionListener directly.
 */
package app.search.location;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

import selection.SelectionListener;

public final class LocationListAdapter extends ArrayAdapter {
    public ArrayList<BasicSearchCriteriaValue> values;
    public LayoutInflater inflater;
    public SelectionListener selectionListener;
    /**
     * Positions in values that hold header rows. They count from the start of the merged list, so
     * with three pat values the first header is at 3.
     */
    public TreeSet<Integer> headerPositions = new TreeSet<Integer>();
    /**
     * Maps list position to checked state. A position that was never stored reads as unchecked.
     */
    public SparseBooleanArray checkedStates;

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public int getViewTypeCount() {
        // View type 0 is a checkable row and type 1 is a header, so the ListView recycles the two
        // kinds separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return headerPositions.contains(position) ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return (BasicSearchCriteriaValue) values.get(position);
    }

    public LocationListAdapter(FragmentActivity activity, ArrayList<BasicSearchCriteriaValue> patValues,
                        ArrayList<BasicSearchCriteriaValue> paoValues) {
        super(activity, 0);
        inflater = LayoutInflater.from(activity);
        selectionListener = null;

        // A non-empty pat list is reused and the pao values are appended to it
        ArrayList<BasicSearchCriteriaValue> list = new ArrayList<BasicSearchCriteriaValue>();
        if (patValues != null && !patValues.isEmpty()) {
            // Because the same object is used, the caller's list also ends up holding the headers
            // and pao values appended below.
            list = patValues;
        }

        if (paoValues != null) {
            HashSet<String> categories = new HashSet<String>();
            for (BasicSearchCriteriaValue value : paoValues) {
                String name = value.getName();
                String category;
                if (name != null && !name.isEmpty()) {
                    // For example, "berlin" gives 'B' and the category "B", while a name starting
                    // with a digit or with 'É' falls outside A to Z and gets "#".
                    char c = Character.toUpperCase(name.charAt(0));
                    if (c >= 'A' && c <= 'Z') {
                        category = Character.toString(c);
                    } else {
                        category = "#";
                    }
                } else {
                    category = "#";
                }

                // Insert a header row before the first value of each initial letter
                if (!categories.contains(category)) {
                    categories.add(category);
                    // The header row copies the value's key, has "-1" as its second field and the
                    // letter as its name. getView reads only the name.
                    list.add(new BasicSearchCriteriaValue(value.getKey(), "-1", category));
                    // This is the index of the row just appended, which getItemViewType later
                    // reports as type 1.
                    headerPositions.add(list.size() - 1);
                }

                list.add(value);
            }
        }

        this.values = list;
        checkedStates = new SparseBooleanArray(this.values.size());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            String header = values.get(position).getName();

            // Header views are inflated fresh on every call, without a parent, and any convertView
            // is ignored.
            convertView = inflater.inflate(R.layout.list_view_header_item, null);
            TextView labelTextView = (TextView) convertView.findViewById(R.id.text1);
            labelTextView.setText(header);
            labelTextView.setEnabled(false);

            // The header layout may lack text2, so the field is hidden only when present.
            TextView subLabelTextView = (TextView) convertView.findViewById(com.valnevex.marketplace.R.id.text2);
            if (subLabelTextView != null) {
                subLabelTextView.setVisibility(View.GONE);
            }
            convertView.setEnabled(false);

            return convertView;
        }

        // A recycled view without a ViewHolder tag, such as a header view, is not reused, and a
        // new row is inflated.
        ViewHolder holder = (convertView == null || convertView.getTag() == null) ? null
                                : (ViewHolder) convertView.getTag();

        if (holder == null) {
            convertView = inflater.inflate(R.layout.list_view_textcheckbox_row_item, parent, false);
            holder = new ViewHolder();
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        }

        BasicSearchCriteriaValue value = values.get(position);

        if (value != null && value.getName() != null) {
            holder.checkedText.setText(value.getName());
        }

        // The position tag and check state are set on every bind because a recycled row may last
        // have shown another position. CheckClickListener reads this tag.
        holder.checkedText.setTag(position);
        // The check mark comes from checkedStates, not from the recycled view, so scrolling keeps
        // each row's state.
        holder.checkedText.setChecked(checkedStates.get(position));
        holder.checkedText.setOnClickListener(new CheckClickListener(this));

        return convertView;
    }

    public static final class ViewHolder {
        public CheckedTextView checkedText;
    }
}
