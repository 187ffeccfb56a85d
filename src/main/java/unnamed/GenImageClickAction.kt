/*
 * Handles taps on a generated-image chat item in one of two modes, chosen by which constructor
 * built it. Mode 0 hides the model icon, notifies the adapter and, for a successful image, opens
 * the image detail screen from the tapped view. Mode 1 asks the rate limiter for permission, then
 * shows loading spinners on every tile of the same model and posts a regenerate request to the
 * adapter's update channel. The field `images` holds a different type in each mode, and `invoke`
 * casts it to match.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.business.generate.image.widget.RatioImageLayout
import com.solrodor.kmzs.business.generate.image.widget.WaterImageView
import com.talmevan.kitcommon.log.LogHelper

class GenImageClickAction : (View) -> Unit {
    /**
     * Set only by the constructors: 1 for the list constructor and 0 for the WaterImageView one.
     * `invoke` chooses its behavior from this value.
     */
    private val branch: Int

    private val iconView: ImageView?
    private val images: Any
    private val genImageEntry: GenImageEntry
    private val chatContent: GenImageChatContent
    private val holder: GenImageViewHolder
    private val viewModel: GenImageChatAdapter


    constructor(
        modelIcon: ImageView?, holder: GenImageViewHolder,
        itemViews: MutableList<GenImageEntry>, item: GenImageEntry,
        viewModel: GenImageChatAdapter, content: GenImageChatContent,
    ) {
        this.branch = 1
        this.iconView = modelIcon;
        this.holder = holder;
        this.images = itemViews;
        this.genImageEntry = item;
        this.viewModel = viewModel;
        this.chatContent = content;
    }

    constructor(
        modelIcon: ImageView?,
        viewModel: GenImageChatAdapter,
        it: GenImageEntry,
        images: WaterImageView,
        content: GenImageChatContent,
        holder: GenImageViewHolder,
    ) {
        this.branch = 0
        this.iconView = modelIcon;
        this.viewModel = viewModel;
        this.genImageEntry = it;
        this.images = images;
        this.chatContent = content;
        this.holder = holder;
    }


    override fun invoke(it: View) {
        when (branch) {
            0 -> {
                val modelIcon = iconView;
                val viewModel = this.viewModel;
                var item = genImageEntry;
                var images = this.images as WaterImageView;
                var content = chatContent;
                var holder = this.holder;
                // The icon is hidden on every tap, before the success check.
                modelIcon?.alpha = 0f
                // The adapter's listener fires even when the image failed to generate.
                viewModel.imageClickListener.invoke()
                // Only a successful entry opens the detail screen. For a failed entry the tap ends
                // after the listener call.
                if (item.isSuccess) {
                    val drawable: Drawable? = images.drawable
                    drawable?.let {
                        // Logs the intrinsic size only when the view already has a drawable.
                        LogHelper.e(
                            "WordGenPicChatAdapter",
                            "draw-w:" + it.intrinsicWidth + ",h:" + it.intrinsicHeight
                        )
                    }
                    // The icon goes through `!!`, so a successful tap needs a non-null icon. The
                    // adapter position is read at click time, not at bind time.
                    ImageDetailLauncher.openImageDetail(
                        viewModel.activity,
                        images,
                        modelIcon!!,
                        content,
                        item.image,
                        holder.absoluteAdapterPosition,
                        "image",
                        "ai_image"
                    )
                }
            }

            else -> {
                // This branch also needs a non-null icon, because the icon's context is used for
                // the rate-limit check.
                val context = this.iconView!!.context
                // When the limiter refuses, the method returns at once: no spinner is shown and no
                // request is sent.
                if (!OperationRateLimiter.tryAcquire(context, OperationType.IMAGE)) {
                    return;
                }

                val imageBox = holder.binding.imageBox as RatioImageLayout;
                val images = this.images as List<GenImageEntry>
                // Any exception from the child lookup is swallowed, so the regenerate request
                // below is still sent even if the spinners cannot be updated.
                runCatching {
                    // List index i maps to child i of imageBox. Every entry sharing this entry's
                    // model is marked. For example, models [A, B, A] with this entry's model A
                    // update children 0 and 2.
                    images.forEachIndexed { index, entry ->
                        if (this.genImageEntry.model == entry.model) {
                            val childAt = imageBox.getChildAt(index);
                            val loading = childAt.findViewById<ProgressBar>(R.id.loading)
                            val genAgain = childAt.findViewById<ImageView>(R.id.genAgain)

                            loading.visibility = View.VISIBLE
                            genAgain.visibility = View.GONE
                        }
                    }
                }
                val channel = this.viewModel.updateChannel
                // trySend does not suspend the click handler, and its result is not checked.
                channel.trySend(GenImageAgainAction(chatContent, genImageEntry));
            }
        }

    }

}

/** Whether the image was generated. */
private val GenImageEntry.isSuccess: Boolean get() = isSuccess()
