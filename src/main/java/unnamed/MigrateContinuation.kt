/*
 * Resumes ChatDbMigrator.migrate after a suspension. invokeSuspend stores the delivered result,
 * sets the top bit of label, then calls migrate with null and itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MigrateContinuation(
    val owner: ChatDbMigrator,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var lastValue: Any? = null
    var text: String? = null
    var prefs: ChatSyncPrefs? = null
    var label = 0

    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.migrate(null, this)
    }
}
