package unnamed

import android.os.SystemClock
import android.view.View
import com.solrodor.kmzs.R

/**
 * Throttles clicks per view; the last accepted time lives in a view tag, so listeners on the same
 * view with the same kind share one throttle.
 */
class ThrottleClickListener(
    private val intervalMillis: Long,
    private val block: (View) -> Unit,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // kind 0 keeps the last click time under the subscribe module's tag id, any other kind under the app's own
        val tagKey = if (kind == 0) com.base.subscribe.R.id.sub_click_timestamp else R.id.ts_click_timestamp
        val now = SystemClock.uptimeMillis()
        // A missing or non-Long tag counts as 0, so the first click passes unless uptime is still
        // below the interval.
        val last = v.getTag(tagKey) as? Long ?: 0L
        if (now - last > intervalMillis) {
            v.setTag(tagKey, now)
            block(v)
        }
    }
}
