package app.base3

import android.view.View
import androidx.appcompat.app.b_2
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
) : b_2(activity, drawerLayout, toolbar)
{
    /**
     * Neither override calls super, so only the base constructor's setup takes effect.
     */
    override fun c(drawerView: View, slideOffset: Float) {
    }

    override fun b(drawerView: View) {
    }
}
