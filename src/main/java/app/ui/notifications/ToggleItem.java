/*
 * A list row with a title, a description and a switch. bindView fills the row from its fields and
 * hands switch changes to a CheckedChangeDispatcher built with this item; ToggleListener is the
 * callback type this item stores.
 */
package app.ui.notifications;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import app.bidding.CheckedChangeDispatcher;
import ui.listitem.ListItem;
import app.util.AppUtils;

//A toggle item to use in a ListView
public final class ToggleItem extends ListItem {
    public interface ToggleListener {
        void onToggled(boolean checked);
    }

    public ToggleListener listener;
    public String title;
    public String description;
    public boolean checked;
    public boolean showPadding;


    public ToggleItem(String title,String description,boolean checked,boolean showPadding,ToggleListener listener)
    {
        super(R.layout.notifications_list_view_toggle_item);

        this.title=title;
        this.description=description;
        this.listener=listener;
        this.checked=checked;
        this.showPadding=showPadding;
    }


    @Override
    public int getViewType() {
        return 11;
    }


    @Override
    public View bindView(View v)
    {
        if (inflater!=null) {
            // When the inherited inflater is set, a new view from layout replaces the passed-in
            // one.
            v=inflater.inflate(layout,null);
        }

        TextView titleText=(TextView)v.findViewById(R.id.titleText);
        titleText.setText(title);

        TextView descriptionText=(TextView)v.findViewById(R.id.descriptionText);
        descriptionText.setText(description);

        Switch toggle=(Switch)v.findViewById(R.id.switch1);

        // Clearing the listener first keeps setChecked from firing whatever listener a reused view
        // still carries.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new CheckedChangeDispatcher(this,1));

        toggle.setEnabled(true);

        if (showPadding) {
            // Adds 10dp of bottom padding, converted to pixels, and sets the other three sides to
            // 0.
            v.setPadding(0,0,0,AppUtils.dpToPx(10,v.getContext()));
        }

        return(v);
    }
}
