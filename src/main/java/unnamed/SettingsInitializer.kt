/*
 * Runs the settings load at most once unless forced, under a mutex. When the load is done it
 * publishes whether claw is enabled, which comes from either a gray-release hit or a plan code.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SettingsInitializer {
    /** This initializer itself, for callers that reach it through an accessor. */
    val instance: SettingsInitializer get() = this

    /**
     * Written only inside the lock; being volatile lets the unlocked check in initializeIfNeeded
     * see the write.
     */
    @Volatile
    var initialized = false
        private set
    private val mutex = Mutex()
    private val stateFlow = MutableStateFlow(false)
    val clawEnabled: StateFlow<Boolean> = stateFlow.asStateFlow()

    fun isClawEnabled(): Boolean {
        return GrayReleaseHelper.grayHits["claw"] == true ||
            FunctionalPlanHelper.planTypeToCodeMap?.get("LQCCTSXIRL") == "PLAN2"
    }

    suspend fun initialize() {
        runInitialize(forceRefresh = true)
    }

    /**
     * Two callers can both pass this check before either finishes; the mutex then runs their loads
     * one after another.
     */
    suspend fun initializeIfNeeded() {
        if (initialized) {
            return
        }
        runInitialize(forceRefresh = false)
    }

    suspend fun runInitialize(forceRefresh: Boolean) {
        mutex.withLock {
            // coroutineScope returns only after every child started in it has finished, so the
            // flag and state below are set after the load.
            coroutineScope {
                ModelLoadCoroutine2(forceRefresh)
            }
            initialized = true
            stateFlow.value = isClawEnabled()
        }
    }
}
