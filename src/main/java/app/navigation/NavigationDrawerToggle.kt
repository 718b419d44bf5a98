/*
 * Drawer toggle tied to MainActivity's toolbar, with 0 passed for both description resources. Its
 * slide and open callbacks skip the superclass, so the icon is not animated while sliding or
 * updated on opening.
 */
package app.navigation

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.valnevex.marketplace.ui.activities.main.MainActivity

class NavigationDrawerToggle(
    activity: MainActivity,
    toolbar: Toolbar,
    layout: DrawerLayout
) : ActionBarDrawerToggle(activity, layout, toolbar, 0, 0) {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Intentionally empty.
    }

    override fun onDrawerOpened(drawerView: View) {
        // Intentionally empty.
    }
}
