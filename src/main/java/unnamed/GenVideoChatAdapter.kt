/*
 * Binds video generation chat entries from chatContents: a reference image strip, the collapsible
 * prompt, and status through holder.bindContent. Re-edit, generate-again and delete taps become
 * events on eventChannel for the page to collect. Partial refreshes go through notifyDiffAt with
 * Bundle flags, and onNotifyDiffViewHolder reads those flags to redo only the changed part instead
 * of a full bind.
 */
package unnamed

import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout

import com.solrodor.kmzs.widget.ExpandTextVew

import androidx.recyclerview.widget.RecyclerView

import android.widget.TextView

import android.app.Activity
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class GenVideoChatAdapter(
    mActivity: FragmentActivity,
    val chatContents: ArrayList<GenVideoChatContent>,
    val mImageClick: ActivityDialogAction
) : DiffNotifyAdapter<GenVideoChatViewHolder>() {
    val activity: Activity = mActivity
    val lazyHelper = lazy { ScreenWidthGetter.WIDTH_GETTER }
    /**
     * Replay 0, one extra buffer slot, DROP_OLDEST: tryEmit always succeeds. An event not yet
     * collected is replaced by the next one, and with no collector the event is lost.
     */
    val eventChannel = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)
    val eventFlow = eventChannel.asSharedFlow()

    fun notifyGenStatusChanged(chatContent: GenVideoChatContent) {
        // indexOf matches by equals; an entry not in the list gets no refresh.
        val index = chatContents.indexOf(chatContent)
        if (index != -1) {
            // The flag makes onNotifyDiffViewHolder rerun bindContent only.
            notifyDiffAt(index, Bundle().apply { putBoolean("gen_status_update", true) })
        }
    }


    override fun getItemCount(): Int = chatContents.size
    override fun onBindViewHolder(holder: GenVideoChatViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val chatContent = chatContents[position]
        holder.binding.run {
            val recyclerView = referImages as RecyclerView
            recyclerView.isVisible = chatContent.referPics.isNotEmpty()
            // Clears decorations from an earlier bind of this recycled holder before a new divider
            // is added. Any exception from the removal is swallowed by runCatching.
            kotlin.runCatching {
                repeat(recyclerView.itemDecorationCount) {
                    recyclerView.removeItemDecorationAt(it)
                }
            }
            val dividerConfig = ThemedDrawableBuilder(holder.itemView.context)
            dividerConfig.setBackgroundColor(R.color.transparent)
            dividerConfig.shapeType = 0
            dividerConfig.cornerRadius = 8.dp
            recyclerView.addItemDecoration(ListDividerDecoration(dividerConfig))
            // A new adapter over a copy of referPics on every bind; any image tap calls
            // mImageClick.
            recyclerView.adapter = ReferenceImageAdapter(chatContent.referPics.toMutableList()) {
                mImageClick.invoke()
            }
            (textHint as TextView).text = getString(R.string.str_gen_video_notice)
            // Reset the collapsible prompt view to the new, collapsed text
            val prompt = chatContent.prompt
            val promptView = tvPrompt as ExpandTextVew
            promptView.expanded = false
            promptView.fullText = prompt
            promptView.ellipsisBuffer.clear()
            promptView.text = prompt
            // A detector built per bind, tied to this entry; the prompt's touch events are
            // consumed only when the detector handles them.
            val detector = GestureDetector(holder.itemView.context, ChatGestureListener(1, chatContent, holder))
            promptView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
            holder.bindContent(chatContent)
            // Each button sends its own action, which the page's collector (EventDispatcher kind 2) handles.
            reEdit.setDebouncedClickListener {
                eventChannel.tryEmit(ReEditItem(chatContent))
            }
            tvGenAgain.setDebouncedClickListener {
                eventChannel.tryEmit(GenAgainContent(chatContent))
            }
            deleteButton.setDebouncedClickListener {
                eventChannel.tryEmit(DeleteChatAction(chatContent))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenVideoChatViewHolder {
        val binding = WordGenImageChatItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return GenVideoChatViewHolder(this, binding)
    }

    override fun onNotifyDiffViewHolder(holder: GenVideoChatViewHolder, position: Int, diffInfo: Bundle?) {
        // A position no longer in the list ends the partial update.
        val chatContent = chatContents.getOrNull(position) ?: return
        // A null payload does nothing here.
        diffInfo?.run {
            val updateUploadStatus = getBoolean("update_upload_status", false)
            val updateGenStatus = getBoolean("gen_status_update", false)
            val deletePic = getBoolean("delete_someone_pic", false)
            holder.binding.run {
                // Forwards an upload-status flag to the inner reference image adapter, which
                // redraws its items in place.
                if (updateUploadStatus) {
                    ((referImages as NestedHorRecyclerView).adapter as? ReferenceImageAdapter)?.notifyDiffAll(
                        Bundle().apply { putBoolean("update_file_upload_status", true) }
                    )
                }
                if (updateGenStatus) {
                    holder.bindContent(chatContent)
                }
                // key_pos and key_size read 0 when missing. Example: pos 1 and size 3 set
                // visibleCount to 3 and hide child 1.
                if (deletePic) {
                    val pos = getInt("key_pos")
                    val size = getInt("key_size")
                    LogHelper.e("WordGenPicChatAdapter", "del:$pos - $size")
                    (imageBox as RatioImageLayout).visibleCount = size
                    (imageBox as RatioImageLayout).getChildAt(pos).isVisible = false
                }
            }
        }
    }
}
