package unnamed

/**
 * What a batch video-generate submit answers: the new record ids ([SuccessWithRecordIds]) or the
 * server's code and message ([FailureResult]).
 */
sealed class VideoGenerateSubmitResult
