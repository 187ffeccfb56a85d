/*
 * Horizontal scroller that acts as a nested-scrolling child and decides with its ancestors who
 * owns each touch. dispatchTouchEvent sets the rules early: it claims the gesture on down only
 * when the first child is wider than the view, and hands it back once movement turns mostly
 * vertical. onTouchEvent follows each move through lastScrollTouchX and, at either scroll edge,
 * returns the gesture to the parent. Every NestedScrollingChild3 call is forwarded to one
 * NestedScrollingChildHelper, so startNestedScroll on down and stopNestedScroll on up or cancel
 * frame each touch sequence.
 */
package com.solrodor.kmzs.session

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.business.home.widget.HomeChatRecyclerView
import com.solrodor.kmzs.widget.DraggerLayout
import kotlin.math.abs
import unnamed.HomeViewPrefs

class AppHorizontalScrollView(context: Context, attr: AttributeSet?) : HorizontalScrollView(context, attr),
    NestedScrollingChild3 {
    /**
     * A finger must travel this many pixels before a move counts as a drag; below it the move
     * branch of dispatchTouchEvent does nothing.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Reference point for the slop test; it moves to the latest position each time the slop is
     * passed, so the direction check only looks at the newest stretch of movement.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Holds the nested-scroll state; it is first created by the init block's call through
     * setNestedScrollingEnabled.
     */
    private val childHelper by lazy { NestedScrollingChildHelper(this) }
    /**
     * The scrolling content, looked up on first access and kept from then on; its width decides
     * whether there is anything to scroll.
     */
    private val childView by lazy { getChildAt(0) }

    init {
        // Goes through the overridden setter, so the view and the helper are both enabled.
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray,
    ) {
        childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
            consumed
        )
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val homeViewPrefs = HomeViewPrefs.getInstance()
        val syncState = homeViewPrefs.getSyncState()
        if (childView == null) return super.dispatchTouchEvent(ev)
        if (ev == null) return super.dispatchTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Only a child wider than this view can scroll, e.g. a child of 800 px in a view
                // of 300 px; otherwise the parent stays free to take the gesture.
                if (childView.width > width) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    lastScrollTouchX = ev.x
                    startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH)
                    touchDownX = ev.x
                    touchDownY = ev.y
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = ev.x - touchDownX
                val diffY = ev.y - touchDownY
                if (abs(diffX) > touchSlop || abs(diffY) > touchSlop) {
                    // Vertical movement, or a tie with |dx| == |dy|, is not ours: the parent may
                    // intercept, and when getSyncState() returns 1 HomeChatRecyclerView
                    // interception is switched off as well.
                    if (!(abs(diffX) > abs(diffY))) {
                        if (syncState == 1) {
                            HomeChatRecyclerView.interceptEnabled = false
                        }
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                    touchDownX = ev.x
                    touchDownY = ev.y
                }
            }

            else -> {
                // Up, cancel and any other action give interception back to the parent.
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun hasNestedScrollingParent(type: Int) = childHelper.hasNestedScrollingParent(type)

    override fun isNestedScrollingEnabled() = childHelper.isNestedScrollingEnabled

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 用于记录上次滑动的坐标
     */
    private var lastScrollTouchX = 0f

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onTouchEvent(ev)

        if (childView == null) return super.onTouchEvent(ev)
        val childWidth = childView.width
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastScrollTouchX = ev.x
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH)
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.x
                // Positive when the finger moves left, towards a larger scrollX; e.g. last 200 and
                // current 180 give 20.
                val diffX = (lastScrollTouchX - currentX).toInt()
                lastScrollTouchX = currentX
                val oldScrollX = scrollX

                // With no nested parent only the left edge is released: scrollX is 0 and the
                // finger moves right.
                if (!childHelper.hasNestedScrollingParent()) {
                    // 没有嵌套滚动父布局时，在左边界继续向右滑动则允许父布局拦截事件
                    if (diffX != 0 && oldScrollX == 0 && diffX < 0) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    // 如果需要回传滚动距离， 则判断是否滚动到了头或已是最大距离
                    if (diffX != 0) {
                        // Left edge while dragging right, or right edge scrollX == childWidth -
                        // width (500 for a child of 800 in a view of 300) while dragging left;
                        // either case clears DraggerLayout.allowIntercept and lets the parent take
                        // over.
                        if (oldScrollX == 0 && diffX < 0) {
                            DraggerLayout.allowIntercept = false
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else if (oldScrollX == childWidth - width && diffX > 0) {
                            DraggerLayout.allowIntercept = false
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                stopNestedScroll(ViewCompat.TYPE_TOUCH)
                // Reset so the next sequence starts from its own down position.
                lastScrollTouchX = 0f
            }

            MotionEvent.ACTION_UP -> {
                stopNestedScroll(ViewCompat.TYPE_TOUCH)
                lastScrollTouchX = 0f
            }
        }
        // Super still does the actual scrolling and flinging; its result is dropped and true is
        // returned, so this view keeps getting the rest of the gesture.
        super.onTouchEvent(ev)
        return true
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        super.setNestedScrollingEnabled(enabled)
        // Keeps the helper's flag in step with the view's own, since isNestedScrollingEnabled
        // reads it from the helper.
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }
}
