package unnamed

import androidx.camera.core.processing.SurfaceEdge
import androidx.core.widget.NestedScrollView

/**
 * Scrolls a NestedScrollView so its focused view shows (kind 0, a CameraX copy R8 merged in, is in
 * DelayedCallRunnableLibraryCopy).
 */
internal class DelayedCallRunnable(
    private val target: Any,
    private val x: Int,
    private val y: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> scrollFocusIntoView(target as NestedScrollView, x, y)
        }
    }
}
