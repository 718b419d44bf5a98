/*
 * Handles the three outcomes of an action prompt on MainActivity. Primary shows the AMG
 * permissions alert, secondary shows the AMG error alert, and dismissal dispatches a DASHBOARD /
 * AMG_SELECTED NavigationEvent.
 */
package app.navigation

import app.callbacks3.ActionCallbacks
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.activities.main.MainActivity
import navigation.NavigationHandler.NavigationDispatcher

class AmgNavigationCallbacks(private val activity: MainActivity) : ActionCallbacks {
    override fun onPrimaryAction() {
        activity.amgPermissionsAlert(null)
    }

    override fun onSecondaryAction() {
        activity.amgErrorAlert(null)
    }

    override fun onDismiss() {
        val navigationEvent = NavigationEvent("DASHBOARD", "AMG_SELECTED")
        NavigationDispatcher.dispatch(navigationEvent, activity)
    }
}
