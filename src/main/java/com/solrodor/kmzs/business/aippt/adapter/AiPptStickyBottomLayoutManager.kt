/*
 * Lays out a vertical list so that its last item fills the space under the item before it. While
 * stickyEnabled is on, each layout request anchors the second-to-last item at the top. Measuring
 * stretches a last item whose view type is in stretchViewTypes to the height left below that item.
 * Layout records how far the last item overruns the bottom, and onLayoutCompleted shifts all
 * children up by that amount. stickyOffset and pendingScrollPosition hold per-pass state and are
 * reset at the end of every layout.
 */
package com.solrodor.kmzs.business.aippt.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class AiPptStickyBottomLayoutManager(
    context: Context,
    val stretchViewTypes: Set<Int>
) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

    companion object {
        @JvmField
        val defaultStretchViewTypes: Set<Int> = setOf(2, 3)
    }

    var orientationHelper: OrientationHelper =
        OrientationHelper.createVerticalHelper(this)

    var stickyEnabled = true
    /**
     * Int.MIN_VALUE means the last item has not been laid out in the current pass.
     */
    var stickyOffset = Int.MIN_VALUE
    /**
     * NO_POSITION means no scroll is pending, and only then does requestLayout add its own
     * anchoring scroll.
     */
    var pendingScrollPosition = RecyclerView.NO_POSITION

    /**
     * Receives true whenever stickyEnabled is on or the list is empty. Otherwise it receives true
     * only if the last item is attached and ends within the bottom padding edge.
     */
    var onLayoutStateListener: ((Boolean) -> Unit)? = null

    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        super.layoutDecoratedWithMargins(child, left, top, right, bottom)
        if (!stickyEnabled) return
        val lp = child.layoutParams as RecyclerView.LayoutParams
        // Example: with endAfterPadding 1000, a last item ending at 1150 gives -150, an overrun,
        // while one ending at 900 gives 100, a gap.
        if (lp.viewLayoutPosition == itemCount - 1) {
            // Record how far the last item ends from the bottom edge.
            stickyOffset = orientationHelper.endAfterPadding - orientationHelper.getDecoratedEnd(child)
        }
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val vt = getItemViewType(child)
        // forceLayout makes the child run onMeasure again even when its measure specs are
        // unchanged, so the stretched height is recomputed.
        if (vt in stretchViewTypes) {
            child.forceLayout()
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed)
        if (itemCount < 2) return
        val lp = child.layoutParams as RecyclerView.LayoutParams
        if (lp.viewLayoutPosition != itemCount - 1 || getItemViewType(child) !in stretchViewTypes) return
        // If the previous item is not attached, the last item keeps its natural height.
        val prevView = findViewByPosition(itemCount - 2) ?: return
        val tempRect = Rect()
        calculateItemDecorationsForChild(child, tempRect)
        val prevDecoratedHeight = orientationHelper.getDecoratedMeasurement(prevView)
        // Stretch the last item to fill the space left below the previous one.
        val total = height - prevDecoratedHeight - tempRect.top - tempRect.bottom -
            paddingBottom - if (itemCount - 2 == 0) paddingTop else 0
        // Example: height 2000, previous item 600, decorations 10 top and 10 bottom, and
        // paddingBottom 20 give 1360, less paddingTop when the previous item is position 0. The
        // child is only ever grown to this height, never shrunk.
        if (child.measuredHeight < total && total > 0) {
            val childLp = child.layoutParams as RecyclerView.LayoutParams
            val mWidth = width
            val wMode = widthMode
            val pl = paddingLeft
            // The width spec is built with the same insets as a normal measure, while the height
            // is forced to exactly total.
            val hMode = RecyclerView.LayoutManager.getChildMeasureSpec(
                mWidth, wMode,
                (pl + paddingRight + childLp.leftMargin + childLp.rightMargin + widthUsed +
                    tempRect.left + tempRect.right),
                childLp.width,
                canScrollHorizontally()
            )
            val vMode = View.MeasureSpec.makeMeasureSpec(total, View.MeasureSpec.EXACTLY)
            child.measure(hMode, vMode)
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Only an overrun is corrected: children move up by it so the last item ends on the
        // padding edge, and a gap is left as it is.
        if (stickyEnabled && stickyOffset != Int.MIN_VALUE) {
            if (stickyOffset < 0) {
                orientationHelper.offsetChildren(stickyOffset)
            }
        }
        stickyOffset = Int.MIN_VALUE
        pendingScrollPosition = RecyclerView.NO_POSITION
        onLayoutStateListener?.invoke(itemCount == 0 || stickyEnabled ||
            findViewByPosition(itemCount - 1)?.let {
                orientationHelper.getDecoratedEnd(it) <= orientationHelper.endAfterPadding
            } == true)
    }

    override fun requestLayout() {
        if (stickyEnabled && itemCount > 0 &&
            pendingScrollPosition == RecyclerView.NO_POSITION
        ) {
            // With 5 items the anchor is position 3 at offset 0, and a single item anchors at 0.
            // pendingScrollPosition is set before the scroll because
            // super.scrollToPositionWithOffset calls requestLayout again, and the guard then stops
            // the recursion.
            val pos = if (itemCount >= 2) itemCount - 2 else 0
            pendingScrollPosition = pos
            super.scrollToPositionWithOffset(pos, 0)
        }
        super.requestLayout()
    }

    override fun scrollToPosition(position: Int) {
        // An explicit target makes requestLayout skip its own anchoring until the next
        // onLayoutCompleted resets it.
        pendingScrollPosition = position
        super.scrollToPosition(position)
    }

    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        pendingScrollPosition = position
        super.scrollToPositionWithOffset(position, offset)
    }

    override fun setOrientation(orientation: Int) {
        super.setOrientation(orientation)
        // Replaces the vertical helper so that measurements follow the new axis.
        orientationHelper = OrientationHelper.createOrientationHelper(this, orientation)
    }
}
