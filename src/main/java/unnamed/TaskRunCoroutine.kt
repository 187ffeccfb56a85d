/*
 * Builds a coroutine block that loads chat content with two HandlerPostLambda callbacks for
 * source. updateAdapterFlags runs only after loadChatContentWith returns.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

fun taskRunCoroutine(
    owner: ChatSession
    , source: SealViewHolder
): suspend CoroutineScope.() -> Unit = {
    owner
        .loadChatContentWith(
            HandlerPostLambda(source, 1), HandlerPostLambda(source, 2))
    owner.updateAdapterFlags()
}
