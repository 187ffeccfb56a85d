/*
 * Suspends while collecting the session UI state into a float-window collector for the given
 * service.
 */
package unnamed

import com.solrodor.kmzs.business.solvequestion.FloatWindowService

suspend fun FloatWindowCollector(
    sessionManager: SessionManagerMultiSolve,
    service: FloatWindowService
) {
    sessionManager.uiState.collect(FloatWindowStateCollector(service, sessionManager, 0))
}
