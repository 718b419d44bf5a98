/*
 * Binds each list position to a single-line text row, inflating the simple row layout only when no
 * recycled view is passed in. The viewType fixed at construction decides how items are read: 0
 * treats them as InventorySearch and shows the name, and any other value treats them as
 * RunListFilterCriteria and shows the search criteria name.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.InventorySearch;

import app.search4.RunListFilterCriteria;

public final class ItemRowAdapter extends ArrayAdapter {
    public final int viewType;

    /**
     * The resource id 0 is never used, because getView inflates every row itself.
     */
    public ItemRowAdapter(int viewType, FragmentActivity context, ArrayList list) {
        super(context, 0, list);
        this.viewType = viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Items must match viewType; otherwise the cast fails with a ClassCastException when the
        // row is bound.
        switch (viewType) {
            case 0:
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.list_view_simple_row_item, null);
                }
                ((TextView) row.findViewById(R.id.text1)).setText(((InventorySearch)
                        getItem(position)).getName());
                return row;
            default:
                View row1 = convertView;
                if (row1 == null) {
                    row1 = LayoutInflater.from(getContext()).inflate(R.layout.list_view_simple_row_item, null);
                }
                ((TextView) row1.findViewById(R.id.text1)).setText(((RunListFilterCriteria)
                        getItem(position)).getSearchCriteriaName());
                return row1;
        }
    }
}
