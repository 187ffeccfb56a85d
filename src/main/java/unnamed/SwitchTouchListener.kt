/*
 * One listener class picks its behaviour by kind and casts target to the type that behaviour
 * needs, so each kind must come with a matching target. The behaviours are: hiding the keyboard
 * for a chat history dialog, recording where a press started, dragging and seeking a media
 * progress bar, dismissing a language popup on outside touches, and firing an input view's pre-IME
 * callback. All except the seek bar return false for the events they see, so the view's own
 * handling still runs.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.widget.CommInputView

/**
 * Touch listener that dispatches on [kind] to the behaviour belonging to [target].
 */
class SwitchTouchListener(
    val kind: Int,
    val target: Any
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Any kind other than 1, 4, 6 and 7 falls to the input view branch, including unused
        // values such as 2.
        return when (kind) {

            1 -> run {
                val host = target as ChatHistoryDialog
                // Exceptions while reaching the window controller are swallowed, and a context
                // that is not a FragmentActivity skips hiding without error.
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

            4 -> run {
                // 记录按下时的触点
                val vi = target as CarryVideoProductPresenter
                // Only the press stores raw screen coordinates, so later moves leave the recorded
                // start point unchanged.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    vi.touchX = event.rawX
                    vi.touchY = event.rawY
                }
                // 返回 false，让 v 继续执行它自身已有的非抢占逻辑
                false
            }

            6 -> run {
                // 仅在允许 seek 时才消费触摸：
                // 1) duration <= 0 时禁用（返回 false 透传事件）
                // 2) 否则处理 DOWN/MOVE/UP 并拖动绘制进度
                val home = target as ClawMediaPageHolder
                val durationImmediate = home.durationMs

                // With no drag in progress and a duration of zero or less, the event passes
                // through; once a drag has started, it stays handled even if the duration changes.
                if (!home.isSeeking && durationImmediate <= 0L) return@run false

                // Actions not listed below are consumed only while a drag is active.
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        // Flagging the drag on DOWN lets the following MOVE and UP events get past
                        // the duration check above.
                        home.isSeeking = true
                        home.setInterceptEnabled(true)
                        home.updateProgress(view, event.x)
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        val pct = home.updateProgress(view, event.x)

                        // 仅当该条目是当前播放项时才执行 seek
                        val pos = home.bindingAdapterPosition
                        // The seek runs only if the holder is still bound and is the item the view
                        // model reports as current; otherwise only the drawn progress changes.
                        if (pos != RecyclerView.NO_POSITION) {
                            val controller = home.owner.callbacks.controller
                            if (pos == controller.getViewModel().state.value.currentIndex) {
                                val viewModel = controller.getViewModel()
                                if (viewModel.currentId != null) {
                                    val player = viewModel.player
                                    val dur = player.duration
                                    // Example: with dur 60000, pct 0.5 gives 30000; pct 1.0 gives
                                    // raw 60000, which is clamped to safeMax 59999, so a seek
                                    // never lands exactly at the end.
                                    val target = if (dur > 0L) {
                                        val raw = (dur.toDouble() * pct.coerceIn(0f, 1f)).toLong()
                                        val safeMax = (dur - 1).coerceAtLeast(0L)
                                        raw.coerceIn(0L, safeMax)
                                    } else null
                                    if (target != null) {
                                        // playbackEnded is cleared before the seek.
                                        viewModel.playbackEnded = false
                                        player.seekTo(target)
                                        viewModel.updateProgress()
                                    }
                                }
                            }
                        }

                        // An UP with no drag flagged is still consumed, but the intercept setting
                        // is left as it was.
                        if (!home.isSeeking) return@run true
                        home.isSeeking = false
                        home.setInterceptEnabled(false)
                        true
                    }

                    // A cancel never seeks; it clears the drag and rebinds the item to replace the
                    // dragged drawing with the real progress.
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
                // One two-slot buffer is reused for the popup and anchor screen positions in turn.
                val loc = IntArray(2)
                val b = home.binding3
                val popupRect = home.visibleRect
                val anchorRect = home.anchorRect
                try {
                    // The bounds are written into the holder's own visibleRect, not into a copy.
                    val tmpRect = popupRect

                    // 获取容器的背景区域
                    val popupContainer = home.languagePopup?.contentView
                    // If no popup exists, loc keeps its last values and the rectangle has zero
                    // size.
                    popupContainer?.getLocationOnScreen(loc)
                    tmpRect.set(
                        loc[0],
                        loc[1],
                        loc[0] + (popupContainer?.width ?: 0),
                        loc[1] + (popupContainer?.height ?: 0)
                    )

                    // 获取锚点（字母键）的背景区域
                    // The anchor is the language label of the side whose popup is open.
                    val parent = if (home.isTargetSide) b?.llTargetLang else b?.llSourceLang
                    parent?.getLocationOnScreen(loc)
                    anchorRect.set(
                        loc[0],
                        loc[1],
                        loc[0] + (parent?.width ?: 0),
                        loc[1] + (parent?.height ?: 0)
                    )

                    // 当前触点是否在弹窗内部
                    val touchInside = tmpRect.contains(event.rawX.toInt(), event.rawY.toInt())

                    if (event.action == MotionEvent.ACTION_OUTSIDE) {
                        // 点击弹窗外部时关闭弹窗
                        home.languagePopup?.dismiss()

                        // 触点落在弹窗或锚点内，且与 isTargetSide 一致时，跳过紧接着的再次弹出
                        val touchInsideEn =
                            tmpRect.contains(event.rawX.toInt(), event.rawY.toInt()) || anchorRect.contains(event.rawX.toInt(), event.rawY.toInt())
                        // For an outside touch on the anchor, touchInside is false, so the next
                        // show is skipped only when isTargetSide is false.
                        home.skipNextShow = touchInsideEn && home.isTargetSide == touchInside
                        return@run true
                    } else {
                        // 其它事件一律不消费
                        home.skipNextShow = false
                    }
                } catch (_: Exception) {

                }
                // Every event other than an outside touch, and any exception, returns false.
                return@run false
            }

            else -> run {
                val v = target as CommInputView

                // actionMasked strips the pointer index bits, and ACTION_DOWN is only the first
                // finger, so extra fingers don't repeat the callback.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // 按下时触发回调
                    v.onWillShowIme?.invoke()
                }
                false
            }
        }
    }
}
