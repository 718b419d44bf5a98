/*
 * Callback contract receiving an OperationState through its single onResult method.
 */
package app.listeners;

import operations.OperationState;

public interface ResultListener {
    void onResult(OperationState operationState);
}
