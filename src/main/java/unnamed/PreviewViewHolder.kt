/*
 * Binds a preview row for AskFileAdapter2. showPreviewForImage loads a bitmap with Glide into a
 * SwitchingImageTarget tied to this holder. hideLoadingState hides three parts of the row.
 * applyContainerSize fixes the container at 120dp square and gives the header image square
 * corners. Each method casts fields of WebUrlItemBinding to concrete view types, so the layout
 * must supply those types.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import kotlinx.coroutines.Job

internal class PreviewViewHolder(
    internal val owner: AskFileAdapter2,
    val viewBinding: WebUrlItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    var imageBinding: Job? = null

    /**
     * 以 100dp 尺寸、15dp 圆角加载预览图；传入 [authToken] 时另设缓存策略和签名。
     */
    fun showPreviewForImage(imageUrl: String?, authToken: String?) {
        // The size is fixed in pixels converted from dp, so Glide decodes to that box rather than
        // to the view's measured size.
        val core = Glide.with(this.itemView.getContext()).asBitmap().load(imageUrl)
            .override(
                CoroutineLauncher.dp(100),
                CoroutineLauncher.dp(100)
            )
        val request = core.transform(
            RoundedCorners(
                CoroutineLauncher.dp(15)
            )
        )
        // Without a token, Glide's default disk caching and signature apply.
        if (authToken != null) {
            request.diskCacheStrategy(
                DiskCacheStrategy.AUTOMATIC
            )
                .signature(ObjectKey(authToken))
        }
        // Glide delivers the result on the main thread, as the target updates views.
        request.into(
            SwitchingImageTarget(
                3,
                this
            )
        )
    }

    /**
     * GONE removes body, layout and footer from layout space, unlike INVISIBLE.
     */
    fun hideLoadingState(askFile: AskFile) {
        val frameLayout = this.viewBinding.body as FrameLayout
        frameLayout.visibility = View.GONE
        val appCompatImageView = this.viewBinding.layout as AppCompatImageView
        appCompatImageView.visibility = View.GONE
        val progressBar = this.viewBinding.footer as ProgressBar
        progressBar.visibility = View.GONE
    }

    fun applyContainerSize() {
        val constraintLayout = this.viewBinding.container as ConstraintLayout
        // Layout params are required; a container without them throws.
        val layoutParams = constraintLayout.getLayoutParams()
            ?: throw NullPointerException(
                "null cannot be cast to non-null type android.view.ViewGroup.LayoutParams"
            )
        layoutParams.width = CoroutineLauncher.dp(120)
        layoutParams.height = CoroutineLauncher.dp(120)
        // Setting the params back is what makes the new width and height take effect.
        constraintLayout.setLayoutParams(layoutParams)
        // A zero corner size gives the header image square corners.
        val shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(CoroutineLauncher.dp(0f))
            .build()
        val shapeableImageView = this.viewBinding.header as ShapeableImageView
        shapeableImageView.setShapeAppearanceModel(shapeAppearanceModel)
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
