/*
 * Resumes a suspended RecordRepository.saveEntries: the result goes to `object`, label2 gains its
 * top bit, and saveEntries is re-entered with null and 0 in place of its arguments, while the
 * fields above carry the rest of its state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of RecordRepository.saveEntries
class ListSaveContinuation(
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var group: EntryGroup? = null
    var entries: List<*>? = null
    var iterator: Iterator<*>? = null
    var entry: RecordEntry? = null
    var otherEntry: RecordEntry? = null
    var savedInt: Int = 0
    var `object`: Any? = null
    var label2: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.`object` = result.value
        this.label2 = label2 or Int.MIN_VALUE
        return RecordRepository.saveEntries(null, 0, this)
    }
}
