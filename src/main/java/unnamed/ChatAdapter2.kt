/*
 * Drives a RecyclerView over a shared, mutable list of chat items, and that list alone supplies
 * the item count, the view type and the bound data. Callers change chatContents and then call one
 * of the notify helpers: addChatContent appends the item itself, while addLoadingPair expects the
 * two items to be appended already. The helpers send Bundle payloads instead of asking for full
 * rebinds. The payload overload of onBindViewHolder reads each Bundle's keys and refreshes only
 * the matching parts of the holder. An empty payload list falls back to the full bind, which also
 * attaches the click listeners.
 */
package unnamed

import android.os.Bundle

import com.solrodor.kmzs.bean.ChatGravity

abstract class ChatAdapter2(
    val chatContents: MutableList<PptDraftState>,
    val callback: AdapterListener?
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    var animateItems = true
    var allowPayloads = true
    /**
     * Receives share taps from every holder's shareIcon; when it is null, a tap does nothing.
     */
    var adapterListener:AdapterListener2?=null

    /**
     * Appends only when the item is not already present, then reports that the former last row's
     * footer must be redrawn and that a row was added at the end. With three items before the call
     * the size becomes 4, so row 2 gets an update_operation payload and row 3 is inserted.
     */
    fun addChatContent(chatItem: PptDraftState) {
        if (!chatContents.contains(chatItem)) {
            chatContents.add(chatItem)
        }
        val itemCount = chatContents.size
        val args = Bundle().apply { putBoolean("update_operation", true) }
        notifyItemChanged(itemCount - 2, args)
        notifyItemInserted(itemCount - 1)
    }

    /**
     * True only for the final row, and only when that row's status matches the LEFT type.
     */
    fun isLastLeftItem(position: Int): Boolean {
        return position == chatContents.size - 1 && chatContents[position].status == ChatGravity.LEFT.type
    }

    /**
     * The caller must have appended two items to chatContents already. With five items after that,
     * row 2 gets an update_operation payload and rows 3 and 4 are reported as inserted.
     */
    fun addLoadingPair() {
        val itemCount = chatContents.size
        val args = Bundle().apply { putBoolean("update_operation", true) }
        notifyItemChanged(itemCount - 3, args)
        notifyItemRangeInserted(itemCount - 2, 2)
    }

    /**
     * Sends a selected_all payload to every row, which the payload bind turns into
     * updateShareIcon; an empty list sends nothing.
     */
    fun selectAll() {
        if (chatContents.size > 0) {
            val count = chatContents.size
            val args = Bundle().apply { putBoolean("selected_all", true) }
            notifyItemRangeChanged(0, count, args)
        }
    }

    /**
     * Both keys are set so the payload bind redraws the last row's content and its footer without
     * a full rebind.
     */
    fun refreshLastItem() {
        val lastPosition = chatContents.size - 1
        val args = Bundle().apply {
            putBoolean("update_item", true)
            putBoolean("update_operation", true)
        }
        notifyItemChanged(lastPosition, args)
    }

    final override fun getItemCount(): Int = chatContents.size

    /**
     * Rows with LEFT status get view type 1000 and all other rows get 2000, so a subclass creating
     * holders sees only these two values.
     */
    override fun getItemViewType(position: Int): Int {
        val item = chatContents[position]
        return if (item.status == ChatGravity.LEFT.type) 1000 else 2000
    }
    
    final override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast throws if a subclass creates a holder that is not a ChatItemViewHolder2.
        val chatViewHolder = holder as ChatItemViewHolder2
        
        chatViewHolder.bind(chatContents[position], position, isLastLeftItem(position))
        
        // Only a ChatContentViewHolder gets the divider, voice, image, refer, score and vote
        // listeners, and each control is given its own trailing number.
        when (chatViewHolder) {
            is ChatContentViewHolder -> {
                chatViewHolder.bottomDivider?.setDebouncedClickListener(ChatItemClickAction(chatViewHolder, this, position, 0))
                chatViewHolder.voiceIcon?.setDebouncedClickListener(ChatItemClickAction(chatViewHolder, this, position, 1))
                chatViewHolder.imageButton?.setDebouncedClickListener { ClickActionLambda2(26, chatViewHolder).invoke(it) }
                chatViewHolder.referCountText?.setDebouncedClickListener(VoteClickHandler(this, position, 0))
                chatViewHolder.scoreText?.setDebouncedClickListener(VoteClickHandler(this, position, 1))
                chatViewHolder.voteAnimation?.setDebouncedClickListener(VoteClickHandler(this, position, 2))
                chatViewHolder.voteButton?.setDebouncedClickListener(VoteClickHandler(this, position, 3))

            }
        }
        
        // The listener looks up chatContents at the position captured at bind time, not at the
        // holder's current position.
        chatViewHolder.shareIcon?.setDebouncedClickListener {
            adapterListener?.onShareClick(it, chatContents[position])
        }
    }

    final override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val chatViewHolder = holder as ChatItemViewHolder2
        // An empty list means a full rebind, because the base adapter's payload method forwards to
        // the two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(chatViewHolder, position, payloads)
        } else {
            // Every queued payload is read in order, and only a Bundle is handled.
            for (payload in payloads) if (payload is Bundle) {
                // update_item triggers only when it is true, while every other key below acts on
                // its mere presence, even when it is stored as false.
                val updateAll = payload.getBoolean("update_item", false)
                if (updateAll) {
                    chatViewHolder.bindContent(chatContents[position], position, isLastLeftItem(position))
                }
                if (payload.containsKey("update_operation")) {
                    chatViewHolder.bindFooter(chatContents[position], position, isLastLeftItem(position))
                }
                if (payload.containsKey("vote_changed") && chatViewHolder is ChatContentViewHolder) {
                    chatViewHolder.updateVoteState(chatContents[position], true)
                }
                if (payload.containsKey("selected_all")) {
                    chatViewHolder.updateShareIcon(chatContents[position])
                }
                if (payload.containsKey("voice_status_changed") && chatViewHolder is ChatContentViewHolder) {
                    val chatItem = chatContents[position]
                    val voiceStatusView = chatViewHolder.voiceStatus
                    voiceStatusView?.status = chatItem.retryCount
                }
                // Upload state lives in a nested file list, so the same key is passed down to
                // whichever of the two file adapter types is attached. Any other adapter, or a
                // missing list, is ignored.
                if (payload.containsKey("update_file_upload_status") && chatViewHolder is BaseChatViewHolder) {
                    val recyclerView = chatViewHolder.recyclerView
                    if (recyclerView != null) {
                        recyclerView.adapter.let { adapter ->
                            when (adapter) {
                                is ChatFileAdapter2 -> {
                                    val args = Bundle().apply { putBoolean("update_file_upload_status", true) }
                                    adapter.notifyDiffAll(args)
                                }
                                is ChatFileAdapter -> {
                                    val args = Bundle().apply { putBoolean("update_file_upload_status", true) }
                                    adapter.notifyDiffAll(args)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
