/*
 * A list row holding a title, a description and a drop-down of string choices. bindView fills the
 * row, builds a fresh ArrayAdapter for the spinner and restores selectedIndex. It also installs a
 * listener that keeps selectedIndex current and forwards user choices to SelectionListener,
 * skipping the first selection event after each bind.
 */
package app.ui.notifications;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import ui.listitem.ListItem;

//A spinner item to use in a ListView
public final class SpinnerItem extends ListItem {
    public interface SelectionListener {
        void onSelected(int selectedIndex);
    }
    public SelectionListener listener;
    public String title;
    public String description;
    public ArrayList<String> items;
    /**
     * Kept in step with the spinner so that rebinding the row restores the last choice.
     */
    public int selectedIndex;
    public Context context;
    //the spinner reports its initial selection once, which is not a user choice
    public boolean ignoreNextSelection;


    public SpinnerItem(FragmentActivity context,String title,String description,ArrayList<String> items,int selectedIndex,SelectionListener listener)
    {
        super(R.layout.notifications_list_view_spinner_item);

        this.title=title;
        this.description=description;
        this.items=items;
        this.context=context;
        this.selectedIndex=selectedIndex;
        this.listener=listener;
    }


    @Override
    public int getViewType() {
        // Returns 10, while ToggleItem returns 11, so the two row kinds report different types.
        return 10;
    }


    @Override
    public View bindView(View v)
    {
        TextView titleText=(TextView)v.findViewById(R.id.titleText);
        titleText.setText(title);

        TextView descriptionText=(TextView)v.findViewById(R.id.descriptionText);
        descriptionText.setText(description);

        Spinner spinner=(Spinner)v.findViewById(R.id.spinner);
        // Set before the adapter and listener are attached, so the selection callback fired for
        // setSelection is swallowed instead of reaching listener.
        ignoreNextSelection=true;
        ArrayAdapter<String> adapter=new ArrayAdapter<>(context,android.R.layout.simple_spinner_item,items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,View view,int position,long id) {
                // selectedIndex is updated even for the swallowed event, which only repeats the
                // value just set.
                selectedIndex=position;
                if (ignoreNextSelection) {
                    ignoreNextSelection=false;
                    return;
                }
                listener.onSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        spinner.setEnabled(true);

        return(v);
    }
}
