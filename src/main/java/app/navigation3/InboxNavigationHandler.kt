/*
 * Handles only the SHOW_ITEM_DETAILS event: it builds a container intent for InboxDetailsFragment,
 * copies the event's InboxMessage into it when present, and passes it to
 * ErrorReporter.startForResult with the home tab request code. Other events launch nothing, and so
 * does a null activity.
 */
package app.navigation3

import reporting.ErrorReporter
import app.base3.BaseActivity
import app.model.inbox.InboxMessage
import app.util.RequestCode
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent

class InboxNavigationHandler() : ActivityNavigator() {
    override fun navigate(event: NavigationEvent?, activity: BaseActivity?) {

        if ("SHOW_ITEM_DETAILS" == event?.let { it.event }) {
            val intent = ActivityNavigator.createContainerIntent(activity, "InboxDetailsFragment")

            if(event == null || event.hasParam("INBOX_MESSAGE")){

                if("INBOX_MESSAGE" in arrayOf(
                        "INBOX_MESSAGE")){
                    // This cast throws if the INBOX_MESSAGE value is null or is not an
                    // InboxMessage.
                    intent.putExtra("INBOX_MESSAGE",
                        event?.getObject("INBOX_MESSAGE") as InboxMessage)
                }
            }

            // The intent is built before this check, so with a null activity it is simply dropped.
            activity?.let {
                ErrorReporter.startForResult(RequestCode.HOME_MOVE_TO_TAB_REQUEST_CODE, it, intent)
            }
        }
    }
}
