package unnamed

import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * 多功能 PopupWindow 的 `OnDismissListener` 实现。
 *
 * 通过 [kind] 字段判别是哪个 PopupWindow 关闭事件。
 */
class DismissPopupListener(
    private val kind: Int,
    private val host: Any,
    private val arg: Any?
) : PopupWindow.OnDismissListener {

    /**
     * Argument order is swapped here: the view becomes host and the observer becomes arg.
     */
    constructor(observer: DefaultLifecycleObserver, view: View, kind: Int) : this(kind, view, observer)

    override fun onDismiss() {
        // kind decides how host and arg are cast; a mismatched pair throws ClassCastException on
        // dismiss.
        when (kind) {
            // 0: ArrowPopupHost 菜单关闭，复位箭头
            0 -> {
                val view = host as View
                val self = arg as ArrowPopupHost
                // The arrow is reset only when this listener was built for the title arrow view.
                if (view == self.binding.titleArrow) {
                    self.binding.titleArrow.animate().rotation(0f).setDuration(50).start()
                }
            }

            // 1: ChatPanel 的 Popup
            1 -> {
                val self = host as ChatPanel
                val popup = arg as ClawChannelPopup
                // The field is cleared only if it still holds this popup, so a newer popup shown
                // before this dismiss is kept.
                if (self.currentPopup === popup) {
                    self.currentPopup = null
                }
            }

            // 2: ClawAutomationFragment 操作 Popup
            2 -> {
                val self = host as ClawAutomationFragment
                val popup = arg as ClawActionPopup
                if (self.getPopupWindow() === popup) {
                    self.setPopupWindow(null)
                }
            }

            // 3: ClawWorkbenchFragment 消息操作菜单
            3 -> {
                val self = host as ClawWorkbenchFragment
                val popup = arg as MessageActionsPopup
                val hiddenTY = ClawWorkbenchFragment.hiddenTranslationY
                if (self.getMessageMenuPopup() === popup) {
                    self.setMessageMenuPopup(null)
                }
            }

            // 4: ClawWorkbenchFragment 更多菜单
            4 -> {
                val self = host as ClawWorkbenchFragment
                val popup = arg as ClawMorePopupWindow
                val hiddenTY = ClawWorkbenchFragment.hiddenTranslationY
                if (self.getMoreMenuPopup() === popup) {
                    self.setMoreMenuPopup(null)
                }
            }

            // 5: ClawWorkbenchFragment 模型选择 Popup
            5 -> {
                val self = host as ClawWorkbenchFragment
                val popup = arg as ClawModelPopup
                val hiddenTY = ClawWorkbenchFragment.hiddenTranslationY
                if (self.getModelChipPopup() === popup) {
                    self.setModelChipPopup(null)
                    // The arrow is reset only when the dismissed popup is still the current one.
                    self.rotateArrow(false)
                }
            }

            // 6: ClawWorkbenchFragment 菜单关闭
            //    注意：host 是 View，arg 是 ClawWorkbenchFragment
            6 -> {
                val self = arg as ClawWorkbenchFragment
                val view = host as View
                val hiddenTY = ClawWorkbenchFragment.hiddenTranslationY
                // The menu flag is cleared on every dismiss, before any binding or anchor check.
                self.setMenuShowing(false)
                val binding = self.getBinding()
                if (binding != null) {
                    val chip = binding.getAnchorView()
                    // Ids are compared so the arrow resets only when the dismissed view matches
                    // the current anchor.
                    if (chip != null && view.getId() == chip.getId()) {
                        val b2 = self.getBinding()
                        if (b2 != null) {
                            val chip2 = b2.getAnchorView()
                            if (chip2 != null) {
                                chip2.animate()?.rotation(0f)?.setDuration(50)?.start()
                            }
                        }
                    }
                }
            }

            // 其余: HomeFragment2 标题菜单关闭
            else -> {
                val self = arg as HomeFragment2
                val view = host as View
                // The animating flag is cleared whichever view the popup was anchored to.
                self.animating = false
                if (view == self.viewBinding.arrowView) {
                    self.viewBinding.arrowView.animate().rotation(0f).setDuration(50).start()
                }
            }
        }
    }
}
