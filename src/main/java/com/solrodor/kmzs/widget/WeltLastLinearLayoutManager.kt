/*
 * Keeps a vertical RecyclerView list pinned to its last item and reports whether that item is on
 * screen. While stickBottom is set, layoutDecoratedWithMargins records how far the last item
 * overruns the bottom edge, and onLayoutCompleted shifts every child up by that amount;
 * requestLayout re-issues a scroll to the last position. A last item of view type 1000 is
 * stretched to fill the space left below the item before it. onLayoutChildren flags a height-only
 * change (for example the keyboard resizing the list) so that no offset is recorded or applied in
 * that pass. The per-pass fields are cleared at the end of onLayoutCompleted.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.talmevan.kitcommon.log.LogHelper

class WeltLastLinearLayoutManager : LinearLayoutManager {


    /**
     * Main switch for pinning to the last item; stickToBottom and isAtBottom both read and write
     * it, and isPendingDisable clears it after the next real layout.
     */
    var stickBottom: Boolean = false

    /** [stickBottom] under the name the chat page's to-bottom action sets it by. */
    var stickToBottom: Boolean
        get() = stickBottom
        set(value) {
            stickBottom = value
        }

    /** [stickBottom] as the chat box's scroll listener (ChatBoxScrollListener) keeps it: set at the end, cleared on drag. */
    var isAtBottom: Boolean
        get() = stickBottom
        set(value) {
            stickBottom = value
        }

    /**
     * Written only in onLayoutCompleted: true while pinned, when the last item's bottom fits in
     * the visible height, or when the list is empty.
     */
    var isBottomVisible: Boolean = false

    /** Set by the chat box when the list is being moved up out of view (ChatListToggleLambda). */
    var movingUpOut: Boolean = false


    /**
     * Created by setOrientation, which the constructor calls, so it exists before any layout pass
     * uses it.
     */
    lateinit var orientationHelper: OrientationHelper


    /**
     * Called at the end of every completed layout with the same value just stored in
     * isBottomVisible.
     */
    var bottomCallback: ((Boolean) -> Unit)? = null
    /**
     * When true, stickBottom is turned off at the end of the next layout that is neither
     * pre-layout nor measuring.
     */
    var isPendingDisable: Boolean = false
    /**
     * Set in onLayoutChildren and reset in onLayoutCompleted; while true, no bottom offset is
     * recorded or applied.
     */
    var isHeightChanged: Boolean = false
    /**
     * Target of the last explicit scroll, or NO_POSITION; while set, requestLayout does not start
     * another scroll to the end.
     */
    private var pendingPosition: Int = RecyclerView.NO_POSITION
    /**
     * Height and item count from the last real layout; -1 means none yet, so the first layout
     * never counts as a height change.
     */
    private var lastHeight = -1
    private var lastItemCount = -1
    /**
     * Int.MIN_VALUE means no offset has been recorded in this pass.
     */
    private var lastScrollOffset: Int = Int.MIN_VALUE

    override fun setOrientation(orientation: Int) {
        val oldOrientation = getOrientation()
        super.setOrientation(orientation)
        // The isInitialized check makes the first call create the helper even when the orientation
        // is unchanged.
        if (orientation != oldOrientation || !this::orientationHelper.isInitialized) {
            orientationHelper = OrientationHelper.createOrientationHelper(this, orientation)

        }
    }

    constructor(context: Context) : this(context, 0)

    constructor(context: Context, stackFromEnd: Int) : super(
        context,
        VERTICAL,
        false
    ) {
        setOrientation(RecyclerView.VERTICAL)
    }

    /**
     * Example: with endAfterPadding 1000 and the last item's bottom at 1120, the recorded offset
     * is -120, and onLayoutCompleted moves all children up 120 px. The child is still laid out at
     * its unshifted position below.
     */
    override fun layoutDecoratedWithMargins(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (stickBottom && !isHeightChanged) {
            val lp: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            if (lp.viewLayoutPosition == itemCount - 1) {
                val rect = Rect()
                calculateItemDecorationsForChild(child, rect)
                val ePadding = orientationHelper.endAfterPadding
                if (bottom > ePadding) {
                    lastScrollOffset = ePadding - bottom
                }
            }
        }
        super.layoutDecoratedWithMargins(child, left, top, right, bottom)
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val lp: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
        lp.let {
            // Only a last item of view type 1000 gets the fill-the-rest measurement; every other
            // child is measured normally.
            if (it.viewLayoutPosition == itemCount - 1 && getItemViewType(child) == 1000) {
                // Forces a full measure, so the child does not reuse an earlier exact height when
                // the specs repeat.
                child.forceLayout()
                super.measureChildWithMargins(child, widthUsed, heightUsed)
                val realHeight = child.measuredHeight
                // If the item before it is not attached, the natural measurement from the line
                // above stands.
                val previousView = findViewByPosition(itemCount - 2)

                if (previousView != null) {
                    val rect = Rect()
                    //获取项目装饰
                    calculateItemDecorationsForChild(child, rect)
                    val previousSize = orientationHelper.getDecoratedMeasurement(previousView)

                    // 减去之前的View和分割线后的剩余空间
                    val heightDimension = if (itemCount - 2 == 0) {
                        height - previousSize - rect.top - rect.bottom - paddingTop
                    } else {
                        height - previousSize - rect.top - rect.bottom
                    }
                    val availableHeight = if (clipToPadding) heightDimension - paddingBottom else heightDimension

                    LogHelper.d("WeltLayoutManager", "height:${height}, realHeight:$realHeight, availableHeight:$availableHeight")
                    // Only a shorter item is remeasured, with an EXACTLY spec equal to the
                    // available height, so it grows to fill the space and is never shrunk.
                    if (realHeight < availableHeight) {
                        val widthDimension: Int = width
                        val widthSpec: Int = getChildMeasureSpec(
                            widthDimension,
                            widthMode,
                            paddingRight + paddingLeft + widthUsed + lp.leftMargin + lp.rightMargin + rect.left + rect.right,
                            lp.width,
                            canScrollHorizontally()
                        )

                        val heightSpec =
                            View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.EXACTLY)
                        child.measure(widthSpec, heightSpec)
                    }
                }
            } else {
                super.measureChildWithMargins(child, widthUsed, heightUsed)
            }
        }
    }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val itemCount = state?.itemCount ?: this.itemCount
        // True only after an earlier layout, when the height differs, the item count is the same,
        // and no scroll target is pending. Example: 50 items with the height going from 1600 to
        // 1000.
        val heightChanged = lastHeight >= 0 && height != lastHeight && itemCount == lastItemCount
                && (state?.hasTargetScrollPosition() != true)
        isHeightChanged = heightChanged
        super.onLayoutChildren(recycler, state)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        // The shift runs before the visibility check, so lastBottom below is read after the shift.
        if (stickBottom && !isHeightChanged && lastScrollOffset != Int.MIN_VALUE) {
            orientationHelper.offsetChildren(lastScrollOffset)
        }

        val bottomView = findViewByPosition(itemCount - 1)
        // 找不到最后一项时，按列表是否为空更新底部状态
        bottomView?.let {
            val rect = Rect()
            calculateItemDecorationsForChild(it, rect)
            val lastBottom = it.bottom
            val parentHeight = if (clipToPadding) height - paddingBottom else height
            LogHelper.e(
                TAG, "state itemCount:${state?.itemCount}, isPreLayout:${state?.isPreLayout}," +
                        " isMeasuring:${state?.isMeasuring}, hasTargetScrollPosition:${state?.hasTargetScrollPosition()}," +
                        " targetScrollPosition:${state?.targetScrollPosition}, lastBottom:$lastBottom, parentBottom:$parentHeight"
            )

            // While pinned, the bottom counts as shown whatever its position. Example: lastBottom
            // 1500 with parentHeight 1570 also gives true.
            val isBottomShow = stickBottom || lastBottom <= parentHeight
            isBottomVisible = isBottomShow
            bottomCallback?.invoke(isBottomShow)
            Unit
        } ?: run {
            // No last view: an empty list reports true; a non-empty list whose last item is off
            // screen reports false.
            if (itemCount == 0) {
                LogHelper.e(TAG, "dismiss Bottom")
                isBottomVisible = true
            } else {
                LogHelper.e(TAG, "show Bottom")
                isBottomVisible = false
            }
            bottomCallback?.invoke(isBottomVisible)
        }

        // Pre-layout and measuring passes are skipped so their sizes do not become the baseline
        // for the next height-change check.
        if (state?.isPreLayout != true && state?.isMeasuring != true) {
            lastHeight = height
            lastItemCount = itemCount
            if (isPendingDisable) {
                stickBottom = false
                isPendingDisable = false
            }
        }
        isHeightChanged = false
        pendingPosition = RecyclerView.NO_POSITION
        lastScrollOffset = Int.MIN_VALUE

    }

    override fun requestLayout() {
        // Unlike onLayoutChildren, this ignores the item count and needs a positive current
        // height.
        val heightChanged = lastHeight >= 0 && height > 0 && height != lastHeight
        //处于停留在底部状态且高度未发生变化时，自己滚动到底部
        if (stickBottom && pendingPosition == RecyclerView.NO_POSITION && itemCount > 0 && !heightChanged) {
            // scrollToPosition sets pendingPosition before its own requestLayout call, so that
            // nested call does not scroll again.
            scrollToPosition(itemCount - 1)

        }
        super.requestLayout()
    }

    override fun scrollToPosition(position: Int) {
        // Set before calling super, whose layout request comes back through requestLayout above;
        // the recorded offset is dropped so it cannot shift the new target.
        pendingPosition = position
        lastScrollOffset = Int.MIN_VALUE
        super.scrollToPosition(position)
    }

    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        pendingPosition = position
        lastScrollOffset = Int.MIN_VALUE
        super.scrollToPositionWithOffset(position, offset)
    }


    companion object {
        private const val TAG = "WeltLayoutManager"
    }
}
