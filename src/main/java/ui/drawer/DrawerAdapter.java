package ui.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ui.listitem.ListItem;

/**
 * Shows a list of rows, each drawn by its own ListItem. A row's view is recycled only for a row of
 * the same view type.
 */
public class DrawerAdapter extends BaseAdapter {

    public final Context context;

    public final LayoutInflater inflater;

    public final List<? extends ListItem> items;

    public DrawerAdapter(Context context, LayoutInflater inflater, List<? extends ListItem> items) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View types run from 1 to 11 (the notification settings' spinner and toggle rows are 10 and 11).
     */
    @Override
    public int getViewTypeCount() {
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).inflate(inflater, convertView);
    }
}
