/*
 * Adapts a list of Integer years to the checkable list. Each year is shown as its text and headers
 * are shown as disabled rows. Selection changes go through a YearSelectionListener, which forwards
 * them to yearListener.
 */
package app.yearfilter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.search5.CheckableListAdapter;
import listeners.YearValueListener;

public final class YearListAdapter extends CheckableListAdapter {

    /**
     * Callback for a chosen or cleared year. It is null after construction, so selection changes
     * have no effect until the owner sets it.
     */
    public YearValueListener yearListener;

    public YearListAdapter(FragmentActivity context, ArrayList items) {
        super(context, items);
        this.inflater = LayoutInflater.from(context);
        this.yearListener = null;
        this.listener = new YearSelectionListener(this);
        this.items = items;
        this.checkedStates = new SparseBooleanArray(items.size());
    }

    @Override
    public final View createHeaderView(Object item) {
        // Header items must be Integer, or this cast throws. The row and its label are disabled. A
        // second text view, when the layout has one, is hidden.
        String headerString = ((Integer) item).toString();
        View convertView = inflater.inflate(R.layout.list_view_header_item, null);
        TextView headerText = convertView.findViewById(R.id.text1);
        headerText.setText(headerString);
        headerText.setEnabled(false);
        TextView secondTextView = convertView.findViewById(com.valnevex.marketplace.R.id.text2);
        if (secondTextView != null) {
            secondTextView.setVisibility(View.GONE);
        }
        convertView.setEnabled(false);
        return convertView;
    }

    @Override
    public final void bindView(CheckableViewHolder holder, Object item) {
        Integer year = (Integer) item;
        holder.checkedText.setText(year.toString());
    }
}
