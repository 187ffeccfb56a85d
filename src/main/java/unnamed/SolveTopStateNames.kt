package unnamed

// Names the solve stream handler (EventRouterAdapter) gives the top area
// ([SolveScreen.top]) while a solve runs: the request in flight, AsyncState.LoadingState, which the
// page shows as the problem skeleton and the float window as "analyzing".

/** The stream's "session" event: the hint is hidden and the problems of the new session follow. */
object HintHiddenState {
    val Show: ResultState2 get() = AsyncState.LoadingState
}

/** The problem list is complete and the answers are still streaming. */
typealias ChatUiStateEmpty = AsyncState.LoadingState
