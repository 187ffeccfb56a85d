/*
 * A HorizontalScrollView meant to sit inside a parent that also handles drags. On down, it claims
 * the gesture with requestDisallowInterceptTouchEvent(true) only when its first child is wider
 * than itself. In dispatchTouchEvent, it hands the gesture back once a move past touchSlop is at
 * least as vertical as horizontal, and on any action other than down or move. onTouchEvent also
 * hands it back, and clears DraggerLayout.isChildScrolling, when a drag pushes past either scroll
 * edge. Without a child, both methods defer to the base class.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class NestedHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.horizontalScrollViewStyle
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val mChildView: View? get() = getChildAt(0)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var startX = 0f
    private var startY = 0f

    private var lastTouchX = 0f

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val child = mChildView ?: return super.dispatchTouchEvent(ev)
        ev?.let { event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // A child no wider than the view cannot scroll, so the parent may intercept
                    // right away.
                    if (child.width > width) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        lastTouchX = event.x
                        startX = event.x
                        startY = event.y
                    } else {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - startX
                    val dy = event.y - startY
                    val absDx = abs(dx)
                    val absDy = abs(dy)
                    // Direction is decided per step once the finger leaves touchSlop; e.g. dx 12,
                    // dy 15 releases the parent, and dx 15, dy 12 keeps the claim.
                    if (absDx > touchSlop || absDy > touchSlop) {
                        // 纵向滑动时交给父布局拦截
                        if (absDx <= absDy) {
                            parent?.requestDisallowInterceptTouchEvent(false)
                        }
                        // The origin moves to the latest point, so the next step is judged on
                        // fresh movement, not the total since down.
                        startX = event.x
                        startY = event.y
                    }
                }

                else -> {
                    // Any other action, including up, cancel and extra pointers, releases the
                    // parent.
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val child = mChildView ?: return super.onTouchEvent(ev)
        val event = ev ?: return super.onTouchEvent(ev)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastTouchX = event.x

            MotionEvent.ACTION_MOVE -> {
                // Positive dx means the finger moved left, scrolling content right; negative means
                // the reverse.
                val dx = lastTouchX - event.x
                lastTouchX = event.x
                // Steps under one pixel are ignored for the edge check, though lastTouchX still
                // advances.
                if (dx.toInt() != 0) {
                    val intercept0 = scrollX == 0 && dx < 0
                    // The maximum scroll is child.width - width; e.g. child 1000, view 400: at
                    // scrollX 600 a leftward finger move can scroll no further, so the parent gets
                    // the gesture.
                    val intercept1 = scrollX >= child.width - width && dx > 0
                    if (intercept0 || intercept1) {
                        DraggerLayout.isChildScrolling = false
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            else -> {}
        }
        // The base result is ignored and true returned, so this view keeps receiving the rest of
        // the gesture.
        super.onTouchEvent(event)
        return true
    }

}
