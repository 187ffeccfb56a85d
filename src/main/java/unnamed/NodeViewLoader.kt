package unnamed

class NodeViewLoader(
    val repository: SessionManagerAgent,
    val nodeView: ChatContent
) : suspend (ZH) -> Unit {
    /**
     * Only the content's id and nodeViews are passed on.
     */
    override suspend fun invoke(scope: ZH) {
        val messageNodes = nodeView.id
        val node = nodeView.nodeViews
        repository.renderNodes(messageNodes, node)
    }
}
