/*
 * Wraps a window's callback so a text selection popup can take over touch and back key input while
 * it shows. Once the popup is dismissed, touches go straight to the wrapped callback. Otherwise a
 * touch down near a selection handle starts a drag that moves that selection bound and the
 * magnifier until up or cancel. Other touches pass through, and a tap that stays within touch slop
 * closes the popup afterwards. Back is consumed and closes the popup on release; every other
 * callback method delegates unchanged.
 */
package unnamed

import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.Window
import android.view.WindowManager
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup

class SelectTextCallback(
    val selectHelper: TextSelectionPopup,
    val originalCallback: Window.Callback
) : Window.Callback {
    /**
     * Raw screen coordinates of the last pass-through touch down, used to measure how far the
     * finger has moved.
     */
    var downX = 0f
    var downY = 0f
    /**
     * True from a pass-through touch down until a move beyond touch slop, a cancel or a second
     * pointer; if still true on up, the popup is dismissed.
     */
    var clickPending = false
    val touchSlop = android.view.ViewConfiguration.get(selectHelper.context).scaledTouchSlop

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (selectHelper.dismissed) {
            return originalCallback.dispatchTouchEvent(event)
        }

        // 1. 如果是 ACTION_DOWN: 命中测试 anchor 并记录 offset
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // 命中测试：按距离最近的 handle 选中
            val candidates = listOf(selectHelper.startHandle, selectHelper.endHandle)
                .mapNotNull { h ->
                    val isHit = selectHelper.run {
                        // Each handle's bounds are shifted by its host root view's screen location
                        // and grown by touchPadding on all sides; a miss or empty bounds gives
                        // null, a hit gives the Manhattan distance to the hotspot. Example: touch
                        // (110, 205), hotspot (100, 200) scores 15.
                        val rx = event.rawX
                        val ry = event.rawY
                        val rect = h.bounds
                        if (rect.isEmpty) null else run {
                            val loc = IntArray(2)
                            h.host.rootView.getLocationOnScreen(loc)
                            val screenRect = Rect(rect).apply { offset(loc[0], loc[1]) }
                            screenRect.inset(-h.touchPadding, -h.touchPadding)
                            if (!screenRect.contains(rx.toInt(), ry.toInt())) null else {
                                val ax = screenRect.left + h.touchPadding + h.hotspotX
                                val ay = screenRect.top + h.touchPadding
                                val dist = kotlin.math.abs(rx - ax) + kotlin.math.abs(ry - ay)
                                dist
                            }
                        }
                    }
                    if (isHit == null) null else h to isHit
                }
            // If both handles are hit the closer hotspot wins; on a tie minByOrNull keeps the
            // first, the start handle.
            val bestHit = candidates.minByOrNull { it.second }
            val hitHandle = bestHit?.first
            if (hitHandle != null) {
                // ACTION_DOWN 时记录触摸点相对 handle 热点的偏移
                val hostLoc = IntArray(2); hitHandle.host.rootView.getLocationOnScreen(hostLoc)
                // Storing the touch-to-hotspot offset lets the drag move the handle with the
                // finger instead of snapping the hotspot under it. Example: grabbing 6 px right of
                // the hotspot gives offsetX 6, which every later move subtracts.
                hitHandle.offsetX = event.rawX - (hostLoc[0] + hitHandle.bounds.left + hitHandle.hotspotX)
                hitHandle.offsetY = event.rawY - (hostLoc[1] + hitHandle.bounds.top)
                
                // A non-null pendingAnchor means drag mode; this down is consumed and never
                // reaches the wrapped callback.
                selectHelper.pendingAnchor = hitHandle
                selectHelper.updatePopupPosition()
                return true  // 拦截
            }
        }

        // 2. 如果 pendingAnchor != null: 分发拖动事件给拖动处理自己
        val anchor = selectHelper.pendingAnchor
        // In drag mode every event is consumed, including ones not matched below such as extra
        // pointers, until up or cancel ends the drag.
        if (anchor != null) {
            // 在 dispatchTouchEvent 中直接处理拖动事件
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // 应用 stored offset
                    val targetX = event.rawX - anchor.offsetX
                    val targetY = event.rawY - anchor.offsetY
                    
                    // 根据 targetX/targetY (应用了偏移) 计算新的 offset
                    anchor.host.run {
                        // These early returns still consume the move, leaving the selection
                        // unchanged when the popup is dismissed or the TextView has no layout yet.
                        if (dismissed) return true
                        val tv = textView
                        val layout = tv.layout ?: return true
                        val loc = IntArray(2); tv.getLocationOnScreen(loc)
                        val viewX = targetX - loc[0]
                        // Screen coordinates become TextView-local by subtracting its screen
                        // location, and y is raised half a line height before mapping to a
                        // character offset.
                        val viewY = targetY - loc[1] - tv.lineHeight / 2f
                        val offset = tv.getOffsetForPosition(viewX, viewY).run {
                            // Clamping keeps at least one character selected. Example: with
                            // selectionEnd 10, dragging the start handle past it yields 9.
                            if (anchor.isLeft) coerceAtMost(selectionEnd - 1) else coerceAtLeast(selectionStart + 1)
                        }
                        // Only a real change re-applies highlight spans and repositions the popup.
                        val changed = if (anchor.isLeft) { val o = selectionStart; selectionStart = offset; o != selectionStart } else { val o = selectionEnd; selectionEnd = offset; o != selectionEnd }
                        if (changed) {
                            applyHighlightSpans()
                            updatePopupPosition()
                        }
                        val idx = if (anchor.isLeft) selectionStart else selectionEnd
                        val line = layout.getLineForOffset(idx)
                        // Caret x and line middle are moved from layout to view coordinates by
                        // adding total padding and subtracting scroll.
                        val mx = layout.getPrimaryHorizontal(idx) + tv.totalPaddingLeft - tv.scrollX
                        val my = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + tv.totalPaddingTop - tv.scrollY
                        magnifier.show(mx, my)
                    }
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Ends drag mode, closes the magnifier and places the popup for the final
                    // selection.
                    selectHelper.pendingAnchor = null
                    selectHelper.magnifier.dismiss()
                    selectHelper.updatePopupPosition()
                    return true
                }
            }
            return true // 拖动状态时拦截所有事件
        }

        // 3. 否则: 分发给原回调，同时追踪点击选择事件
        when (event.actionMasked) {
            // Reached only with no drag active and no handle hit, so a new tap starts here.
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                clickPending = true
            }
            MotionEvent.ACTION_MOVE -> {
                // 如果移动距离超过阈值，则取消点击
                val deltaX = kotlin.math.abs(event.rawX - downX)
                val deltaY = kotlin.math.abs(event.rawY - downY)
                
                // Each axis is checked on its own: with a slop of 8, a 9 px move on either axis
                // cancels the tap.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    clickPending = false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                clickPending = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // 多指触摸，取消点击
                clickPending = false
            }
        }

        // Forwarded before the tap check, so the wrapped callback gets the whole gesture and the
        // popup closes only after the up.
        val result = originalCallback.dispatchTouchEvent(event)
        
        // 只在有效点击后关闭弹窗
        if (event.actionMasked == MotionEvent.ACTION_UP && clickPending) {
            selectHelper.dismiss()
        }
        return result
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 拦截 BACK 键，用于关闭选择弹窗
        if (!selectHelper.dismissed && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                selectHelper.dismiss()
            }
            return true
        }
        return originalCallback.dispatchKeyEvent(event)
    }

    override fun onPreparePanel(featureId: Int, view: android.view.View?, menu: android.view.Menu): Boolean {
        return originalCallback.onPreparePanel(featureId, view, menu)
    }

    // 以下方法全部代理给原始回调
    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean = originalCallback.dispatchKeyShortcutEvent(event)
    override fun dispatchTrackballEvent(event: MotionEvent): Boolean = originalCallback.dispatchTrackballEvent(event)
    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean = originalCallback.dispatchGenericMotionEvent(event)

    override fun dispatchPopulateAccessibilityEvent(event: android.view.accessibility.AccessibilityEvent): Boolean = originalCallback.dispatchPopulateAccessibilityEvent(event)

    override fun onCreatePanelView(featureId: Int): android.view.View? = originalCallback.onCreatePanelView(featureId)

    override fun onCreatePanelMenu(featureId: Int, menu: android.view.Menu): Boolean = originalCallback.onCreatePanelMenu(featureId, menu)


    override fun onMenuItemSelected(featureId: Int, item: android.view.MenuItem): Boolean = originalCallback.onMenuItemSelected(featureId, item)

    override fun onMenuOpened(featureId: Int, menu: android.view.Menu): Boolean = originalCallback.onMenuOpened(featureId, menu)

    override fun onPanelClosed(featureId: Int, menu: android.view.Menu) = originalCallback.onPanelClosed(featureId, menu)

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams) = originalCallback.onWindowAttributesChanged(params)

    override fun onContentChanged() = originalCallback.onContentChanged()

    override fun onWindowFocusChanged(hasFocus: Boolean) = originalCallback.onWindowFocusChanged(hasFocus)

    override fun onAttachedToWindow() = originalCallback.onAttachedToWindow()

    override fun onDetachedFromWindow() = originalCallback.onDetachedFromWindow()

    override fun onSearchRequested(): Boolean = originalCallback.onSearchRequested()

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean = originalCallback.onSearchRequested(searchEvent)

    override fun onWindowStartingActionMode(callback: android.view.ActionMode.Callback): android.view.ActionMode? = originalCallback.onWindowStartingActionMode(callback)

    override fun onWindowStartingActionMode(callback: android.view.ActionMode.Callback, type: Int): android.view.ActionMode? = originalCallback.onWindowStartingActionMode(callback, type)

    override fun onActionModeStarted(mode: android.view.ActionMode) = originalCallback.onActionModeStarted(mode)

    override fun onActionModeFinished(mode: android.view.ActionMode) = originalCallback.onActionModeFinished(mode)
}
