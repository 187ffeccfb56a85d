package unnamed

/**
 * Wraps a handler as a plain (Throwable) -> Unit callback, forwarding each error.
 */
class ErrorForwarder(private val errorHandler: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        errorHandler.invoke(error)
    }
}
