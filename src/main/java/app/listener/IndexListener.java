/*
 * Callback that receives the new index value when the index changes.
 */
package app.listener;

public interface IndexListener {
    void onIndexChanged(int newIndex);
}
