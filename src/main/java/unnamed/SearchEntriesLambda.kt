@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

// Logs the latest entries, then the search results for a fixed query.
class SearchEntriesLambda(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion), Function2<LaunchScope, Continuation<Any?>, Any?> {
    // Resume point of the state machine in invokeSuspend
    var state = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SearchEntriesLambda(2, completion as Continuation<Any?>)
    }

    override fun invoke(p1: LaunchScope, p2: Continuation<Any?>): Any? {
        // Each call builds a fresh instance, so state always starts at 0.
        return (create(p1, p2) as SearchEntriesLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * State 0 runs the latest-entries query. State 1 resumes with that list and falls through to
     * start the search. State 2 resumes with the search list and ends.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var current: Any?
        when (state) {
            0 -> {
                result.getOrThrow()
                val y = EntryStoreProvider.store()
                // State is set before the call, so a suspension resumes in the branch that
                // consumes this result.
                state = 1
                current = EntryQueries.latest(y, this)
                if (current == suspended) {
                    return suspended
                }
            }
            // getOrThrow rethrows a failure delivered on resume instead of logging a list.
            1 -> current = result.getOrThrow()
            2 -> {
                current = result.getOrThrow()
                for (entry in current as List<EntryRecord>) {
                    LogHelper.INSTANCE.e("wuaoke", "searchLists:$entry")
                }
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        for (entry in current as List<EntryRecord>) {
            LogHelper.INSTANCE.e("wuaoke", "newEntry:$entry")
        }
        LogHelper.INSTANCE.e("wuaoke", "===================\n")
        val y = EntryStoreProvider.store()
        state = 2
        current = EntryQueries.search(y, "\u5e72", this)
        if (current == suspended) {
            return suspended
        }
        for (entry in current as List<EntryRecord>) {
            LogHelper.INSTANCE.e("wuaoke", "searchLists:$entry")
        }
        return Unit
    }
}
