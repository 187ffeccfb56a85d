/*
 * Lays out a vertical list with special handling for adapter position 0. That item can be
 * stretched to fill the height that position 1 leaves, and pinned so its bottom stays inside the
 * padded parent end. A listener hears whether it is visible after each layout. Layout passes
 * record a pending offset, and onLayoutCompleted applies it and then clears the pending state.
 * scrollToPosition and requestLayout share pendingPosition, so a pinned manager scrolls back to
 * position 0 only when no scroll is already pending.
 */
package com.solrodor.kmzs.business.agent

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.talmevan.kitcommon.log.LogHelper

class AgentLinearLayoutManager : LinearLayoutManager {

    /**
     * Result of the last completed layout; only onLayoutCompleted writes it.
     */
    var isBottomVisible = false
        private set
    /**
     * When true, position 0 is moved to end at the padded parent end, and it is always reported as
     * visible.
     */
    var isBottomPinned = false
    /**
     * Created in setOrientation, which init calls, so it exists before any measure or layout pass
     * uses it.
     */
    lateinit var orientationHelper: OrientationHelper
    /**
     * Captured in onLayoutChildren; while it is null, position 1 can be used for measuring only if
     * its view is already attached.
     */
    private var recycler: RecyclerView.Recycler? = null
    /**
     * -1 means no scroll has been requested since the last completed layout.
     */
    private var pendingPosition = -1
    /**
     * Int.MIN_VALUE means no correction is pending; any other value is a shift applied to all
     * children once layout completes.
     */
    private var pendingOffset = Int.MIN_VALUE
    var bottomVisibilityListener: ((Boolean) -> Unit)? = null

    constructor(context: Context) : this(context, 0)
    constructor(context: Context, orientation: Int) : super(context, RecyclerView.VERTICAL, false)

    init {
        setOrientation(RecyclerView.VERTICAL)
    }

    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (isBottomPinned && (child.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition == 0) {
            val insets = Rect()
            calculateItemDecorationsForChild(child, insets)
            //子控件按照Bottom对齐，最终使用 orientationHelper 修正对齐
            val parentEnd: Int = orientationHelper.endAfterPadding
            // Example: parentEnd 1000 and bottom 1120 store -120, which moves the children up by
            // 120 in onLayoutCompleted.
            if (bottom > parentEnd) {
                pendingOffset = parentEnd - bottom
            }
        }
        super.layoutDecoratedWithMargins(child, left, top, right, bottom)
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        // Only position 0 with view type 1000 is stretched; it is first measured at its natural
        // height so that height can be compared.
        if ((child.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition == 0 &&
            getItemViewType(child) == 1000
        ) {
            child.forceLayout()
            super.measureChildWithMargins(child, widthUsed, heightUsed)
            val realViewHeight: Int = child.measuredHeight
            var lastView = findViewByPosition(1)
                ?: if (itemCount > 1) recycler?.getViewForPosition(1) else null
            lastView?.let { view ->
                super.measureChildWithMargins(view, widthUsed, heightUsed)
                val insets = Rect()
                calculateItemDecorationsForChild(child, insets)
                val lastViewConsumed: Int =
                    orientationHelper.getDecoratedMeasurement(view)
                // Space left for position 0 after the decorated height of position 1 and the
                // insets of position 0; with exactly two items the top padding is subtracted too.
                // Example: height 1000, position 1 taking 300, zero insets and three items give
                // 700.
                val availableHeight: Int =
                    if (itemCount - 2 == 0) height - lastViewConsumed - insets.top - insets.bottom - paddingTop else height - lastViewConsumed - insets.top - insets.bottom
                val debugString = ("height:" + height + ", realHeight:" + realViewHeight
                        + ", lastViewConsumed:" + lastViewConsumed + ", availableHeight:" + availableHeight
                        + ", insets:" + insets)
                LogHelper.d("WeltLayoutManager", debugString)
                // Only a shorter item grows: a natural 500 is remeasured to exactly 700, while a
                // taller item keeps its own height.
                if (realViewHeight < availableHeight) {
                    val lp = child.layoutParams as RecyclerView.LayoutParams
                    val widthSpec: Int = getChildMeasureSpec(
                        width,
                        widthMode,
                        paddingLeft + paddingRight + insets.left + insets.right + widthUsed + lp.leftMargin + lp.rightMargin,
                        lp.width,
                        canScrollHorizontally()
                    )
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.EXACTLY)
                    child.forceLayout()
                    child.measure(widthSpec, heightSpec)
                }
            }
        } else {
            super.measureChildWithMargins(child, widthUsed, heightUsed)
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Kept so a later measure pass can fetch position 1 when its view is not attached.
        this.recycler = recycler
        super.onLayoutChildren(recycler, state)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        //Bottom对齐，最终使用 orientationHelper 修正对齐
        if (isBottomPinned && pendingOffset != Int.MIN_VALUE) {
            orientationHelper.offsetChildren(pendingOffset)
        }
        //最后一个view是否完成展示
        val lastView = findViewByPosition(0)
        if (lastView != null) {
            val insets = Rect()
            calculateItemDecorationsForChild(lastView, insets)
            val bottom = lastView.bottom
            val endVisible: Int =
                if (clipToPadding) height - paddingBottom else height
            LogHelper.e(
                "WeltLayoutManager",
                "state itemCount:" + state?.itemCount
                        + ", isPreLayout:" + state?.isPreLayout
                        + ", isMeasuring:" + state?.isMeasuring
                        + ", hasTargetScrollPosition:" + state?.hasTargetScrollPosition()
                        + ", targetScrollPosition:" + state?.targetScrollPosition
                        + ", lastBottom:" + bottom
                        + ", parentBottom:" + endVisible
            )
            // The bottom counts as visible when position 0 ends at or above the visible end: the
            // parent height minus bottom padding when padding clips.
            isBottomVisible = isBottomPinned || bottom <= endVisible
            // With a listener set, the result is reported here and the rule below is skipped;
            // without one, the item-count rule replaces this value.
            bottomVisibilityListener?.let { listener ->
                listener(isBottomVisible)
                pendingPosition = -1
                pendingOffset = Int.MIN_VALUE
                return
            }
        }
        // Reached when position 0 has no view or no listener is set; an empty list counts as
        // visible.
        if (itemCount == 0) {
            //没有消息，隐藏到底部button
            LogHelper.e("WeltLayoutManager", "dismiss Bottom")
            isBottomVisible = true
        } else {
            //显示到底部button
            LogHelper.e("WeltLayoutManager", "show Bottom")
            isBottomVisible = false
        }
        bottomVisibilityListener?.let { listener ->
            listener(isBottomVisible)
        }
        // Reset after every completed layout, so the next requestLayout on a pinned manager
        // scrolls to 0 again.
        pendingPosition = -1
        pendingOffset = Int.MIN_VALUE
    }

    override fun requestLayout() {
        if (isBottomPinned &&
            (pendingPosition == -1) and (pendingPosition != 0)
        ) {
            // The base scrollToPosition requests layout again; by then pendingPosition is 0, so
            // this branch does not repeat.
            scrollToPosition(0)
        }
        super.requestLayout()
    }

    override fun scrollToPosition(position: Int) {
        // Set before the base call so the requestLayout it triggers sees a pending scroll; this
        // also clears any offset from an earlier pass.
        pendingPosition = position
        pendingOffset = Int.MIN_VALUE
        super.scrollToPosition(position)
    }

    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        pendingPosition = position
        pendingOffset = Int.MIN_VALUE
        super.scrollToPositionWithOffset(position, offset)
    }

    override fun setOrientation(orientation: Int) {
        val prevOrientation = this.orientation
        super.setOrientation(orientation)
        // The helper is rebuilt only when the orientation changes or the helper does not exist
        // yet.
        if (orientation == prevOrientation && ::orientationHelper.isInitialized) return
        val helper: OrientationHelper = OrientationHelper.createOrientationHelper(this, orientation)
        orientationHelper = helper
    }
}
