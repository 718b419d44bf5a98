/*
 * Shows the scanner help layout locked to landscape, reports SCANNER_HELP as its screen name with
 * no page tracker, and has no pending action to retry.
 */
package com.valnevex.marketplace.scanner.cyberix;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.base3.BaseActivity;
import app.screens.AppScreen;
import app.screens.ScreenName;

import com.valnevex.marketplace.R;

public class CyberixHelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scandit_help_activity_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public AppScreen getPageTracker() {
        return null;
    }

    @Override
    public ScreenName getScreenTracker() {
        return ScreenName.SCANNER_HELP;
    }

    @Override
    public void retryPendingAction() {

    }
}
