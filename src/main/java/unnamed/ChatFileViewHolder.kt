/*
 * Binds a file-type chat message row. The init block gives the binding's layout, text, file list
 * and selector views to the base holder's fields. After the base binding runs, onBindBase sets the
 * file list's visibility and height and restyles the text bubble. Thumbnails for the file list
 * come from an AskFileThumbnailAdapter built for each message.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

/**
 * 文件类型消息的VH
 */
class ChatFileViewHolder(
    private val binding: ChatItemBinding,
    eventFlow: EventChannel,
) : ChatMessageViewHolder2(eventFlow, binding.root) {

    init {
        contentView = binding.contentLayout
        contentView2 = binding.contentText
        filesView = binding.fileList
        shareIcon = binding.selector
    }

    override fun onBindBase(
        data: ChatContent,
        position: Int,
    ) {
        super.onBindBase(data, position)
        // The file list is set to GONE when the message has no files, so it takes no layout space.
        filesView?.visibility =
            if (data.files.isNotEmpty()) View.VISIBLE else View.GONE
        binding.fileList.setPadding(14.dp, 0, 14.dp, 0)
        // Only the first file decides the height: if it is an image the list gets 120dp, otherwise
        // 75dp, whatever the later files are.
        if (data.files.firstOrNull()?.isImage() == true) {
            // 需要显示图片的情况
            filesView?.let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = 120.dp
                it.layoutParams = lp
            }
        } else {
            // 文件类型的高度
            filesView?.let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = 75.dp
                it.layoutParams = lp
            }
        }
        // The size and line height use DIP units, so the 16/22 values do not follow the user's
        // font scale.
        binding.contentText.apply {
            setBackgroundResource(R.drawable.bg_chat_detail_radius_10)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = 23.dp
            lp.marginEnd = 14.dp
            lp.topMargin = 10.dp
            layoutParams = lp
        }
    }

    override fun onBindExtras(
        data: ChatContent,
        position: Int,
        isLast: Boolean,
    ) {
        super.onBindExtras(data, position, isLast)
        // This runs after the base extras binding, so for file messages it overrides any selector
        // visibility the base set.
        binding.selector.visibility = View.GONE
    }

    override fun createFilesAdapter(entity: ChatContent): RecyclerView.Adapter<*> {
        return AskFileThumbnailAdapter(entity)
    }
}
