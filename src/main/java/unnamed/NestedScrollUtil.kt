/*
 * Keeps a focused field in a NestedScrollView visible when the bottom of the window is covered,
 * for example by the soft keyboard. applyBottomInset hands the container's insets to
 * ForwardingCallback. computeBottomOverlap measures how far the scroll view reaches under the
 * inset. scrollFocusIntoView scrolls by how far the focused view's bottom plus a margin lies below
 * the uncovered area.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

/**
 *
 * 将父容器的windowInsets（比如软键盘）等参数传递给NestedScrollView
 */
fun applyBottomInset(scrollView: NestedScrollView, insetTarget: ViewGroup, itemsType: Int) {
    val initialBottomPadding = scrollView.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(
        insetTarget,
        ForwardingCallback(scrollView, initialBottomPadding, itemsType, 3),
    )
}

/**
 * 计算底部被遮挡的高度（比如键盘）
 */
fun computeBottomOverlap(bottomInset: Int, view: NestedScrollView): Int {
    val location = IntArray(2)
    view.getLocationInWindow(location)
    val visibleYPos = view.rootView.height - bottomInset
    // With a 2000 px root and an 800 px inset, 1200 px stay visible. A view at y 900 with height
    // 600 ends at 1500, giving 300; a negative result becomes 0.
    return (location[1] + view.height - visibleYPos).coerceAtLeast(0)
}

/**
 * 滚动输入框焦点
 * 输入框位于屏幕可见位置时，输入框边框底部到View控件的距离
 */
fun scrollFocusIntoView(scrollView: NestedScrollView, bottomOverlap: Int, margin: Int) {
    val focusedChild: View? = scrollView.findFocus()
    if (focusedChild == null) {
        return
    }
    val visibleRect = Rect()
    focusedChild.getDrawingRect(visibleRect)
    scrollView.offsetDescendantRectToMyCoords(focusedChild, visibleRect)
    val offset = visibleRect.bottom + margin - (scrollView.scrollY + scrollView.height - bottomOverlap)
    if (offset > 0) {
        scrollView.smoothScrollBy(0, offset)
    } else scrollView.smoothScrollBy(0, 0)
}
