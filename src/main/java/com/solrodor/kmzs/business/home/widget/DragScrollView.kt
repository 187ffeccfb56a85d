/*
 * Lets a ViewPager2 held as the first child share drags with the outer parent. On down it blocks
 * the parent from intercepting. On a move past the touch slop that is mostly horizontal, the
 * parent may intercept only when the pager is on its first page and the drag goes right, or on its
 * last page and the drag goes left. Any action other than down or move lets the parent intercept
 * again. The view never intercepts itself, so touches always reach the pager.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
这个类就是告诉父类自己的需求的,
拖拽布局的嵌套滑动布局处理
 */
class DragScrollView : FrameLayout {

    private var downX = 0f
    private var downY = 0f
    /**
     * Read from the platform, already scaled for screen density.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Local coordinates of the down; move distances are measured from them.
                    downX = it.x
                    downY = it.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val child = getChildAt(0)
                    // If the first child is not a pager, moves change nothing and the block from
                    // the down stays.
                    if (child is ViewPager2) {
                        val viewpager = child
                        // A pager with no adapter keeps the parent blocked on every move.
                        val adapter = viewpager.adapter
                        // 父View需要拦截事件, requestDisallowInterceptTouchEvent(false)
                        adapter?.let { _ ->
                            val disX = it.x - downX
                            val disY = it.y - downY
                            // 当x或y轴的滑动位移一个满足条件, touch不一定是move事件, 所以需要判断距离。
                            if (abs(disX) > touchSlop || abs(disY) > touchSlop) {
                                // A mostly vertical drag keeps the parent blocked.
                                if (abs(disX) > abs(disY)) {
                                    // 当前Item为第一个并且手势时右滑或最后一个。
                                    if (viewpager.currentItem == 0 && disX > 0) {
                                        // 手势右滑, 父类需要拦截此次事件
                                        parent.requestDisallowInterceptTouchEvent(false)
                                    } else if (viewpager.currentItem == adapter.itemCount - 1 &&
                                        disX < 0
                                    ) {
                                        // 手势左滑, 父类拦截此次事件
                                        parent.requestDisallowInterceptTouchEvent(false)
                                    } else {
                                        // Example: with 4 items on page 3, a drag of -20 lets the
                                        // parent take over; any other page keeps it blocked.
                                        parent.requestDisallowInterceptTouchEvent(true)
                                    }
                                } else {
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }
                            }
                        } ?: run { parent.requestDisallowInterceptTouchEvent(true) }
                    }
                }

                else -> parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returns false, so this view never takes the gesture itself.
        return false
    }
}
