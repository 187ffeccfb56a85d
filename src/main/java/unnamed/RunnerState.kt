package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Where a ChatRunner's task refresh stands. */
enum class RunnerState {
    IDLE,
    RUNNING,
    DONE,
    FAILED,
}

/** Moves the runner status to [state]. */
fun MutableStateFlow<RunnerState>.moveTo(state: RunnerState) {
    value = state
}
