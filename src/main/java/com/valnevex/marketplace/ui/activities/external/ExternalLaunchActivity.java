/*
 * Finishes itself on every resume, so it never stays on screen.
 */
package com.valnevex.marketplace.ui.activities.external;

import android.app.Activity;

public class ExternalLaunchActivity extends Activity {
    @Override
    public final void onResume() {
        super.onResume();
        finish();
    }
}
