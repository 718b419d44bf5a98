/*
 * Adapts a model list into a sectioned list. The constructor inserts a header row ahead of the
 * first model of each section. Header rows render as disabled labels, and model rows render by
 * name.
 */
package modelpicker;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.inventory.VehicleModel;
import app.search5.CheckableListAdapter;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;

import listeners.ModelListSelectionHandler;

public final class ModelHeaderAdapter extends CheckableListAdapter<VehicleModel>
{
    public ModelListSelectionHandler<VehicleModel> selectionListener;

    public ModelHeaderAdapter(FragmentActivity context, ArrayList<VehicleModel> _models)
    {
        super(context, _models);
        inflater = LayoutInflater.from(context);
        selectionListener = null;
        listener = new ModelSelectionCallback(this);
        // Sections are grouped by first appearance, not re-sorted: with sections A, A, B the list
        // becomes header A, model, model, header B, model, and header positions 0 and 3 are added
        // to checkedPositions.
        ArrayList<VehicleModel> copy = new ArrayList<VehicleModel>();
        HashSet<String> sections = new HashSet<String>();
        // Insert a header row before the first model of each section
        for (VehicleModel item : _models)
        {
            String section = sectionOf(item.getName());
            if (!sections.contains(section))
            {
                sections.add(section);
                // Header rows are VehicleModel entries with id -1 and the section text as their
                // name.
                copy.add(new VehicleModel("-1", section));
                checkedPositions.add(copy.size() - 1);
            }
            copy.add(item);
        }
        items = copy;
        // Sized after the headers are inserted, because items now holds more rows than the input
        // did.
        checkedStates = new SparseBooleanArray(items.size());
    }
    
    @Override
    public final View createHeaderView(VehicleModel header)
    {
        String text = header.getName();
        View view = inflater.inflate(R.layout.list_view_header_item, null);
        TextView headerText = (TextView) view.findViewById(R.id.text1);
        headerText.setText(text);
        headerText.setEnabled(false);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        if (text2 != null)
        {
            text2.setVisibility(View.GONE);
        }
        // Both the row and its text are disabled; a second text view is hidden only if the
        // inflated layout contains one.
        view.setEnabled(false);
        return view;
    }

    @Override
    public final void bindView(CheckableListAdapter.CheckableViewHolder viewHolder, VehicleModel rowData)
    {
        viewHolder.checkedText.setText(rowData.getName());
    }

}
