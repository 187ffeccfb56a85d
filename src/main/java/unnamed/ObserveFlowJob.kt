package unnamed

/**
 * 持续收集 ViewModel 的事件流，并交给 Fragment 更新 UI。
 */
class ObserveFlowJob(
    /** 接收事件的 Fragment。 */
    private val owner: CarryVideoConfirmFragment,
) {
    suspend fun run() {
        // Each event passes its previous and current labels to the fragment.
        owner.viewModel.events.onEmergencyCaptured.collect {
            owner.updateCurrentFlowUi(it.previousLabel, it.flowLabel)
        }
    }
}
