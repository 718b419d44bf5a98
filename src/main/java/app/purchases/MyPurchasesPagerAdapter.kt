/*
 * Serves pages from a supplied list of BaseSheetState fragments, giving one or two pages depending
 * on the container fragment's pay-online profile flag. Before handing out a fragment, getItem sets
 * its request code to its position. It also marks the fragment visible and loading only when it is
 * the pager's current page, gives it the shared view model as presenter, and tells the container
 * fragment about the selection. Returning POSITION_NONE makes each data-set change recreate the
 * pages.
 */
package app.purchases

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valnevex.marketplace.R
import app.constants.PurchasesFragment
import app.payresult.BaseSheetState
import app.payment.PaymentSettings
import app.listeners.PurchasesListener
import app.mypurchases.MyPurchasesViewModel

class MyPurchasesPagerAdapter(fm:FragmentManager, private val containerFragment:PurchasesFragment,
                              private val pager:ViewPager,
                              private val fragments: ArrayList<BaseSheetState>,
                              listener:PurchasesListener,
                              payOnlineConfigsResponse: PaymentSettings,
                              private val myPurchasesViewModel: MyPurchasesViewModel) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        // The fragments list must hold at least as many entries as this count, or getItem goes out
        // of bounds.
        return if(containerFragment.profile.isPayOnlineFlag) {
            2
        } else {
            1
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (position == 0) {
            val tabTitle: String =
                containerFragment.getString(R.string.my_purchases_processing_tab_title)
            // Any single format argument in the title string is filled with an empty string.
            return String.format(tabTitle, "")
        } else if (position == 1) {
            val tabTitle: String =
                containerFragment.getString(R.string.my_purchases_purchased_tab_title)
            return String.format(tabTitle, "")

        }
        return null
    }

    override fun getItem(position: Int): Fragment {
        fragments[position].requestCode = position
        // If the current item is 0, getItem(1) sets both flags to false.
        fragments[position].isVisible = (pager).currentItem == position
        fragments[position].isLoading = (pager).currentItem == position
        fragments[position].presenter = myPurchasesViewModel
        containerFragment.updatePageSelection(pager.currentItem, position)
        return fragments[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
