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

// Moved out of LayoutChangeListener2: types 0 (clip page to solve result), 2 (indicator page) and the
// last branch (slides cite bar). No file constructs them, and they need members no file holds
// (CameraPreviewObserver.binding.ivTransitionImage, IndicatorOneFragment.playIndicatorAnimation's
// form, SlidesCiteBar.lineView/updateLinePosition); kept here unchanged, out of the build.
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
            0 -> {
                view.removeOnLayoutChangeListener(this)
                val fragment = target as CameraPreviewObserver
                val activity = fragment.activity
                val intent = Intent(activity, SolveResultActivity::class.java)
                intent.putExtra("key_image_path", (payload as File).absolutePath)
                // Shared element transition from the captured image to the solve result screen
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    fragment.binding.ivTransitionImage,
                    "shared_solve_image",
                )
                activity.startActivity(intent, options.toBundle())
                // Closes this screen after launching the result screen.
                activity.finish()
            }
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
