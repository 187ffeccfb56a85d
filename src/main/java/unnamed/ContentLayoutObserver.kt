/*
 * Registers a global layout listener (kind 2, given this observer) on the activity's first content
 * child and holds that child's FrameLayout params and a usable-height field.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout

class ContentLayoutObserver(val activity: BaseViewBindingActivity) {
    val contentView: View? = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)

    init {
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener2(2, this))
    }

    /**
     * Without a content child, default match-parent params are used.
     */
    val contentParams = (contentView?.layoutParams ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)) as FrameLayout.LayoutParams
    var usableHeight = 0
}
