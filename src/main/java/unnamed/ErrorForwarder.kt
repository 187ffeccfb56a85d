package unnamed

/**
 * Adapts the sink to a plain (Throwable) -> Unit callback, forwarding each error.
 */
class ErrorForwarder(private val errorHandler: ErrorSinkImpl) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        errorHandler.invoke(error)
    }
}
