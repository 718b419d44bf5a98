/*
 * Callback for a selection screen: onSelected receives a ServiceError, and onDismiss takes no
 * arguments.
 */
package app.selection3;

import app.model.ServiceError;

public interface SelectionListener {
    public void onSelected(ServiceError service);

    void onDismiss();
}
