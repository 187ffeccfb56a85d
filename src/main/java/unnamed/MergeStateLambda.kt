/*
 * Suspend lambda that merges two triples and a QuotaSnapshot into one QuotaDraftSlice. Each invoke
 * builds a fresh instance, stores the three inputs in its lateinit fields and runs invokeSuspend
 * at once, so the fields are always set before they are read and nothing suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class MergeStateLambda(
    val host: ClawChatViewModel,
    completion: Continuation<Any?>?
) : SuspendLambda(4, completion), Function4<Any?, Any?, Any?, Any?, Any?> {
    lateinit var firstTriple: Triple<DraftQuota, Boolean, Int>
    lateinit var secondTriple: Triple<String, Boolean, Boolean>
    lateinit var mergeState: QuotaSnapshot

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val quota = firstTriple.first
        val showConfig = firstTriple.second
        val configCount = firstTriple.third.toInt()
        val input = secondTriple.first
        val inputEnabled = secondTriple.second
        val isGenerating = secondTriple.third
        // The quota source depends on the chat mode: when host.chatCache is ChatMode.NORMAL the
        // snapshot's quota is used, otherwise the draft quota from firstTriple; subscription and
        // time fields always come from the snapshot.
        return QuotaDraftSlice(
            quota = if (host.chatCache == ChatMode.NORMAL) mergeState.quota else quota,
            showConfig = showConfig,
            configCount = configCount,
            input = input,
            inputEnabled = inputEnabled,
            isGenerating = isGenerating,
            subscribeStatus = mergeState.subscribeStatus,
            resetAtMillis = mergeState.resetAtMillis,
            membershipExpiresAtMillis = mergeState.membershipExpiresAtMillis
        )
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // p4 is the caller's continuation; p1 to p3 are cast unchecked, so a value of another type
        // fails here with ClassCastException.
        val lambda = MergeStateLambda(host, p4 as Continuation<Any?>)
        lambda.firstTriple = p1 as Triple<DraftQuota, Boolean, Int>
        lambda.secondTriple = p2 as Triple<String, Boolean, Boolean>
        lambda.mergeState = p3 as QuotaSnapshot
        return lambda.invokeSuspend(Result.success(Unit))
    }
}
