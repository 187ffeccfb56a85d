package unnamed

internal class VoteUpdateCoroutine(
    private val host: ChatSession,
    private val vote: PptDraftState,
) {

    /** Runs the vote update through the repository under the "updateVote" label. */
    suspend fun run() {
        // Each call builds a new MessageStatusUpdater for this vote under the same label.
        host.repository.runLabeled(
            "updateVote",
            MessageStatusUpdater(vote, host.repository, null),
        )
    }
}
