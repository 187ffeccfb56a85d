/*
 * Manages a text selection inside a TextView whose Spannable text it highlights. Two SelectHandle
 * instances mark the ends, a PopupWindow offers copy, and a Magnifier is held alongside. The
 * selection bounds live in selectionStart and selectionEnd. applyHighlightSpans repaints the
 * highlight over ranges the MarkdownSpanUtils analysis leaves uncovered, and updatePopupPosition
 * places the handles and popup in screen coordinates, clipped to the enclosing RecyclerView.
 * copySelectedText puts the filtered text on the clipboard and then dismisses, and dismiss runs
 * once to undo spans, overlay drawables, popup, magnifier, listeners and the window callback
 * wrapper.
 */
package com.solrodor.kmzs.business.home.selecttext

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.Spannable
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewParent
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Magnifier
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.R
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import unnamed.AttachStateListener
import unnamed.GenImageStyleItemBinding
import unnamed.ViewActionTask
import unnamed.MarkdownSpanUtils
import com.solrodor.kmzs.eventbus.EventMsg
import unnamed.EventBusHolder
import unnamed.ClipboardHelper
import unnamed.PreDrawListener
import unnamed.ScrollListener
import unnamed.SelectHandle
import unnamed.SelectTextCallback
import unnamed.dpToPx

class TextSelectionPopup(
    val textView: TextView,
    val text: Spannable,
    val window: Window,
    callback: Window.Callback,
) {
    val context: Context = textView.context
    val rootView: View = textView.rootView
    /**
     * Computed once at construction; its blockedRanges and positions drive highlighting, copying
     * and the visible-text check.
     */
    val selection = MarkdownSpanUtils.analyze(text)
    val highlightColor = ContextCompat.getColor(context, R.color.color_EFF5FF)
    val startHandle = SelectHandle(this, isLeft = true)
    val endHandle = SelectHandle(this, isLeft = false)

    // Binds the copy popup's views, failing like generated view binding when one is missing.
    val binding: GenImageStyleItemBinding = run {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_select_text_copy, null, false)
        // missingId always holds the last ID looked up, so the exception names the first required
        // view that was not found.
        var missingId = R.id.ivSelectCopy
        val copyIcon: AppCompatImageView? = ViewBindings.findChildViewById(view, missingId)
        if (copyIcon != null) {
            missingId = R.id.llSelectCopy
            val copyLayout: LinearLayout? = ViewBindings.findChildViewById(view, missingId)
            if (copyLayout != null) {
                missingId = R.id.tvSelectCopy
                val copyText: AppCompatTextView? = ViewBindings.findChildViewById(view, missingId)
                if (copyText != null) {
                    return@run GenImageStyleItemBinding(view as FrameLayout, copyIcon, copyLayout, copyText, 17)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * The last argument makes the popup non-focusable, so it does not take focus from the window.
     * Disabling clipping lets it be placed at any screen coordinate.
     */
    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
        setBackgroundDrawable(null)
        isClippingEnabled = false
        animationStyle = 0
    }

    val magnifier: Magnifier = Magnifier(textView)
    /**
     * Wraps the window's existing callback; dismiss restores originalCallback only if the window
     * still holds this wrapper, so a callback installed later is not overwritten.
     */
    val callbackWrapper = SelectTextCallback(this, callback)
    val preDrawListener = PreDrawListener(1, this)
    val attachListener = AttachStateListener(0, this)
    val handler = Handler(Looper.getMainLooper())
    /**
     * Every ViewPager2 ancestor of the text view, nearest first, collected once at construction.
     */
    val viewPagerParents = ArrayList<ViewPager2>().apply {
        var parent: ViewParent? = textView.parent
        while (parent != null) {
            if (parent is ViewPager2) {
                add(parent)
            }
            parent = parent.parent
        }
    }
    val scrollListener = ScrollListener(this)

    /**
     * Offsets into text; updatePopupPosition treats selectionEnd as exclusive, finding the last
     * line from selectionEnd - 1.
     */
    var selectionStart = 0
    var selectionEnd = 0
    var dismissed = false
    /**
     * While non-null, updatePopupPosition still moves the handles but keeps the copy popup hidden.
     */
    var pendingAnchor: SelectHandle? = null

    fun dismiss() {
        // Later calls return at once, so teardown happens only one time.
        if (dismissed) return
        dismissed = true
        if (activeInstance === this) {
            activeInstance = null
        }
        pendingAnchor = null
        removeHighlightSpans()
        // Each handle's drawable is removed from the overlay of its own host's root view.
        startHandle.host.rootView.overlay.remove(startHandle.drawable)
        endHandle.host.rootView.overlay.remove(endHandle.drawable)
        rootView.invalidate()
        popupWindow.dismissSafely()
        magnifier.dismiss()
        textView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        textView.removeOnAttachStateChangeListener(attachListener)
        // Posted to the main looper instead of run inline, so it runs after this dismiss call has
        // returned.
        handler.post(ViewActionTask(26, this))
        if (window.callback === callbackWrapper) {
            window.callback = callbackWrapper.originalCallback
        }
    }

    // Screen position of the handle anchor for the given offset; an end offset at a line start
    // is placed at the end of the previous line.
    fun Layout.getOffsetPoint(offset: Int, isStart: Boolean, location: IntArray): Point {
        var line = getLineForOffset(offset)
        val x: Float
        if (!isStart && line > 0 && offset == getLineStart(line)) {
            line--
            x = getLineRight(line)
        } else {
            x = getPrimaryHorizontal(offset)
        }
        // Layout coordinates become screen coordinates by adding the text view's screen location
        // and padding and subtracting its scroll.
        val left = location[0] + textView.totalPaddingLeft - textView.scrollX
        val top = location[1] + textView.totalPaddingTop - textView.scrollY
        val baseline = top + getLineBaseline(line)
        // The point sits one line descent below the baseline, at the bottom of the glyphs.
        return Point(left + x.roundToInt(), baseline + getLineDescent(line))
    }

    fun removeHighlightSpans() {
        // Only SelectionHighlightSpan instances are removed, so other background spans in the text
        // stay.
        val spans = text.getSpans(0, text.length, SelectionHighlightSpan::class.java)
        for (span in spans) {
            text.removeSpan(span)
        }
    }

    fun applyHighlightSpans() {
        removeHighlightSpans()
        // Blocked ranges get no background. range.last + 1 turns the inclusive range end into the
        // exclusive span end.
        for (range in MarkdownSpanUtils.uncoveredRanges(selectionStart, selectionEnd, selection.blockedRanges)) {
            val span = SelectionHighlightSpan(highlightColor)
            text.setSpan(span, range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Copies the selected text without the skipped characters (structured spans and the recorded
     * NBSP positions); runs of blank lines collapse into one empty line. An empty result copies
     * nothing and posts no event, but the popup still closes.
     */
    fun copySelectedText() {
        val builder = StringBuilder()
        for (range in MarkdownSpanUtils.uncoveredRanges(selectionStart, selectionEnd, selection.blockedRanges)) {
            for (index in range) {
                // Recorded positions are dropped one character at a time inside each uncovered
                // range.
                if (index !in selection.positions) {
                    builder.append(text[index])
                }
            }
        }
        // Example: "a\n\n\n\nb" becomes "a\n\nb", and leading and trailing whitespace is then
        // trimmed.
        val copied = builder.toString().replace(Regex("\n{3,}"), "\n\n").trim()
        if (copied.isNotEmpty()) {
            ClipboardHelper.copyText(context, copied)
            EventBusHolder.getDefault().post(EventMsg(49, null))
        }
        dismiss()
    }

    /**
     * With no layout or no visible clip area, both handles get empty bounds and the popup closes.
     * Otherwise the handles are placed, and the popup is hidden while a handle is pending, when
     * the selection has no visible text, or when its lines lie outside the clip area.
     */
    fun updatePopupPosition() {
        if (dismissed) {
            return
        }
        val layout = textView.layout
        // Visible area of the enclosing list (or the text view), in screen coordinates.
        var clipRect: Rect? = null
        if (textView.isShown) {
            val scrollView = findScrollContainer()
            val visibleRect = Rect()
            // getGlobalVisibleRect gives root-view coordinates, so the root's screen location is
            // added to match getLocationOnScreen.
            if (scrollView.isShown && scrollView.getGlobalVisibleRect(visibleRect)) {
                val rootLocation = IntArray(2)
                scrollView.rootView.getLocationOnScreen(rootLocation)
                visibleRect.offset(rootLocation[0], rootLocation[1])
                clipRect = visibleRect
            }
        }
        val popup = popupWindow
        val start = startHandle
        val end = endHandle
        if (layout == null || clipRect == null) {
            start.setBounds(0, 0, 0, 0)
            end.setBounds(0, 0, 0, 0)
            popup.dismissSafely()
            return
        }

        val textViewLocation = IntArray(2).also { textView.getLocationOnScreen(it) }
        val startPoint = layout.getOffsetPoint(selectionStart, true, textViewLocation)
        val endPoint = layout.getOffsetPoint(selectionEnd, false, textViewLocation)

        start.updatePosition(clipRect, startPoint)
        end.updatePosition(clipRect, endPoint)

        if (pendingAnchor != null) {
            popup.dismissSafely()
            return
        }
        if (!MarkdownSpanUtils.hasVisibleText(text, selectionStart, selectionEnd, selection)) {
            popup.dismissSafely()
            return
        }

        val left = textViewLocation[0] + textView.totalPaddingLeft - textView.scrollX
        val top = textViewLocation[1] + textView.totalPaddingTop - textView.scrollY
        val firstLine = layout.getLineForOffset(selectionStart)
        // coerceAtLeast keeps an empty selection on its own line. With start = end = 20, the line
        // is looked up at 20, not 19.
        val lastLine = layout.getLineForOffset((selectionEnd - 1).coerceAtLeast(selectionStart))
        val selectionTop = top + layout.getLineTop(firstLine)
        val selectionBottom = top + layout.getLineBottom(lastLine)
        // Hidden when the selection's lines lie wholly above or below the visible area, including
        // when they only touch its edge.
        if (selectionBottom <= clipRect.top || selectionTop >= clipRect.bottom) {
            popup.dismissSafely()
            return
        }

        val contentView = popup.contentView
        // Measured without constraints to get the popup's natural size before placing it.
        contentView.measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.UNSPECIFIED
        )
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight
        // A one-line selection centers on the midpoint of the handle points, for example x 100 and
        // 300 give 200. A multi-line selection centers on the text layout.
        val anchorX = if (firstLine == lastLine) {
            (startPoint.x + endPoint.x) / 2
        } else {
            left + layout.width / 2
        }
        val screenPadding = 4.dpToPx()
        val minX = screenPadding
        // coerceAtLeast keeps maxX at or above minX, so coerceIn does not throw when the popup is
        // wider than the screen. Example: width 1080, popup 200 and padding 12 give maxX 868.
        val maxX = (context.resources.displayMetrics.widthPixels - popupWidth - screenPadding).coerceAtLeast(minX)
        val popupX = (anchorX - popupWidth / 2).coerceIn(minX, maxX)
        // Preferred spot is above the selection top, or above the clip top if the selection starts
        // above it. Example: clip top 200, selection top 250, height 100 and padding 10 give 140,
        // which is above the clip, so the popup moves below the selection plus the end handle's
        // height. If that overflows the bottom, it pins to the clip top.
        var popupY = (selectionTop.coerceAtLeast(clipRect.top)) - popupHeight - screenPadding
        if (popupY < clipRect.top) {
            popupY = selectionBottom.coerceAtMost(clipRect.bottom) +
                end.intrinsicHeight +
                screenPadding
            if (popupY + popupHeight > clipRect.bottom) {
                popupY = clipRect.top + screenPadding
            }
        }

        if (popup.isShowing) {
            // -1 keeps the current width and height.
            popup.update(
                popupX,
                popupY,
                -1,
                -1
            )
        } else {
            // Only the first show attaches the popup to the text view's window; later passes just
            // move it.
            popup.showAtLocation(textView, Gravity.NO_GRAVITY, popupX, popupY)
        }
    }

    /**
     * Nearest RecyclerView ancestor, or the text view itself when there is none; its visible rect
     * is the clip area.
     */
    private fun findScrollContainer(): View {
        var parent: ViewParent? = textView.parent
        while (parent != null) {
            if (parent is RecyclerView) {
                return parent
            }
            parent = parent.parent
        }
        return textView
    }

    companion object {
        /**
         * The currently registered popup; dismiss clears it only while it still refers to the
         * instance being dismissed.
         */
        var activeInstance: TextSelectionPopup? = null

        @JvmStatic
        fun PopupWindow.dismissSafely() {
            if (isShowing) {
                runCatching { dismiss() }
            }
        }
    }
}
