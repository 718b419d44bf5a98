/*
 * Binds a list of inbox messages to recycled rows, showing read messages in plain type and unread
 * ones in bold with an icon. A shared WebViewModel drives a selection mode: while its loading flag
 * is true, each row shows a checkbox and a background that reflect the item's selection.
 * onCreateViewHolder must run before onBindViewHolder, because it stores the context the colour
 * lookups need. Long presses go to an InboxLongClickListener built from the adapter and the bound
 * item.
 */
package app.inbox2

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.compat.DrawableCompatRegistry
import app.databinding.AbstractInboxItemBinding
import app.model.inbox.InboxMessage
import com.valnevex.marketplace.R
import ui.holder.ItemViewHolder
import viewmodel.WebViewModel

class InboxAdapter(private val inboxMessages: ArrayList<InboxMessage>, val viewModel: WebViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder; reading it before any holder is created throws.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int {
        return inboxMessages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        val itemViewHolder: ItemViewHolder = holder as ItemViewHolder
        val item: InboxMessage = inboxMessages[position]

        itemViewHolder.binding.inboxMessage = inboxMessages[position]
        itemViewHolder.binding.titleTextView.text = item.title

        // Both branches set all three views because holders are recycled; skipping one would leave
        // the state of the row that last used this view.
        if (item.isRead) {
            itemViewHolder.binding.unreadMessageIcon.visibility = View.INVISIBLE
            itemViewHolder.binding.titleTextView.setTypeface(null, Typeface.NORMAL)
            itemViewHolder.binding.timestampTextView.setTypeface(null, Typeface.NORMAL)
        } else {
            itemViewHolder.binding.unreadMessageIcon.visibility = View.VISIBLE
            itemViewHolder.binding.titleTextView.setTypeface(null, Typeface.BOLD)
            itemViewHolder.binding.timestampTextView.setTypeface(null, Typeface.BOLD)
        }

        itemViewHolder.binding.timestampTextView.text = inboxMessages[position].formatTimestamp()
        // A fresh listener on each bind ties the long press to the current item, not the one this
        // recycled view showed before.
        itemViewHolder.binding.rootLayout.setOnLongClickListener(InboxLongClickListener(this, item))

        // With the flag set, a selected item gets a checked box and the selected background, and
        // an unselected one gets an empty box and white.
        if (viewModel.loading) {
            itemViewHolder.binding.checkBox.visibility = View.VISIBLE
            if (item.isSelected) {
                itemViewHolder.binding.checkBox.setImageResource(R.drawable.ic_inbox_checked_box)
                itemViewHolder.binding.rootLayout.setBackgroundColor(DrawableCompatRegistry.getColor(context, R.color.inbox_message_selected_background))
            } else {
                itemViewHolder.binding.checkBox.setImageResource(R.drawable.ic_inbox_unchecked_box)
                itemViewHolder.binding.rootLayout.setBackgroundColor(DrawableCompatRegistry.getColor(context, R.color.po_white_background))
            }
        } else {
            // Outside selection mode the checkbox is hidden but still reset to unchecked, and the
            // background is white.
            itemViewHolder.binding.checkBox.visibility = View.GONE
            itemViewHolder.binding.checkBox.setImageResource(R.drawable.ic_inbox_unchecked_box)
            itemViewHolder.binding.rootLayout.setBackgroundColor(DrawableCompatRegistry.getColor(context, R.color.po_white_background))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Cached here for the colour lookups in later binds.
        context = parent.context

        val binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_inbox_item, parent, false) as AbstractInboxItemBinding
        // Every row binding gets the same view model, so layout expressions can read it.
        binding.inboxViewModel = viewModel
        return ItemViewHolder(binding)
    }

}
