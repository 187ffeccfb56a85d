package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows the home overlay notices from [OverlayRepo] one after another over a window; each notice
 * shows once per process and is dismissed by a tap, which brings up the next one.
 */
object OverlayManager {
    private var config: Map<String, String> = emptyMap()
    private val shown = mutableSetOf<String>()
    private var showing = false

    fun ingestConfig(context: Context, config: Map<String, String>) {
        this.config = config
    }

    fun queueAll(context: Context, attach: ViewGroup) {
        if (showing) return
        val next = config.entries.firstOrNull { it.key !in shown } ?: return
        shown.add(next.key)
        showing = true
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val view = TextView(context).apply {
            text = next.value
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC000000.toInt())
            setPadding(pad, pad, pad, pad)
            setOnClickListener {
                attach.removeView(this)
                showing = false
                queueAll(context, attach)
            }
        }
        attach.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        )
    }
}
