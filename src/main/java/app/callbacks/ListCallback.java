/*
 * Callback that receives a loaded list of items.
 */
package app.callbacks;

import java.util.ArrayList;

public interface ListCallback<T> {

    void onLoaded(ArrayList<T> loaded);

}
