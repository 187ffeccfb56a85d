/*
 * Parses the SSE result on the IO dispatcher, then publishes the list as Success.
 */
package unnamed

class LoadListCoroutine(private val state: FlowState) {
    suspend fun load() {
        val list = CoroutineLauncher.runOn(AppDispatchers.io) { state.parseSseResult() }
        state.uiState.value = UiState3.Success(list)
    }
}
