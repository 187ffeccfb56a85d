/*
 * Continuation state for CheckpointSync.saveUserArtifact. Its fields hold values across
 * suspension. On resume it stores the result, sets the top bit of resultState, and calls
 * saveUserArtifact again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class GenerateStateContinuation(private val generator: CheckpointSync, completion: Continuation<Any?>?): ContinuationImpl(
    completion
) {
    var item: UserMessage? = null
    var elapsed: Long = 0L
    var owner: CheckpointSync? = null
    var result: Result<Any?> = Result.success(null)
    var resultState: Int = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // ORing in Int.MIN_VALUE sets only the top bit and keeps the low bits, so state 2 becomes
        // 0x80000002.
        resultState = resultState or Int.MIN_VALUE
        return generator.saveUserArtifact(null, this)
    }
}
