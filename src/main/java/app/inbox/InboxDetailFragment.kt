package app.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.AbstractInboxWebBinding
import app.fragment.BaseViewModelFragment
import app.model.inbox.InboxMessage
import app.screens.AppScreen
import app.screens.ScreenName
import com.valnevex.marketplace.R

/**
 * A fragment that displays the detail of a selected inbox message.
 * The inbox message is retrieved from the arguments passed to the fragment.
 */
class InboxDetailFragment : BaseViewModelFragment() {

    /**
     * Set only in onCreate from arguments, so the fragment must be built through newInstance;
     * otherwise onCreateView throws on first access.
     */
    lateinit var inboxMessage: InboxMessage

    companion object {
        const val DEFAULT_INDEX = 0

        fun newInstance(inboxMessage: InboxMessage) = InboxDetailFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in onCreate.
                putSerializable("INBOX_MESSAGE", inboxMessage)
            }
        }
    }

    /**
     * Called when the fragment is being created.
     * The inbox message is retrieved from the fragment arguments.
     * Also indicates that the fragment has options menu to be populated.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     * this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The cast throws if the stored value is not an InboxMessage.
            inboxMessage = it.getSerializable("INBOX_MESSAGE") as InboxMessage
        }
        // Without this, onCreateOptionsMenu is never called and the delete action does not appear.
        setHasOptionsMenu(true)
    }

    /**
     * Called when the options menu is being created.
     * Adds a delete action shown with a trash icon.
     *
     * @param menu The options menu to be inflated.
     * @param inflater The menu inflater used to inflate the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item id 100 is checked in onOptionsItemSelected; both places must use the same value.
        menu.add(1, 100, 1, R.string.inbox_delete_action).apply {
            setIcon(R.drawable.ic_inbox_trash)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Called when an options item is selected.
     * If the delete item is selected, the message is handed to the view model and the fragment is closed.
     *
     * @param item The menu item that was selected.
     * @return True if the event has been handled and should not be further processed, false otherwise.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == 100) {
            // The message is handed over before the back stack is changed, while this fragment
            // still holds it.
            viewModel?.thirdResult?.setValue(inboxMessage)
            activity?.supportFragmentManager?.popBackStack()
            true
        } else {
            false
        }

    /**
     * Inflates the layout for the fragment and clears the view model's navigation event.
     * Sets a WebView client that handles app deep links and loads the message url.
     *
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param container The parent view that the fragment's UI will be attached to.
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     * this is the state.
     * @return The View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val webViewLayoutBinding: AbstractInboxWebBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_inbox_detail, container, false)

        // Runs on every view creation, including after returning from the back stack.
        viewModel?.navigationEvents?.setValue(null)

        webViewLayoutBinding.inboxWebView.apply {
            // The client keeps this fragment so it can reach the hosting activity when a link is
            // tapped.
            webViewClient = InboxDetailWebViewClient(this@InboxDetailFragment)
            // Relies on onCreate having already set inboxMessage, which happens before
            // onCreateView.
            loadUrl(inboxMessage.url.toString())
        }

        return webViewLayoutBinding.root
    }

    override fun getAnalyticsScreenName(): ScreenName? = ScreenName.INBOX_DETAILS

    override fun getAnalyticsAppScreen(): AppScreen? = null
}
