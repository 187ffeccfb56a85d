package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Writing the agent off from the settings page (its write-off row, confirmed): the destroy request
 * ([ClawAgentManager.restart], which destroys the agent and waits for its release), whether it runs
 * ([running], the page's loading dialog) and its outcome ([results], a [WriteOffResult]).
 */
object ClawWriteOff {
    val scope: CoroutineScope get() = ClawAgentManager.scope
    var job: Job? = null
    val running = MutableStateFlow(false)
    val results = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    suspend fun run() {
        running.value = true
        try {
            results.emit(ClawAgentManager.restart())
        } finally {
            running.value = false
        }
    }
}
