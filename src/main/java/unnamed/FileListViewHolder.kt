/*
 * Binds a chat message that can carry attached files. `init` maps the binding's views onto the
 * base holder's slots. Each bind then shows or hides the file list, resets its divider and sets
 * its height from the first attachment.
 */
package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.solrodor.kmzs.R

class FileListViewHolder(
    viewBinding :ChatItemBinding,
    eventFlow: EventChannel
):ChatMessageViewHolder2(eventFlow,viewBinding.root) {
    init {
        contentView = viewBinding.contentLayout
        contentView2 = viewBinding.contentText
        this.filesView = viewBinding.fileList

    }
    override fun onBindBase(chatEntity: ChatContent, position: Int) {
        super.onBindBase(chatEntity, position)
        filesView?.apply {
            visibility = if (chatEntity.files.isNotEmpty()) View.VISIBLE else {
                View.GONE
            }
        }
        filesView?.apply {
            // Clearing decorations first stops a recycled holder from gaining one more divider on
            // every bind.
            repeat(itemDecorationCount) {
                removeItemDecorationAt(it)
            }
            val drawable =
                ThemedDrawableBuilder(itemView.context).apply {
                    shapeType = GradientDrawable.RECTANGLE
                    setBackgroundColor(R.color.transparent)
                    cornerRadius = 12.dp
                }
            // The divider is a transparent shape with 12dp corners.
            addItemDecoration(ListDividerDecoration(drawable))
        }
        // Image attachments get a taller file list than other files
        chatEntity.files.let {
            val f = it.firstOrNull()
            // Only the first file decides the height: an image followed by a document still gets
            // 120dp.
            if (f != null && f.isImage()) {
                filesView?.apply {
                    // The cast assumes the parent gives `MarginLayoutParams`; reassigning
                    // `layoutParams` requests a new layout with the new height.
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = 120.dp
                    }
                }
            } else {
                filesView?.apply {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = 75.dp
                    }
                }
            }
        }
    }
}
