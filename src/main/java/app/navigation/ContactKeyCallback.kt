/*
 * Handles a contact lookup result. It saves the current user id under LAST_LOGIN_ID_KEY and sets
 * the result's contactId as the registration manager's contact key. A null result and any error
 * change nothing.
 */
package app.navigation

import app.callback.ResultCallback2
import app.contact.model.ContactQuery
import app.model.ServiceError
import com.valnevex.marketplace.ui.activities.main.MainActivity
import com.salesforce.marketingcloud.registration.RegistrationManager

class ContactKeyCallback(
    private val activity: MainActivity,
    private val registrationManager: RegistrationManager
) : ResultCallback2<ContactQuery> {

    override fun onSuccess(result: ContactQuery?) {
        val contactInfo = result
        contactInfo?.let {
            // The first apply is Kotlin's scope function. The trailing one is
            // SharedPreferences.Editor.apply, which writes asynchronously.
            activity.appPreferences.edit().apply {
                putString("LAST_LOGIN_ID_KEY", activity.userManager?.sessionContext?.userId)
            }.apply()
            val editor = registrationManager.edit()
            editor.setContactKey(it.contactId).commit()
        }
    }

    override fun onError(error: ServiceError?) {
        //Nothing to do
    }

}
