@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class StreamEventHandler2(
    val handler: ChatSession,
    val params: Map<String, Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    var event: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = StreamEventHandler2(handler, params, completion as Continuation<Any?>)
        lambda.event = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as StreamEventHandler2).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended: Any = COROUTINE_SUSPENDED
        var handled = true
        val event: StreamEvent3
        // Labels: 0 first entry, 1 after an SSE message handler, 2 after syncPendingDialog, 3
        // after handleRequestError, 4 after finishing on close.
        when (this.label) {
            0 -> {
                result.getOrThrow()
                event = this.event as StreamEvent3
                // Open events are forwarded only while the handler is not ready; nothing else runs
                // for them.
                if (event is StreamEvent3.OpenEvent) {
                    if (!handler.isReady) {
                        handler.onSseEvent(event)
                    }
                    return Unit
                }
                if (event is StreamEvent3.SseMessage) {
                    val b: ChatStreamBean = event.data
                    // Set before dispatch, so any handler below that suspends resumes into the
                    // label-1 branch, which just returns.
                    this.label = 1
                    // "session" events are handled even when the handler is ready; the other types
                    // do nothing once it is ready, and unknown types are dropped.
                    val outcome: Any? = when (b.event) {
                        "artifact" -> if (!handler.isReady && b.artifactType == "image_generation_prompt" &&
                            b.artifactBean.hasIntent
                        ) {
                            handler.homeModel.eventChannel.emit(params["content"] as? String, this)
                        } else {
                            Unit
                        }

                        "reference", "text", "thinking" ->
                            if (!handler.isReady) handler.handleStreamChunk(b, this) else Unit

                        "done", "model_complete" ->
                            if (!handler.isReady) handler.handleStreamFinish(b, this) else Unit

                        "model_error" -> if (!handler.isReady) {
                            handler.handleRequestError(
                                StreamEvent3.FailureResult(
                                    IllegalStateException(b.code.toString()),
                                    null,
                                    b.code,
                                    (params["messageId"] as? String) ?: ""
                                ),
                                this
                            )
                        } else {
                            Unit
                        }

                        "session" -> handler.handleSessionEvent(b, this)
                        else -> Unit
                    }
                    if (outcome === coroutine_suspended) {
                        return coroutine_suspended
                    }
                    return Unit
                }
                if (event !is StreamEvent3.FailureResult) {
                    // A closed stream finishes the reply with a null chunk unless the handler is
                    // already ready; other unmatched events are ignored.
                    if (event is StreamEvent3.ClosedEvent && !handler.isReady) {
                        this.label = 4
                        if (handler.handleStreamFinish(null, this) === coroutine_suspended) {
                            return coroutine_suspended
                        }
                    }
                    return Unit
                }
                if (handler.isReady) {
                    return Unit
                }
                // 错误码 9127 先尝试同步待处理对话框，未处理时再按请求错误处理
                if (event.errCode != 9127) {
                    handled = false
                } else {
                    // Kept in the field so the label-2 resume can still read the failure.
                    this.event = event
                    this.label = 2
                    val synced = handler.syncPendingDialog(event, this)
                    if (synced === coroutine_suspended) {
                        return coroutine_suspended
                    }
                    if (!(synced as Boolean)) {
                        handled = false
                    }
                }
            }

            1, 3, 4 -> {
                result.getOrThrow()
                return Unit
            }

            2 -> {
                event = this.event as StreamEvent3
                val synced = result.getOrThrow()
                if (!(synced as Boolean)) {
                    handled = false
                }
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached for failures other than 9127, or 9127 failures whose dialog sync returned false.
        if (!handled) {
            val failure = event as StreamEvent3.FailureResult
            // Cleared before suspending; the failure is passed to handleRequestError directly.
            this.event = null
            this.label = 3
            if (handler.handleRequestError(failure, this) === coroutine_suspended) {
                return coroutine_suspended
            }
        }
        return Unit
    }
}
