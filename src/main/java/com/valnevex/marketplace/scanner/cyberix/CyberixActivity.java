/*
 * Full-screen VIN scanner screen built on the scanner library's Scanner activity, adding torch,
 * manual-entry and help buttons and a container for the manual-entry keyboard fragment. Results
 * and lifecycle changes leave through BroadcastSender: a scanned or typed VIN is broadcast with
 * its symbology before the activity finishes, Back broadcasts a cancellation, and resume and pause
 * send a "ping" with "show" or "hide". removeKeyboardFragment and onBackPressed both reset the
 * container background and re-enable the help and manual-entry buttons.
 */
package com.valnevex.marketplace.scanner.cyberix;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import broadcast.BroadcastSender;
import app.core.AppComponents;
import app.ui.listener.AcceptClickListener;
import app.ui.listener.ClickDispatcher;
import app.ui.listener.DispatchClickListener;
import app.util.AppUtils;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.scanner.cyberix.keyboard.CustomKeyboardFragment;
import com.cyberix.vinscanner.PictureButton;
import com.cyberix.vinscanner.Scanner;
import com.cyberix.vinscanner.Symbology;

public class CyberixActivity extends Scanner implements CustomKeyboardFragment.Callback {
    
    /**
     * Used as a background colour, where 0 is fully transparent.
     */
    public static final int DEFAULT_VALUE = 0;
    public boolean finishOnPause;

    public PictureButton torchButton;

    public Button manualEntryButton;

    public Button helpButton;

    public FrameLayout keyboardContainer;

    public int torchStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove notification bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (AppComponents.getInstance().localeManager != null) {
            AppComponents.getInstance().localeManager.reapplyLocale();
        }

        // set our layout
        setContentView(R.layout.cyberix_scanner_layout);

        keyboardContainer =  findViewById(R.id.custom_keyboard_fragment_container);
        
         //torch button
        torchButton = findViewById(R.id.button_torch);
        torchButton.setOnClickListener(new DispatchClickListener(this, 1));

        //manual entry button
        manualEntryButton = findViewById(R.id.manualEntryButton);
        manualEntryButton.setOnClickListener(new AcceptClickListener(this, 1));

        //help button
        helpButton = findViewById(R.id.helpButton);
        helpButton.setOnClickListener(new ClickDispatcher(this, 1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu key presses are reported as handled so the base scanner never sees them; every
        // other key goes to super.
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVinScanned(String vin, Symbology symbology) {
        // The result leaves only through this broadcast, and the manual entry path calls this
        // method with a null symbology.
        BroadcastSender.getInstance(this).sendBroadcast(new Intent("BAR_CODE_SCANNED_BROADCAST")
                .putExtra("BAR_CODE_KEY", vin)
                .putExtra("SYMBOLOGY_KEY", symbology));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils appUtils = AppUtils.INSTANCE;
        BroadcastSender.getInstance(this).sendBroadcast(new Intent("ping").putExtra("type", "hide"));
        // onResume sets this flag to true, so every pause that follows a resume finishes the
        // activity.
        if (finishOnPause) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppComponents.getInstance().localeManager != null) {
            AppComponents.getInstance().localeManager.reapplyLocale();
        }
        AppUtils appUtils = AppUtils.INSTANCE;
        BroadcastSender.getInstance(this).sendBroadcast(new Intent("ping").putExtra("type", "show"));
        finishOnPause = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BroadcastSender.getInstance(this).sendBroadcast(new Intent("SCANNER_CANCELLED_BROADCAST"));
        keyboardContainer.setBackgroundColor(DEFAULT_VALUE);
        helpButton.setEnabled(true);
        manualEntryButton.setEnabled(true);
    }

    @Override
    public void onTorchStatusChanged(int status) {
        torchStatus = status;
        // Status 0 hides the torch button and any other status shows it; INVISIBLE keeps its
        // layout space so the other buttons do not move.
        if (status == 0) {
            torchButton.setVisibility(View.INVISIBLE);
        } else {
            torchButton.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    public void removeKeyboardFragment() {
        // When no fragment carries this tag, nothing changes and the buttons keep their current
        // enabled state.
        CustomKeyboardFragment fragment = (CustomKeyboardFragment) getFragmentManager().findFragmentByTag("CustomKeyboardFragment");

        if (fragment != null) {
            keyboardContainer.setBackgroundColor(DEFAULT_VALUE);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);

            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, as can happen right after OK has called finish().
            transaction.commitAllowingStateLoss();

            helpButton.setEnabled(true);
            manualEntryButton.setEnabled(true);
        }
    }

}
