/*
 * Click listener whose onClick ignores every click.
 */
package app.rentevex;

import android.view.View;

/**
 * No-op click listener.
 */
public final class EmptyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // No-op
    }
}
