/*
 * Sizes a model info dialog's bottom sheet from measured view heights, so it only gives useful
 * results after layout. Mode 0 caps the scroll view at 70% of the screen height and sets the
 * sheet's peek and max height to that value. Any other mode only shrinks the scroll view to the
 * content's bottom edge when that is under 70%.
 */
package unnamed

import android.content.res.Resources
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetResizer(private val owner: ModelInfoDialog, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val maxHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.7f).toInt()
                // For example, on a 2000 px screen the cap is 1400, so a 900 px scroll view keeps
                // 900 and a 1600 px one is clamped to 1400.
                val targetHeight = if (owner.binding.scrollView.height < maxHeight) owner.binding.scrollView.height else maxHeight
                owner.behavior.peekHeight = targetHeight
                owner.behavior.maxHeight = targetHeight
                owner.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                val layoutParams = owner.binding.scrollView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = targetHeight
                owner.binding.scrollView.layoutParams = layoutParams
            }

            else -> {
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                val actualHeight = owner.binding.llContent.bottom
                // Content taller than 70% of the screen leaves the scroll view's height unchanged.
                if (actualHeight < screenHeight * 0.7f) {
                    val layoutParams = owner.binding.scrollView.layoutParams as ViewGroup.LayoutParams
                    layoutParams.height = actualHeight
                    owner.binding.scrollView.layoutParams = layoutParams
                }
            }
        }
    }
}
