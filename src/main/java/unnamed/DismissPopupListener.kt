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
        // Kinds 0 and 3 are in DismissPopupListenerUnwired: no file constructs them.
        when (kind) {
            // 1: ChatPanel 的 Popup
            1 -> {
                val self = host as ChatPanel
                val popup = arg as ClawChannelPopup
                // The field is cleared only if it still holds this popup, so a newer popup shown
                // before this dismiss is kept.
                if (self.channelPopup === popup) {
                    self.channelPopup = null
                }
            }

            // 2: ClawAutomationFragment 操作 Popup
            2 -> {
                val self = host as ClawAutomationFragment
                val popup = arg as ClawActionPopup
                if (self.popupWindow === popup) {
                    self.popupWindow = null
                }
            }

            // 4: ClawWorkbenchFragment 更多菜单
            4 -> {
                val self = host as ClawWorkbenchFragment
                val popup = arg as ClawMorePopupWindow
                if (self.moreMenuPopup === popup) {
                    self.moreMenuPopup = null
                }
            }

            // 5: ClawWorkbenchFragment 模型选择 Popup
            5 -> {
                val self = host as ClawWorkbenchFragment
                val popup = arg as ClawModelPopup
                if (self.modelChipPopup === popup) {
                    self.modelChipPopup = null
                    // The arrow is reset only when the dismissed popup is still the current one.
                    self.rotateArrow(false)
                }
            }

            // 6: ClawWorkbenchFragment 菜单关闭
            //    注意：host 是 View，arg 是 ClawWorkbenchFragment
            6 -> {
                val self = arg as ClawWorkbenchFragment
                val view = host as View
                // The menu flag is cleared on every dismiss, before any binding or anchor check.
                self.isMenuShowing = false
                val binding = self.binding
                if (binding != null) {
                    val chip = binding.ivChoiceFile
                    // Ids are compared so the icon resets only when the dismissed view matches
                    // the current anchor.
                    if (view.getId() == chip.getId()) {
                        chip.animate()?.rotation(0f)?.setDuration(50)?.start()
                    }
                }
            }

            // 其余: HomeFragment2 标题菜单关闭
            else -> {
                val self = arg as HomeFragment2
                val view = host as View
                // The popup flag is cleared whichever view the popup was anchored to.
                self.choicePopupShowing = false
                if (view == self.viewBinding.ivChoiceFile) {
                    self.viewBinding.ivChoiceFile.animate().rotation(0f).setDuration(50).start()
                }
            }
        }
    }
}
