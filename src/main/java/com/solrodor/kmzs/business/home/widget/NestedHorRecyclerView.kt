/*
 * Decides, for each gesture, whether this RecyclerView or its parent owns a drag.
 * onInterceptTouchEvent and onTouchEvent run the same logic. ACTION_DOWN records the anchor and
 * blocks parent interception. ACTION_MOVE then compares half the horizontal distance against the
 * full vertical distance once either passes touchSlop. A mostly-vertical drag goes to the parent.
 * A horizontal drag stays here only while the list can still scroll that way and is released at an
 * edge. Both methods still pass every event on to RecyclerView.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sign

class NestedHorRecyclerView : RecyclerView {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Filled in init, which runs for both constructors.
     */
    private var touchSlop = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                lastX = it.x
                lastY = it.y
                // The parent is blocked until the drag's direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (it.action == MotionEvent.ACTION_MOVE) {
                val deltaX = it.x - lastX
                val deltaY = it.y - lastY

                val scaleFactor = .5f

                // The anchor is never moved on MOVE, so deltas are measured from DOWN. With
                // touchSlop 8, deltaX 20 and deltaY 9 give 10 vs 9, which is horizontal. deltaX 14
                // and deltaY 9 give 7 vs 9, which goes to the parent. A drag counts as horizontal
                // only when it covers more than twice its vertical distance.
                val scaledDeltaX = abs(deltaX) * scaleFactor
                val scaledDeltaY = abs(deltaY) * 1.0f

                if (scaledDeltaX > touchSlop || scaledDeltaY > touchSlop) {
                    if (scaledDeltaY > scaledDeltaX) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // 判断是否到达边界
                        val canScroll = canScrollHorizontally(-sign(deltaX).toInt())
                        if (canScroll) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Events that this view handles itself, rather than passing to a child, arrive here without
     * going through onInterceptTouchEvent. The same decision is therefore repeated.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                lastX = it.x
                lastY = it.y
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (it.action == MotionEvent.ACTION_MOVE) {
                val deltaX = it.x - lastX
                val deltaY = it.y - lastY

                val scaleFactor = .5f

                val scaledDeltaX = abs(deltaX) * scaleFactor
                val scaledDeltaY = abs(deltaY) * 1.0f

                if (scaledDeltaX > touchSlop || scaledDeltaY > touchSlop) {
                    if (scaledDeltaY > scaledDeltaX) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // 判断是否到达边界
                        val canScroll = canScrollHorizontally(-sign(deltaX).toInt())
                        if (canScroll) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(ev)
    }
}
