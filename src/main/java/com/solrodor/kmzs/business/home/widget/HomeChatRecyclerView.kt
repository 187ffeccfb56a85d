/*
 * Gates this RecyclerView's interception on two things: the sync state from HomeViewPrefs and a
 * switch shared by all instances. With state 0 or the switch off it never intercepts; otherwise
 * RecyclerView decides.
 */
package com.solrodor.kmzs.business.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import unnamed.HomeViewPrefs

class HomeChatRecyclerView : RecyclerView {
    companion object {
        /**
         * Static through the companion, so clearing it from any code stops interception in every
         * instance. It is set back to true on each ACTION_DOWN, but only while the sync state is
         * 1.
         */
        @JvmField
        var interceptEnabled = true
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (HomeViewPrefs.getInstance().getSyncState() == 1) {
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    interceptEnabled = true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (HomeViewPrefs.getInstance().getSyncState() == 0 || !interceptEnabled) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
