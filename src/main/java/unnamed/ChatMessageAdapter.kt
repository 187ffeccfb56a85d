/*
 * Shows a chat as a RecyclerView list, choosing one of two row layouts by the message's role and
 * passing the per-action callbacks to the view holders it creates. Full binds take the message
 * from the list by position. Partial binds read a Bundle payload whose boolean flags choose a
 * narrower refresh of assistant rows. Recycled assistant rows are reset before reuse: the loading
 * animation is paused and content and file views are cleared. The caller owns the messages list
 * and must change it before calling the matching notify methods, such as insertPlaceholders.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.session.FileRecyclerView

class ChatMessageAdapter(
    val messages: ArrayList<ClawChatMessage>, val onUpVote: ClawClickAction,
    val onDownVote: ClawClickAction,
    val onToggleThink: ClawActionLambda,
    val onToggleTool: ClawActionLambda,
    val onToggleProcess: ClawClickAction,
    val onOpenWebUrls: ClawActionLambda,
    val onOpenThinkText: ClawActionLambda,
    val onRetryFile: ClawActionLambda,
    // The page hands kinds 22 (open: media viewer or an app for the file), 16 (download) and 17 (share) in this order.
    val onOpenFile: ClawClickAction,
    val onDownloadFile: ClawClickAction,
    val onShareFile: ClawClickAction,
    val onShareMessage: ClawClickAction,
    val onMessageLongClick: (Float, Float, View, ClawChatMessage) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return messages.size
    }

    // 1: user message, 2: assistant message
    override fun getItemViewType(position: Int): Int {
        // An out-of-range position falls back to the assistant type instead of throwing.
        val message = messages.getOrNull(position) ?: return 2
        // Any role other than USER gets the assistant layout.
        return if (message.role == ClawChatMessage.Role.USER) 1 else 2
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 1 inflates the right-side user row; every other value falls through to the
        // left-side row.
        if (viewType == 1) {
            val binding = EmptyStateBinding.bind(
                inflater.inflate(
                    R.layout.layout_claw_session_right_item,
                    parent,
                    false
                )
            )
            return ChatMessageViewHolder(this, binding)
        } else {
            val binding = LayoutClawSessionLeftItemBinding.bind(
                inflater.inflate(
                    R.layout.layout_claw_session_left_item,
                    parent,
                    false
                )
            )
            return ClawChatViewHolder(this, binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the list's end leaves the holder as it was last bound.
        val message = messages.getOrNull(position) ?: return
        if (holder is ChatMessageViewHolder) {
            holder.bindItem(message)
        } else if (holder is ClawChatViewHolder) {
            holder.bind(message)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the default implementation calls the two-argument onBindViewHolder, so
        // the row gets a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val message = messages.getOrNull(position) ?: return
        // Only the first payload is read, so if RecyclerView merged several notifications, flags
        // in the later Bundles are ignored. A non-Bundle payload behaves like a null one.
        val payload = payloads.firstOrNull() as? Bundle
        val updateItem = payload?.getBoolean("update_item", false) == true
        val updateOperation = payload?.getBoolean("update_operation", false) == true
        val updateFile = payload?.getBoolean("update_file", false) == true
        val voteChanged = payload?.getBoolean("vote_changed", false) == true
        if (holder is ChatMessageViewHolder) {
            // User rows have no partial update, so a relevant flag or a non-Bundle payload rebinds
            // them fully, while update_operation or vote_changed alone leaves them untouched.
            if (updateItem || updateFile || payload == null) {
                holder.bindItem(message)
            }
            return
        }
        if (holder is ClawChatViewHolder) {
            // The first matching flag wins, in this order. For example, a Bundle with both
            // update_operation and vote_changed only rebinds the actions. A Bundle with none of
            // the known flags falls back to a full bind.
            when {
                updateItem -> holder.bind(message)
                updateOperation -> holder.bindActions(message)
                voteChanged -> holder.bindVote(message, true)
                updateFile -> holder.bindFiles(message)
                else -> holder.bind(message)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ClawChatViewHolder) {
            // Resetting the holder here keeps the animation state and child views of one message
            // from carrying over to the next message bound into this holder.
            holder.boundLocalId = null
            holder.bindAnswerLoading(false)
            (holder.binding.answerLoading as LottieAnimationView).pauseAnimation()
            ClawTimelineViews.clearContainer(holder.binding.llContent as LinearLayoutCompat)
            holder.binding.llFileCards.removeAllViews()
            val rvFiles = holder.binding.mediaList as FileRecyclerView
            (rvFiles.adapter as? GenMediaAdapter)?.updateItems(emptyList())
            rvFiles.setAdapter(null)
        }
        super.onViewRecycled(holder)
    }

    // notifies that the last [count] messages were added and refreshes the row before them
    fun insertPlaceholders(count: Int) {
        // A zero or negative count does nothing.
        val safeCount = count.coerceAtLeast(0)
        if (safeCount <= 0) return
        // Example: with 10 messages and count 3, start is 7, row 6 gets an update_operation
        // payload so its actions are rebound, and rows 7 to 9 are inserted. A count larger than
        // the list clamps start to 0, and no earlier row is refreshed.
        val start = (messages.size - safeCount).coerceAtLeast(0)
        val previous = start - 1
        if (previous >= 0) {
            val localBundle = Bundle()
            localBundle.putBoolean("update_operation", true)
            notifyItemChanged(previous, localBundle)
        }
        notifyItemRangeInserted(start, messages.size - start)
    }
}
