/*
 * Polls a PPT task's detail until handling reports it done, the task is replaced, its scope ends,
 * or a ten-minute limit runs out. Each round waits, fetches the detail through PptTaskPoller and
 * passes a non-null detail to handleTaskDetail; a true result ends the poll. The waits grow with
 * task.status, and while the app is in the background the loop only sleeps 2 seconds and checks
 * again. label records the resume point across suspensions, and scope holds the coroutine scope
 * for the next resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class PptTaskPollingAction(
    val immediate: Boolean,
    val task: TaskRecord,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    var label: Int = 0
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val action = PptTaskPollingAction(immediate, task, completion as Continuation<Any?>)
        // The scope passed to invoke is kept here so the loop can check that it is still active on
        // every pass.
        action.scope = value
        return action as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as PptTaskPollingAction).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        if (label < 0 || label > 7) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        var value: Any? = result.getOrThrow()
        // Label 4 follows onPollTimeout, which cleared scope, so this must return before scope is
        // cast.
        if (label == 4) {
            return Unit
        }
        val currentScope = scope as CoroutineScope
        // step 8 is the head of the polling loop
        var step = label
        while (true) {
            when (step) {
                0 -> {
                    if (immediate) {
                        scope = currentScope
                        label = 1
                        value = PptTaskPoller.fetchTaskDetail(PptTaskPoller.INSTANCE, task, this)
                        if (value === coroutineSuspended) {
                            return coroutineSuspended
                        }
                        step = 1
                    } else {
                        step = 8
                    }
                }
                1, 6 -> {
                    // Steps 1 and 6 share this code. The label each stores, 2 or 7, is also the
                    // next step when handleTaskDetail finishes without suspending.
                    val detail = value as PptTaskDetail?
                    if (detail == null) {
                        step = 8
                    } else {
                        scope = currentScope
                        label = if (step == 1) 2 else 7
                        value = PptTaskPoller.handleTaskDetail(PptTaskPoller.INSTANCE, detail, this)
                        if (value === coroutineSuspended) {
                            return coroutineSuspended
                        }
                        step = label
                    }
                }
                2, 7 -> {
                    if (value as Boolean) {
                        return Unit
                    }
                    step = 8
                }
                3 -> {
                    step = 8
                }
                5 -> {
                    // The app may have gone to the background during the wait; in that case no
                    // fetch is made and the loop head runs again.
                    if (AppLifecycleObserver.isForeground.get()) {
                        scope = currentScope
                        label = 6
                        value = PptTaskPoller.fetchTaskDetail(PptTaskPoller.INSTANCE, task, this)
                        if (value === coroutineSuspended) {
                            return coroutineSuspended
                        }
                        step = 6
                    } else {
                        step = 8
                    }
                }
                else -> {
                    // Stops once the scope is inactive or the tasks map no longer holds this exact
                    // TaskRecord under its id.
                    if (!isScopeActive(currentScope) || PptTaskPoller.tasks[task.taskId] !== task) {
                        return Unit
                    }
                    if (!AppLifecycleObserver.isForeground.get()) {
                        scope = currentScope
                        label = 3
                        if (delay(2000L, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                        step = 3
                    } else if (System.currentTimeMillis() - task.startedAt < 600000L && !AccountBanManager.isBanned()) {
                        val delays = PptTaskPoller.stringArray
                        // status picks the wait and clamps at the last entry: with four delays,
                        // status 0 uses the first and status 6 uses the fourth.
                        val delayMillis = delays[task.status.coerceAtMost(delays.lastIndex)]
                        task.status++
                        scope = currentScope
                        label = 5
                        if (delay(delayMillis, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                        step = 5
                    } else {
                        scope = null
                        label = 4
                        if (PptTaskPoller.onPollTimeout(PptTaskPoller.INSTANCE, task, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                        return Unit
                    }
                }
            }
        }
    }
}
