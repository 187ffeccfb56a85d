/*
 * Handles taps on a generated image cell in one of two modes picked by kind. Kind 0 opens the
 * image detail screen for a successful entry. Any other kind starts regeneration. The two
 * companion invoke overloads fix kind and the payload type: a WaterImageView for kind 0, the image
 * list for kind 1. Regeneration is gated by OperationRateLimiter. It updates the list entries and
 * the imageBox children in place, then emits SendRequest2 on the adapter's eventChannel.
 */
package unnamed

import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.generate.image.widget.WaterImageView
import com.talmevan.kitcommon.log.LogHelper

class ImageClickListener(
    private val kind: Int,              // 0=正常图片点击 / 1=重新生成 loading
    private val imageView: ImageView?,
    private val holder: GenVideoChatViewHolder,
    private val payload: Any?,          // waterImageView(kind=0) / imageList(kind=1)
    private val entry: GenImageEntry,
    private val viewModel: GenVideoChatAdapter,
    private val chatContent: GenVideoChatContent,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The nullable cast never fails on null. The view is only dereferenced, with !!,
                // once the entry is known to be successful.
                val waterImageView = payload as WaterImageView?
                imageView?.alpha = 0f
                // This runs before the success check. On an unsuccessful entry the click still
                // hides imageView and fires mImageClick, but nothing opens.
                viewModel.mImageClick.invoke()
                if (entry.isSuccess()) {
                    // For a successful entry, both waterImageView and imageView must be non-null,
                    // or these assertions throw.
                    val drawable = waterImageView!!.drawable
                    if (drawable != null) {
                        LogHelper.e("WordGenPicChatAdapter", "draw-w:${drawable.intrinsicWidth},h:${drawable.intrinsicHeight}")
                    }
                    ImageDetailLauncher.openImageDetail(
                        viewModel.activity,
                        waterImageView,
                        imageView!!,
                        chatContent,
                        entry.image,
                        holder.absoluteAdapterPosition,
                        "video",
                        "ai_video",
                    )
                }
            }
            else -> {
                // 重新生成：把同模型的条目置为处理中并显示 loading
                val imageList = payload as List<GenImageEntry>?
                val ctx = imageView!!.context
                // When the limiter refuses the VIDEO operation, nothing changes and no request is
                // sent. imageView must be non-null even then, because ctx is read from it first.
                if (OperationRateLimiter.tryAcquire(ctx, OperationType.VIDEO)) {
                    val imageBox = holder.binding.imageBox as RatioImageLayout
                    val images = imageList!!
                    // runCatching swallows any failure in the view updates, such as a missing
                    // child or view. Statuses already set stay set, and the request below is still
                    // emitted.
                    runCatching {
                        for ((index, entryImage) in images.withIndex()) {
                            // Every entry with the clicked entry's model is marked, not only the
                            // clicked one. For example, with models [A, B, A] and A clicked,
                            // children 0 and 2 show loading. List order must match imageBox child
                            // order.
                            if (entry.model == entryImage.model) {
                                entryImage.status = "PROCESSING"
                                val child = imageBox.getChildAt(index)
                                val loading: ProgressBar = child.findViewById(R.id.loading)
                                val genAgain: ImageView = child.findViewById(R.id.genAgain)
                                loading.visibility = View.VISIBLE
                                genAgain.visibility = View.GONE
                            }
                        }
                    }
                    // This is sent after the cells switch to loading, carrying the content and the
                    // clicked entry.
                    viewModel.eventChannel.tryEmit(SendRequest2(chatContent, entry))
                }
            }
        }
    }

    companion object {
        /** 图片点击（payload 为 WaterImageView）。 */
        operator fun invoke(
            imageView: ImageView?,
            viewModel: GenVideoChatAdapter,
            entry: GenImageEntry,
            payload: WaterImageView?,
            chatContent: GenVideoChatContent,
            holder: GenVideoChatViewHolder,
        ): ImageClickListener = ImageClickListener(
            kind = 0, imageView = imageView, holder = holder, payload = payload,
            entry = entry, viewModel = viewModel, chatContent = chatContent,
        )

        /** 重新生成点击（payload 为 image list）。 */
        operator fun invoke(
            imageView: ImageView?,
            holder: GenVideoChatViewHolder,
            payload: List<GenImageEntry>?,
            entry: GenImageEntry,
            viewModel: GenVideoChatAdapter,
            chatContent: GenVideoChatContent,
        ): ImageClickListener = ImageClickListener(
            kind = 1, imageView = imageView, holder = holder, payload = payload,
            entry = entry, viewModel = viewModel, chatContent = chatContent,
        )
    }
}
