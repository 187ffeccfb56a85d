/*
 * Resumes ChatSession.loadChatContent. getOrThrow rethrows a failed result before label changes; a
 * success is stored, the sign bit of label is set and loadChatContent is called again with two
 * nulls and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SaResumeContinuation(
    private val owner: ChatSession,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var first: Any? = null
    var block: (() -> Any?)? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value.getOrThrow()
        label = label or Int.MIN_VALUE
        return ChatSession.loadChatContent(owner, null, null, this)
    }
}
