package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * How far the photo solve of the solve result page (SolveResultPage) got, as the page lays itself
 * out: loading, problems streaming in, the stream finished, nothing usable, or broken off.
 */
sealed class SolveInitialState {
    /** Before the request is under way. */
    object Loading : SolveInitialState()

    /** The points or quota are being checked before the solve starts. */
    object QuotaCheck : SolveInitialState()

    /** The request runs; problems appear as their answers stream in. */
    object Skeleton : SolveInitialState()

    /** The stream finished; the pages show their hints. */
    object StreamReady : SolveInitialState()

    /** The solve could not start: the page shows the failure. */
    object Empty : SolveInitialState()

    /** The stream broke off or ended in an error; what arrived shows with "continue generating". */
    object AllError : SolveInitialState()

    companion object {
        /** The page state for the top area of the solve session ([SolveScreen.top]). */
        fun of(top: ResultState2): SolveInitialState = when (top) {
            is HintVisibleState -> Loading
            is AsyncState.LoadingState -> Skeleton
            // The session sets ErrorAgainState when the stream's "done" arrives: the solve finished.
            is FinishEvent, is AsyncState.ErrorAgainState -> StreamReady
            is AsyncState.RetryState -> Empty
            is AsyncState.ContinueState, is ErrorResult -> AllError
            else -> Loading
        }
    }
}

/**
 * What the solve result page renders is the session state itself: the stream handler
 * (EventRouterAdapter) builds it as SolveScreenState(top, problems, answerSummary, answerSummaryState).
 */
typealias SolveScreenState = SolveScreen

/** The page's reading of [SolveScreen.top]. */
val SolveScreen.initialState: SolveInitialState get() = SolveInitialState.of(top)

/** The solve session as the page reads it: [state], and the carousel's page changes and retries. */
class SolveStateView(private val session: SessionManagerMultiSolve, host: ViewModel) {
    val state: StateFlow<SolveScreenState> = session.uiState

    /**
     * The carousel shows problem [index] (or its retry button was tapped): when that problem
     * failed, or the solve broke off or failed, and no request runs, the solve is resumed or
     * started again.
     */
    fun onCarouselSelected(index: Int) {
        val current = session.uiState.value
        val failed = current.problems.getOrNull(index)?.state == ProblemErrorState.Error ||
            current.top is AsyncState.RetryState || current.top is AsyncState.ContinueState ||
            current.top is ErrorResult
        if (failed && session.solveJob?.isActive != true) {
            session.retry()
        }
    }
}

/** View model of the solve result page, shared with its activity: the multi-problem solve session. */
typealias SuspendTaskHost = SolveResultViewModel

val SolveResultViewModel.solveSession: SessionManagerMultiSolve get() = session

/** The page's reading of the session's state ([SolveStateView]). */
val SolveResultViewModel.stateFlow: SolveStateView get() = SolveStateView(session, this)

/** The problems the session holds already: a page created again over this view model finds them. */
val SolveResultViewModel.loadedEntries: List<ProblemUi> get() = session.uiState.value.problems

/** Sees the solve through: waits for the session's run (upload, stream and its artifacts) to end. */
suspend fun SolveResultViewModel.startArtifactHandling() {
    session.solveJob?.join()
}
