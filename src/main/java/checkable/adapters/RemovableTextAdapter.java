/*
 * Lists VinOrStock entries, each with a text label and a close button, from an items list that is
 * also handed to ArrayAdapter. A tap on a close button reads the row position from the button's
 * tag. If the listener is set, it then deletes the matching entry from the SearchFragment's
 * options, queues a DeleteSearchHistoryTask on the shared SearchCache, and redraws the list.
 */
package checkable.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.VinOrStock;
import amg.search.SearchFragment;
import app.listeners.ItemRemovalListener;
import app.search.cache.DeleteSearchHistoryTask;
import app.search.cache.SearchCache;
import app.callbacks3.PartnerDrawerFragment;

public final class RemovableTextAdapter extends ArrayAdapter implements View.OnClickListener {
    /**
     * Must be a SearchFragment when set, since onClick casts it; while it is null, close taps only
     * trigger a redraw.
     */
    public ItemRemovalListener listener;
    public final LayoutInflater inflater;
    public ArrayList<VinOrStock> items;

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getViewTypeCount() {
        return 1;
    }

    /**
     * The same list becomes both the ArrayAdapter's backing list and items, so getCount and
     * getView read the caller's list directly.
     */
    public RemovableTextAdapter(FragmentActivity activity, ArrayList<VinOrStock> arrayList) {
        super(activity, R.layout.list_view_vin_text_aut_complete_layout, arrayList);
        this.inflater = LayoutInflater.from(activity);
        this.items = arrayList;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    @SuppressLint({"InflateParams"})
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused through its RemovableRowHolder tag; a missing view or tag
        // inflates a new row and wires its close button once.
        RemovableRowHolder removableRowHolder = view != null ? (RemovableRowHolder) view.getTag() : null;
        if (removableRowHolder == null) {
            view = this.inflater.inflate(R.layout.list_view_vin_text_aut_complete_layout, (ViewGroup) null);
            removableRowHolder = new RemovableRowHolder();
            removableRowHolder.label = (TextView) view.findViewById(R.id.textView1);
            removableRowHolder.closeButton = (ImageView) view.findViewById(R.id.closeImageButton);
            removableRowHolder.closeButton.setOnClickListener(this);
            removableRowHolder.closeButton.setTag(Integer.valueOf(i));
            view.setTag(removableRowHolder);
        }
        // Label text comes from items, not options, so rows reflect the adapter's own list.
        removableRowHolder.label.setText(this.items.get(i).getVinOrStock());
        removableRowHolder.label.setTag(Integer.valueOf(i));
        // Recycled rows must point their close button at the current position
        removableRowHolder.closeButton.setTag(Integer.valueOf(i));
        removableRowHolder.closeButton.setOnClickListener(this);
        return view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Integer num = (Integer) ((ImageView) view).getTag();
        // The first check lets num equal items.size(). The inner check against options
        // bounds the position that is actually used.
        if (num.intValue() >= 0 && num.intValue() <= this.items.size() && this.listener != null) {
            int position = num.intValue();
            // The listener is the search screen: drop the entry from its history and from the cache
            SearchFragment fragment = (SearchFragment) this.listener;
            if (position >= 0 && position < fragment.options.size()) {
                // The entry is read before it is removed from options, so the delete task receives
                // the removed object. Example: tapping the close button on row 2 of five options
                // queues deletion of options[2] and leaves four.
                VinOrStock removed = fragment.options.get(position);
                SearchCache searchCache = PartnerDrawerFragment.getSearchCache();
                searchCache.execute(new DeleteSearchHistoryTask(searchCache, removed));
                fragment.options.remove(position);
            }
        }
        // Rebinds from items, so the row disappears only when items is the same list as
        // options.
        notifyDataSetChanged();
    }

    public static final class RemovableRowHolder {
        public TextView label;
        public ImageView closeButton;
    }
}
