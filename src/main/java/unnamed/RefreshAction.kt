/*
 * Wraps a GenImageTaskController so that run calls its refresh.
 */
package unnamed

class RefreshAction(val target: GenImageTaskController) {

    fun run() {
        target.refresh()
    }
}
