package unnamed

import android.view.View

/** DismissPopupListener's kinds 0 and 3: no file constructs them, and they need members no file holds. */
object DismissPopupListenerUnwired {
    fun onDismiss(kind: Int, host: Any, arg: Any?) {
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

            // 3: ClawWorkbenchFragment 消息操作菜单
            3 -> {
                val self = host as ClawWorkbenchFragment
                val popup = arg as MessageActionsPopup
                val hiddenTY = ClawWorkbenchFragment.hiddenTranslationY
                if (self.getMessageMenuPopup() === popup) {
                    self.setMessageMenuPopup(null)
                }
            }

        }
    }
}
