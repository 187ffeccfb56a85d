package unnamed

/**
 * Continuation of [SolveDetailViewModel.submitSatisfaction]; resumes it with zero and null arguments.
 */
suspend fun suspendResumeContinuation2(
    owner: SolveDetailViewModel
): Any? = SolveDetailViewModel.submitSatisfaction(owner, 0, 0, null, null)
