/*
 * Failed result carrying a cause, an optional HTTP response, an error code and a message id. The
 * two-argument constructor sets no response and an empty id.
 */
package unnamed

import okhttp3.Response

data class FailureResult2(
  val cause: Throwable?,
  val response: Response?,
  val errCode: Int,
  val messageId: String,
) : ResponseResult2() {
  constructor(
    cause: Throwable?,
    errCode: Int,
  ) : this(cause, null, errCode, "")

  override fun toString(): String =
    "Failure(t=$cause, response=$response, errCode=$errCode, messageId=$messageId)"
}
