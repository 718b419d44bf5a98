/*
 * Feeds a list of PageDetails to a fragment pager, taking the count, titles and fragments from the
 * list. Each instantiated fragment is recorded in pages, and a VehicleDetailsFragment is also
 * given the action listener.
 */
package app.vehicle2

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.vehicledetail.VehicleDetailsFragment
import vehicledetails.BaseDetailsFragment

internal  class VehicleDetailsPagerAdapter
(
        fm: FragmentManager,
        private val pageDetails: ArrayList<PageDetails>,
        private val pages: Array<BaseDetailsFragment?>,
        private val vehicleDetailsFragment: VehicleDetailsFragment.ActionListener) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT)
{

    //        method from PagerAdapter
    override fun getCount() : Int {
        return pageDetails.size
    }

    //        method from PagerAdapter
    override fun getPageTitle(position : Int) : CharSequence? {
        return pageDetails.get(position).title
    }

    override fun getItem(position: Int): Fragment {
        // A page whose fragment is null throws here when the pager first asks for that position.
        return pageDetails.get(position).fragment!!
    }

    // pages must hold at least as many slots as pageDetails has entries, or storing a position
    // past its end throws.
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast throws if super.instantiateItem returns anything other than a BaseDetailsFragment.
        val fragment = super.instantiateItem(container, position) as BaseDetailsFragment
        if (fragment is VehicleDetailsFragment)(fragment as VehicleDetailsFragment).actionListener = vehicleDetailsFragment
        // Keeps the fragment returned by super.instantiateItem at each position.
        this.pages[position] = fragment
        return fragment
    }
}
