package unnamed

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.solrodor.kmzs.dialog.DetailReEditDialog
import kotlin.math.max

/** 按 type 分派不同页面的布局变化回调 */
class LayoutChangeListener(val type: Int, val target: Any) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // type decides how target is cast, and a wrong pairing throws ClassCastException.
        when (type) {
            0 -> {
                val host = target as TitleBarHost
                val viewWidth = right - left
                // Only width changes recompute the title; height-only layouts are skipped.
                if (viewWidth != oldRight - oldLeft) {
                    // 标题两侧各预留较宽一侧的宽度，保持居中
                    val titleWidth = host.binding.root.width - max(viewWidth, host.binding.startView.width) * 2
                    host.binding.tvTitle.updateLayoutParams { width = titleWidth }
                }
            }

            1 -> {
                (target as ResizeAwareHost).onResized()
            }

            2 -> {
                val host = target as BottomSheetHost
                if (bottom - top != oldBottom - oldTop) {
                    val binding = host.binding
                    if (binding != null) {
                        // A zero-height bar leaves the sheet padding unchanged.
                        binding.bottomBar.height.takeIf { it > 0 }?.let { barHeight ->
                            binding.llSheet.updatePadding(bottom = barHeight)
                        }
                    }
                }
            }

            3 -> {
                val panel = target as HeightAwarePanel
                val height = bottom - top
                // Zero or unchanged heights are ignored to avoid repeat callbacks.
                if (height > 0 && height != oldBottom - oldTop) {
                    panel.onHeightChanged(height)
                }
            }

            4 -> {
                (target as VideoDetailFragment2).updateLayout()
            }

            5 -> {
                val heightAwareView = target as HeightAwareView
                val height = bottom - top
                if (height > 0 && height != oldBottom - oldTop) {
                    heightAwareView.onHeightChanged(height)
                }
            }

            6 -> {
                val onLayoutChanged = target as Function0<*>
                val viewWidth = right - left
                if (viewWidth > 0 && viewWidth != oldRight - oldLeft) {
                    // Posted so the callback runs after this layout pass, not inside it.
                    view.post(PostedTask(2, onLayoutChanged))
                }
            }

            7 -> {
                (target as LayoutRefresher).refresh()
            }

            else -> {
                val dialog = target as DetailReEditDialog
                val newHeight = bottom - top
                val oldHeight = oldBottom - oldTop
                // The first layout, with an old height of 0, never toggles the state.
                if (oldHeight > 0 && newHeight > 0) {
                    // 高度变化超过 80dp 才切换状态
                    if (newHeight <= oldHeight - 80.dp) {
                        dialog.onKeyboardVisibilityChanged(true)
                    } else if (newHeight >= 80.dp + oldHeight) {
                        dialog.onKeyboardVisibilityChanged(false)
                    }
                }
            }
        }
    }
}
