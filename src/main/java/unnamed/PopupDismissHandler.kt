/*
 * Routes PopupWindow dismissals by dispatchId: id 0 plays a rotate-out animation on the picker's
 * arrow, id 1 invokes the popup's nullable onDismiss callback (a null one does nothing), and every
 * other id, negatives included, clears CommInputView's popupShowing flag.
 */
package unnamed

import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import com.media.picker.R
import com.media.picker.ui.MediaPickerActivity
import com.solrodor.kmzs.widget.CommInputView

// Shared dispatcher for popup dismiss listeners captured as lambdas.
class PopupDismissHandler(val dispatchId: Int, val target: Any) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (dispatchId) {
            0 -> {
                val activity = target as MediaPickerActivity
                activity.viewBinding.ivArrow.startAnimation(
                    AnimationUtils.loadAnimation(
                        activity,
                        R.anim.anim_rotate_out_180
                    )
                )
            }

            1 -> (target as CarryOptionsPopup).run { onDismiss?.invoke() }
            else -> (target as CommInputView).run { popupShowing = false }
        }
    }
}
