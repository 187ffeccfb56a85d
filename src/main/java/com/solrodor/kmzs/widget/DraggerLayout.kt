package com.solrodor.kmzs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowInsets
import android.widget.FrameLayout
import unnamed.WindowInsetsApplier

/**
 * Root layout that takes the window insets itself ([WindowInsetsApplier]) and that scrolling
 * children tell, through the shared flags, when they hand a drag at their edge back to it.
 */
class DraggerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    @JvmField
    var lastInsets: WindowInsets? = null

    @JvmField
    var hasTopInset: Boolean = false

    init {
        setOnApplyWindowInsetsListener(WindowInsetsApplier())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A new gesture starts with no child having handed its drag over.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            B = false
            allowIntercept = true
            isChildScrolling = true
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        /** Set by a child pager that reached its first or last page and gave the drag up. */
        @JvmField
        var B: Boolean = false

        /** Cleared by a horizontal scroller that reached its edge. */
        @JvmField
        var allowIntercept: Boolean = true

        /** Cleared by a nested horizontal scroller that reached its edge. */
        @JvmField
        var isChildScrolling: Boolean = true
    }
}
