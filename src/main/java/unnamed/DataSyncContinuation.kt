/*
 * Holds the suspended state of CheckpointSync.saveAiPptArtifact. Its fields keep the method's
 * locals across a suspension, and on resume the method is entered again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DataSyncContinuation(
    val owner: CheckpointSync,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var cachedHost: CheckpointSync? = null

    var cachedSessionId: String? = null

    var cachedValue: Any? = null

    var cachedText: String? = null

    var cachedStatus: SlidesDoc? = null

    var cachedTime: Long = 0L

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Setting the sign bit marks the call below as a resume, not a first call.
        label = label or Int.MIN_VALUE
        this.result = result
        // Only this object carries state here, so the other arguments are empty.
        return owner.saveAiPptArtifact(
            workspacePath = null,
            sessionId = null,
            aiPptClaim = null,
            artifactStatus = null,
            eventId = 0L,
            continuation = (this),
        )
    }
}
