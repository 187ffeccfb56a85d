package unnamed

import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import com.solrodor.kmzs.business.camera.solve.SolveResultActivity
import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar
import java.io.File

// Moved out of LayoutChangeListener2: type 2 (indicator page) and the last branch (slides cite
// bar). No file constructs them, and they need members no file holds
// (IndicatorOneFragment.playIndicatorAnimation's form, SlidesCiteBar.lineView/updateLinePosition);
// kept here unchanged, out of the build. (Type 0, the clip page, is back in LayoutChangeListener2.)
class LayoutChangeListener2Unwired(
    private val type: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (type) {
            2 -> {
                view.removeOnLayoutChangeListener(this)
                val fragment = target as IndicatorOneFragment
                fragment.playIndicatorAnimation(payload as ActionPayload, expand = true)
            }
            else -> {
                view.removeOnLayoutChangeListener(this)
                val owner = target as SlidesCiteBar
                // Posting defers the update until after the current layout pass.
                owner.scrollView.post {
                    owner.lineView = payload as View
                    owner.updateLinePosition()
                }
            }
        }
    }
}
