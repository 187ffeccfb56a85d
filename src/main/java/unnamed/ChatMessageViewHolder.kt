/*
 * Binds one chat message to a row: the text part from AttachmentUtils.splitAttachments is shown
 * only when not blank, and a horizontal file list is shown only when the message has files. File
 * retry taps and long presses on files, the row or the text all call back into the
 * ChatMessageAdapter given at construction, always with the bound message. Holders are reused, so
 * each bind sets every visibility and adapter again and nothing from the previous message is left
 * behind.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawChatMessage
import com.solrodor.kmzs.bean.isMediaFile

class ChatMessageViewHolder(
    val callbacks: ChatMessageAdapter,
    val binding: EmptyStateBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindItem(item: ClawChatMessage) {
        // Only the first element of the split pair is used; the file list reads item.files, not
        // the second element.
        val contentSplit = AttachmentUtils.splitAttachments(item.text)
        val showText = contentSplit.first.isNotBlank()
        binding.tvContent.visibility = if (showText) {
            View.VISIBLE 
        } else {
            View.GONE
        }
        if (showText) {
            binding.tvContent.text = contentSplit.first
        }
        val displayAttachments = item.files
        binding.fileList.visibility = if (displayAttachments.isEmpty()) { 
            View.GONE
        } else {
            View.VISIBLE
        }
        if (displayAttachments.isEmpty()) {
            // Clearing the adapter stops a recycled holder from still showing the previous
            // message's files.
            binding.fileList.adapter = null
        } else {
            // The height is picked from the first file only and applies to the whole list: if the
            // first file is media, 120 is passed, otherwise 75. For example, an image followed by
            // a document gives the list the 120 value.
            val fileHeightDp = when (displayAttachments.first().isMediaFile()) {
                true -> 120
                false -> 75
            }
            binding.fileList.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = CoroutineLauncher.dp(fileHeightDp)
            }
            // The decoration is added only once per list, because this holder is rebound many
            // times and each bind would otherwise stack another divider.
            if (binding.fileList.itemDecorationCount == 0) {
                binding.fileList.addItemDecoration(
                    ListDividerDecoration(
                        ThemedDrawableBuilder(binding.root.context).apply {
                            shapeType = 0
                            setBackgroundColor(com.solrodor.kmzs.R.color.transparent)
                            cornerRadius = CoroutineLauncher.dp(12)
                        }
                    )
                )
            }
            binding.fileList.setPadding(CoroutineLauncher.dp(15), 0, CoroutineLauncher.dp(15), 0)
            // A new layout manager and adapter are created on every bind that has files.
            binding.fileList.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            // Both callbacks capture this bind's item, so a retry or long press always refers to
            // the message currently shown.
            binding.fileList.adapter = FileListAdapter2(displayAttachments, { file ->
                callbacks.onRetryFile(item, file)
            }, { view, x, y ->
                callbacks.onMessageLongClick(x, y, view, item)
            })
        }
        // The long press is not consumed further. The same action is bound to both the root and
        // the text, so pressing either one triggers it with the press position and that view.
        val longPressAction = { view: View ->
            val action: (MotionEvent?, Float?, Float?) -> Unit? = { _, x, y -> callbacks.onMessageLongClick(x ?: 0f, y ?: 0f, view, item) }
            action
        }
        // When the press reports no position, x and y fall back to 0f before reaching the adapter.
        binding.root.bindLongPress(longPressAction(binding.root))
        binding.tvContent.bindLongPress(longPressAction(binding.tvContent))
    }
}
