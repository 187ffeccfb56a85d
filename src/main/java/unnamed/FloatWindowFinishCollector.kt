/*
 * Maps every uiState emission from the manager to FinishedGenerating, passes the result through
 * distinctStates, and hands each state that comes through to handleFloatWindowState.
 */
package unnamed

import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import kotlinx.coroutines.flow.map

internal suspend fun FloatWindowService.collectFloatWindowState(manager: SessionManagerMultiSolve) {
    manager.uiState.map {
        FloatWindowState.FinishedGenerating
    }.distinctStates().collect {
        this@collectFloatWindowState.handleFloatWindowState(it, manager)
    }
}
