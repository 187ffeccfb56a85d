/*
 * A FrameLayout that measures its one child at unbounded height and, when windowLines is positive
 * and the child is a TextView with more lines than that, caps its own height to the first
 * windowLines lines and scrolls the rest vertically. While atBottom is true, onLayout and
 * resetTouch jump to the maximum scroll so growing text keeps its newest lines in view, and a drag
 * or fling that stops short of the bottom clears that pin. onTouchEvent claims vertical drags,
 * hands horizontal or edge-hitting gestures back to the parent, and starts an OverScroller fling
 * on release that computeScroll advances frame by frame. getMaxScrollY is the shared bound for all
 * of these paths.
 */
package com.solrodor.kmzs.business.slides.ui.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.OverScroller
import android.widget.TextView
import kotlin.math.abs

class SlidesThinkScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** >0 时限高；0 表示不限高 */
    var windowLines: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            // Any change re-measures because the measured height depends on it, and turning the
            // limit off also stops a fling and restores the bottom pin through stopScroll.
            field = value
            if (value <= 0) {
                stopScroll()
            }
            requestLayout()
        }

    private val scroller = OverScroller(context)
    private val touchSlop: Int
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    /**
     * Exists only between ACTION_DOWN and resetTouch, and is recycled there.
     */
    private var velocityTracker: VelocityTracker? = null
    private var activePointerId = -1
    private var initialX = 0f
    private var initialY = 0f
    private var lastTouchY = 0f
    private var touchActive = false
    private var isDragging = false
    /**
     * Once a gesture has been handed to the parent, every later move of it is ignored until
     * resetTouch.
     */
    private var ignoreGesture = false
    /**
     * Bottom pin, true at start so that content first shows its last lines.
     */
    private var atBottom = true

    init {
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop
        minFlingVelocity = config.scaledMinimumFlingVelocity
        maxFlingVelocity = config.scaledMaximumFlingVelocity
    }

    private fun resetTouch() {
        touchActive = false
        isDragging = false
        ignoreGesture = false
        activePointerId = -1
        velocityTracker?.recycle()
        velocityTracker = null
        // Only re-pins when no fling is running; after a fling, computeScroll decides atBottom
        // when the fling ends.
        if (atBottom && scroller.isFinished) {
            val bottom = getMaxScrollY()
            if (scrollY != bottom) {
                scrollTo(0, bottom)
            }
        }
    }

    /**
     * Aborts any fling and requests a layout if the pin was off, so onLayout snaps back to the
     * bottom.
     */
    fun stopScroll() {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        if (!atBottom) {
            atBottom = true
            requestLayout()
        }
    }

    /**
     * Content height with margins minus the inner visible height, floored at 0; e.g. child 300,
     * margins 0, height 120, padding 10 and 10 gives 300 - 100 = 200. A result of 0 turns off
     * touch scrolling.
     */
    private fun getMaxScrollY(): Int {
        if (windowLines <= 0) {
            return 0
        }
        val child = getChildAt(0) ?: return 0
        val lp = child.layoutParams as LayoutParams
        val visible = height - paddingTop - paddingBottom
        return (child.measuredHeight + lp.topMargin + lp.bottomMargin - visible).coerceAtLeast(0)
    }

    public override fun canScrollVertically(direction: Int): Boolean {
        val maxY = getMaxScrollY()
        if (maxY <= 0) {
            return false
        }
        // A negative direction asks whether content above can be shown, a positive one whether
        // content below can be shown.
        return if (direction < 0) {
            scrollY > 0
        } else {
            scrollY < maxY
        }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val currY = scroller.currY
            val maxY = getMaxScrollY()
            // The bound is read again on each frame because content can shrink while a fling runs.
            val clamped = currY.coerceIn(0, maxY)
            if (clamped != scrollY) {
                scrollTo(0, clamped)
                atBottom = scrollY >= getMaxScrollY()
            }
            if (scroller.isFinished) {
                atBottom = scrollY >= getMaxScrollY()
            } else {
                // Keeps frames coming until the scroller reports it has finished.
                postInvalidateOnAnimation()
            }
        }
    }

    override fun onDetachedFromWindow() {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Pinned and idle means jump to the bottom; otherwise the current offset is kept but
        // clamped into the new range, e.g. scrollY 250 with a new max of 180 moves to 180.
        var maxY = getMaxScrollY()
        if (!atBottom || touchActive || !scroller.isFinished) {
            maxY = scrollY.coerceIn(0, maxY)
        }
        if (maxY != scrollY) {
            scrollTo(0, maxY)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        if (child == null || child.visibility == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val lp = child.layoutParams as LayoutParams
        val horizontalPadding =
            paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin
        val verticalPadding =
            paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin
        // Height is measured UNSPECIFIED so the child reports its full content height, which
        // getMaxScrollY depends on.
        child.measure(
            ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val contentMeasuredHeight = child.measuredHeight
        // Height of the first windowLines lines of a TextView child, if it has more lines than that
        val textContentHeight = if (windowLines > 0) {
            ((child as? TextView)?.let { textView ->
                val layout = textView.layout ?: return@let null
                if (layout.lineCount <= windowLines) {
                    return@let null
                }
                // getLineTop(windowLines) is where line windowLines starts, i.e. the height of the
                // first windowLines lines; e.g. windowLines 3, lines of 20px, compound padding 4
                // and 4 gives 60 + 8 = 68.
                layout.getLineTop(windowLines) +
                    textView.compoundPaddingTop +
                    textView.compoundPaddingBottom
            })
        } else {
            null
        }
        // With no cap (not a TextView, no text layout yet, or text that fits) the full content
        // height is used.
        val boundedContentHeight = if (textContentHeight != null) {
            minOf(textContentHeight, contentMeasuredHeight)
        } else {
            contentMeasuredHeight
        }
        val finalHeight =
            boundedContentHeight + verticalPadding
        // resolveSize lets an exact or at-most parent spec override the wanted size.
        setMeasuredDimension(
            View.resolveSize(child.measuredWidth + horizontalPadding, widthMeasureSpec),
            View.resolveSize(finalHeight, heightMeasureSpec)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        // With nothing to scroll the gesture is refused, so the parent and other views receive it
        // whole.
        if (action == MotionEvent.ACTION_DOWN && getMaxScrollY() <= 0) {
            return false
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A touch stops a running fling.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                activePointerId = event.getPointerId(0)
                initialX = event.x
                initialY = event.y
                lastTouchY = event.y
                touchActive = true
                isDragging = false
                ignoreGesture = false
                velocityTracker?.clear() ?: run {
                    velocityTracker = VelocityTracker.obtain()
                }
                velocityTracker?.addMovement(event)
                // Stops the parent from taking the gesture before its direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                if (ignoreGesture) {
                    return true
                }
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex < 0) {
                    return true
                }
                val y = event.getY(pointerIndex)
                if (!isDragging) {
                    val deltaX = event.getX(pointerIndex) - initialX
                    val deltaY = y - initialY
                    // A mostly horizontal move past the slop is handed back to the parent.
                    if (abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                        isDragging = false
                        ignoreGesture = true
                        parent?.requestDisallowInterceptTouchEvent(false)
                        return true
                    }
                    if (abs(deltaY) <= touchSlop) {
                        return true
                    }
                    // Finger moving up (deltaY < 0) scrolls content downward, which is direction
                    // 1.
                    val direction = if (deltaY < 0f) 1 else -1
                    if (!canScrollVertically(direction)) {
                        isDragging = false
                        ignoreGesture = true
                        parent?.requestDisallowInterceptTouchEvent(false)
                        return true
                    }
                    isDragging = true
                    // Restarting from the current y avoids a jump by the slop distance on the
                    // first step.
                    lastTouchY = y
                }
                // Truncated to whole pixels; lastTouchY moves by the same whole amount so the
                // remainder carries, e.g. last 100.0 and y 96.6 gives delta 3 and last 97.0,
                // keeping 0.4.
                val delta = (lastTouchY - y).toInt()
                if (delta == 0) {
                    return true
                }
                lastTouchY -= delta
                val targetScrollY = (scrollY + delta).coerceIn(0, getMaxScrollY())
                val appliedDelta = targetScrollY - scrollY
                if (appliedDelta != 0) {
                    scrollTo(0, targetScrollY)
                    atBottom = scrollY >= getMaxScrollY()
                }
                // Hitting an edge mid-drag hands the rest of the gesture to the parent.
                if (appliedDelta != delta) {
                    isDragging = false
                    ignoreGesture = true
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                return true
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val pointerIndex = event.actionIndex
                // A new finger becomes the tracked one, with lastTouchY reset to avoid a jump.
                activePointerId = event.getPointerId(pointerIndex)
                lastTouchY = event.getY(pointerIndex)
                return true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val removedIndex = event.actionIndex
                if (event.getPointerId(removedIndex) == activePointerId) {
                    // If the tracked finger lifts, the other of the first two pointers takes over.
                    val newIndex = if (removedIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newIndex)
                    lastTouchY = event.getY(newIndex)
                }
                // Cleared so movements from different fingers do not mix into one velocity.
                velocityTracker?.clear()
                return true
            }

            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    val tracker = velocityTracker
                    if (tracker != null) {
                        // Velocity in pixels per second, capped at the maximum fling velocity.
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                        val yVelocity = tracker.getYVelocity(activePointerId)
                        if (abs(yVelocity) > minFlingVelocity) {
                            // Negated because an upward finger velocity (negative) scrolls content
                            // down.
                            val velocity = (-yVelocity).toInt()
                            val maxY = getMaxScrollY()
                            if (maxY > 0) {
                                scroller.fling(0, scrollY, 0, velocity, 0, 0, 0, maxY)
                                postInvalidateOnAnimation()
                            }
                        }
                    }
                }
                // Runs after the fling starts, so resetTouch sees an unfinished scroller and does
                // not snap to the bottom.
                resetTouch()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                resetTouch()
                return true
            }

            else -> return true
        }
    }
}
