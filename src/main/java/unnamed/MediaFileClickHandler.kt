/*
 * Handles a click on a media item by opening ClawMediaDetailActivity with a shared-element view.
 * The mode decides how the three untyped arguments are read: mode 0 takes the image view, list and
 * clicked item and gets its context from a ClawMediaHolder. Any other mode takes a view, a list
 * and an index, and gets its activity from a ClawFilePage.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity

class MediaFileClickHandler(
    private val mode: Int,
    private val owner: Any,
) : Function3<Any?, Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (mode) {
            0 -> {
                val imageView = p1 as ImageView
                val mediaFiles = p2 as List<HomeFileBean>
                val clicked = p3 as HomeFileBean
                val context = ((owner as ClawMediaHolder).binding.mediaContainer as LinearLayout).context
                // Nothing opens when the container's context is not an Activity.
                val activity = context as? Activity
                if (activity != null) {
                    ClawMediaDetailActivity.openMediaDetail(
                        activity,
                        sharedElement = imageView,
                        mediaList = mediaFiles,
                        item = clicked
                    )
                }
            }
            else -> {
                val shared = p1 as View
                val list = p2 as List<HomeFileBean>
                val index = (p3 as Number).toInt()
                // An index outside the list returns without opening anything.
                val item = list.getOrNull(index) ?: return
                // Gives the view a fixed transition name before it is used as the shared element.
                ViewCompat.setTransitionName(shared, "shared_image_transition")
                ClawMediaDetailActivity.openMediaDetail(
                    (owner as ClawFilePage).requireActivity(),
                    sharedElement = shared as? ImageView,
                    mediaList = list,
                    item = item
                )
            }
        }
    }
}
