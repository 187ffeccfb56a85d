/*
 * One class holds three suspend blocks, and kind picks among them. Kind 0 pairs two ChannelState
 * values. Kind 1 collects local conversations for an id into a FlowCollector. Kind 2 rebuilds an
 * AgentSlice with two fields taken from a Pair. first and second hold the two arguments, and only
 * kind 1 uses label, to mark resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.flow.FlowCollector

class StateMergeLambda(val kind: Int, completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    var label: Int = 0
    var first: Any? = null
    var second: Any? = null

    /**
     * Every call makes a new instance of the same kind with the arguments stored, then runs it at
     * once.
     */
    override fun invoke(arg1: Any?, arg2: Any?, completion: Any?): Any? = when (kind) {
        0 -> StateMergeLambda(0, completion as Continuation<Any?>).also { it.first = arg1; it.second = arg2 }.invokeSuspend(Result.success(Unit))
        1 -> StateMergeLambda(1, completion as Continuation<Any?>).also { it.first = arg1; it.second = arg2 }.invokeSuspend(Result.success(Unit))
        else -> StateMergeLambda(2, completion as Continuation<Any?>).also { it.first = arg1; it.second = arg2 }.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? = when (kind) {
        0 -> first as ChannelState to second as ChannelState
        1 -> when (label) {
            0 -> {
                result.getOrThrow()
                val flow = first as FlowCollector
                val longValue = (second as Number).toLong()
                // An id of 0 or below, for example 0, yields ScopedFlow(emptyList()) instead of
                // querying ClawLocalStore.
                val conversations = if (longValue <= 0L) ScopedFlow(emptyList<Any>()) else ClawLocalStore.instance.observeConversations(longValue)
                label = 1
                // If the collector is a FailureWrapper, its exception is thrown and nothing is
                // collected into it.
                if (flow is FailureWrapper) throw flow.exception
                if (conversations.collect(flow, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            // resumed after the collection suspended
            1 -> {
                result.getOrThrow()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        else -> {
            val slice = first as AgentSlice; val pair = second as Pair<*, *>
            // Example: Pair(true, "x") keeps snapshot, models, queryFailed, loadState and
            // sessionModel, and sets the fifth and sixth constructor fields to true and "x".
            AgentSlice(slice.snapshot, slice.models, slice.queryFailed, slice.loadState, pair.first as Boolean, pair.second as String, slice.sessionModel)
        }
    }
}
