/*
 * Keeps the pager's PartnerDrawerFragment pages and their titles, and supplies a listener for page
 * selection. On selection the listener sets the action bar title, clears the subtitle, dismisses a
 * page that is Dismissible and rebuilds the options menu. The context must be an AppCompatActivity
 * for the title step and a MainActivity for the menu step, or those casts throw.
 */
package tabs2

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.valnevex.marketplace.ui.activities.main.MainActivity
import app.callbacks3.PartnerDrawerFragment
import app.common.callback.Dismissible
import app.simulcast.SimulcastFragment

class PageTabController(val context: Context) {
    var appFragments = ArrayList<PartnerDrawerFragment>()
    val tabTitles = ArrayList<String>()

    val pageListener = PageChangeListener()
    fun getSimulcastFragment(): SimulcastFragment {
        // Throws unless appFragments has at least five entries and the one at index 4 is a
        // SimulcastFragment.
        return appFragments[4] as SimulcastFragment
    }
    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Only the title is guarded by this bound; appFragments is indexed without a check, so
            // position must be valid there.
            if (position < tabTitles.size) {
                (context as AppCompatActivity).supportActionBar?.title = tabTitles[position]
                (context as AppCompatActivity).supportActionBar?.subtitle = null
            }


            val fragment = appFragments[position]
            if (fragment is Dismissible)
                fragment.dismiss()

            (context as MainActivity).invalidateOptionsMenu()
        }

        override fun onPageScrollStateChanged(state: Int) {  }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {}

    }

    // Returns the SimulcastFragment attached to the activity, or null when it is the pager's own added instance.
    fun findAttachedSimulcastFragment(): SimulcastFragment? {
        val mainActivity = context as? MainActivity
        // Gives null when the context is not a MainActivity or when its fragment manager holds no
        // SimulcastFragment.
        val simulcastFragment = mainActivity?.supportFragmentManager?.fragments?.find {
            it is SimulcastFragment
        }
        val pagerSimulcastFragment = getSimulcastFragment()
        return if (pagerSimulcastFragment == simulcastFragment && pagerSimulcastFragment.isAdded)
            null
        else
            simulcastFragment as? SimulcastFragment
    }
}
