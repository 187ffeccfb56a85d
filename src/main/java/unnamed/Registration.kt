/*
 * When cancelled, disposes the handle of every child completion in the given array, in array
 * order.
 */
package unnamed

class DisposeHandlersOnCancel(val handles: Array<ChildCompletion>) : CancelListener2 {
    override fun onCancel(e: Throwable?) {
        disposeHandles()
    }

    fun disposeHandles() {
        handles.forEach { it.handle.dispose() }
    }

    override fun toString() = "DisposeHandlersOnCancel[$handles]"
}
