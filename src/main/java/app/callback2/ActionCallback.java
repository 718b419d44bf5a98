/*
 * Callback with one method for a confirmed action and one for a cancelled action.
 */
package app.callback2;

public interface ActionCallback
{
    void onConfirm();

    void onCancel();
}
