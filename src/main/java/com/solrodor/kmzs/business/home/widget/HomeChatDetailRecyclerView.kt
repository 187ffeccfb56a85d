/*
 * Arbitrates touch ownership between this RecyclerView and its parent, driven by the sync state
 * from HomeViewPrefs. When the state is 1, dispatch claims each gesture on ACTION_DOWN.
 * Interception then runs for any state other than 0. It records the anchor point on DOWN. On MOVE,
 * once either distance passes touchSlop, it releases mostly-horizontal drags to the parent and
 * intercepts mostly-vertical ones itself. When the state is 0, interception is left entirely to
 * RecyclerView.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import unnamed.HomeViewPrefs

class HomeChatDetailRecyclerView : RecyclerView {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Touch slop in pixels, read once in the constructor. A move shorter than this in both axes
     * decides nothing.
     */
    private var touchSlop = 0

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // ViewGroup clears the disallow flag on ACTION_DOWN before dispatching to children.
        // Because of that, this request survives and covers the MOVE events that follow.
        if (HomeViewPrefs.getInstance().getSyncState() == 1) {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (HomeViewPrefs.getInstance().getSyncState() == 0) {
            return super.onInterceptTouchEvent(ev)
        }
        // RecyclerView sees every event first. Its result is kept unless a vertical drag below
        // forces true.
        var intercepted = super.onInterceptTouchEvent(ev)
        if (ev == null) return intercepted
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                ev.x
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = ev.x - lastX
                val dY = ev.y - lastY
                // The anchor moves only after the slop is passed, so small jitters add up. With
                // touchSlop 8, a move of dX=12, dY=5 hands the gesture to the parent. A move of
                // dX=3, dY=10 intercepts it here.
                if (abs(dX) > touchSlop || abs(dY) > touchSlop) {
                    if (abs(dX) > abs(dY)) {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        intercepted = true
                    }
                    lastX = ev.x
                    lastY = ev.y
                }
            }
            else -> {
                // UP, CANCEL and pointer events let the parent intercept again.
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return intercepted
    }
}
