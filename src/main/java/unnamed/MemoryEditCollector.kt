/*
 * Handles one-off memory page events: toasts by text or by resource, and UiDismiss, which calls
 * the owner's confirmClearAll.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class MemoryEditCollector(
    private val owner: ClawMemoryPage,
) : FlowCollector<UiEvent> {
    override suspend fun emit(event: UiEvent) {
        when (event) {
            is ToastMessage3 -> ToastUtils2.showMessage(event.text)
            is ToastResource -> ToastUtils2.showResource(event.resId)
            UiDismiss -> owner.confirmClearAll()
        }
    }
}
