package unnamed

/**
 * Screen state. By default it has no problems, an empty answer summary and Idle streaming.
 */
data class SolveScreen(
        val top: ResultState2 = HintVisibleState,
        val problems: List<ProblemUi> = emptyList(),
        val answerSummary: String = "",
        val answerSummaryState: StreamStatus = StreamStatus.Idle,
)
