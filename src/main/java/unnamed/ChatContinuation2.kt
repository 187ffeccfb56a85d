/*
 * Keeps the suspended locals of WordGenPicPresenter.startBatch. On resume it stores the result and
 * sets the sign bit of state, so 2 becomes 2 or Int.MIN_VALUE. It then re-enters startBatch with
 * null arguments and itself as the continuation.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ChatContinuation2(val generator: WordGenPicPresenter, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var chatContent: GenImageChatContent? = null

    var messages:  List<*>? = null

    var session: ChatRequest? = null

    var prompt: String? = null

    var result: Any? = null

    var state: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.state = this.state or Int.MIN_VALUE
        return WordGenPicPresenter.startBatch(generator, null, null, null, null, this)
    }
}
