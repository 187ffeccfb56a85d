/*
 * RecyclerView that splits touch ownership between itself, its direct parent and the nearest
 * DraggerLayout ancestor. On down, both are told not to intercept. On move, the gesture counts as
 * horizontal only when horizontal travel is more than twice the vertical, and then it stays
 * claimed; otherwise the direct parent may intercept. Up and cancel release both.
 */
package com.solrodor.kmzs.session

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.widget.DraggerLayout
import kotlin.math.abs

class FileRecyclerView(context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet) {

    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Walks up the parent chain and returns the first DraggerLayout, or null once no parent View
     * remains.
     */
    private fun getDraggerLayout(): DraggerLayout? {
        var current = parent as? View
        while (current != null) {
            if (current is DraggerLayout) {
                return current
            }
            current = current.parent as? View
        }
        return null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.dispatchTouchEvent(ev)
        // Compared on ev.action, so events for a second pointer fall through to plain dispatch.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                // 按下时，外层与 DraggerLayout 暂不可拦截事件
                parent?.requestDisallowInterceptTouchEvent(true)
                getDraggerLayout()?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = abs(ev.x - touchDownX)
                val diffY = abs(ev.y - touchDownY)

                // Distances are measured from the down point, not the previous move: e.g. dx 30
                // and dy 16 count as vertical (32 >= 30), while dx 40 and dy 16 count as
                // horizontal.
                if (diffY * 2 >= diffX) {
                    // 竖向滑动，外层可拦截事件
                    parent?.requestDisallowInterceptTouchEvent(false)

                    return super.dispatchTouchEvent(ev)
                } else if (diffY * 2 < diffX) {
                    // 横向滑动，外层不可拦截事件
                    parent?.requestDisallowInterceptTouchEvent(true)
                    getDraggerLayout()?.requestDisallowInterceptTouchEvent(true)

                    return super.dispatchTouchEvent(ev)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 外层都可拦截事件
                parent?.requestDisallowInterceptTouchEvent(false)
                getDraggerLayout()?.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
