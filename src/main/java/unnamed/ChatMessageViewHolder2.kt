/*
 * Binds the shared parts of a chat message row on top of the base view holder: the trimmed text
 * and a horizontal strip of attached files. bindChatEntity is final, so subclasses customise it
 * only by assigning filesView and contentView2 and by overriding createFilesAdapter. With no
 * files, the strip's adapter is cleared so that a recycled row does not keep the previous
 * message's attachments.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.LpConstrainLayout

abstract class ChatMessageViewHolder2(
    eventFlow: EventChannel2,
    view: LpConstrainLayout
) : ChatEntityViewHolder(eventFlow, view) {

    var filesView: RecyclerView? = null
    var contentView2: TextView? = null

    final override fun bindChatEntity(chatEntity: ChatContent, position: Int, selected: Boolean) {
        super.bindChatEntity(chatEntity, position, selected)

        val tv = contentView2
        if (tv != null) {
            val text = chatEntity.content
            // Non-blank text loses surrounding whitespace, so "  hi " becomes "hi". Blank text is
            // shown unchanged.
            tv.text = if (text.isBlank()) text else text.trim()
        }

        val files = chatEntity.files
        if (files.isNotEmpty()) {
            val first = chatEntity.files.firstOrNull()
            // Only the first file decides the adapter: if it is an image, the overridable
            // adapter is used for the whole list.
            val adapter = if (first != null && first.isImage()) {
                createFilesAdapter(chatEntity)
            } else {
                FileListAdapter(chatEntity.files) { ClickActionLambda4(9, this, chatEntity)() }
            }

            val list = filesView
            if (list != null) {
                // Existing decorations are removed before the divider is added, because every bind
                // adds one.
                for (i in 0 until list.itemDecorationCount) {
                    list.removeItemDecorationAt(i)
                }
                list.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                val builder = ThemedDrawableBuilder(itemView.context).apply {
                    shapeType = 0
                    setBackgroundColor(R.color.transparent)
                    cornerRadius = CoroutineLauncher.dpToPx(12)
                }
                list.addItemDecoration(ListDividerDecoration(builder))
                list.adapter = adapter
            }
        } else {
            filesView?.adapter = null
        }
    }

    /**
     * Subclasses may override this to supply a different adapter when the first file is an
     * image.
     */
    open fun createFilesAdapter(chatEntity: ChatContent): RecyclerView.Adapter<*> {
        // The default adapter passes item events to DispatchEventLambda, together with this holder
        // and the message.
        return AskFileAdapter4(chatEntity.files, DispatchEventLambda(this, chatEntity))
    }
}
