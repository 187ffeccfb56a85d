package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * 使用OnLayout跟踪窗口尺寸
 */
class WindowLayoutTracker private constructor(
    @JvmField val kind: Int,
    @JvmField var count: Int,
    @JvmField val context: Any?,
    @JvmField var view: Any?,
    @JvmField var extra: Any?,
) {
    /**
     * kind records which constructor was used: 0 is the activity layout (the table-column and
     * flow constructors, kinds 1 and 2, are in WindowLayoutTrackerLibraryCopy). It decides how
     * context, view and extra are read.
     */
    constructor(activity: Activity) : this(0, 0, activity, null, null) {
        val childAt: View? = (activity.findViewById<View>(android.R.id.content) as FrameLayout)
            .getChildAt(0)
        view = childAt
        childAt?.viewTreeObserver
            ?.addOnGlobalLayoutListener(GlobalLayoutListener2(0, this))
        extra = childAt?.layoutParams as FrameLayout.LayoutParams?
    }

    /** The content view whose height follows the visible window frame. */
    val targetView: Any? get() = view

    /** The visible height last applied; the listener works only when it changes. */
    var usableHeight: Int
        get() = count
        set(value) {
            count = value
        }

    /** The content view's layout params, whose height is set. */
    val targetLayoutParams: Any? get() = extra
}
