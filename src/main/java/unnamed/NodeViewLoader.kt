/*
 * Suspend action that passes the content's id and nodeViews to repository.renderNodes and ignores
 * the scope it receives.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class NodeViewLoader(
    val repository: SessionManagerAgent,
    val nodeView: ChatContent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val messageNodes = nodeView.id
        val node = nodeView.nodeViews
        repository.renderNodes(messageNodes, node)
    }
}
