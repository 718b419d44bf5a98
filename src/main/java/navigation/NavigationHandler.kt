/*
 * Lets navigation events be handled through several method names that all route to onNavigate.
 * NavigationDispatcher picks a handler by looking up the event's area in the app-wide route store.
 */
package navigation

import app.base3.BaseActivity
import app.core.AppComponents
import app.navigation3.ActivityNavigator
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent

interface NavigationHandler {

    fun onNavigate(navigationEvent: NavigationEvent, baseActivity: BaseActivity)

    fun navigate(navigationEvent: NavigationEvent, baseActivity: BaseActivity) = onNavigate(navigationEvent, baseActivity)

    fun onNavigationEvent(navigationEvent: NavigationEvent, baseActivity: BaseActivity) = onNavigate(navigationEvent, baseActivity)

    fun handleNavigationEvent(navigationEvent: NavigationEvent, baseActivity: BaseActivity) = onNavigate(navigationEvent, baseActivity)

    object NavigationDispatcher {

        fun dispatch(navigationEvent: NavigationEvent, baseActivity: BaseActivity) {
            // The store must be a HashMap whose entry for the area is an ActivityNavigator; a
            // missing area fails the !!, and any other type fails the casts.
            val navHandler =
                (AppComponents.getInstance().navigationRoutes.store as HashMap<*, *>)[navigationEvent.area]!! as ActivityNavigator
            navHandler.navigate(navigationEvent, baseActivity)
        }
    }

}
