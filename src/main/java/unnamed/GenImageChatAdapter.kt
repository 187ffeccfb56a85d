/*
 * Binds image-generation chat entries to list rows: a strip of reference images, the prompt text
 * with gesture handling, a loading or result area, and re-edit, generate-again and delete buttons.
 * Button taps are emitted as (kind, content) pairs, mapped to ChatAction2 values and merged with
 * retries sent through updateChannel, so the page collects every action from chatActions. Partial
 * refreshes arrive in onNotifyDiffViewHolder as Bundle flags. flowUpdateGenStatus posts the
 * generation-status flag for one entry. chatContents and items are one list object, so removals
 * made through items change what getItemCount and binding see.
 */
package unnamed

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.math.min

class GenImageChatAdapter(
    mActivity: FragmentActivity,
    chatContents: ArrayList<GenImageChatContent>,
    private val mImageClick: () -> Unit,
) : DiffNotifyAdapter<GenImageViewHolder>() {

    val activity: Activity = mActivity

    val chatContents: List<GenImageChatContent> = chatContents

    /** The same list, for the page's in-place removals. */
    val items: ArrayList<GenImageChatContent> = chatContents

    /**
     * indexOf matches by equals, and an entry no longer in the list posts nothing. The flag
     * refreshes only the loading/result area, not the whole row.
     */
    fun flowUpdateGenStatus(chatContent: GenImageChatContent) {
        val pos = chatContents.indexOf(chatContent)
        if (pos != -1) {
            notifyDiffAt(pos, Bundle().apply { putBoolean("gen_status_update", true) })
        }
    }

    /**
     * Half of the smaller screen side, read once from system display metrics. For example,
     * 1080x2340 gives min(540, 1170) = 540.
     */
    private val screenWidth by lazy {
        min(
            Resources.getSystem().displayMetrics.widthPixels / 2,
            Resources.getSystem().displayMetrics.heightPixels / 2
        )
    }

    /** The item width source the result grid binder (ChatImageBinder) reads. */
    val deferredValue: Lazy<Int> = lazy { screenWidth }

    /** Retries of a single failed image (GenImageAgainAction), sent from the image's own button. */
    val updateChannel = Channel<ChatAction2>(Channel.UNLIMITED)

    /** The page's action for a button tap: 0 re-edit, 1 generate again, 2 delete. */
    private fun chatActionOf(kind: Int, content: GenImageChatContent): ChatAction2 = when (kind) {
        0 -> ReEditEvent(content)
        1 -> GenAgain(content)
        else -> DeleteChatItem(content)
    }

    // Button actions are published as (action, content): 0 re-edit, 1 generate again, 2 delete
    private val chatActionFlow =
        MutableSharedFlow<Pair<Int, GenImageChatContent>>(0, 1, BufferOverflow.DROP_OLDEST)

    /**
     * The shared flow keeps no replay and one buffer slot that drops the oldest. A slow collector
     * sees only the newest pending tap, and taps made with no collector are lost. The unlimited
     * channel queues every retry, and each retry goes to a single collector.
     */
    val chatActions = merge(chatActionFlow.asSharedFlow().map { (kind, content) -> chatActionOf(kind, content) }, updateChannel.receiveAsFlow())

    /** The image tap callback the page passed in (it hides the keyboard before a detail opens). */
    val imageClickListener: () -> Unit get() = mImageClick

    override fun getItemCount(): Int {
        return chatContents.size
    }

    override fun onBindViewHolder(holder: GenImageViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val chatContent = chatContents[position]

        holder.binding.referImages.apply {
            val bindList = chatContent.referPics
            visibility = if (bindList.isNotEmpty()) View.VISIBLE else View.GONE

            // Clears decorations from earlier binds so a recycled row does not stack dividers.
            // runCatching discards any exception the removal throws.
            runCatching {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
            }

            val context = holder.itemView.context
            // Horizontal list: shapeType is the orientation and cornerRadius the divider thickness.
            val divider = ThemedDrawableBuilder(context)
            divider.setBackgroundColor(R.color.transparent)
            divider.shapeType = 0
            divider.cornerRadius = dpToPx(8)

            addItemDecoration(
                ListDividerDecoration(divider)
            )

            // Each bind creates a new inner adapter over a copy of referPics, so the inner list is
            // separate from the entry's own list. A reference image tap goes to the page's
            // callback.
            adapter = ReferenceImageAdapter(
                bindList.toMutableList()
            ) {
                mImageClick()
            }
        }

        // prompt
        holder.binding.tvPrompt.apply {
            val orText = chatContent.prompt
            // Resets the expansion state and cached ellipsis text that the recycled view may keep
            // from the entry it showed before.
            expanded = false
            fullText = orText
            ellipsisBuffer.clear()
            text = orText
            val gd = GestureDetector(
                holder.itemView.context,
                ChatGestureListener(
                    0,
                    chatContent,
                    holder
                )
            )
            // Returns the detector's result, so the view treats only events the detector consumed
            // as handled.
            setOnTouchListener { v, event ->
                gd.onTouchEvent(event)
            }
        }

        // 显示loading或内容
        if (chatContent.isProcessing) {
            // Full binds and gen_status_update refreshes share this processing check, so both show
            // the same state for an entry.
            holder.bindLoading(chatContent)
        } else {
            holder.bindResult(chatContent)
        }

        holder.binding.apply {
            // tryEmit never suspends the click handler, and each button sends its own kind code.
            reEdit.setDebouncedClickListener {
                chatActionFlow.tryEmit(0 to chatContent)
            }

            tvGenAgain.setDebouncedClickListener {
                chatActionFlow.tryEmit(1 to chatContent)
            }

            deleteButton.setDebouncedClickListener {
                chatActionFlow.tryEmit(2 to chatContent)
            }
        }
    }

    override fun onNotifyDiffViewHolder(
        holder: GenImageViewHolder,
        position: Int,
        payloads: Bundle?
    ) {
        val chatContent = chatContents.getOrNull(position)

        // A stale position or a null payload ends the refresh without changing anything.
        if (chatContent == null || payloads == null) return

        val uploadUpdate = payloads.getBoolean("update_upload_status", false)
        val notifyGenUpdate = payloads.getBoolean("gen_status_update", false)
        val notifyDeletePicUpdate = payloads.getBoolean("delete_someone_pic", false)

        val binding = holder.binding

        // Passes the upload-status change down to the reference image adapter as a full refresh of
        // its rows.
        if (uploadUpdate) {
            val adapter = (binding.referImages.adapter as? ReferenceImageAdapter)
            adapter?.notifyDiffAll(
                Bundle().apply { putBoolean("update_file_upload_status", true) }
            )
        }
        if (notifyGenUpdate) {
            if (chatContent.isProcessing) {
                holder.bindLoading(chatContent)
            } else {
                holder.bindResult(chatContent)
            }
        }
        if (notifyDeletePicUpdate) {
            // getInt returns 0 when a key is missing. For example, key_pos 2 and key_size 3 set
            // the visible count to 3 and hide child 2.
            val pos = payloads.getInt("key_pos")
            val size = payloads.getInt("key_size")
            LogHelper.e("WordGenPicChatAdapter", "del:$pos - $size")
            binding.imageBox.visibleCount = size
            binding.imageBox.getChildAt(pos).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenImageViewHolder {
        val bind = LayoutWordGenImageChatItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder keeps a reference to this adapter.
        return GenImageViewHolder(this, bind)
    }
}
