package unnamed

import androidx.camera.core.processing.SurfaceEdge
import androidx.core.widget.NestedScrollView

/**
 * The target must match kind: SurfaceEdge for 0 and NestedScrollView otherwise, or the cast in run
 * throws.
 */
internal class DelayedCallRunnable(
    private val target: Any,
    private val x: Int,
    private val y: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> SurfaceEdge.c(target as SurfaceEdge, x, y)
            else -> scrollFocusIntoView(target as NestedScrollView, x, y)
        }
    }
}
