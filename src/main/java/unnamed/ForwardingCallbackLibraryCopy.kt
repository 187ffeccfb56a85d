// Library internals moved out of ForwardingCallback: nothing in the app calls them; they need
// library-internal classes no file holds (left out of the build, see exclude.txt).
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.google.android.material.search.SearchView

object ForwardingCallbackLibraryCopy {
    class Callbacks(val target: Any, val arg1: Int, val arg2: Int) :
    CallbackToFutureAdapter.Resolver<Any>, ListenerSet.Event<AnalyticsListener> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        return DefaultSurfaceProcessor.e(target as DefaultSurfaceProcessor, arg1, arg2, completer)
    }

    override fun invoke(listener: AnalyticsListener) {
        DefaultAnalyticsCollector.b0(target as AnalyticsListener.EventTime, arg1, arg2, listener)
    }
    }

    fun onApplyWindowInsets(target: Any, arg1: Int, arg2: Int, callbackType: Int, v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        when (callbackType) {
            2 -> SearchView.b(target as ViewGroup.MarginLayoutParams, arg1, arg2, v, insets)
            else -> insets
        }
}
