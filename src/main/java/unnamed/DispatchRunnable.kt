package unnamed

import android.media.ImageReader
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * Runnable whose behaviour is chosen by kind; the argument types depend on kind.
 * 6: scroll the chat list (b) so that item c sits at the top. 9: the float capture of generation a
 * got no frame in time. 10: acquiring a frame for capture c failed with b.
 */
class DispatchRunnable(val a: Any?, val b: Any?, val c: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            6 -> {
                val rv = b as RecyclerView
                val target = c as Int
                val manager = rv.layoutManager
                if (manager is LinearLayoutManager) manager.scrollToPositionWithOffset(target, 0)
                else rv.scrollToPosition(target)
            }
            9 -> {
                val generation = a as Int
                val service = b as FloatWindowService
                // A newer capture or an answered listener leaves nothing to time out.
                if (generation != service.captureGeneration || service.floatView?.visibility != View.INVISIBLE) return
                (c as ImageReader).setOnImageAvailableListener(null, null)
                service.onCaptureFailed(message = "wait image timeout", generation = generation)
            }
            else -> {
                val service = a as FloatWindowService
                service.logCaptureError(
                    generation = c as Int,
                    message = "acquire latest image failed in listener",
                    throwable = b as Throwable
                )
            }
        }
    }
}
