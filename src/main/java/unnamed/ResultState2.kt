package unnamed

/**
 * The top area of the multi-problem solve screen ([SolveScreen.top]): the hint, a request in
 * flight, the finished result ([FinishEvent]) or a failure ([ErrorResult] and the states below).
 */
abstract class ResultState2

/** Before any photo is solved: the hint shows. */
object HintVisibleState : ResultState2()

/** The request states the solve session sets on the top area. */
object AsyncState {
    object LoadingState : ResultState2()

    /** The request could not start (for example no image, upload failed); the user may retry. */
    data class RetryState(val reason: String) : ResultState2()

    /** The stream broke off after some answers arrived; the user may continue. */
    data class ContinueState(val reason: String) : ResultState2()

    /** The solve failed again after a retry. */
    object ErrorAgainState : ResultState2()
}

typealias ErrorAgainState = AsyncState.ErrorAgainState
