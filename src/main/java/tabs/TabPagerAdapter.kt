/*
 * Feeds a fixed list of prebuilt fragments to a ViewPager and titles each page from tabTitles at
 * the same index. The page count comes from fragments, so tabTitles needs at least as many
 * entries. Only the visible page's fragment is resumed; the others stay at STARTED.
 */
package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callbacks3.PartnerDrawerFragment

class TabPagerAdapter(manager: FragmentManager, val fragments: ArrayList<PartnerDrawerFragment>, val tabTitles: ArrayList<String>) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
