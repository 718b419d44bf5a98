package app.callbacks;

import amg.sales.AmgModel;

/**
 * Callback notified when loading starts and with model updates.
 */
public interface LoadCallbacks {
    void onStart2();
    void onUpdate(AmgModel amgModel);
}
