package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.google.android.material.search.SearchView

/**
 * One object serves three callback interfaces. The type of target and the meaning of arg1 and arg2
 * depend on which interface is called.
 */
class ForwardingCallback(val target: Any, val arg1: Int, val arg2: Int, val callbackType: Int) :
    CallbackToFutureAdapter.Resolver<Any>, ListenerSet.Event<AnalyticsListener>, OnApplyWindowInsetsListener {

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        return DefaultSurfaceProcessor.e(target as DefaultSurfaceProcessor, arg1, arg2, completer)
    }

    override fun invoke(listener: AnalyticsListener) {
        DefaultAnalyticsCollector.b0(target as AnalyticsListener.EventTime, arg1, arg2, listener)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // callbackType 2 forwards to SearchView; any other value treats target as a
        // NestedScrollView.
        return when (callbackType) {
            2 -> SearchView.b(target as ViewGroup.MarginLayoutParams, arg1, arg2, v, insets)
            else -> {
                val scrollView = target as NestedScrollView
                val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // Overlap counts only while the keyboard is visible, so hiding it resets the
                // padding to arg1.
                val overlap = if (isImeVisible) {
                    computeBottomOverlap(imeBottomInset, scrollView)
                } else {
                    0
                }
                // arg1 is the base bottom padding. For example, 24 plus an overlap of 300 gives
                // 324.
                val newPaddingBottom = arg1 + overlap
                scrollView.setPadding(
                    scrollView.paddingLeft,
                    scrollView.paddingTop,
                    scrollView.paddingRight,
                    newPaddingBottom
                )

                // The posted runnable runs after the padding change has been laid out.
                if (isImeVisible && overlap > 0) {
                    scrollView.post(DelayedCallRunnable(scrollView, overlap, arg2, 1))
                } else {
                    scrollView.post(ActionRunnable2(8, scrollView))
                }
                // The insets are returned unconsumed, so children still receive them.
                insets
            }
        }
    }
}
