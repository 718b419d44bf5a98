/*
 * Callback interface reporting the position of a selected item to its implementer.
 */
package app.callbacks2;

public interface SelectionListener {
    public void onSelected(int position);
}
