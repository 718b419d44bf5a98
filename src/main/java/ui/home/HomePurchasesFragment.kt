/*
 * Shows the purchases panel of the home screen as an analytics-tracked fragment. It inflates a
 * data-bound layout, bolds the title, and hands button clicks to a ClickDispatcher built with this
 * fragment and the value 12. The enclosing HomeFragment arrives through onResult and is kept in a
 * nullable field.
 */
package ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.tracking.TrackingBase
import app.screens.AppScreen
import app.screens.ScreenName
import app.home.HomeFragment
import app.ui.listener.ClickDispatcher
import app.databinding.FragmentHomePurchasesBetaBinding
import listeners.ParentFragmentListener
import com.valnevex.marketplace.R

class HomePurchasesFragment : TrackingBase(), ParentFragmentListener {

    private var parentFragment: HomeFragment? = null


    override fun onResult(t: HomeFragment?) {
        parentFragment = t
    }


    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun getAnalyticsAppScreen(): AppScreen = AppScreen.HOME_SCREEN

    override fun getAnalyticsScreenName(): ScreenName = ScreenName.HOME_MY_PURCHASES_BETA

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        val binding: FragmentHomePurchasesBetaBinding =
            DataBindingUtil.inflate(inflater,
                R.layout.fragment_home_purchases_beta, container, false)

        // A null typeface combined with BOLD selects the default family in bold style.
        binding.title.setTypeface(null, Typeface.BOLD)

        binding.button.setOnClickListener(ClickDispatcher(this, 12))
        return binding.root

    }
}
