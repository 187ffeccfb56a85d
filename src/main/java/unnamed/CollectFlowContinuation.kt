@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body taking a receiver and a continuation. It starts collecting the fragment's event
 * flow, and state records whether collection has begun.
 */
internal class CollectFlowContinuation(val fragment: CarryVideoScriptFragment, continuation: Continuation<Any?>?) :
    SuspendLambda(
        2,
        continuation
    ), Function2<Any?, Any?, Any?>
    {
    var state: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CollectFlowContinuation(fragment, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a CoroutineScope and p2 a Continuation. Each call builds a fresh instance, so
        // state starts at 0.
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as CollectFlowContinuation)
            .invokeSuspend(Result.success(Unit))
    }

    /**
     * 收集 ViewModel 的事件流；collect 不会正常返回
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when(state){
            0-> {
                result.throwOnFailure()
                val events = fragment.getViewModel().eventFlow
                val collector = FlowDispatcher(
                    4,
                    fragment
                )
                // Set before starting, so a resume enters branch 1 instead of starting collection
                // again.
                state = 1
                // 以当前对象作为完成回调开始收集
                val collectEvents: suspend () -> Any? = { events.sharedFlow.collect(collector) }
                if(collectEvents.startCoroutineUninterceptedOrReturn(this)===suspended)
                    return suspended
            }
            1-> {
                // A failed collection is rethrown here. A successful one falls through to the
                // throw below, because collect is not expected to finish.
                result.throwOnFailure()
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        throw KotlinNothingValueException()
    }
}

/**
 * The block that collects [fragment]'s script events while the page is started: each event goes to
 * FlowDispatcher kind 4 (CarryVideoScriptFragment's loading, visible and selection events).
 */
fun CollectFlowContinuation(fragment: CarryVideoScriptFragment): suspend CoroutineScope.() -> Unit = {
    fragment.getViewModel().eventFlow.sharedFlow.collect(FlowDispatcher(4, fragment))
}

/** The script page's view model, which the host hands in (scriptViewModel). */
private fun CarryVideoScriptFragment.getViewModel(): VideoScriptViewModel = scriptViewModel

/** The view model's one-off events, in the holder form the collectors read (eventFlow.sharedFlow, eventFlow.flow). */
val VideoScriptViewModel.eventFlow: VideoScriptViewModel get() = this
private val VideoScriptViewModel.sharedFlow get() = channelEventTypeChannel
