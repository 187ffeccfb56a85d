/*
 * Scroll container capped at 120dp unless a height is already set. While capped, it keeps
 * ancestors from intercepting from down until up or cancel. Both touch overrides route through
 * updateParentIntercept only when maxHeight is positive. setExpandMaxDp switches the cap and
 * nested scrolling together.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import unnamed.CoroutineLauncher

/**
 * 可限高的滚动容器：
 * - 未设置限高时默认限高 120dp
 * - 有限高时，按下/移动期间阻止父级拦截事件，抬起/取消时放开
 */
class ClawExpandScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaxHeightNestedScrollView(context, attrs, defStyleAttr) {

    init {
        clipChildren = true
        clipToPadding = true
        clipToOutline = true

        // 未设置限高时使用默认限高；有限高时关闭嵌套滚动
        if (maxHeight <= 0) {
            maxHeight = CoroutineLauncher.dpToPx(120)
            // Nested scrolling is on only when there is no positive cap, the same rule
            // setExpandMaxDp applies.
            isNestedScrollingEnabled = maxHeight <= 0
        } else {
            isNestedScrollingEnabled = maxHeight <= 0
        }
    }

    // 按手势阶段决定是否允许父级拦截
    fun updateParentIntercept(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                // 按下/移动时阻止父级拦截
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 仅在有限高时启用抢占逻辑
        if (maxHeight > 0) {
            updateParentIntercept(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 按下/移动时即使父类未处理也返回 true，以便继续接收后续事件
        if (maxHeight > 0) {
            updateParentIntercept(ev)
            // Claiming down and move events keeps the gesture coming to this view, so the later up
            // or cancel can release the parent again.
            return super.onTouchEvent(ev) ||
                    ev.actionMasked == MotionEvent.ACTION_DOWN ||
                    ev.actionMasked == MotionEvent.ACTION_MOVE
        }
        return super.onTouchEvent(ev)
    }

    /**
     * 外部统一设置：限高 or 解除限高
     */
    fun setExpandMaxDp(limited: Boolean) {
        // Unlimited sets 0, which also turns off the intercept handling in both touch overrides.
        maxHeight = if (limited) CoroutineLauncher.dpToPx(120) else 0
        isNestedScrollingEnabled = maxHeight <= 0
    }
}
