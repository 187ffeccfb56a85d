/*
 * Launches three float-window collection tasks for the session manager and service into the given
 * scope through CoroutineLauncher, in a fixed order.
 */
package unnamed

import com.solrodor.kmzs.business.solvequestion.FloatWindowService

class FloatWindowStartup(
    private val controller: SessionManagerMultiSolve,
    private val service: FloatWindowService,
) {
    fun run(value: kotlinx.coroutines.CoroutineScope) {
        CoroutineLauncher.launch(value, null, null, { FloatWindowCollector(controller, service) }, 3)
        CoroutineLauncher.launch(value, null, null, { service.collectFloatWindowState(controller) }, 3)
        CoroutineLauncher.launch(value, null, null, { FloatWindowCollector3(controller, service) }, 3)
    }
}
