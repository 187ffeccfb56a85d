/*
 * On each global layout pass, measures the window's visible frame and, when its height differs
 * from the recorded usableHeight, sets the target layout's height to the full screen height or to
 * the screen height minus the hidden part, then requests layout. Kind 0 works from a
 * WindowLayoutTracker and any other kind from a ContentLayoutObserver; each stores the last
 * visible height so unchanged frames do nothing.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.base.subscribe.SubInitManager

/** Global layout listener that resizes content when the visible window frame changes; [kind] selects the target. */
class GlobalLayoutListener2(val kind: Int, val target: Any) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Kind 0 reads a WindowLayoutTracker, any other kind a ContentLayoutObserver (kind 1, a
     * SlidesChatSheet, is in GlobalLayoutListener2Unwired); a mismatched target fails the cast.
     */
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val tracker = target as WindowLayoutTracker
                val r = Rect()
                val rootView = tracker.targetView as View?
                rootView!!.getWindowVisibleDisplayFrame(r)
                val visibleHeight = r.bottom - r.top
                // Only a change in visible height resizes; usableHeight is updated at the end, so
                // later passes with the same frame skip everything.
                if (visibleHeight != tracker.usableHeight) {
                    val context: Context? = SubInitManager.appContext
                    // Uses window metrics on API 30 and above and the display's real size below;
                    // with no app context the height is 0.
                    val screenHeight = if (context != null) {
                        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            windowManager.currentWindowMetrics.bounds.height()
                        } else {
                            val display = windowManager.defaultDisplay
                            val size = Point()
                            display.getRealSize(size)
                            size.y
                        }
                    } else {
                        0
                    }
                    // Everything outside the visible frame, e.g. a 2400 screen with 1500 visible
                    // gives 900.
                    val keyboardHeight = screenHeight - visibleHeight
                    // Holds the status bar height: the top status-bar inset on API 30 and above,
                    // the system status_bar_height dimension below, else 0.
                    var navHeight = 0
                    val wm = SubInitManager.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val wicMetrics = wm.currentWindowMetrics.windowInsets
                        val windowInset = wicMetrics.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
                        navHeight = windowInset.top
                    } else {
                        val res: Resources = Resources.getSystem()
                        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
                        if (resourceId > 0) {
                            navHeight = res.getDimensionPixelSize(resourceId)
                        }
                    }
                    // The hidden part minus the status bar counts only above a quarter of the
                    // screen: with 2400, 900 and 100, 800 exceeds 600 and the height becomes 1600.
                    if (keyboardHeight - navHeight > screenHeight / 4) {
                        val layoutParams = tracker.targetLayoutParams as FrameLayout.LayoutParams
                        layoutParams.height = screenHeight - (keyboardHeight - navHeight)
                    } else {
                        val layoutParams = tracker.targetLayoutParams as FrameLayout.LayoutParams
                        layoutParams.height = screenHeight
                    }
                    rootView.requestLayout()
                    tracker.usableHeight = visibleHeight
                }
            }
            else -> {
                val observer = target as ContentLayoutObserver
                val rect = Rect()
                val contentView = observer.contentView
                contentView!!.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.bottom - rect.top
                if (visibleHeight != observer.usableHeight) {
                    // Screen height comes from ScreenUtils for the observer's activity, and the
                    // bottom navigation-bar inset, 0 without insets, is taken off the hidden part.
                    val screenHeight = ScreenUtils.getScreenHeight(observer.activity)
                    // 被遮挡视图
                    val bottomInset = ViewCompat.getRootWindowInsets(contentView)
                        ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
                    // E.g. a 2400 screen, 1500 visible and a 120 nav bar give 780, above 600, so
                    // the height becomes 1620.
                    val obscuredHeight = screenHeight - visibleHeight - bottomInset
                    val params = observer.contentParams
                    if (obscuredHeight > screenHeight / 4) {
                        params!!.height = screenHeight - obscuredHeight
                    } else {
                        params!!.height = screenHeight
                    }
                    contentView.requestLayout()
                    observer.usableHeight = visibleHeight
                }
            }
        }
    }
}
