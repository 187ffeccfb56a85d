/*
 * Holds the state of a suspended splitMarkdown call. On resumption it stores the result, sets the
 * top bit of label and calls splitMarkdown again with this same object, so the function can read
 * back the saved fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// 内部续体类
class ListSuspendContinuation2(
    val source: MarkdownNodeSplitter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var mutable: List<*>? = null
    var item: ArrayList<*>? = null
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(
        result: Result<Any?>
    ): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return source.splitMarkdown(null, null, false, this as Continuation<ViewVideoUrlBtnBinding?>)
    }
}
