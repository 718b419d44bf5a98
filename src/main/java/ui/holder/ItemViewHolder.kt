/*
 * RecyclerView holder that keeps an inbox item binding and uses the binding's root view.
 */
package ui.holder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractInboxItemBinding

class ItemViewHolder(val binding: AbstractInboxItemBinding) : RecyclerView.ViewHolder(binding.root)
