/*
 * Holds the saved taskId and resume point of a suspended ApiService.shareTask call. On resume it
 * stores the result, sets the sign bit of label to mark a resumption, and re-enters shareTask with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [ApiService.shareTask]. */
class ShareTaskContinuation(
    private val service: ApiService,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
  var result: Result<Any?> = Result.success(null)
  var label: Int = 0

  lateinit var taskId: String

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    this.label = label or Int.MIN_VALUE
    return service.shareTask(null as String?, this)
  }
}
