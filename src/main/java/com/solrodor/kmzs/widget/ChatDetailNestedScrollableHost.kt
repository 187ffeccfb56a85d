/*
 * Keeps drags along an enclosing ViewPager2's axis inside this scroll view while it can still
 * scroll, and hands other drags to the pager. On attach it finds the nearest ViewPager2 ancestor
 * unless one was assigned. onInterceptTouchEvent blocks ancestor interception on ACTION_DOWN, then
 * re-decides on each ACTION_MOVE from the total movement since that down point, using
 * canScrollInOrientation. Interception by this view itself is left to HorizontalScrollView.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.sign

/**
 * 专用于会话消息区横向双向滑动时，避免被父ViewPager2拦截事件
 * 仅当内容横向可滚动且横向手势明显大于纵向时，抢占事件传递给本View
 */
class ChatDetailNestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Public so a caller can set it before attach; while null, onInterceptTouchEvent does no
     * parent handling.
     */
    var parentViewPager: ViewPager2? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 自动发现父级 ViewPager2
        if (parentViewPager == null) {
            var p: View? = parent as? View
            while (p != null) {
                if (p is ViewPager2) {
                    parentViewPager = p
                    break
                }
                p = p.parent as? View
            }
        }
    }

    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null

    fun canScrollInOrientation(delta: Float, orientation: Int): Boolean {
        // The direction is opposite to the finger's movement: a delta of +30 (finger moving right)
        // gives -1, asking whether the content can still scroll toward its start.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            // Horizontal checks ask this view; vertical checks ask only the first child. With no
            // child, nothing counts as scrollable.
            ViewPager2.ORIENTATION_HORIZONTAL -> canScrollHorizontally(direction)
            ViewPager2.ORIENTATION_VERTICAL -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parentViewPager?.let {
            val orientation = it.orientation
            // 仅当内容在该方向上可滚动时才处理拦截
            if (canScrollInOrientation(-1f, orientation) || canScrollInOrientation(1f, orientation)) {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    lastTouchX = e.x
                    lastTouchY = e.y
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (e.action == MotionEvent.ACTION_MOVE) {
                    val dx = e.x - lastTouchX
                    val dy = e.y - lastTouchY
                    val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                    // The axis matching the pager is halved, so for a horizontal pager |dx| must
                    // exceed twice |dy| to count as along the pager's axis. With dx 40 and dy 25,
                    // the compared values are 20 and 25, so the parent may intercept.
                    val scaledDx = (if (isHorizontal) kotlin.math.abs(dx) * 0.5f else kotlin.math.abs(dx))
                    val scaledDy = (if (isHorizontal) kotlin.math.abs(dy) else kotlin.math.abs(dy) * 0.5f)

                    // Nothing changes until one scaled distance passes the touch slop, so the
                    // block set on down holds for small movements.
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (isHorizontal == (scaledDy > scaledDx)) {
                            // 手势方向与父级 ViewPager2 方向垂直，让父级处理
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // The signed movement checks the direction the finger is actually
                            // going, so at the scroll end the pager takes over.
                            if (canScrollInOrientation(if (isHorizontal) dx else dy, orientation)) {
                                // 正在滚动，阻止父级拦截
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                // 无法滚动，让父级接手
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
