/*
 * Wraps a single scrollable child placed inside a ViewPager2 and decides, for each drag, whether
 * the pager or the child scrolls. On every intercept call it looks up the nearest ViewPager2
 * ancestor and its orientation. It does nothing special when there is no pager or the child cannot
 * scroll either way along that axis. Otherwise it blocks parent interception on DOWN. On MOVE it
 * weighs movement along the pager's axis at half. The child keeps along-axis drags only while it
 * can still scroll in that direction. The view itself never intercepts beyond FrameLayout's
 * default.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Read when the instance is constructed.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only the first child is consulted. With no children, every scroll check returns false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the ancestors on each access and stops at the first ViewPager2 or at a parent that
     * is not a View.
     */
    private val parentViewPager: ViewPager2?
        get() {
            // 向上查找父 ViewPager
            var currentParent = parent as? View
            while (currentParent != null && currentParent !is ViewPager2) {
                currentParent = currentParent.parent as? View
            }
            return currentParent as? ViewPager2
        }

    private fun canScrollInOrientation(delta: Float, orientation: Int): Boolean {
        // The direction is the opposite sign of the finger's delta. A negative delta probes the
        // positive scroll direction, and the reverse.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            // 0 and 1 are the values of ViewPager2's horizontal and vertical orientations. Any
            // other value throws.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val pager = parentViewPager ?: return super.onInterceptTouchEvent(e)
        val orientation = pager.orientation

        // 子 View 在该方向上不能滑动，则不做处理
        if (!canScrollInOrientation(-1f, orientation) && !canScrollInOrientation(
                1f,
                orientation
            )
        ) {
            return super.onInterceptTouchEvent(e)
        }

        return when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                lastY = e.y
                parent.requestDisallowInterceptTouchEvent(true)
                super.onInterceptTouchEvent(e)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = e.x - lastX
                val deltaY = e.y - lastY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // Example with a horizontal pager and touchSlop 8. deltaX 30 and deltaY 12 give 15
                // vs 12, an along-axis drag. deltaX 20 and deltaY 12 give 10 vs 12, a cross-axis
                // drag.
                val scaleFactorX = if (isVpHorizontal) 0.5f else 1f
                val scaleFactorY = if (isVpHorizontal) 1f else 0.5f
                val scaledDx = abs(deltaX) * scaleFactorX
                val scaledDy = abs(deltaY) * scaleFactorY

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // The two sides are equal exactly when the dominant movement runs across the
                    // pager's axis.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // 滑动方向与 ViewPager 的方向垂直，允许 parent 拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // 滑动方向与 ViewPager 的方向一致，
                        // child 在该方向上可以滑动则由 child 接管，否则由 parent 接管
                        parent.requestDisallowInterceptTouchEvent(
                            canScrollInOrientation(
                                if (isVpHorizontal) deltaX else deltaY, orientation
                            ),
                        )
                    }
                }
                // Only the parent's disallow flag changes here. The return value always comes from
                // FrameLayout, and lastX/lastY stay at the DOWN point.
                super.onInterceptTouchEvent(e)
            }

            else -> super.onInterceptTouchEvent(e)
        }
    }
}
