/*
 * Styles and updates one file thumbnail row. applyContainerStyle sets the container size and the
 * rounded shape, and bindStatus toggles the overlay views according to the bean's status.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

class FileItemViewHolder(
    val viewBinding: WebUrlItemBinding
) : RecyclerView.ViewHolder(viewBinding.constraintRoot) {

    fun applyContainerStyle() {
        val b = viewBinding
        val cv = b.container
        val lp = cv.layoutParams as ViewGroup.LayoutParams
        lp.width = 100.dp
        lp.height = 100.dp
        // Assigning layoutParams back makes the view request a new layout with the 100.dp width
        // and height.
        cv.layoutParams = lp

        // The 8f corner shape on header is paired with the bg_radius_mask_8 background on body.
        val shapeModel = ShapeAppearanceModel.Builder()
            .setAllCornerSizes(8f.dpToPxFloat)
            .build()
        (b.header as ShapeableImageView).shapeAppearanceModel = shapeModel
        (b.body as FrameLayout).setBackgroundResource(R.drawable.bg_radius_mask_8)
    }

    fun bindStatus(fileBean: HomeFileBean) {
        // Every branch sets all three views, so a recycled holder never keeps visibility left over
        // from an earlier bean.
        val b = viewBinding
        // 2：显示遮罩与重试按钮；0：显示遮罩与进度条；其它全部隐藏
        when (fileBean.status) {
            2 -> {
                (b.body as FrameLayout).visibility = View.VISIBLE
                (b.layout as AppCompatImageView).visibility = View.VISIBLE
                (b.footer as ProgressBar).visibility = View.GONE
            }
            0 -> {
                (b.body as FrameLayout).visibility = View.VISIBLE
                (b.layout as AppCompatImageView).visibility = View.GONE
                (b.footer as ProgressBar).visibility = View.VISIBLE
            }
            else -> {
                (b.body as FrameLayout).visibility = View.GONE
                (b.layout as AppCompatImageView).visibility = View.GONE
                (b.footer as ProgressBar).visibility = View.GONE
            }
        }
    }
}
