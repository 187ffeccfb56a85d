/*
 * Collects the view model's eventChannel through a FlowDispatcher tied to the owning fragment.
 */
package unnamed

private class WaitForUpdateCoroutine(private val owner: VideoDetailFragment2) {
    suspend fun run() {
        val eventFlow = owner.viewModel.eventChannel
        EventChannel2.collectEvents(eventFlow, FlowDispatcher(15, owner))
    }
}
