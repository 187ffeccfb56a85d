/*
 * Turns icon loading on a dialog into a (position, view) callback, passing the model at that
 * position to the loader that type selects.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.dialog.DetailReEditDialog

/**
 * type 为 0 时 models 中是 [WordGenPicModel]，否则是 [VideoModel]
 */
class IconClickHandler(
    private val dialog: DetailReEditDialog,
    private val models: ArrayList<*>,
    private val type: Int
) : (Int, AppCompatImageView) -> Unit {
    override fun invoke(position: Int, iconView: AppCompatImageView) {
        when (type) {
            // Any non-zero type takes the video loader; a model of another class at that position
            // throws ClassCastException.
            0 -> dialog.loadModelIcon(models[position] as WordGenPicModel, iconView)
            else -> dialog.loadVideoModelIcon(models[position] as VideoModel, iconView)
        }
    }
}
