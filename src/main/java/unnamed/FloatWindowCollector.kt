package unnamed

import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the multi-solve session's UI state stream and hands each emitted state to the float
 * window collector.
 */
private suspend fun CoroutineScope.collectFloatWindowState(
    sessionManager: SessionManagerMultiSolve,
    service: FloatWindowService
) {
    val stream: UiStateStream = sessionManager.uiStateView
    val typedFlow: UiStateFlow = CoroutineLauncher.toCollectable(FlowBuilder(stream, 6))
    typedFlow.collect(FloatWindowStateCollector(service, sessionManager, 0))
}
