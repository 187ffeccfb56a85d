/*
 * Supplies, on invoke, a new NestedScrollingChildHelper for the scroll view when kind is 0, or for
 * any other kind its first child view.
 */
package unnamed

import androidx.core.view.NestedScrollingChildHelper

import com.solrodor.kmzs.session.AppHorizontalScrollView

import kotlin.jvm.internal.Lambda

/** 按类型提供嵌套滚动辅助对象或滚动视图的首个子视图。 */
class ScrollChildFactory(val scrollView: AppHorizontalScrollView, val kind: Int) :
    Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> NestedScrollingChildHelper(scrollView)
        else -> scrollView.getChildAt(0)
    }
}
