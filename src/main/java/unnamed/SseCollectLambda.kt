@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient

class SseCollectLambda(
    val emitter: OverlayListener,
    val request: ScopedJobController,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SseCollectLambda(emitter, request, completion as Continuation<Any?>)

    override fun invoke(arg1: Any?, arg2: Any?): Any? = (create(arg1, arg2 as Continuation<*>) as SseCollectLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // emitter must be a CoroutineJob here, and also a ClawChatController for the failure path.
        val job = emitter as CoroutineJob
        // Only labels 0 and 1 are valid. Any other value means resume was called on an instance
        // that was never started.
        if (label != 0 && label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        if (label == 0) result.getOrThrow()
        try {
            if (label == 1) {
                // resumed after the collection suspended; a failure lands in the handlers below
                result.getOrThrow()
            } else {
                val client: OkHttpClient = SseClientHolder.client
                val events = CoroutineLauncher.buffer(CoroutineLauncher.flow(SseConnectLoader(2, null)), Int.MAX_VALUE)
                val collector = EmitDispatcher(4, job, request)
                label = 1
                if (events.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown untouched, so it is neither logged as an error nor used to
            // finish the controller.
            throw e
        } catch (e: Exception) {
            LogHelper.e("ClawChatPipe", "sse collect error: $e")
            // Other failures finish the controller with Unit, but only if the job has not already
            // completed.
            if (!job.isCompleted()) (job as ClawChatController).finish(Unit)
        }
        return Unit
    }
}
