/*
 * Suspends on owner.loadFeedbackOptions and returns its result.
 */
package unnamed

/**
 * Resumes [SolveDetailViewModel.loadFeedbackOptions] for [owner].
 */
class OwnerResumeContinuation2(private val owner: SolveDetailViewModel) {
    suspend fun run(): Any? = owner.loadFeedbackOptions()
}
