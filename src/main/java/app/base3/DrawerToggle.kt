package app.base3

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.valnevex.marketplace.ui.activities.base.ContainerActivity

/**
 * Drawer toggle whose drawer callbacks are overridden with empty bodies,
 * so the base class handling does not run.
 */
class DrawerToggle(
    activity: ContainerActivity,
    drawerLayout: DrawerLayout,
    toolbar: Toolbar
) : ActionBarDrawerToggle(activity, drawerLayout, toolbar, 0, 0)
{
    /**
     * Neither override calls super, so only the base constructor's setup takes effect.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }
}
