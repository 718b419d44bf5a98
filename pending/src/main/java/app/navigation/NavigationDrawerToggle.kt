package app.navigation

import android.view.View
import androidx.appcompat.app.b_2
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.valnevex.marketplace.ui.activities.main.MainActivity

/**
 * The two drawer callbacks are overridden with empty bodies, so the base class code for them never
 * runs.
 */
class NavigationDrawerToggle(
    activity: MainActivity,
    toolbar: Toolbar,
    layout: DrawerLayout
) : b_2(activity, layout, toolbar) {
    override fun c(drawerView: View, slideOffset: Float) {
        // Intentionally empty.
    }

    override fun b(drawerView: View) {
        // Intentionally empty.
    }
}
