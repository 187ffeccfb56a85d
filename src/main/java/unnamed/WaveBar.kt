package unnamed

import android.graphics.RectF

/**
 * One bar of the voice wave: its drawn rect (centred on 0), current and peak height, and the
 * bounce animation state (direction, progress 0..1, period in ms, share of the peak).
 */
class WaveBar {
    var forward: Boolean = true
    var ratio: Float = 1.0f
    var progress: Float = 0f
    var period: Int = 0
    var maxHeight: Int = 0
    var height: Int = 0
    var rect: RectF = RectF()
}
