package unnamed

import android.view.View
import androidx.core.view.updatePadding
import com.solrodor.kmzs.dialog.DetailReEditDialog

// Moved out of LayoutChangeListener.onLayoutChange: the types that no file constructs (only 0 and 5
// are built) and that name members no file holds; kept here unchanged, out of the build.
object LayoutChangeListenerUnwired {

    class Listener(val type: Int, val target: Any) {
        fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (type) {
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
}
