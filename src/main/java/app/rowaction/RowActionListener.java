/*
 * Callback for an action on a list row; it passes the row's view, its position, the row's string
 * object and an action key.
 */
package app.rowaction;

import android.view.View;

public interface RowActionListener {

    public void onRowAction(View view, int position, String rowObject, String actionKey);
}
