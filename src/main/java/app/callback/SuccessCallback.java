/*
 * Single-method callback that receives only a successful result of type K.
 */
package app.callback;

public interface SuccessCallback<K> {
    void onSuccess(K value);
}
