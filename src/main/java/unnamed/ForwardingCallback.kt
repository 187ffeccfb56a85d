/*
 * Handles window inset changes by raising a NestedScrollView's bottom padding by how much the
 * keyboard overlaps it, and by going back to the base padding when the keyboard is hidden. After
 * setting the padding, it posts one of two runnables to the view, depending on whether the overlap
 * is positive.
 */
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
 * Keeps a NestedScrollView's bottom padding above the keyboard: arg1 is the base bottom padding
 * (the library callbacks R8 merged into this class are in ForwardingCallbackLibraryCopy).
 */
class ForwardingCallback(val target: Any, val arg1: Int, val arg2: Int, val callbackType: Int) :
    OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The target is the NestedScrollView (callbackType 2, the SearchView copy, is in
        // ForwardingCallbackLibraryCopy).
        return when (callbackType) {
            else -> {
                val scrollView = target as NestedScrollView
                val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val overlap = if (isImeVisible) {
                    computeBottomOverlap(imeBottomInset, scrollView)
                } else {
                    0
                }
                // Padding is rebuilt from arg1 each time instead of being added to the current
                // value, so repeated inset dispatches don't pile up. For example, arg1 16 and
                // overlap 300 give 316, and a hidden keyboard gives 16 again.
                val newPaddingBottom = arg1 + overlap
                scrollView.setPadding(
                    scrollView.paddingLeft,
                    scrollView.paddingTop,
                    scrollView.paddingRight,
                    newPaddingBottom
                )

                // A visible keyboard with zero overlap takes the second branch, the same as a
                // hidden keyboard.
                if (isImeVisible && overlap > 0) {
                    scrollView.post(DelayedCallRunnable(scrollView, overlap, arg2, 1))
                } else {
                    scrollView.post(ActionRunnable2(8, scrollView))
                }
                // The insets are returned as received; none are consumed here.
                insets
            }
        }
    }
}
