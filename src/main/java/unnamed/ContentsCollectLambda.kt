/*
 * Emits each content string, in order, into an OwnerFlowCollector built from the owner and 3.
 */
package unnamed

import kotlinx.coroutines.flow.flow

suspend fun ContentsCollectLambda(owner: GenVideoFragment2, contents: List<String>) {
    owner.sessionManager
    flow {
        for (content in contents) {
            emit(content)
        }
    }.collect(OwnerFlowCollector(owner, 3))
}
