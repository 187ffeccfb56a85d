/*
 * Hands the stream event, as a failure result, to the session's error handler.
 */
package unnamed

class ResumeSuspendLambda(
  private val repository: ChatSession,
  private val request: StreamEvent,
) {

  suspend fun run() {
    repository.handleRequestError(request as FailureResult3)
  }
}
