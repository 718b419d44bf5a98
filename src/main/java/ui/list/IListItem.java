package ui.list;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of a list: its identifier, its kind of view (1 to 8), and the view that shows it.
 */
public interface IListItem {
    int getIndex();

    int getViewType();

    View inflate(LayoutInflater inflater, View convertView);
}
