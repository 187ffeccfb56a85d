/*
 * Hands a node group's key and its node views to the agent's renderNodes.
 */
package unnamed

suspend fun SessionManagerAgent.saveNodeViews(nodeGroup: NodeViewGroup) {
    this.renderNodes(nodeGroup.key(), nodeGroup.nodeViews)
}
