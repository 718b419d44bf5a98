package listeners;

import app.home.HomeFragment;

/**
 * Callback interface that hands a HomeFragment to onResult.
 */
public interface ResultCallback2 {

    void onResult(HomeFragment result);
}
