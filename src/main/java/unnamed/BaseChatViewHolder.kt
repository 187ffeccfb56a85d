/*
 * Binds one chat entry to a title line and a horizontal attachment list. bindContent shows the
 * page title, hiding the text view when it is blank, and then, only when pages are selected, picks
 * an adapter from the type of the first selected page and installs it with a new layout manager
 * and divider. Subclasses supply textView and recyclerView, which stay null until assigned, so the
 * safe calls skip an unset view. Subclasses may also override createAdapter for image pages, while
 * isSelectable and isDeletable feed both the adapter flags and the divider radius.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.LpConstrainLayout

/**
 * 聊天内容 ViewHolder 基类：标题文本 + 横向附件列表
 */
abstract class BaseChatViewHolder(
    view: LpConstrainLayout
) : ChatItemViewHolder2(view) {

    var textView: TextView? = null

    var recyclerView: RecyclerView? = null

    override fun bindContent(chatContent: PptDraftState, position: Int, isSending: Boolean) {
        val rawTitle = chatContent.pageTitle
        // Only a non-blank title is trimmed; a blank one is left as it is and then hidden below.
        val pageTitle = if(rawTitle.isBlank()) rawTitle else rawTitle.trim()
        textView?.text = pageTitle
        textView?.visibility =
            if(pageTitle.isNotBlank()) View.VISIBLE
            else View.GONE

        // With no selected pages, binding stops after the title, and the list's adapter and
        // decorations are not touched here.
        if(chatContent.selectedPages.isEmpty()) return

        // 根据文件类型动态选择不同的 Adapter
        val isImageAttachment = chatContent.selectedPages
            .firstOrNull()
            ?.isImage() == true
        // The first page alone decides: if it is an image, createAdapter serves the whole list
        // even when later pages are files.
        val adapter: RecyclerView.Adapter<*> =
            if(isImageAttachment) {
                createAdapter(chatContent)
            } else {
                ChatFileAdapter(
                    chatContent = chatContent,
                    selectable = isSelectable(),
                    readOnly = isDeletable()
                )
            }

        recyclerView?.let {
            // 只在这里 clear 一次分割线
            for(i in 0 until it.itemDecorationCount) {
                it.removeItemDecorationAt(i)
            }
            it.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            val divider = ThemedDrawableBuilder(itemView.context).apply {
                this.shapeType = GradientDrawable.RECTANGLE
                this.setBackgroundColor(R.color.transparent)
                // The radius is 10dp when deletable and selectable, 6dp when only deletable, and
                // 12dp otherwise.
                this.cornerRadius =
                    if(this@BaseChatViewHolder.isDeletable()) {
                        if(this@BaseChatViewHolder.isSelectable()) 10.dp else 6.dp
                    } else {
                        12.dp
                    }
            }
            it.addItemDecoration(
                ListDividerDecoration(
                    divider
                ),
            )
            it.adapter = adapter
        }
    }

    /**
     * 创建附件对应类型的 adapter，子类可覆盖。
     */
    open fun createAdapter(chatContent: PptDraftState): RecyclerView.Adapter<*> {
        return ChatFileAdapter2(
            chatContent = chatContent,
            selectable = isSelectable(),
            isSentByMe = isDeletable()
        )
    }
}
