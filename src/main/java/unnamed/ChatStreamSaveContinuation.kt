/*
 * Resumes a suspended RecordRepository.save by storing the result in `object`, setting the top bit
 * of label2 and calling save again with null arguments, so the call takes source, record and
 * savedLong from here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of RecordRepository.save
class ChatStreamSaveContinuation(
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var source: RecordSource? = null
    var record: StreamRecord? = null
    var savedLong: Long = 0L
    var `object`: Any? = null
    var label2: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.`object` = result.value
        this.label2 = label2 or Int.MIN_VALUE
        return RecordRepository.save(null, null, this)
    }
}
