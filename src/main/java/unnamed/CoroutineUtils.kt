/*
 * Combines coroutine contexts and finds thread-local frames for suspended continuations.
 * mergeContexts adds two contexts directly when neither holds an element matched by
 * ChainPredicate, and otherwise first folds them through CoroutineContextFolder and ContextFolder.
 * newContext applies this to a scope and adds Dispatchers.Default when needed. findCallerFrame
 * walks caller frames to hand the context and state to a ThreadLocalContinuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object CoroutineUtils {
    fun mergeContexts(context: CoroutineContext, element: CoroutineContext, fromScope: Boolean): CoroutineContext {
        val includesElement = context.fold(false, ChainPredicate)
        val includesElement2 = element.fold(false, ChainPredicate)
        if (!includesElement && !includesElement2) {
            return context.plus(element)
        }
        val objectRef = Ref.ObjectRef<CoroutineContext>()
        objectRef.element = element
        val emptyCoroutineContext: CoroutineContext = EmptyCoroutineContext
        // The scope context is folded with objectRef, which CoroutineContextFolder receives and
        // may replace, and whatever objectRef holds afterwards is added at the end.
        val coroutineContext = context.fold(emptyCoroutineContext,
            CoroutineContextFolder(objectRef, fromScope))
        if (includesElement2) {
            // The element side is folded again through ContextFolder only when it had matched
            // entries.
            objectRef.element = objectRef.element.fold(emptyCoroutineContext, ContextFolder)
        }
        return coroutineContext.plus(objectRef.element)
    }

    fun newContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext {
        val newContext = mergeContexts(scope.coroutineContext, context, true)
        val defaultDispatcher = Dispatchers.Default
        // Dispatchers.Default is added only when no ContinuationInterceptor is present, so an explicit dispatcher
        // is kept.
        val plus = if (newContext === defaultDispatcher || newContext[ContinuationInterceptor.Key] != null) newContext else newContext.plus(defaultDispatcher)
        return plus
    }

    fun findCallerFrame(continuation: Continuation<*>, context: CoroutineContext, state: Any?): ThreadLocalContinuation? {
        // Returns null unless the continuation exposes caller frames and the context holds a
        // ThreadLocalKey entry.
        if (continuation !is CoroutineStackFrame || context[ThreadLocalKey.key] == null) {
            return null
        }
        // Walk up the caller frames until a DispatchedFrame or the first ThreadLocalContinuation
        var callerFrame: CoroutineStackFrame? = continuation as CoroutineStackFrame
        // The starting frame itself is never tested as a ThreadLocalContinuation; reaching the top
        // of the chain, or a DispatchedFrame that is not a ThreadLocalContinuation, ends the
        // search with null.
        while (callerFrame !is DispatchedFrame) {
            callerFrame = callerFrame!!.callerFrame
            if (callerFrame == null) {
                break
            }
            if (callerFrame is ThreadLocalContinuation) {
                callerFrame.setThreadLocal(context, state)
                return callerFrame
            }
        }
        return null
    }
}
