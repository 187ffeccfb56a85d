/*
 * A frame layout that never intercepts touches itself. On each intercept check it tells its parent
 * not to intercept while the flag is set or two or more fingers are down, so pinch gestures reach
 * the child.
 */
package com.solrodor.kmzs.business.generate.image.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class PhotoViewWrapper constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /*
    * 是否不拦截点击事件 为true不拦截
    * */
    var disallowIntercept = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 检测双指操作
        val hasMultiPointer = ev.pointerCount > 1

        // 请求父容器不拦截事件
        parent.requestDisallowInterceptTouchEvent(
            disallowIntercept || hasMultiPointer
        )
        return false
    }
    /**
     * Stores a child's request. A true value is also passed up to the parent, while false only
     * clears the flag and is not passed on.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
        if (disallowIntercept) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }
}
