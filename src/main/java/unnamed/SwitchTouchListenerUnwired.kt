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
 * Kinds 0, 2, 3, 5, 8, 9 and 10 of SwitchTouchListener, moved out of it: nothing constructs a
 * SwitchTouchListener with these kinds, and they need members no file holds, so this file stays
 * out of the build.
 */
class SwitchTouchListenerUnwired(
    val kind: Int,
    val target: Any
) : View.OnTouchListener {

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
            2 -> run {
                // 手势：拖动以调整 topMargin
                val home = target as SolveResultPage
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
            else -> false
        }
    }
}
