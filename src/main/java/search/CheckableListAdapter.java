/*
 * Adapts a list into rows of checkable text with optional header rows, keeping check marks per
 * position in checkedStates. getView asks headerPositions whether a position is a header;
 * otherwise it reuses or inflates a row, lets the subclass bind it, and tags the checkbox with its
 * position. CheckedItemClickListener reads that tag to update checkedStates and report the checked
 * items to selectionListener, while markChecked seeds the states from earlier choices.
 */
package search;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.TreeSet;

import app.callbacks.ListCallback;

public abstract class CheckableListAdapter<T> extends ArrayAdapter<T> {
    public SparseBooleanArray checkedStates;
    public TreeSet<Integer> headerPositions = new TreeSet<>();
    public ArrayList<T> items;
    public boolean singleChoiceMode;
    public LayoutInflater inflater;
    public ListCallback<T> selectionListener;

    public static final class ViewHolder {
        public CheckedTextView checkedText;
    }

    /**
     * Header rows are built fresh by the subclass and get no holder. A recycled view without a
     * holder tag is inflated anew rather than cast. The position tag and checked state are reset
     * on every bind, since a reused row may have shown another position.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (getItemViewType(i) == 1) {
            return createHeaderView(getItem(i));
        }
        ViewHolder viewHolder;
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.list_view_textcheckbox_row_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.checkedText = (CheckedTextView) view.findViewById(R.id.text1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindView(viewHolder, getItem(i));
        viewHolder.checkedText.setTag(Integer.valueOf(i));
        viewHolder.checkedText.setChecked(checkedStates.get(i));
        viewHolder.checkedText.setOnClickListener(new CheckedItemClickListener(this));
        return view;
    }

    public abstract View createHeaderView(T t);

    public abstract void bindView(ViewHolder viewHolder, T t);

    public CheckableListAdapter(FragmentActivity activity, ArrayList<T> arrayList) {
        super(activity, 0, arrayList);
        items = arrayList;
        selectionListener = null;
        checkedStates = new SparseBooleanArray(arrayList.size());
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final T getItem(int i) {
        return items.get(i);
    }

    @Override
    public final int getItemViewType(int i) {
        return headerPositions.contains(Integer.valueOf(i)) ? 1 : 0;
    }

    /**
     * Checks the first position of each given item found in the list; absent items are skipped and
     * nothing is unchecked. With items [a, b, a], passing [a] checks position 0 only.
     */
    public final void markChecked(ArrayList<T> arrayList) {
        for (T next : arrayList) {
            if (items.contains(next)) {
                checkedStates.put(items.indexOf(next), true);
            }
        }
    }

    /**
     * Returns the uppercase first letter when it lies in A to Z, else "#": "apple" gives "A",
     * "3rd" gives "#", and null or empty gives "#".
     */
    public static String firstLetterOf(String str) {
        if (str == null || str.isEmpty()) {
            return "#";
        }
        Character valueOf = Character.valueOf(Character.toUpperCase(str.charAt(0)));
        return (valueOf.charValue() < 'A' || valueOf.charValue() > 'Z') ? "#" : Character.toString(valueOf.charValue());
    }
}
