/*
 * Base list adapter for checkable rows, with optional header rows and an optional select-all row
 * at position 0. Each row's check state lives in checkedStates, indexed by its position in items.
 * A click updates that state, records selectionMode and lastClickedPosition, and asks for a
 * redraw. getView then applies that mode to checkedIds, a list of criterion ids, and marks each
 * row whose id is in checkedIds as checked. getView and header rendering assume the concrete class
 * is SectionedCheckableAdapter and that every item is a SearchCriterion.
 */
package checkable.adapters;

import android.annotation.SuppressLint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import amg.sales.SearchCriterion;

public abstract class BaseCheckableAdapter<T> extends ArrayAdapter<T> {
    public ArrayList<Integer> checkedIds;
    public SparseBooleanArray checkedStates;
    public LayoutInflater inflater;
    public ArrayList<T> items;
    /**
     * The click listener sets this only when selectAllEnabled is true. 2 means position 0 was
     * checked, 1 that it was unchecked, 0 that another row was checked, and 3 that another row was
     * unchecked. getView reads it on every bind until the next click.
     */
    public int selectionMode;
    public boolean selectAllEnabled = false;
    public boolean singleSelect = false;
    public TreeSet<Integer> headerPositions = new TreeSet<>();
    /**
     * Starts at -1 and is set only by a click while selectAllEnabled is true. Mode 3 in getView
     * uses it to index items.
     */
    public int lastClickedPosition = -1;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // In single-select mode every earlier check is dropped first, so only the tapped row
            // can end up checked.
            if (BaseCheckableAdapter.this.singleSelect) {
                BaseCheckableAdapter.this.checkedStates.clear();
                ArrayList<Integer> arrayList = BaseCheckableAdapter.this.checkedIds;
                if (arrayList != null) {
                    arrayList.clear();
                }
                BaseCheckableAdapter.this.notifyDataSetChanged();
            }
            CheckedTextView checkedTextView = (CheckedTextView) view;
            // The row's tag holds its position, set in getView, so the toggled state is written
            // under that index.
            checkedTextView.toggle();
            BaseCheckableAdapter.this.checkedStates.put(((Integer) checkedTextView.getTag()).intValue(), checkedTextView.isChecked());
            if (BaseCheckableAdapter.this.selectAllEnabled) {
                boolean z = checkedTextView.isChecked();
                BaseCheckableAdapter.this.lastClickedPosition = ((Integer) checkedTextView.getTag()).intValue();
                // Position 0 is the select-all row: clearing all states and switching to mode 2 or
                // 1 lets getView recheck or uncheck every row from checkedIds. Unchecking any
                // other row also unchecks position 0.
                if (((Integer) checkedTextView.getTag()).intValue() == 0) {
                    BaseCheckableAdapter.this.checkedStates.clear();
                    BaseCheckableAdapter.this.selectionMode = z ? 2 : 1;
                } else if (z) {
                    BaseCheckableAdapter.this.selectionMode = 0;
                } else {
                    BaseCheckableAdapter.this.checkedStates.put(0, false);
                    BaseCheckableAdapter.this.selectionMode = 3;
                }
                BaseCheckableAdapter.this.notifyDataSetChanged();
            }
        }
    };

    public BaseCheckableAdapter(FragmentActivity activity) {
        super(activity, 0);
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Walks items by index and keeps those whose state in checkedStates is true; positions that
     * were never written read as false.
     */
    public final ArrayList<T> getCheckedItems() {
        ArrayList<T> arrayList = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.checkedStates.get(i)) {
                arrayList.add(this.items.get(i));
            }
        }
        return arrayList;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final T getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getItemViewType(int i) {
        return this.headerPositions.contains(Integer.valueOf(i)) ? 1 : 0;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    @SuppressLint({"InflateParams"})
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Header rows are inflated fresh each time and carry no holder tag, so they are never
        // reused as checkable rows.
        if (getItemViewType(i) == 1) {
            T item = getItem(i);
            SectionedCheckableAdapter sectionedCheckableAdapter = (SectionedCheckableAdapter) this;
            View inflate = sectionedCheckableAdapter.inflater.inflate(R.layout.list_view_header_item, (ViewGroup) null);
            TextView textView = (TextView) inflate.findViewById(R.id.text1);
            textView.setText(((SearchCriterion) item).getCriterName());
            textView.setEnabled(false);
            TextView textView2 = (TextView) inflate.findViewById(R.id.text2);
            if (textView2 != null) {
                textView2.setVisibility(View.GONE);
            }
            inflate.setEnabled(false);
            return inflate;
        }
        BaseRowHolder baseRowHolder = view != null ? (BaseRowHolder) view.getTag() : null;
        if (baseRowHolder == null) {
            view = this.inflater.inflate(R.layout.list_view_textcheckbox_row_item, (ViewGroup) null);
            baseRowHolder = new BaseRowHolder();
            baseRowHolder.label = (CheckedTextView) view.findViewById(R.id.text1);
            view.setTag(baseRowHolder);
        }
        T item2 = this.items.get(i);
        SectionedCheckableAdapter sectionedCheckableAdapter2 = (SectionedCheckableAdapter) this;
        SearchCriterion searchCriterion = (SearchCriterion) item2;
        ArrayList<Integer> arrayList = sectionedCheckableAdapter2.checkedIds;
        boolean z = false;
        if (arrayList != null) {
            // Mode 2 rebuilds checkedIds from every item's id, mode 1 empties it, mode 3 removes
            // the last clicked item's id and -999999, and mode 0 leaves it alone. Example: items
            // with ids 5 and 7 in mode 2 give checkedIds [5, 7], so both rows render checked.
            int i2 = sectionedCheckableAdapter2.selectionMode;
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 == 3) {
                        arrayList.remove(Integer.valueOf(sectionedCheckableAdapter2.items.get(sectionedCheckableAdapter2.lastClickedPosition).getCriterId()));
                        sectionedCheckableAdapter2.checkedIds.remove(Integer.valueOf(-999999));
                    }
                } else {
                    arrayList.clear();
                    Iterator<SearchCriterion> it = sectionedCheckableAdapter2.items.iterator();
                    while (it.hasNext()) {
                        SearchCriterion searchCriterion2 = it.next();
                        sectionedCheckableAdapter2.checkedIds.add(Integer.valueOf(searchCriterion2.getCriterId()));
                    }
                }
            } else {
                arrayList.clear();
            }
        }
        ArrayList<Integer> arrayList2 = sectionedCheckableAdapter2.checkedIds;
        if (arrayList2 != null) {
            Iterator<Integer> it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                if (it2.next().intValue() == searchCriterion.getCriterId()) {
                    z = true;
                    break;
                }
            }
        }
        // Only a match sets the state; a row missing from checkedIds keeps whatever state it
        // already had in checkedStates.
        if (z) {
            this.checkedStates.put(i, true);
        }
        SearchCriterion searchCriterion3 = (SearchCriterion) getItem(i);
        baseRowHolder.label.setText(searchCriterion3.getCriterName());
        baseRowHolder.label.setTag(Integer.valueOf(i));
        baseRowHolder.label.setChecked(this.checkedStates.get(i));
        // The listener reads the label tag set just above, so the tag must hold the current
        // position on recycled rows too.
        baseRowHolder.label.setOnClickListener(this.clickListener);
        return view;
    }

    public static final class BaseRowHolder {
        public CheckedTextView label;
    }
}
