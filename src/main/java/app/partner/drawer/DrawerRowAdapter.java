/*
 * Feeds a list of DrawerRow entries to a list view, one partner_drawer_row layout per entry,
 * showing or hiding the icon, title and subtitle according to which fields are set. Row ids are
 * the positions themselves. getCount and getView read items directly, so items must not be null
 * once the list asks for rows.
 */
package app.partner.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

/**
 * DrawerRowAdapter is the adapter for the rows in the right drawer menu.
 */
public final class DrawerRowAdapter extends BaseAdapter {

    /**
     * The current context.
     */
    public Context context;

    /**
     * The info for the rows we're to display.
     */
    public ArrayList<DrawerRow> items;

    /**
     * Public constructor
     *
     * @param context The current context.
     * @param items The info for the rows we're to display.
     */
    public DrawerRowAdapter(FragmentActivity context, ArrayList<DrawerRow> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change when items is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // inflate the layout if necessary
        View rv;
        // Recycled rows are reused as they are, which is why every field below sets its visibility
        // in both branches, so no row keeps another row's icon or text.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rv = inflater.inflate(R.layout.partner_drawer_row, parent, false);
        } else {
            rv = convertView;
        }

        DrawerRow item = items.get(position);

        ImageView itemIcon = (ImageView) rv.findViewById(R.id.imageView1);
        // Only a positive resource id shows the icon; 0, which the title-only DrawerRow
        // constructor leaves, hides it.
        if (item.iconRes > 0) {
            itemIcon.setImageResource(item.iconRes);
            itemIcon.setVisibility(View.VISIBLE);
        } else {
            itemIcon.setVisibility(View.GONE);
        }

        TextView itemTitle = (TextView) rv.findViewById(R.id.textView1);
        // A null title hides the view and leaves its old text untouched, since a hidden view shows
        // nothing.
        if (item.title != null) {
            itemTitle.setText(item.title);
            itemTitle.setVisibility(View.VISIBLE);
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        TextView itemSubTitle = (TextView) rv.findViewById(R.id.textView2);
        // A null subtitle hides the second line, as in title-only rows.
        if (item.subtitle != null) {
            itemSubTitle.setText(item.subtitle);
            itemSubTitle.setVisibility(View.VISIBLE);
        } else {
            itemSubTitle.setVisibility(View.GONE);
        }

        return rv;
    }
}
