/*
 * Attach listener with two modes: mode 0 dismisses the popup once the view detaches, and any other
 * mode, on attach, unregisters itself from s (cast to View) and requests insets on v.
 */
package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup

class AttachStateListener(private val mode: Int, private val s: Any) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        when (mode) {
            0 -> {
            }

            else -> {
                (s as View).removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }
        }
    }


    override fun onViewDetachedFromWindow(v: View) {
        when (mode) {
            0 -> {
                (s as TextSelectionPopup).dismiss()
            }

            else -> {
            }
        }
    }
}
