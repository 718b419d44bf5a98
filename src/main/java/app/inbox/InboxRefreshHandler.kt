package app.inbox

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The inbox list's pull-to-refresh, which reads the messages again, and the empty-list flag,
 * which shows the empty screen in place of the list.
 */
class InboxRefreshHandler(private val fragment: InboxFragment) : SwipeRefreshLayout.OnRefreshListener, Observer<Boolean> {
    override fun onRefresh() {
        fragment.commitDeletions()
        fragment.messages.clear()
        fragment.loadMessages()
        fragment.updateUnreadCount()
        fragment.updateEmptyState()
        fragment.binding.list.adapter?.notifyDataSetChanged()
        fragment.binding.refresh.isRefreshing = false
    }

    override fun onChanged(value: Boolean) {
        fragment.binding.emptyLayout.visibility = if (value) View.VISIBLE else View.GONE
    }
}
