/*
 * Base ArrayAdapter for purchase-option rows held in its own items list. Each row shows a radio
 * button when mode is 0 and a checkbox otherwise. getView inflates a row on first use, caches its
 * child views in a ViewHolder tag, and reuses them when the row is recycled. Subclasses fill each
 * row through bindRow.
 */
package app.gartavan;

import app.bid.BidRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public abstract class GartaVanOptionAdapter<T> extends ArrayAdapter<T> {

    public BidRequest purchaseState;
    public String label;

    public LayoutInflater inflater;
    public int selectedPosition;
    /**
     * Read only when a row is first inflated. Recycled rows keep the control chosen then, so
     * changing mode later leaves existing rows unchanged.
     */
    public int mode;
    /**
     * The rows come from this list, not from ArrayAdapter's own storage. That storage stays empty
     * because the constructor passes no data.
     */
    public ArrayList<T> items;


    public GartaVanOptionAdapter(Context context, BidRequest purchase, ArrayList<T> items, int mode) {
        // Resource id 0 and no array, so getCount and getItem are overridden to read items
        // instead.
        super(context, 0);
        this.purchaseState = purchase;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }


    public static final class ViewHolder {
        public LinearLayout rootLayout;
        public RadioButton radioButton;
        public CheckBox checkBox;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView moreInfoIcon;
        public ImageView arrowIcon;
        public View divider;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows rather than failing.
        if (items == null) return 0;
        return items.size();
    }


    @Override
    public T getItem(int position) {
        return items.get(position);
    }



    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list order stays
        // the same.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        ViewHolder holder = null;



        // inflate a new row when there is no reusable view with a holder
        if (convertView == null || convertView.getTag() == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bid_buy_selection_row_item_layout, parent, false);

            holder = new ViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.rootLayout);

            holder.radioButton = convertView.findViewById(R.id.radioButton);
            holder.checkBox = convertView.findViewById(R.id.checkBox);

            holder.titleText = convertView.findViewById(R.id.text1);
            holder.subtitleText = convertView.findViewById(R.id.text2);

            holder.moreInfoIcon = convertView.findViewById(R.id.moreInfoIcon);
            holder.arrowIcon = convertView.findViewById(R.id.arrow);
            holder.divider = convertView.findViewById(R.id.divider);

            // Example: mode 0 shows the radio button and hides the checkbox, and mode 1 or any
            // other value does the reverse.
            if (this.mode == 0) {
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.radioButton.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }

            // Finally cache the view
            convertView.setTag(holder);

        } else {
            // get the view holder back for faster access
            holder = (ViewHolder) convertView.getTag();
        }


        // bind the row data
        bindRow(holder, position);


        return convertView;
    }

    /**
     * Runs for every row, new or recycled, so an implementation must set every holder view it
     * uses; otherwise a recycled row keeps its previous item's state.
     */
    public abstract void bindRow(ViewHolder holder, int position);
}
