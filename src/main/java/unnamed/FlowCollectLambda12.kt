/*
 * Coroutine block that forwards each ClawAgentManager event, cast to ClawEvent, to the view
 * model's onEvent.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun flowCollectLambda12(source: ClawChatViewModel): suspend CoroutineScope.() -> Unit = {
    // 共享流的收集不会正常结束
    ClawAgentManager.events.flow.collect { value ->
        source.onEvent(value as ClawEvent)
    }
}
