/*
 * Callback for checked-item changes and selected index changes.
 */
package app.selection;

public interface SelectionCallback {

    void onItemsChecked(boolean allChecked, int[] checks);

    void onIndexChanged(int newIndex);

}
