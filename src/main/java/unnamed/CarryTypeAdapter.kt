/*
 * Shows a list of creation types and lets the user add or remove slots of each type. Every row
 * reads shared state from the host's scriptViewModel: the option list, per-type slot counts, the
 * regenerate flag and the current selection. Taps on a row's cover, plus or minus button go to
 * toggleItem. toggleItem changes the slot manager, emits a slot-changed event, sends analytics,
 * asks the host to update its selling info and redraws every row.
 */
package unnamed

import com.solrodor.kmzs.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

class CarryTypeAdapter(private val host: CarryVideoProductPresenter) : RecyclerView.Adapter<BindingViewHolder<ItemCarryVideoTypeBinding>>() {
    /**
     * The count and the positions used in onBindViewHolder both index scriptOptions, so the rows
     * follow that list's order.
     */
    override fun getItemCount(): Int = host.scriptViewModel.scriptOptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemCarryVideoTypeBinding> {
        val binding = ItemCarryVideoTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemCarryVideoTypeBinding>, position: Int) {
        val binding = holder.binding
        val creationTypeItem = host.scriptViewModel.scriptOptions[position]
        binding.tvName.text = creationTypeItem.typeName
        val iconUrl = creationTypeItem.coverImage ?: ""
        val gifIconUrl = creationTypeItem.animatedImage ?: ""
        // A missing animated image becomes an empty string, so only the static cover loads.
        // Otherwise the animated image loads with the static cover as its thumbnail.
        if (gifIconUrl.isEmpty()) {
            Glide.with(holder.itemView).load(iconUrl).into(binding.ivCover)
        } else {
            Glide.with(holder.itemView).load(gifIconUrl).thumbnail(Glide.with(holder.itemView).load(iconUrl)).into(binding.ivCover)
        }
        val selectedCount = host.scriptViewModel.countSlotsOfType(creationTypeItem.typeCode)
        // In regenerate mode a row is selected when any slot uses its type; for example, two slots
        // of type A give a count of 2 and mark A. Otherwise only the row matching
        // selectedScriptOption is marked.
        val isSelected = host.scriptViewModel.run {
            if (canRegenerate) {
                selectedCount > 0
            } else {
                selectedScriptOption?.typeCode == creationTypeItem.typeCode
            }
        }
        binding.selectView.isSelected = isSelected
        // GONE hides the counter outside regenerate mode. INVISIBLE keeps its space when the count
        // is zero, so rows keep the same layout.
        binding.layoutCounter.visibility = if (!host.scriptViewModel.canRegenerate) View.GONE else if (selectedCount > 0) View.VISIBLE else View.INVISIBLE
        binding.tvCount.text = selectedCount.toString()
        binding.typeCover.setDebouncedClickListener { toggleItem(creationTypeItem, true) }
        binding.btnMinus.setDebouncedClickListener { toggleItem(creationTypeItem, false) }
        binding.btnPlus.setDebouncedClickListener { toggleItem(creationTypeItem, true) }
    }

    private fun toggleItem(item: CreationTypeItem, selected: Boolean) {
        val beforeCount = host.scriptViewModel.countSlotsOfType(item.typeCode)
        val result: SlotChangeResult
        if (selected) {
            val viewModel = host.scriptViewModel
            viewModel.selectedScriptOption = item
            val slotManager = viewModel.slotManager
            // Without forceRefresh, replaceWith decides the result. In forceRefresh mode a new
            // slot is appended and made the selected one.
            result = if (!slotManager.forceRefresh) {
                slotManager.replaceWith(item)
            } else {
                val slots = slotManager.items
                // Batch mode holds at most five slots
                if (slots.size >= 5) {
                    SlotChangeResult.MAX_REACHED
                } else {
                    val slot = ChatMessageList.buildItem(item)
                    slots.add(slot)
                    slotManager.selectedId = slot.localId
                    SlotChangeResult.CHANGED
                }
            }
            if (result == SlotChangeResult.CHANGED) {
                // The detail load runs in the view model's scope, so the slot-changed event is
                // emitted before that load finishes.
                viewModel.viewModelScope.launch { viewModel.loadTypeDetail(item) }
                viewModel.eventChannel.tryEmit(ScriptSlotChangedEvent.INSTANCE)
            }
        } else {
            val viewModel = host.scriptViewModel
            val slotManager = viewModel.slotManager
            val slots = slotManager.items
            // Removing a slot never leaves the list empty: a single slot gives MIN_REACHED and a
            // toast. Otherwise the last slot with this type is removed, and if no slot has it
            // nothing happens.
            result = if (slots.size > 1) {
                val index = slots.indexOfLast { it.typeCode == item.typeCode }
                if (index < 0) {
                    SlotChangeResult.UNCHANGED
                } else {
                    slotManager.removeAt(index)
                    SlotChangeResult.CHANGED
                }
            } else {
                SlotChangeResult.MIN_REACHED
            }
            if (result == SlotChangeResult.CHANGED) {
                viewModel.refreshBlankState()
                viewModel.eventChannel.tryEmit(ScriptSlotChangedEvent.INSTANCE)
            }
        }
        // Only CHANGED goes on. Every other result returns after its toast, if any, with no
        // analytics and no redraw.
        val isValid = when (result) {
            SlotChangeResult.CHANGED -> {
                true
            }

            SlotChangeResult.MIN_REACHED -> {
                toast(R.string.str_carry_batch_min_tip)
                false
            }

            SlotChangeResult.MAX_REACHED -> {
                toast(R.string.str_carry_batch_max_tip)
                false
            }

            SlotChangeResult.UNCHANGED -> {
                false
            }
        }
        if (!isValid) return
        val afterCount = host.scriptViewModel.countSlotsOfType(item.typeCode)
        AnalyticsEvents.trackCommerceBatchConfigChange(
            typeCount = afterCount,
            totalCount = host.scriptViewModel.slotCount,
            mode = LinkUtils.channelSourceLabel(host.scriptViewModel.strategy.getTransport()),
            action = if (selected) {
                // The action is chosen from the counts: adding at 0 gives "select" and adding at 1
                // gives "increase". Removing from 1 to 0 gives "unselect" and from 2 to 1 gives
                // "decrease".
                if (beforeCount == 0) {
                    "select"
                } else {
                    "increase"
                }
            } else {
                if (afterCount == 0) {
                    "unselect"
                } else {
                    "decrease"
                }
            },
            videoTypeId = item.typeCode,
            page = "product"
        )
        host.updateSellingInfo()
        // A full redraw is needed because the change can affect other rows too, through the moved
        // selectedScriptOption or the shown counts.
        notifyDataSetChanged()
    }

    companion object {
        /** [adapter]'s plus (true) or minus (false) of [item], for the row click actions ([CreationTypeToggleClick]). */
        fun toggleItem(adapter: CarryTypeAdapter, item: CreationTypeItem, selected: Boolean) = adapter.toggleItem(item, selected)
    }
}

/** Loads the detail of a newly added creation type (the remote config of its type code). */
private suspend fun VideoScriptViewModel.loadTypeDetail(item: CreationTypeItem) = RepositoryCheck(this, item)
