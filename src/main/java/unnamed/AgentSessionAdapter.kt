/*
 * Abstract RecyclerView adapter that shows a fixed list of chat entries and splits them into two
 * view types by each entry's gravity. A full bind hands the entry to its holder and attaches click
 * listeners. A partial bind reads Bundle payloads and refreshes only the parts their keys name.
 * notifyItemUpdate is the producer of such payloads shown here.
 */
package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.ChatGravity
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.channels.BufferOverflow

abstract class AgentSessionAdapter(
    val chatEntities: List<ChatContent>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 事件通道（DROP_OLDEST，缓冲 1 个事件）
    internal val eventChannel = EventChannel()

    val eventFlow: kotlinx.coroutines.flow.SharedFlow<Any?> = eventChannel.flow

    /**
     * Entries whose gravity equals the LEFT type get 1000; any other gravity value gets 2000.
     */
    override fun getItemViewType(position: Int) = if (chatEntities[position].gravity == ChatGravity.LEFT.type) {
        LEFT_VALUE
    } else {
        RIGHT_VALUE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws ClassCastException if a holder of any other type reaches this adapter.
        holder as ChatEntityViewHolder
        LogHelper.d(TAG, "onBindViewHolder position:$position")
        val chatEntity = chatEntities[position]
        holder.bindChatEntity(chatEntity, position, isLeftAligned(position))
        // Answer holders get extra listeners, and null views are skipped. The trailing numbers
        // tell apart views that share a listener class.
        if (holder is ChatAnswerHolder) {
            val answerHolder = holder
            answerHolder.thinkDivider?.setDebouncedClickListener(ActionClickListener(holder, this, chatEntity))
            answerHolder.loadingIcon?.setDebouncedClickListener(AnswerEventClickHandler(this, chatEntity, 0))
            answerHolder.referenceRow?.setDebouncedClickListener(AnswerEventClickHandler(this, chatEntity, 1))
            answerHolder.voteAnimation?.setDebouncedClickListener(ActionClickListener(chatEntity, holder, this, 1))
            answerHolder.voteButton?.setDebouncedClickListener(ActionClickListener(chatEntity, holder, this, 2))
        }

        // The share icon is wired for every holder type, not only answers.
        holder.shareIcon?.setDebouncedClickListener(ActionClickListener(chatEntity, holder, this, 3))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as ChatEntityViewHolder
        // An empty payload list means a full rebind, because the base implementation forwards to
        // the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Every payload in the list is applied in order.
        val entity = chatEntities[position]
        // Payloads that are not Bundles are ignored, and one Bundle can trigger several of the
        // updates below. For example, the Bundle from notifyItemUpdate runs both onBindExtras and
        // onBindSelection.
        for (payload in payloads) (payload as? Bundle)?.let {
            // Only this key must be true; the others below only need to be present, so a false
            // value still triggers them.
            if (it.getBoolean("update_item")) {
                holder.onBindExtras(entity, position, isLeftAligned(position))
            }
            if (it.containsKey("update_operation")) {
                holder.onBindSelection(entity, position, isLeftAligned(position))
            }
            if (it.containsKey("selected_all")) {
                holder.updateShareIcon(entity)
            }
            if (it.containsKey("vote_changed") && holder is ChatAnswerHolder) {
                holder.updateVoteState(entity, true)
            }
            if (it.containsKey("update_file_upload_status") && holder is ChatMessageViewHolder2) {
                // Passes the change on to the nested file list as its own Bundle payload; adapters
                // of other types are left untouched.
                when (val adapter = holder.filesView?.adapter) {
                    is AskFileAdapter4 -> adapter.notifyDiffAll(Bundle().apply { putBoolean("update_file_upload_status", true) })
                    is FileListAdapter -> adapter.notifyDiffAll(Bundle().apply { putBoolean("update_file_upload_status", true) })
                }
            }
        }
    }

    /**
     * 判断聊天内容是否左对齐
     */
    fun isLeftAligned(position: Int) = position == 0 && chatEntities[position].gravity == ChatGravity.LEFT.type

    override fun getItemCount() = chatEntities.size

    /**
     * 更新项目
     * @param position 位置
     */
    fun notifyItemUpdate(position: Int) = notifyItemChanged(position, Bundle().apply {
        // Both keys are set so that one partial bind refreshes extras and selection together.
        putBoolean("update_item", true)
        putBoolean("update_operation", true)
    })


    companion object {
        private const val TAG = "AgentSessionAdapter"
        private const val RIGHT_VALUE = 2000
        private const val LEFT_VALUE = 1000
    }
}
