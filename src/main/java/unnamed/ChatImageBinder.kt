/*
 * Renders one generated image or video cell of a chat list and wires its taps. The object is
 * itself a (View, Int) callback: invoke passes the position to bindItem, which sends contentKind 0
 * to the image path and any other value to the video path. Each path does the same work with its
 * own types. It casts the shared holder, adapter and content, then sizes the picture from the
 * adapter's width, the column count and the aspect ratio. It shows loading or retry views from the
 * entry's status, loads the model icon and the picture through Glide, and attaches click handlers.
 */
package unnamed

import com.solrodor.kmzs.R
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout
import com.solrodor.kmzs.business.generate.image.widget.WaterImageView

/**
 * 统一处理文生图/图生图 与 文生视频 在 bindItem 时的通用 UI 渲染与点击事件委托。
 */
internal class ChatImageBinder(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: unnamed.DiffNotifyAdapter<*>,
    private val content: GenImageChatContent,
    private val entries: List<Any>,
    private val contentKind: Int // 0:文生图, 其他:文生视频
) : (View, Int) -> Unit {

    /**
     * Lets the binder be passed wherever a (view, position) callback is expected; position indexes
     * entries.
     */
    override fun invoke(view: View, position: Int) {
        bindItem(position, view)
    }

    @Suppress("NestedBlockDepth")
    fun bindItem(position: Int, view: View) {
        when (contentKind) {
            0 -> bindImageItem(position, view)
            else -> bindVideoItem(position, view)
        }
    }

    private fun bindImageItem(position: Int, view: View) {
        // Shadows the constructor holder with the image view holder type; any other holder type
        // throws ClassCastException here.
        val holder = holder as GenImageViewHolder
        val imageLayout = holder.binding.imageBox as RatioImageLayout
        val columnCount = imageLayout.getColumnCount()
        // A column count of one or less, zero included, uses half the adapter's width instead of
        // dividing by the count. For example, a width of 1080 gives 540 with one column and 360
        // with three.
        val itemSize = if (columnCount <= 1) {
            ((adapter as GenImageChatAdapter).deferredValue.value.toFloat() / 2f)
        } else {
            // 宽度均分（像素），用于构造目标像素尺寸
            (adapter as GenImageChatAdapter).deferredValue.value.toFloat() / columnCount
        }

        // 解析比例，构造按“比例 + 目标列宽”的像素尺寸
        val aspectRatio = content.aspectRatio
        // The parsed ratio is treated as width over height when the target height is derived
        // below.
        val ratioFloat = RatioImageLayout.parseAspectRatio(aspectRatio)

        // position must lie inside entries, and the element there must be a GenImageEntry, or this
        // throws.
        val entry = entries[position] as GenImageEntry
        val image = view.findViewById<WaterImageView>(R.id.image)
        val modelIcon = view.findViewById<ImageView>(R.id.modelIcon)
        val loading = view.findViewById<ProgressBar>(R.id.loading)
        val genAgain = view.findViewById<ImageView>(R.id.genAgain)
        entry.provider
        val isSuccess = entry.isSuccess()
        val isFailed = entry.isFailed()
        val isTimeOut = entry.isTimeOut()
        // Status drives three views: the spinner shows only while processing, the watermark only
        // on success, and the retry button on failure or timeout.
        loading.setVisibility(if (entry.isProcessing()) View.VISIBLE else View.GONE)
        image.setIsShowWater(isSuccess)
        genAgain.setVisibility(if (isFailed || isTimeOut) View.VISIBLE else View.GONE)
        // A missing icon becomes an empty string; whenever the icon fails to load, the provider's
        // fallback icon is shown through error().
        val iconUrl = entry.icon.orEmpty()
        // SVG icon URLs are requested as PictureDrawable with ImageRequestListener2(1) attached;
        // other URLs use Glide's default drawable loading.
        if (FileDirs.isSvgUrl(iconUrl)) {
            Glide
                .with(holder.itemView.context)
                .`as`(PictureDrawable::class.java)
                .load(iconUrl)
                .error(ProviderIcons.getVideoModelIcon(entry.provider))
                .listener(ImageRequestListener2(1))
                .into(modelIcon)
        } else {
            Glide
                .with(holder.itemView.context)
                .load(iconUrl)
                .error(ProviderIcons.getVideoModelIcon(entry.provider))
                .into(modelIcon)
        }

        val columnWidth = itemSize
        // Example: a column width of 360 with a ratio of 1.5 gives a height of 240.
        val columnHeight = (columnWidth / ratioFloat)
        val targetW = columnWidth
        val targetH = columnHeight
        // pickImageUrl chooses between the full image URL and its thumbnail URL.
        val imageUrl = TalentImageUrls.pickImageUrl(entry.image, entry.imageThumbUrl)

        // The bitmap is decoded at the computed size, truncated to whole pixels by toInt, and
        // center-cropped. The placeholder shows both while loading and on error.
        // WaterMarkRequestListener gets mode 0 on this image path.
        Glide
            .with(image.context)
            .asBitmap()
            .load(imageUrl)
            .placeholder(R.drawable.ic_gen_pic_placeholder)
            .error(R.drawable.ic_gen_pic_placeholder)
            .centerCrop()
            .override(targetW.toInt(), targetH.toInt())
            .listener(WaterMarkRequestListener(image, 0))
            .into(image)

        // Tapping the picture and tapping retry use two different GenImageClickAction
        // constructors; both handlers are debounced.
        image.setDebouncedClickListener(
            GenImageClickAction(
                modelIcon,
                adapter,
                entry,
                image,
                content,
                holder
            )
        )
        // The retry action also receives the holder and the whole entries list, viewed as mutable.
        genAgain.setDebouncedClickListener(
            GenImageClickAction(
                genAgain,
                holder, entries as MutableList<GenImageEntry>, entry, adapter, content
            )
        )
    }

    /**
     * Mirrors bindImageItem with five differences: the width source, the content cast, the
     * preview-frame URLs, watermark mode 1 and plain, non-debounced click listeners.
     */
    private fun bindVideoItem(position: Int, view: View) {
        val holder = holder as GenVideoChatViewHolder
        val imageLayout = holder.binding.imageBox as RatioImageLayout
        val columnCount = imageLayout.getColumnCount()
        // The width comes from calling the function held in lazyHelper, and the same one-column
        // rule as the image path applies.
        val itemSize = if (columnCount <= 1) {
            (adapter as GenVideoChatAdapter).lazyHelper.value.invoke() / 2f
        } else {
            (adapter as GenVideoChatAdapter).lazyHelper.value.invoke() / columnCount
        }
        // Throws ClassCastException when the content is not a GenVideoChatContent.
        val aspectRatio = (content as GenVideoChatContent).aspectRatio
        val ratioFloat = RatioImageLayout.parseAspectRatio(aspectRatio)

        val entry = entries[position] as GenImageEntry
        val image = view.findViewById<WaterImageView>(R.id.image)
        val modelIcon = view.findViewById<ImageView>(R.id.modelIcon)
        val loading = view.findViewById<ProgressBar>(R.id.loading)
        val genAgain = view.findViewById<ImageView>(R.id.genAgain)
        val isSuccess = entry.isSuccess()
        val isFailed = entry.isFailed()
        val isTimeOut = entry.isTimeOut()
        loading.setVisibility(if (entry.isProcessing()) View.VISIBLE else View.GONE)
        image.setIsShowWater(isSuccess)
        genAgain.setVisibility(if (isFailed || isTimeOut) View.VISIBLE else View.GONE)
        val iconUrl2 = entry.icon.orEmpty()
        if (FileDirs.isSvgUrl(iconUrl2)) {
            Glide
                .with(holder.itemView.context)
                .`as`(PictureDrawable::class.java)
                .load(iconUrl2)
                .error(ProviderIcons.getImageModelIcon(entry.provider))
                .listener(ImageRequestListener2(1))
                .into(modelIcon)
        } else {
            Glide
                .with(holder.itemView.context)
                .load(iconUrl2)
                .error(ProviderIcons.getImageModelIcon(entry.provider))
                .into(modelIcon)
        }

        val columnWidth = itemSize
        val columnHeight = columnWidth / ratioFloat
        val targetW = columnWidth
        val targetH = columnHeight
        // Shows the video's preview image, choosing between its full and thumbnail URLs.
        val imageUrl = TalentImageUrls.pickImageUrl(entry.videoPreviewImage, entry.videoPreviewThumbUrl)

        Glide
            .with(image.context)
            .asBitmap()
            .load(imageUrl)
            .placeholder(R.drawable.ic_gen_pic_placeholder)
            .error(R.drawable.ic_gen_pic_placeholder)
            .centerCrop()
            .override(targetW.toInt(), targetH.toInt())
            .listener(WaterMarkRequestListener(image, 1))
            .into(image)

        // The preview tap and the retry button each get their own ImageClickListener.
        image.setOnClickListener(
            ImageClickListener(
                modelIcon,
                adapter as GenVideoChatAdapter,
                entry,
                image,
                content as GenVideoChatContent,
                holder
            )
        )
        genAgain.setOnClickListener(
            ImageClickListener(
                genAgain,
                holder, entries as List<GenImageEntry>, entry, adapter as GenVideoChatAdapter, content as GenVideoChatContent
            )
        )
    }
}
