/*
 * Forwards a node event to the view's callbacks: type 0 as a click, 1 as a long click, and any
 * other type as an action on the node's value unless a refresh is pending.
 */
package unnamed

class ViewCallbackLambda(
    private val view: NodeTreeView,
    private val node: TreeNode,
    private val type: Int,
) : () -> Unit {

    override fun invoke() {
        dispatch()
    }

    fun dispatch() {
        when (type) {
            0 -> view.callbacks.onNodeClick(node)
            1 -> view.callbacks.onNodeLongClick(node)
            else -> {
                if (!view.pendingRefresh) {
                    view.callbacks.onNodeAction(node.value)
                }
            }
        }
    }
}
