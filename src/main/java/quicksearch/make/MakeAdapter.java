/*
 * A checkable list adapter for vehicle makes that groups them under section headers. The
 * constructor rebuilds the item list, putting a header item before the first make of each section,
 * and installs a MakeSelectionCallback as the listener. The owning fragment sets callback
 * afterwards, and the listener reads it to pass selection changes on.
 */
package quicksearch.make;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.inventory.VehicleMake;
import app.search5.CheckableListAdapter;
import app.selection.SelectionHandler;

public final class MakeAdapter extends CheckableListAdapter {

   public SelectionHandler callback;


    public MakeAdapter(FragmentActivity activity, ArrayList list) {
        super(activity, list);

        this.inflater = LayoutInflater.from(activity);
        this.callback = null;
        this.listener = new MakeSelectionCallback(this);
        // A section gets a header only the first time it is seen, so a section that comes back
        // later in the input gets no second header. For example, if sectionOf gives "A" for Audi
        // and "B" for BMW and Buick, the order Audi, BMW, Buick becomes A, Audi, B, BMW, Buick.
        ArrayList arrayList = new ArrayList <VehicleMake>();
        HashSet hashSet = new HashSet();
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            VehicleMake make = (VehicleMake)iterator.next();
            String makeName = CheckableListAdapter.sectionOf(make.getName());
            if (!hashSet.contains(makeName)) {
                hashSet.add(makeName);
                // Headers are VehicleMake entries with id "-1" and the section as their name;
                // createHeaderView displays that name.
                arrayList.add(new VehicleMake("-1", makeName));
                // Records the header's index in the new list, which is size minus one right after
                // adding it.
                this.checkedPositions.add(arrayList.size() - 1);
            }

            arrayList.add(make);
        }

        this.items = arrayList;
        // The initial capacity counts every row, headers included, matching the rebuilt list.
        this.checkedStates = new SparseBooleanArray(arrayList.size());
    }

    @Override
    public final View createHeaderView(Object item) {
        String makeName = ((VehicleMake)item).getName();
        View view =  inflater.inflate(R.layout.list_view_header_item, null);
        TextView headerTitle = (TextView)view.findViewById(R.id.text1);
        headerTitle.setText(makeName);
        headerTitle.setEnabled(false);
        TextView subheaderTitle = (TextView)view.findViewById(com.valnevex.marketplace.R.id.text2);
        if (subheaderTitle != null) {
            subheaderTitle.setVisibility(View.GONE);
        }
        // The header row is disabled as well as its title, so it shows as a label rather than a
        // selectable item.
        view.setEnabled(false);
        return view;
    }

    @Override
    public final void bindView(CheckableViewHolder holder, Object item) {
            VehicleMake vehicleMake = (VehicleMake)item;
            holder.checkedText.setText(vehicleMake.getName());
    }

}
