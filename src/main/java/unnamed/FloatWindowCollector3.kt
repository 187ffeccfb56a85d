package unnamed

import com.solrodor.kmzs.business.solvequestion.FloatWindowService

/**
 * Suspends while it hands each elapsedSeconds value to a FloatWindowStateCollector built with 2.
 */
suspend fun FloatWindowCollector3(sessionManager: SessionManagerMultiSolve, service: FloatWindowService) {
                sessionManager.elapsedSeconds.collect(FloatWindowStateCollector(service, sessionManager, 2))
}
