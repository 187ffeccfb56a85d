package unnamed

/**
 * What a ChatRequestJob is told about one session's request: OpenResponseResult when the stream
 * opens, FailureResult2 when it fails, ClosedEvent2 when it ends.
 */
sealed class ResponseResult2
