package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.c0_2
import app.callbacks3.PartnerDrawerFragment

/**
 * fragments and tabTitles are read at the same position, so tabTitles needs at least as many
 * entries as fragments.
 */
class TabPagerAdapter(manager: FragmentManager, val fragments: ArrayList<PartnerDrawerFragment>, val tabTitles: ArrayList<String>) : c0_2(manager, 1) {

    /**
     * The page count comes from fragments alone; a shorter tabTitles fails on lookup.
     */
    override fun c(): Int {
        return fragments.size
    }

    override fun e(position: Int): CharSequence {
        return tabTitles[position]
    }

    override fun m(position: Int): Fragment {
        return fragments[position]
    }
}
