/*
 * Shows a screen with a header text and a done button whose clicks go to a ClickDispatcher built
 * with this activity and the code 7. While alive, the activity is registered in
 * appConfig.listeners so a locale change rewrites the header in the new language; onCreate adds it
 * and onDestroy removes it.
 */
package com.valnevex.marketplace.ui.activities.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base3.BaseActivity
import com.valnevex.marketplace.R
import com.valnevex.marketplace.application.BuyerAppApplication
import app.ui.listener.ClickDispatcher
import app.ui.LocaleListener
import app.screens.AppScreen
import app.screens.ScreenName

class RootDetectActivity : BaseActivity(), LocaleListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var headerTextView: TextView? = null


    override fun getPageTracker(): AppScreen? = AppScreen.HOME_SCREEN

    override fun getScreenTracker(): ScreenName = ScreenName.ROOT_DETECT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_root_detect)

        headerTextView = findViewById(R.id.headerTextView)

        // The layout may lack doneButton, so the lookup is nullable and the listener is set only
        // when the view exists.
        val doneButton = findViewById<View>(R.id.doneButton) as Button?

        if (doneButton != null) {
            doneButton.setOnClickListener(ClickDispatcher(this, 7))
        }

        val app = applicationContext as BuyerAppApplication
        // Must be paired with the removal in onDestroy, or the listener list keeps a destroyed
        // activity.
        appConfig.listeners.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        appConfig.listeners.remove(this)
    }

    override fun onLocaleChanged() {
        // headerTextView stays null if a locale change arrives before onCreate has run.
        if (headerTextView != null) {
            headerTextView!!.text = getString(R.string.rootDeviceDetected)
        }
    }

    override fun retryPendingAction() {
    }
}
