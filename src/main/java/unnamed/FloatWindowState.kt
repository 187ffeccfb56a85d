package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** State of the float window's solve, as the service handles it. */
sealed class FloatWindowState {
    object FinishedGenerating : FloatWindowState()
}

/** Passes a state on only when it differs from the one before. */
fun Flow<FloatWindowState>.distinctStates(): Flow<FloatWindowState> = distinctUntilChanged()
