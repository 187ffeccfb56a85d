/*
 * A RecyclerView holder over WebUrlItemBinding, rooted at constraintRoot. applyFixedSize makes the
 * body 120 dp square and gives the header zero-size corners. hideOverlays hides the footer, layout
 * and title.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class ThumbnailViewHolder(val binding: WebUrlItemBinding) : RecyclerView.ViewHolder(binding.constraintRoot) {
    fun applyFixedSize() {
        val loadingView = binding.body
        val lp = loadingView.layoutParams
        lp.width = CoroutineLauncher.dpToPx(120)
        lp.height = CoroutineLauncher.dpToPx(120)
        loadingView.layoutParams = lp

        // The header must be a ShapeableImageView, or this cast throws.
        val header = binding.header as ShapeableImageView
        header.shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(
            CoroutineLauncher.dpToPxF(0f)).build()
    }

    fun hideOverlays(askFile: AskFile) {
        binding.footer.visibility = View.GONE
        binding.layout.visibility = View.GONE
        binding.title.visibility = View.GONE
    }
}
