// Library internals moved out of DelayedCallRunnable (kind 0): nothing in the app calls them; they
// need library-internal members no file holds (left out of the build, see exclude.txt).
package unnamed

import androidx.camera.core.processing.SurfaceEdge

object DelayedCallRunnableLibraryCopy {
    fun run(target: Any, x: Int, y: Int, kind: Int) {
        when (kind) {
            0 -> SurfaceEdge.c(target as SurfaceEdge, x, y)
        }
    }
}
