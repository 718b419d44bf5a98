package app.vehicle2

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.c0_2
import app.vehicledetail.VehicleDetailsFragment
import vehicledetails.BaseDetailsFragment
import vehicledetails.VehicleDetailsListener

/**
 * pageDetails gives the page count, titles and fragments. pages is filled as fragments are
 * created, so it must be at least as long as pageDetails.
 */
internal  class VehicleDetailsPagerAdapter
(
        fm: FragmentManager,
        private val pageDetails: ArrayList<PageDetails>,
        private val pages: Array<BaseDetailsFragment?>,
        private val vehicleDetailsFragment: VehicleDetailsListener) : c0_2(fm, 0)
{

    //        method from PagerAdapter
    override fun c() : Int {
        return pageDetails.size
    }

    //        method from PagerAdapter
    override fun e(position : Int) : CharSequence? {
        return pageDetails.get(position).title
    }

    override fun m(position: Int): Fragment? {
        return pageDetails.get(position).fragment
    }

    override fun f(container: ViewGroup, position: Int): Any {
        // The cast throws if super.f returns anything other than a BaseDetailsFragment.
        val fragment = super.f(container, position) as BaseDetailsFragment
        // Only VehicleDetailsFragment pages receive the listener.
        if (fragment is VehicleDetailsFragment)(fragment as VehicleDetailsFragment).listener = vehicleDetailsFragment
        // Keeps the fragment returned by super.f at each position.
        this.pages[position] = fragment
        return fragment
    }
}
