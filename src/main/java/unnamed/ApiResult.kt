package unnamed

/**
 * Outcome of an API call: SuccessResult with its data, or Failure with the server's code and
 * message.
 */
sealed class ApiResult<out T>
