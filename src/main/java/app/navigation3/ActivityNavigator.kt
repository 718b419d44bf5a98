/*
 * Base for handlers that turn a NavigationEvent into an Activity launch: subclasses build an
 * Intent for ContainerActivity that names the fragment to host, then start it through the shared
 * companion helpers.
 */
package app.navigation3

import android.content.Intent
import app.base3.BaseActivity
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.activities.base.ContainerActivity
import com.valnevex.marketplace.ui.activities.main.MainActivity

abstract class ActivityNavigator() {
    abstract fun navigate(event: NavigationEvent?, onBoardingActivity: BaseActivity?)

    companion object {
        @JvmStatic
        fun startNavigation(activity: BaseActivity, intent: Intent, requestCode: Int?) {
            // Only MainActivity launches for a result. There a null requestCode starts nothing,
            // and any other activity ignores the code.
            if (activity is MainActivity) {
                requestCode?.let {
                    activity.startActivityForResult(intent, it)
                }
            } else {
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun createContainerIntent(activity: BaseActivity?, tag: String): Intent {
            return Intent(activity, ContainerActivity::class.java).putExtra("CONTAINING_FRAGMENT_TAG", tag)

        }
    }
}
