package com.solrodor.kmzs.business.claw

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list manager of the claw chat: while sticky, the last message is kept flush with the
 * bottom edge after every layout; a user drag turns sticky off, and [stickToBottom] turns it on
 * again. [layoutCallback] runs after each completed layout.
 */
class ClawStickyBottomLayoutManager(context: Context) :
    LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    private val orientationHelper: OrientationHelper = OrientationHelper.createVerticalHelper(this)

    /** Keeps the last item at the bottom edge while true. */
    @set:JvmName("assignStickyEnabled")
    var stickyEnabled = true

    /** A sticky adjustment is asked for the next layout pass. */
    var pendingStickyUpdate = false

    /** Same flag as [pendingStickyUpdate]. */
    var stickyPending: Boolean
        get() = pendingStickyUpdate
        set(value) {
            pendingStickyUpdate = value
        }

    /** The last layout pass pinned the last item to the bottom. */
    var stickyApplied = false

    /** The list is held at the bottom: later layouts keep pinning it. */
    var stickyActive = false

    /** Set when a layout pass has completed since it was last cleared. */
    var layoutSettled = false

    /** Detached from the bottom: no pinning until [stickToBottom] or setDetached(false). */
    var detached = false
        private set

    var layoutCallback: ((Any?) -> Unit)? = null

    @JvmName("enableSticky")
    fun setStickyEnabled(enabled: Boolean) {
        stickyEnabled = enabled
        if (!enabled) stickyActive = false
    }

    fun setDetached(value: Boolean) {
        detached = value
        if (value) stickyActive = false
    }

    /** Scrolls to the last item and holds it at the bottom from the next layout on. */
    fun stickToBottom() {
        detached = false
        stickyEnabled = true
        stickyActive = true
        pendingStickyUpdate = true
        stickyApplied = false
        layoutSettled = false
        if (itemCount > 0) scrollToPosition(itemCount - 1) else requestLayout()
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        if (stickyEnabled && !detached && itemCount > 0 && (pendingStickyUpdate || stickyActive)) {
            val last = findViewByPosition(itemCount - 1)
            if (last != null) {
                // A last item that ends below the bottom padding is moved up to it.
                val gap = orientationHelper.endAfterPadding - orientationHelper.getDecoratedEnd(last)
                if (gap < 0) offsetChildrenVertical(gap)
                stickyApplied = true
                stickyActive = true
            }
            pendingStickyUpdate = false
        }
        layoutSettled = true
        layoutCallback?.invoke(null)
    }
}
