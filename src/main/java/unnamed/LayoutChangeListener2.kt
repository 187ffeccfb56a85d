/*
 * Layout listener where type picks the job: type 0 opens the solve result screen with a shared
 * image transition and finishes the camera activity, while type 1 sizes an image detail page's
 * prompt area by how many lines the text view laid out. Both branches unregister first, so each
 * runs only on the first layout pass after it is added.
 */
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

/**
 * type selects the branch; target and payload are cast to that branch's expected types, and a
 * mismatch throws ClassCastException. (Type 2 and the last branch are in
 * LayoutChangeListener2Unwired.)
 */
class LayoutChangeListener2(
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
                // Removed before any other work so that a later relayout does not start the solve
                // result activity a second time.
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
                // Finishing right after starting the new activity takes the camera screen off the
                // back stack.
                activity.finish()
            }
            1 -> {
                view.removeOnLayoutChangeListener(this)
                // lineCount is only meaningful after layout, which is why this reads it in a
                // layout listener; for example, 1 line shows the thumbnail row, while 3 lines hide
                // it and show the bottom holder instead.
                val inlineCount = (view as TextView).lineCount
                val fragment = target as ImageDetailPageBase
                fragment.binding.llModelThumbnail.isVisible = inlineCount == 1
                fragment.binding.viewBottomHolder.isVisible = inlineCount > 1
                // The expand icon and the scrollable full prompt also appear for one line of text
                // when the selected list is non-empty.
                if (inlineCount > 1 || fragment.selectedList.isNotEmpty()) {
                    fragment.binding.ivExpand.isVisible = true
                    fragment.binding.tvPromptFull.movementMethod = ScrollingMovementMethod.getInstance()
                    fragment.binding.tvPromptFull.text = payload as String
                }
            }
        }
    }
}
