package app.inbox

import android.content.DialogInterface

/**
 * The inbox's dialog buttons: kind 0 confirms deleting the selected messages (they can still be
 * restored until the undo time ends); kind 1 leaves the inbox while marketing pushes are off.
 */
class InboxClickListener(private val fragment: InboxFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                for (message in fragment.messages.filter { it.isSelected }) {
                    fragment.markForDeletion(message)
                    if (!message.isRead) {
                        fragment.unreadCount--
                        fragment.pushUnreadCount()
                    }
                }
                fragment.exitSelectionMode()
            }
            else -> fragment.activity?.onBackPressed()
        }
    }
}
