package app.inbox

import android.animation.Animator
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.AnalyticsEvent
import app.base3.BranchClickListener
import app.base3.SwitchClickListener
import app.core.AppComponents
import app.databinding.BaseInboxBinding
import app.dialogs.ActionClickListener
import app.dispatch.NotificationChecker
import app.fragment.BaseViewModelFragment
import app.model.inbox.InboxMessage
import app.notifications2.DelegatingCallback
import app.screens.AppScreen
import app.screens.ScreenName
import app.selection.SelectionCallback
import app.tasks.listeners.MultiCallback
import app.ui.listener.ClickDispatcher
import app.util.AppUtils
import com.valnevex.marketplace.R
import com.valnevex.marketplace.ui.activities.base.ContainerActivity
import com.salesforce.marketingcloud.MarketingCloudSdk
import java.net.URL
import java.util.ArrayList

class InboxFragment : BaseViewModelFragment() {
    lateinit var binding: BaseInboxBinding
    lateinit var mainToolbarTitle: TextView
    lateinit var mainToolbarCount: TextView
    lateinit var deleteItem: MenuItem
    lateinit var markReadItem: MenuItem

    var needsReload = false
    var undoPending = false
    var savedScrollPosition = 0
    var unreadCount = 0

    val messages = ArrayList<InboxMessage>()
    val pendingDeletes = ArrayList<InboxMessage>()
    val handler = Handler()
    val undoRunnable = InboxDelayedTask(this, 0)

    override fun getAnalyticsScreenName(): ScreenName? {
        return ScreenName.INBOX
    }

    override fun getAnalyticsAppScreen(): AppScreen? {
        return null
    }

    class InboxActionCallback(
        private val fragment: InboxFragment,
        private val message: InboxMessage
    ) : SelectionCallback {
        override fun onIndexChanged(index: Int) {
            // Index 0 deletes and index 1 marks as read; any other index does nothing.
            if (index == 0) { // Delete
                fragment.markForDeletion(message)
                // Reduce unread count if we are deleting an unread message
                if (!message.isRead) {
                    fragment.unreadCount--
                    fragment.pushUnreadCount()
                }
            } else if (index == 1) { // Mark as read
                if (!message.isRead) {
                    fragment.unreadCount--
                    fragment.pushUnreadCount()
                }
                fragment.markAsRead(message)
            }
        }

        override fun onItemsChecked(allItemsChecked: Boolean, itemIds: IntArray) {
            /* NO-OP */
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun shouldRetainState(): Boolean {
        // The loading flag doubles as selection mode here: while it is set, selection is dropped
        // and state is kept; otherwise pending deletions are committed first.
        return if (viewModel?.loading!!) {
            exitSelectionMode()
            true
        } else {
            commitDeletions()
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_inbox, container, false
        ) as BaseInboxBinding
        binding.handler = this
        binding.setInboxViewModel(viewModel)
        binding.setInboxMessages(messages)
        // The host must be a ContainerActivity, whose toolbar supplies the title and count labels.
        val activity = activity as ContainerActivity
        mainToolbarTitle = activity.containerToolbar.findViewById<TextView>(R.id.toolbar_title)!!
        mainToolbarCount = activity.containerToolbar.findViewById<TextView>(R.id.toolbar_count)!!
        // The container's toolbar keeps both labels hidden; the inbox shows its title and unread count there.
        mainToolbarTitle.text = getString(R.string.inbox)
        mainToolbarTitle.visibility = View.VISIBLE
        mainToolbarCount.visibility = View.VISIBLE
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and re-added on the next onCreateView.
        viewModel?.counter?.observe(viewLifecycleOwner, InboxObserver(this, 0))
        viewModel?.flag?.observe(viewLifecycleOwner, InboxRefreshHandler(this))
        viewModel?.navigationEvents?.observe(viewLifecycleOwner,
                                             ForwardingCallback(this, activity))
        viewModel?.firstResult?.observe(viewLifecycleOwner, InboxObserver(this, 1))
        viewModel?.secondResult?.observe(viewLifecycleOwner,
                                         DelegatingCallback(2, this, activity))
        viewModel?.thirdResult?.observe(viewLifecycleOwner, MultiCallback(this, 9))
        binding.undo.setOnClickListener(ClickDispatcher(this, 15))
        binding.refresh.setColorSchemeResources(R.color.primary)
        binding.refresh.setOnRefreshListener(InboxRefreshHandler(this))
        updateUnreadCount()
        updateEmptyState()
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Setting loading switches onCreateOptionsMenu to the delete and mark-read items once
            // invalidateOptionsMenu rebuilds the menu.
            MENU_EDIT -> {
                viewModel?.loading = true
                mainToolbarTitle.text = selectedTitle
                // Hide the toolbar count label
                mainToolbarCount.visibility = View.GONE
                binding.list.adapter?.notifyDataSetChanged()
                activity?.invalidateOptionsMenu() // force onCreateOptionsMenu again
                // Commit deletions if there were some.
                commitDeletions()
                // Log view bulk actions event in analytics
                AppComponents.getInstance().analyticsTracker
                    .logItemEvent(AnalyticsEvent.MCPNIM_VIEW_BULK_ACTIONS)
            }
            MENU_DELETE -> {
                val countSelected = countSelected
                // The plural text is used only above 1, e.g. 3 selected gives the formatted plural
                // with 3; 0 or 1 uses the single text.
                val message = if (countSelected > 1) {
                    String.format(getString(R.string.inbox_bulk_delete_popup_message_plural),
                                  countSelected)
                } else {
                    getString(R.string.inbox_bulk_delete_popup_message_single)
                }
                val title = if (countSelected > 1) {
                    getString(R.string.inbox_bulk_delete_popup_title_plural)
                } else {
                    getString(R.string.inbox_bulk_delete_popup_title)
                }
                AppUtils.showConfirmDialog(context, title, message, InboxClickListener(this, 0),
                                           getString(R.string.ok), getString(R.string.cancel))
            }
            MENU_MARK_READ -> {
                val countSelected = countSelected
                val message =
                    if (countSelected > 1) {
                        String.format(getString(R.string.inbox_bulk_mark_read_popup_message_plural),
                                      countSelected)
                    } else {
                        getString(R.string.inbox_bulk_mark_read_popup_message_single)
                    }
                AppUtils.showConfirmDialog(context,
                                           getString(R.string.inbox_bulk_mark_read_popup_title), message,
                                           BranchClickListener(this, 4),
                                           getString(R.string.ok), getString(R.string.cancel))
            }
            else -> return false
        }
        return true
    }

    fun exitSelectionMode() {
        viewModel?.loading = false
        for (m in messages) {
            m.isSelected = false
        }
        mainToolbarTitle.text = getString(R.string.inbox)
        // The count label comes back only if it holds text, so an empty count stays hidden.
        if (mainToolbarCount.text.isNotEmpty()) {
            mainToolbarCount.visibility = View.VISIBLE
        }
        binding.list.adapter?.notifyDataSetChanged()
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (!viewModel?.loading!!) {
            menu.add(Menu.FIRST, MENU_EDIT, 1, R.string.inbox_edit_action).apply {
                setIcon(R.drawable.ic_inbox_edit)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        } else {
            // deleteItem and markReadItem are assigned only in selection mode, so they are
            // uninitialized until the menu is built with loading set.
            deleteItem = menu.add(Menu.FIRST, MENU_DELETE, 2, R.string.inbox_delete_action).apply {
                setIcon(R.drawable.ic_inbox_trash)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            markReadItem = menu.add(Menu.FIRST, MENU_MARK_READ,
                                    3, R.string.inbox_mark_read_action).apply {
                setIcon(R.drawable.ic_inbox_unread_message)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            // Both bulk actions start disabled when selection mode begins, before any message is
            // checked.
            AppUtils.disableMenuItem(deleteItem)
            AppUtils.disableMenuItem(markReadItem)
        }
    }

    fun markAsRead(message: InboxMessage) {
        val index = messages.indexOf(message)
        // The read analytics event is logged only when an unread message becomes read, not when
        // marking one that is already read.
        if (!message.isRead) {
            AppComponents.getInstance().analyticsTracker
                .logItemEvent(AnalyticsEvent.MCPNIM_VIEW_MESSAGES_READ)
        }
        message.markAsRead()
        MarketingCloudSdk.getInstance()?.inboxMessageManager?.setMessageRead(message.id)
        binding.list.adapter?.notifyItemChanged(index)
    }


    class UndoAnimationListener(private val listener: InboxFragment) :
        Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            listener.commitDeletions()
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }

    override fun onPause() {
        super.onPause()
        if (binding.list.layoutManager != null) {
            // This is -1 when no item is fully visible, which the check in onResume skips.
            savedScrollPosition = (binding.list.layoutManager as LinearLayoutManager)
                .findFirstCompletelyVisibleItemPosition()
        }
    }

    override fun onResume() {
        super.onResume()
        val notificationManager = MarketingCloudSdk.getInstance()?.notificationManager
        // With notifications off, the list is emptied and needsReload is set so the next resume
        // with them enabled reloads from the SDK.
        if (!notificationManager!!.areNotificationsEnabled()) {
            viewModel?.counter?.setValue(0)
            messages.clear()
            needsReload = true
            binding.list.adapter?.notifyDataSetChanged()
            AppUtils.showMessageDialog(activity, getString(R.string.enableSalesForcePNSettingsTitle),
                                       getString(R.string.enableSalesForcePNSettingsMessage),
                                       InboxClickListener(this, 1))
        } else {
            activity?.let { fragmentActivity ->
                val checker = NotificationChecker(fragmentActivity)
                if (!checker.isEnabled) {
                    val dialogBuilder = AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.notifications))
                        .setMessage(getString(R.string.notificationsSettingsText))
                        .setPositiveButton(getString(R.string.gotoSettings),
                                           ActionClickListener(this,
                                                               7))
                        .setNegativeButton(getString(R.string.cancel),
                                           SwitchClickListener(fragmentActivity, 10))
                    viewModel?.counter?.setValue(0)
                    messages.clear()
                    needsReload = true
                    binding.list.adapter?.notifyDataSetChanged()
                    // The dialog is shown on the UI thread after the list and counter are reset.
                    activity?.runOnUiThread {
                        dialogBuilder.create().show()
                    }
                } else {
                    if (needsReload) {
                        needsReload = false
                        loadMessages()
                        binding.list.adapter?.notifyDataSetChanged()
                    }
                    updateUnreadCount()
                    updateEmptyState()
                }
            }
        }
        // Restores the position saved in onPause; -1 means there was none to restore.
        if (savedScrollPosition > -1) {
            if (binding.list.layoutManager != null) {
                binding.list.layoutManager?.let {
                    (it as LinearLayoutManager).scrollToPosition(savedScrollPosition)
                }
            }
        }
    }

    /**
     * Appends to messages without clearing it, so callers must start from an empty list; onResume
     * clears it before setting needsReload for the same reason.
     */
    fun loadMessages() {
        MarketingCloudSdk.getInstance()?.inboxMessageManager?.messages?.let { sdkMessages ->
            for (m in sdkMessages) {
                messages.add(
                    InboxMessage(m.id(), m.subject()!!, m.sendDateUtc()!!.time, m.read(),
                                  URL(m.url()))
                )
            }
        }
        val comparator = MessageTimeComparator<InboxMessage>()
        if (messages.size > 1) {
            messages.sortWith(comparator)
        }
    }

    fun updateEmptyState() {
        // The flag is true exactly when the list is empty.
        viewModel?.flag?.value = messages.isEmpty()
    }

    val selectedTitle: String
        get() {
            val countSelected = countSelected
            val message =
                if (countSelected == 1) {
                    R.string.inbox_selected_title_count
                } else {
                    R.string.inbox_selected_title_count_plural
                }
            return String.format(getString(message), countSelected)
        }

    val countSelected: Int
        get() = messages.filter { it.isSelected }.size

    fun showUndoSnackbar() {
        undoPending = true
        // The plural text is used only when more than one deletion is pending, e.g. 4 gives the
        // formatted text with 4.
        val text: String = if (pendingDeletes.size > 1) {
            String.format(getString(R.string.inbox_undo_multiple_messages_deleted),
                          pendingDeletes.size)
        } else {
            getString(R.string.inbox_undo_single_message_deleted)
        }
        updateEmptyState()
        binding.undotext.text = text
        binding.undobox.apply {
            alpha = 0.0f
            visibility = View.VISIBLE
            // Fade the undo bar in.
            animate().alpha(1f).setDuration(500).setListener(null)
        }
        // The bar fades in over 500 ms, and undoRunnable is scheduled 5000 ms after each call.
        handler.postDelayed(undoRunnable, SNACKBAR_DURATION_MS)
    }

    /**
     * undoPending makes this a no-op when nothing is waiting, so the animation end, the edit
     * action and shouldRetainState can all call it without deleting twice.
     */
    fun commitDeletions() {
        if (undoPending) {
            undoPending = false
            // Cancels the scheduled undo timeout so it cannot run after the deletions have already
            // been sent to the SDK.
            handler.removeCallbacks(undoRunnable)
            binding.undobox.visibility = View.GONE
            for (m in pendingDeletes) {
                // One analytics event is logged per deleted message, so a bulk delete of 3 logs 3
                // events.
                MarketingCloudSdk.getInstance()?.inboxMessageManager?.deleteMessage(m.id)
                AppComponents.getInstance().analyticsTracker
                    .logItemEvent(AnalyticsEvent.MCPNIM_VIEW_MESSAGES_DELETED)
            }
            pendingDeletes.clear()
        }
    }

    /**
     * The message leaves the list and the adapter at once, but the SDK copy is deleted only in
     * commitDeletions, so until then it can still be restored from pendingDeletes.
     */
    fun markForDeletion(message: InboxMessage) {
        val index = messages.indexOf(message)
        messages.removeAt(index)
        pendingDeletes.add(message)
        binding.list.adapter?.notifyItemRemoved(index)
        showUndoSnackbar() // show undo bar and will delete msg when timeout expires
    }

    /**
     * Publishes the locally adjusted count rather than asking the SDK, whose unread count still
     * includes messages that are only pending deletion.
     */
    fun pushUnreadCount() {
        viewModel?.counter?.setValue(unreadCount)
    }

    /**
     * Reads the count from the SDK and overwrites any local decrements; the SDK instance and its
     * inbox manager must exist, or the !! throws.
     */
    fun updateUnreadCount() {
        unreadCount = MarketingCloudSdk.getInstance()?.inboxMessageManager?.unreadMessageCount!!
        viewModel?.counter?.setValue(unreadCount)
    }

    companion object Factory {
        private const val MENU_EDIT = 100
        private const val MENU_DELETE = 200
        private const val MENU_MARK_READ = 300
        private const val SNACKBAR_DURATION_MS = 5000L

        /**
         * Messages are loaded before any view exists; loadMessages touches only the list, not the
         * binding.
         */
        fun create(): InboxFragment {
            val f = InboxFragment()
            f.loadMessages()
            return f
        }
    }
}
