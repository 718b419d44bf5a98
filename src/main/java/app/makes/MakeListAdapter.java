/*
 * Adapts a list of makes for a checkable list and groups them under letter headers. The
 * constructor rebuilds the items list, inserting a header entry before the first make of each new
 * first letter and recording its index in headerPositions, then sizes checkedStates to the
 * expanded list. bindView fills ordinary rows with the make name, and createHeaderView inflates a
 * disabled header row. selectionListener is a MakeSelectionListener around this adapter, which
 * forwards results to the public listener that the owning fragment assigns.
 */
package app.makes;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.SessionListener;
import app.inventory.VehicleMake;
import search.CheckableListAdapter;

import amg.sales.AmgMake;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class MakeListAdapter extends CheckableListAdapter {

    public SessionListener listener;

    public MakeListAdapter(FragmentActivity activity, ArrayList<AmgMake> arrayList) {
        super(activity, arrayList);
        inflater = LayoutInflater.from(activity);
        listener = null;
        selectionListener = new MakeSelectionListener(this);
        ArrayList<AmgMake> list = new ArrayList<>();
        HashSet<String> hashSet = new HashSet<>();
        Iterator<AmgMake> iterator = arrayList.iterator();
        // insert a header item before the first make of each letter
        while (iterator.hasNext()) {
            AmgMake amgMake = (AmgMake) iterator.next();
            // Letters already seen are skipped, so headers group correctly only when the input is
            // sorted by name; for example Audi, BMW, Acura becomes [A, Audi, B, BMW, Acura], and
            // Acura gets no second A header.
            String c = CheckableListAdapter.firstLetterOf(amgMake.getName());
            if (!hashSet.contains(c)) {
                hashSet.add(c);
                // The size is read before the header is added, so it equals the header's own
                // index; for Audi, BMW the headers sit at 0 and 2.
                headerPositions.add(Integer.valueOf(list.size()));
                // Header rows are themselves AmgMake objects built from "-1" and the letter;
                // createHeaderView shows the header's getName() as its title.
                list.add(new AmgMake("-1", c));
            }
            list.add(amgMake);
        }
        items = list;
        // Sized to the expanded list, because positions count header rows as well as makes.
        checkedStates = new SparseBooleanArray(list.size());
    }

    @Override
    public final void bindView(CheckableListAdapter.ViewHolder viewHolder, Object obj) {
        VehicleMake make = (AmgMake) obj;
        viewHolder.checkedText.setText(make.getName());
    }

    @Override
    public final View createHeaderView(Object obj) {
        String name = ((AmgMake) obj).getName();
        View inflate = inflater.inflate(R.layout.list_view_header_item, null);
        TextView textView = (TextView) inflate.findViewById(R.id.text1);
        textView.setText(name);
        // Both the header text and its root view are disabled, and the optional second text view
        // is hidden only when the layout contains one.
        textView.setEnabled(false);
        TextView textView2 = (TextView) inflate.findViewById(R.id.text2);
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        inflate.setEnabled(false);
        return inflate;
    }
}
