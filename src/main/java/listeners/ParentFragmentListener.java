/*
 * Callback that hands a HomeFragment to whoever implements it.
 */
package listeners;

import app.home.HomeFragment;

public interface ParentFragmentListener {

    void onResult(HomeFragment result);
}
