package app.inbox

import androidx.lifecycle.Observer
import app.model.inbox.InboxMessage
import app.util.AppUtils

/**
 * Watches the inbox view model for InboxFragment: kind 0 the unread count, shown beside the
 * toolbar title; kind 1 a message clicked in
 * the list, which then counts as read, or whose selection changed in selection mode.
 */
class InboxObserver(private val fragment: InboxFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> fragment.mainToolbarCount.text = value?.toString() ?: ""
            else -> {
                val message = value as InboxMessage
                // In selection mode the click toggled the message's selection; otherwise it
                // opened the message.
                if (fragment.viewModel?.loading == true) {
                    fragment.binding.list.adapter?.notifyItemChanged(fragment.messages.indexOf(message))
                    fragment.mainToolbarTitle.text = fragment.selectedTitle
                    // The bulk actions act on the selection, so they are enabled while it holds a message.
                    for (item in listOf(fragment.deleteItem, fragment.markReadItem)) {
                        if (fragment.countSelected > 0) AppUtils.enableMenuItem(item) else AppUtils.disableMenuItem(item)
                    }
                } else {
                    fragment.markAsRead(message)
                }
            }
        }
    }
}
