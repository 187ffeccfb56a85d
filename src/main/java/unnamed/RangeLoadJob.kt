/*
 * Asks the owner to update problem feedback for one index range, then submits vote feedback for
 * that range with an empty list and null.
 */
package unnamed

class RangeLoadJob(
    private val owner: SessionManagerMultiSolve,
    private val startIndex: Int,
    private val endIndex: Int,
) {
    suspend fun run() {
        owner.updateProblemFeedback(startIndex, endIndex)
        owner.submitVoteFeedback(startIndex, endIndex, emptyList<String>(), null)
    }
}
