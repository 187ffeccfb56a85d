/*
 * Slides the player's bottom bar in and out in step with the PlayerView controller's visibility,
 * animating translationY over 250 ms on a hardware layer.
 */
package unnamed

import android.view.View
import androidx.media3.ui.PlayerView
import com.solrodor.kmzs.R

class PlayerControllerVisibilityListener(
    private val playerView: PlayerView
) : PlayerView.ControllerVisibilityListener {

    override fun onVisibilityChanged(visibility: Int) {
        val bottomBar: View? = playerView.findViewById(R.id.ll_bottom_bar_container)
        bottomBar?.let { bar ->
            val height = bar.height.toFloat()
            // A bar not yet measured reports zero height, so 200 pixels is used as the slide
            // distance instead.
            val startOffset = if (height > 0) height else 200f
            if (visibility == View.VISIBLE) {
                bar.visibility = View.VISIBLE
                bar.translationY = startOffset
                bar.animate()
                    .translationY(0f)
                    .setDuration(250)
                    .withLayer()
                    .start()
            } else {
                bar.animate()
                    .translationY(startOffset)
                    .setDuration(250)
                    .withLayer()
                    .withEndAction {
                        // After the bar slides down, it is removed from layout and its offset is
                        // reset, so a later show starts from a clean state.
                        bar.visibility = View.GONE
                        bar.translationY = 0f
                    }
                    .start()
            }
        }
    }
}
