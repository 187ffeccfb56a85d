/*
 * Handles clicks on a VoiceStatusView according to the mode fixed at construction. Each mode sets
 * which of the view's voice icon, loading, stop, speed and animation children show, then asks the
 * click callback to start playback, pauses the shared AudioPlayerManager, or opens a speed popup
 * preset to the current speed level.
 */
package unnamed

import android.view.Gravity
import android.view.View
import com.solrodor.kmzs.widget.VoiceStatusView

// mode 0: start loading, mode 1: stop playback, any other: show the speed picker
class VoiceStatusClickListener (
    val statusView: VoiceStatusView,
    val mode: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (mode) {
            // Only the loading indicator stays visible while the callback is asked to start
            // playback.
            0 -> {
                statusView.ivVoice.visibility = View.GONE
                statusView.loading.visibility = View.VISIBLE
                statusView.ivStop.visibility = View.GONE
                statusView.tvSpeed.visibility = View.GONE
                statusView.playAnim.visibility = View.GONE
                statusView.clickCallback?.onStartPlay()
            }

            1 -> {
                statusView.ivVoice.visibility = View.VISIBLE
                statusView.loading.visibility = View.GONE
                statusView.ivStop.visibility = View.GONE
                statusView.tvSpeed.visibility = View.GONE
                statusView.playAnim.visibility = View.GONE
                AudioPlayerManager.pause()
                statusView.clickCallback?.let { }
            }

            else -> {
                val speedPopup = VoiceSpeedPopup(
                    statusView.context,
                    AudioPlayerManager.speed.level,
                    PopupStyle.DEFAULT
                )
                val location = IntArray(2)
                statusView.tvSpeed.getLocationOnScreen(location)
                // Centres a 140 dp span over the speed label and lifts it 168 dp above the label's
                // top; with the label 120 px wide at x=500 and dpToPx(140)=420, x is
                // 500-(420-120)/2 = 350.
                speedPopup.showAtLocation(
                    statusView.tvSpeed,
                    Gravity.TOP or Gravity.LEFT,
                    location[0] - (dpToPx(140) - statusView.tvSpeed.width) / 2,
                    location[1] - dpToPx(160) - dpToPx(8)
                )
            }
        }
    }
}
