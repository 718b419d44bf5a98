package app.callbacks;

import amg.sales.AmgMake;

/**
 * Listener for a make being changed or the picker dismissed.
 */
public interface SessionListener {

    void onChanged(AmgMake amgMake);

    void onDismissed();

}
