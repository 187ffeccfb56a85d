package unnamed

/** A running task whose result is handed to a callback; it can be cancelled. */
interface PendingTask {
    fun cancel(mayInterruptIfRunning: Boolean): Boolean

    fun setCallback(callback: CallbackAdapter2)
}
