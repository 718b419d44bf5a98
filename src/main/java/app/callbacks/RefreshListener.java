package app.callbacks;

import amg.sales.TrimOption;

/**
 * Listener for a trim option being selected or the selection reset.
 */
public interface RefreshListener {

    void onItemSelected(TrimOption result);

    void onReset();

}
