/*
 * Collects the UI model flow only while the owner is resumed, restarting collection on each
 * resume, and shows a short toast for every toast message model.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class RepeatOnLifecycleCollector(
    private val owner: LifecycleOwner,
    private val flow: UiModelHolder
) {
    suspend fun collect() = owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collect {
            if (it is UnitUiModel.MessageToastUiModel) {
                ToastUtils.showShort(it.text)
            }
        }
    }
}
