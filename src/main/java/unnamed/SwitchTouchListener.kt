package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.FocusMeteringAction
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.king.logx.LogX
import com.solrodor.kmzs.widget.CommInputView
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Touch listener that dispatches on [kind] to the behaviour belonging to [target].
 */
class SwitchTouchListener(
    val kind: Int,
    val target: Any
) : View.OnTouchListener {
    /**
     * Dispatches on kind, and each branch casts target to its own type, so a kind paired with the
     * wrong target throws ClassCastException. Returning true consumes the event.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> run {
                val home = target as CameraPreviewState
                if (event.pointerCount == 1) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // moved stays true only while the pointer remains within 20 px of the
                            // down point. UP treats a true value as a tap.
                            home.moved = true
                            home.downX = event.x
                            home.downY = event.y
                            home.downTime = System.currentTimeMillis()
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val dx = home.downX - event.x
                            val dy = home.downY - event.y
                            // For example, dx 12 and dy 16 give a distance of exactly 20, which is
                            // not under 20, so the tap is dropped.
                            val dist = sqrt((dx * dx + dy * dy))
                            home.moved = dist < 20f
                        }

                        MotionEvent.ACTION_UP -> {
                            // A tap also has to finish within 150 ms of ACTION_DOWN to trigger
                            // focus.
                            if (home.moved && home.downTime + 150 > System.currentTimeMillis()) {
                                val x = event.x
                                val y = event.y
                                val camera = home.camera
                                if (camera != null) {
                                    // 创建焦点点
                                    val point = home.previewView.meteringPointFactory
                                        .createPoint(x, y)
                                    val af = FocusMeteringAction.Builder(point)
                                        .build()
                                    // Focus is started only when the camera reports support for
                                    // this action, and is otherwise skipped silently.
                                    if (camera.cameraInfo.isFocusMeteringSupported(af)) {
                                        camera.cameraControl.startFocusAndMetering(af)
                                        LogX.d("startFocusAndMetering: %f, %f", x, y)
                                    }
                                }
                            }
                        }
                    }
                }
                // 缩放手势识别
                val detector = home.scaleHelper
                val actionMasked = event.actionMasked
                // When quick scale is enabled, the gesture detector sees every event, including
                // the ones returned early below.
                if (detector.quickScaleEnabled) {
                    detector.gestureDetector.onTouchEvent(event)
                }
                val count = event.pointerCount
                val isStylusButtonDown = (event.buttonState and MotionEvent.BUTTON_STYLUS_PRIMARY) != 0
                // 触控笔锚定缩放中松开了按键
                val anchoredScaleCancelled = detector.anchoredScaleMode == 2 && !isStylusButtonDown
                val streamComplete = actionMasked == MotionEvent.ACTION_UP ||
                    actionMasked == MotionEvent.ACTION_CANCEL || anchoredScaleCancelled
                val listener = detector.listener
                // A new DOWN or the end of a stream closes any running scale with a state event
                // and resets the span baseline.
                if (actionMasked == MotionEvent.ACTION_DOWN || streamComplete) {
                    if (detector.inProgress) {
                        detector.scaleFactor()
                        listener.onScaleEvent(ScaleStateEvent())
                        detector.inProgress = false
                        detector.initialSpan = 0f
                        detector.anchoredScaleMode = 0
                    } else if (detector.inAnchoredScaleMode() && streamComplete) {
                        detector.inProgress = false
                        detector.initialSpan = 0f
                        detector.anchoredScaleMode = 0
                    }
                    // A finished stream returns here, so no span is computed from the lifting
                    // pointer.
                    if (streamComplete) return@run true
                }
                // The anchored scale starts only while the stylus button is held and no other
                // scale is running.
                if (!detector.inProgress && detector.stylusScaleEnabled && !detector.inAnchoredScaleMode() &&
                    !streamComplete && isStylusButtonDown
                ) {
                    detector.anchorX = event.x
                    detector.anchorY = event.y
                    detector.anchoredScaleMode = 2
                    detector.initialSpan = 0f
                }
                // A change in the set of pointers resets the span baselines below, so the factor
                // doesn't jump when a finger is added or lifted.
                val configChanged = actionMasked == MotionEvent.ACTION_DOWN ||
                    actionMasked == MotionEvent.ACTION_POINTER_UP ||
                    actionMasked == MotionEvent.ACTION_POINTER_DOWN || anchoredScaleCancelled
                val pointerUp = actionMasked == MotionEvent.ACTION_POINTER_UP
                // A POINTER_UP event still reports the lifting pointer, so it is excluded and the
                // divisor is reduced by one. For example, 3 pointers with one lifting gives div 2.
                val skipIndex = if (pointerUp) event.actionIndex else -1
                val div = if (pointerUp) count - 1 else count
                // 焦点：锚定模式取锚点，否则取剩余触点的平均位置
                val focusX: Float
                val focusY: Float
                if (detector.inAnchoredScaleMode()) {
                    focusX = detector.anchorX
                    focusY = detector.anchorY
                    // Records which side of the anchor the pointer is on.
                    detector.aboveAnchor = event.y < focusY
                } else {
                    var sumX = 0f
                    var sumY = 0f
                    for (i in 0 until count) {
                        if (skipIndex != i) {
                            sumX += event.getX(i)
                            sumY += event.getY(i)
                        }
                    }
                    focusX = sumX / div
                    focusY = sumY / div
                }
                var devSumX = 0f
                var devSumY = 0f
                for (i in 0 until count) {
                    if (skipIndex != i) {
                        devSumX += abs(event.getX(i) - focusX)
                        devSumY += abs(event.getY(i) - focusY)
                    }
                }
                // Mean absolute deviation doubled gives the finger spread. For example, x at 100
                // and 300 gives focus 200, a summed deviation of 200, and 200 / 2 * 2 = 200, which
                // is their distance.
                val devX = devSumX / div * 2
                val devY = devSumY / div * 2
                // In anchored mode only vertical travel counts toward the span.
                val span = if (detector.inAnchoredScaleMode()) devY else hypot(devX, devY)
                val wasInProgress = detector.inProgress
                focusX.roundToInt()
                focusY.roundToInt()
                // A pointer change ends the current scale. initialSpan takes the new span, so
                // restarting has to exceed spanSlop again unless wasInProgress allows it.
                if (!detector.inAnchoredScaleMode() && detector.inProgress && (span < 0 || configChanged)) {
                    detector.scaleFactor()
                    listener.onScaleEvent(ScaleStateEvent())
                    detector.inProgress = false
                    detector.initialSpan = span
                }
                if (configChanged) {
                    detector.currSpan = span
                    detector.prevSpan = span
                    detector.initialSpan = span
                }
                // In anchored mode the span must first reach spanSlop. A scale that was
                // interrupted by a pointer change resumes without the slop check.
                val minSpan = if (detector.inAnchoredScaleMode()) detector.spanSlop else 0
                if (!detector.inProgress && span >= minSpan &&
                    (wasInProgress || abs(span - detector.initialSpan) > detector.spanSlop)
                ) {
                    detector.currSpan = span
                    detector.prevSpan = span
                    listener.onScaleEvent(ScaleStateEvent())
                    detector.inProgress = true
                }
                // The factor is computed from prevSpan and currSpan, then prevSpan moves forward,
                // so each event reports only its own step.
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    detector.currSpan = span
                    if (detector.inProgress) {
                        val factor = detector.scaleFactor()
                        listener.onScaleEvent(ScaleChangeEvent(factor))
                    }
                    detector.prevSpan = detector.currSpan
                }
                true
            }

            // Any touch hides the keyboard. Returning false lets the view keep its normal
            // handling, and failures are ignored.
            1 -> run {
                val host = target as ChatHistoryDialog
                try {
                    val activity = host.context as? FragmentActivity
                    activity?.let { act ->
                        val controller = WindowCompat.getInsetsController(act.window, act.window.decorView)
                        // 隐藏键盘函数_不是_显示
                        controller.hide(WindowInsetsCompat.Type.ime())
                    }
                } catch (_: Exception) {

                }
                false
            }

            2 -> run {
                // 手势：拖动以调整 topMargin
                val home = target as ProductViewModel
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // 记录触摸点和当前 topMargin
                        home.dragStartY = event.rawY
                        // rawY is in screen coordinates, so the reference point doesn't shift as
                        // the panel itself moves. The margin is taken relative to its value at
                        // DOWN.
                        val lp = home.binding().contentPanel.layoutParams as ViewGroup.MarginLayoutParams
                        home.startMargin = lp.topMargin
                        // 禁止父布局拦截后续事件
                        home.binding().contentPanel.getParent()?.requestDisallowInterceptTouchEvent(true)
                        return@run true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 计算偏移并调整 topMargin，限制在 minMargin..maxMargin 之间
                        val dy = (event.rawY - home.dragStartY).toInt()
                        // For example, startMargin 300 dragged up 50 gives 250, then clamped to
                        // minMargin..maxMargin.
                        val newTop = (home.startMargin + dy).coerceIn(home.minMargin, home.maxMargin)
                        // 更新 topMargin
                        home.setTopMargin(newTop)
                        return@run true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // 恢复父布局的拦截
                        home.binding().contentPanel.getParent()?.requestDisallowInterceptTouchEvent(false)
                        return@run true
                    }
                }
                // Other actions are not consumed.
                false
            }

            3 -> run {
                val home = target as SolveResultFragment
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // 记录初始触点和当前 topMargin
                        home.fadingEdgeRatio = event.rawY
                        val lp = home.binding.contentPanel.layoutParams as ViewGroup.MarginLayoutParams
                        home.pendingSpan = lp.topMargin
                        // 禁止父布局拦截后续事件
                        home.binding.contentPanel.parent?.requestDisallowInterceptTouchEvent(true)
                        return@run true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 计算偏移并更新 topMargin，限制在 [contentHeight, topMarginPx] 区间
                        val dy = (event.rawY - home.fadingEdgeRatio).toInt()
                        // Requires contentHeight <= topMarginPx, otherwise coerceIn throws.
                        val newHeight = (home.pendingSpan + dy).coerceIn(home.contentHeight, home.topMarginPx)
                        home.applyTopMargin(newHeight)
                        return@run true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // 恢复父布局的拦截
                        home.binding.contentPanel.parent?.requestDisallowInterceptTouchEvent(false)
                        return@run true
                    }
                }
                false
            }

            4 -> run {
                // 记录按下时的触点
                val vi = target as CarryVideoProductPresenter
                // Only the down point is stored. Returning false leaves the event to the view.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    vi.touchX = event.rawX
                    vi.touchY = event.rawY
                }
                // 返回 false，让 v 继续执行它自身已有的非抢占逻辑
                false
            }

            5 -> run {
                // 仅在允许 seek 时才消费触摸：
                // 1) duration <= 0 时禁用（返回 false 透传事件）
                // 2) 否则处理 DOWN/MOVE/UP 并拖动绘制进度
                val home = target as AudioPlayFragment
                // Duration comes from UI state, and 0 or less disables seeking.
                val durationImmediate = (home.viewModel3.uiStore.uiStateFlow.value as UiState).durationMs

                // A seek that has already started keeps being handled even if the duration drops
                // to 0.
                if (!home.seeking && durationImmediate <= 0L) return@run false

                // Other actions are consumed only while seeking.
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        home.updateProgress(view, event.x, durationImmediate)
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        val pct = home.updateProgress(view, event.x, durationImmediate)

                        // seek 时读取播放器的实时时长
                        val player = home.viewModel3
                        val dur = player.player.duration
                        // Uses the player's live duration and clamps to dur - 1. For example, dur
                        // 10000 and pct 1 gives raw 10000, which becomes 9999.
                        val target = if (dur > 0L) {
                            val raw = (dur.toDouble() * pct.coerceIn(0f, 1f)).toLong()
                            val safeMax = (dur - 1).coerceAtLeast(0L)
                            raw.coerceIn(0L, safeMax)
                        } else null

                        if (target != null) {
                            player.player.seekTo(target)
                            player.updateProgress()
                        }
                        // seeking is cleared even when no seek happened.
                        home.seeking = false
                        true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        home.seeking = false
                        // Re-renders from state to discard the dragged position.
                        home.renderState(home.viewModel3.uiStore.uiStateFlow.value as UiState)
                        true
                    }

                    else -> home.seeking
                }
            }

            6 -> run {
                // 仅在允许 seek 时才消费触摸：
                // 1) duration <= 0 时禁用（返回 false 透传事件）
                // 2) 否则处理 DOWN/MOVE/UP 并拖动绘制进度
                val home = target as VideoViewHolder2
                val durationImmediate = home.durationMs

                if (!home.isSeeking && durationImmediate <= 0L) return@run false

                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // Intercept stays enabled for the whole drag and is released on UP or
                        // CANCEL.
                        home.isSeeking = true
                        home.setInterceptEnabled(true)
                        home.updateProgress(view, event.x)
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        val pct = home.updateProgress(view, event.x)

                        // 仅当该条目是当前播放项时才执行 seek
                        val pos = home.bindingAdapterPosition
                        // NO_POSITION means the holder isn't bound to an adapter position, so
                        // there is nothing to seek.
                        if (pos != RecyclerView.NO_POSITION) {
                            val fragment = home.adapter.callback.fragment
                            // The seek applies only when this row is the current item.
                            if (pos == (fragment.viewModel().uiStore.uiStateFlow.value as VideoListState).currentIndex) {
                                val viewModel = fragment.viewModel()
                                if (viewModel.currentItem != null) {
                                    val player = viewModel.player
                                    val dur = player.duration
                                    val target = if (dur > 0L) {
                                        val raw = (dur.toDouble() * pct.coerceIn(0f, 1f)).toLong()
                                        val safeMax = (dur - 1).coerceAtLeast(0L)
                                        raw.coerceIn(0L, safeMax)
                                    } else null
                                    if (target != null) {
                                        // pendingRestore is cleared before the seek.
                                        viewModel.pendingRestore = false
                                        player.seekTo(target)
                                        viewModel.refreshProgress()
                                    }
                                }
                            }
                        }

                        // If seeking was not active, intercept state is left untouched.
                        if (!home.isSeeking) return@run true
                        home.isSeeking = false
                        home.setInterceptEnabled(false)
                        true
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        if (home.isSeeking) {
                            home.isSeeking = false
                            home.setInterceptEnabled(false)
                        }
                        val pos = home.bindingAdapterPosition
                        if (pos != RecyclerView.NO_POSITION) {
                            // 刷新视图以恢复真实进度条状态
                            home.bind(pos)
                        }
                        true
                    }

                    else -> home.isSeeking
                }
            }

            7 -> run {
                val home = target as TranslateShortcut
                // loc is reused for both rectangles, so each getLocationOnScreen call overwrites
                // it.
                val loc = IntArray(2)
                val b = home.binding3
                val popupRect = home.popupRect
                val anchorRect = home.anchorRect
                try {
                    // tmpRect is popupRect itself, so setting it updates the rect stored on home.
                    val tmpRect = popupRect

                    // 获取容器的背景区域
                    b?.popupContainer?.getLocationOnScreen(loc)
                    tmpRect.set(
                        loc[0],
                        loc[1],
                        loc[0] + (b?.popupContainer?.width ?: 0),
                        loc[1] + (b?.popupContainer?.height ?: 0)
                    )

                    // 获取锚点（字母键）的背景区域
                    val parent = b?.anchorLayout
                    parent?.getLocationOnScreen(loc)
                    anchorRect.set(
                        loc[0],
                        loc[1],
                        loc[0] + (parent?.width ?: 0),
                        loc[1] + (parent?.height ?: 0)
                    )

                    // 当前触点是否在弹窗内部
                    val touchInside = tmpRect.contains(event.rawX.toInt(), event.rawY.toInt())

                    // For an outside touch the popup is dismissed and the event is consumed.
                    if (event.action == MotionEvent.ACTION_OUTSIDE) {
                        // 点击弹窗外部时关闭弹窗
                        home.languagePopup?.dismiss()

                        // 触点落在弹窗或锚点内，且与 isTargetSide 一致时，跳过紧接着的再次弹出
                        val touchInsideEn =
                            tmpRect.contains(event.rawX.toInt(), event.rawY.toInt()) || anchorRect.contains(event.rawX.toInt(), event.rawY.toInt())
                        // The next show is skipped only when the touch hit the popup or the
                        // anchor, and isTargetSide matches touchInside.
                        home.skipNextShow = touchInsideEn && home.isTargetSide == touchInside
                        return@run true
                    } else {
                        // 其它事件一律不消费
                        home.skipNextShow = false
                    }
                } catch (_: Exception) {

                }
                return@run false
            }

            8 -> run {
                val home = target as MainActivity2
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Set on the first press but not consumed, so the touch still reaches the
                    // view.
                    home.hasShownBanner = true
                }
                false
            }

            9 -> run {
                val home: InputPanel = target as EditorInputPanel
                try {
                    val activity = home.fragment.requireActivity()
                    val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    // 隐藏键盘函数_不是_显示
                    controller.hide(WindowInsetsCompat.Type.ime())
                } catch (_: Exception) {

                }
                false
            }

            10 -> run {
                val home: InputPanel = target as SearchInputPanel
                try {
                    val activity = home.fragment.requireActivity()
                    val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    // 隐藏键盘函数_不是_显示
                    controller.hide(WindowInsetsCompat.Type.ime())
                } catch (_: Exception) {

                }
                false
            }

            else -> run {
                val v = target as CommInputView

                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // 按下时触发回调
                    v.onWillShowIme?.invoke()
                }
                false
            }
        }
    }
}
