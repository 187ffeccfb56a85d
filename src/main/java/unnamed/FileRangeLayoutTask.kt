/*
 * Runnable that either resizes flFileRange from rangeBox's measured size or, for any flag other
 * than 0, calls rebindCamera on the observer.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.talmevan.kitcommon.log.LogHelper

/**
 * Flag 0 sizes flFileRange from the measured rangeBox, any other flag rebinds the camera.
 */
class FileRangeLayoutTask(private val target: CameraActivityObserver, private val flag: Int) : Runnable {
    override fun run() {
        when(flag) {
            0 -> {
                target.binding.rangeBox.width.let { width ->
                    target.binding.rangeBox.height.let { height ->
                        LogHelper.e(target.className, "width:$width,height:$height")
                        // If either dimension is 0, the layout params are left as they are.
                        if (width != 0 && height != 0) {
                            // Width is the rangeBox width less 15 dp on each side. With a height
                            // of 630 px, the height becomes 430 and the top margin 72 after toInt
                            // truncation.
                            val box_width = width - dpToPx(15) * 2
                            val box_height = (height * 0.6825397f).toInt()
                            val range_margin_top = (height * 0.11463845f).toInt()
                            val params = target.binding.flFileRange.layoutParams as ConstraintLayout.LayoutParams
                            params.width = box_width
                            params.height = box_height
                            params.topMargin = range_margin_top
                            // Assigning layoutParams back makes the view request a new layout with
                            // the edited values.
                            target.binding.flFileRange.layoutParams = params
                        }
                    }
                }
            }
            else -> {
                target.rebindCamera()
            }
        }
    }
}
