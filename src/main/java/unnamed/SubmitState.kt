package unnamed

/**
 * How an AI image batch submit (WordGenPicPresenter.submitBatch) is made: [isSingle] a single send
 * (its parameters are cached for the batch), [isRetry] a retry of an earlier send.
 */
data class SubmitOptions(val isSingle: Boolean, val isRetry: Boolean)

/** Where an AI image batch submit ended: no batch, no task created, or polling started. */
enum class SubmitState {
    CreateBatchFailed,
    CreateTaskFailed,
    LooperStarted
}
