/*
 * Base coroutine that serves as both the scope and the completion Continuation of the block it
 * starts. startWith starts the block in one of four ways, chosen by the ordinal of dI. resumeWith
 * turns the outcome into a state through X and then x. States given to b0 go to the overridable
 * onCompleted or onCancelled.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class AbstractCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : t70(active), Continuation<T>, CoroutineScope {

    /**
     * The element under h70.a, or null if there is none, is cast to Job? for U; an element there
     * that is not a Job throws ClassCastException.
     */
    init {
        // 关联上下文中的父 Job
        U(parentContext[h70.a] as Job?)
    }

    /**
     * The context of this coroutine that includes this coroutine itself.
     */
    final override val coroutineContext: CoroutineContext = parentContext + this

    final override val context: CoroutineContext get() = coroutineContext

    /**
     * Called when the coroutine completes successfully.
     */
    open fun onCompleted(value: T) {}


    override val isActive: Boolean
        get() = super.isActive

    /**
     * Called when the coroutine completes with an exception.
     */
    open fun onCancelled(handled: Boolean, cause: Throwable) {}

    /**
     * Completes execution of this coroutine with the specified result.
     */
    final override fun resumeWith(result: Result<T>) {
        val exception = result.exceptionOrNull()
        // A failure is wrapped as tG(false, exception), and a success passes its raw value, which
        // is null for a nullable T. When X returns l41.c, x is skipped.
        val state = X(if (exception != null) tG(false, exception) else result.getOrNull())
        if (state === l41.c) return
        x(state)
    }

    final override fun F(): String {
        return "${this::class.java.simpleName} was cancelled"
    }

    override fun Y(): String{
        return super.Y()
    }

    @Suppress("UNCHECKED_CAST")
    final override fun b0(state: Any?) {
        // Any nonzero int read through tG.b counts as handled. The cast to T is unchecked, so it
        // cannot fail here.
        if (state is tG) onCancelled(tG.b.get(state) != 0, state.a)
        else onCompleted(state as T)
    }

    final override fun T(exception: R20) {
        UH.a(coroutineContext, exception)
    }

    /**
     * 按启动方式启动协程
     * @param start
     * @param receiver
     * @param block
     */
    @Suppress("UNCHECKED_CAST")
    fun startWith(
        start: dI,
        receiver: AbstractCoroutine<T>,
        block: suspend AbstractCoroutine<T>.() -> T
    ) {
        // Ordinal 1 starts nothing here, and any ordinal above 3 throws.
        when (start.ordinal) {
            0 -> rg.b(block, receiver, this)
            1 -> Unit
            2 -> block.startCoroutine(receiver, this)
            3 -> {
                // 在当前线程直接执行，直到第一次挂起
                val continuation = probeCoroutineCreated(this)
                val value = try {
                    val context = coroutineContext
                    // hR0.a restores the saved value even if the block throws. Such a throw then
                    // completes the coroutine as failed instead of escaping startWith.
                    val oldValue = hR0.c(context, null)
                    try {
                        block.startCoroutineUninterceptedOrReturn(receiver, continuation)
                    } finally {
                        hR0.a(context, oldValue)
                    }
                } catch (e: Throwable) {
                    continuation.resumeWith(Result.failure(e))
                    return
                }
                // A suspended block resumes this continuation later by itself, while an immediate
                // value completes it at once.
                if (value !== COROUTINE_SUSPENDED) {
                    continuation.resumeWith(Result.success(value as T))
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
