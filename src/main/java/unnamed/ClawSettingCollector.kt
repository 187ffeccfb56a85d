/*
 * Collects setting-page flows in one of three ways chosen by mode: 0 refreshes the value text, 1
 * shows or hides a loading dialog from the UI state, and any other mode handles one-off events
 * such as dismissing the edit sheet or showing toasts.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 设置页文本、加载状态与事件收集器。
 */
class ClawSettingCollector(
    private val owner: ClawSettingPage,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 ignores the emitted value and reads the text from the page.
                owner.binding.tvValue.setText(owner.currentText())
            }
            1 -> {
                val loading = (value as ClawSettingUiState).isLoading
                // Acts only when the loading flag changes, so repeated emissions with the same
                // flag neither stack dialogs nor dismiss twice.
                if (loading != owner.showingLoading) {
                    owner.showingLoading = loading
                    if (loading) {
                        val current = owner.loadingDialog
                        // A new dialog is made only when none is stored or the stored one is no
                        // longer showing.
                        if (current == null || !current.isShowing) {
                            val dialog = LoadingDialog2(owner.binding.root.context)
                            dialog.setMessage("")
                            owner.loadingDialog = dialog
                            dialog.show()
                        }
                    } else {
                        owner.loadingDialog?.dismiss()
                        // Cleared so that the next loading state builds a fresh dialog.
                        owner.loadingDialog = null
                    }
                }
            }
            else -> {
                when (val event = value as ClawSettingEvent) {
                    DismissSheet -> {
                        owner.editSheet?.dismiss()
                        owner.editSheet = null
                    }
                    RefreshValue -> owner.binding.tvValue.setText(owner.currentText())
                    is SettingToastText -> ToastUtils2.showMessage(event.text)
                    is SettingToastRes -> ToastUtils2.showResource(event.resId)
                }
            }
        }
    }
}
