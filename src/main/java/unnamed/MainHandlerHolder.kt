package unnamed

import android.os.Handler
import android.os.Looper

/** One Handler on the main looper, shared by the callers that post work to the UI thread. */
object MainHandlerHolder {
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())
}
