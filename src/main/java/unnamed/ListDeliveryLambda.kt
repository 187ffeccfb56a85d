package unnamed

/**
 * Hands items to the host's appender; does nothing when appender is null.
 */
fun listDeliveryLambda(host: ImageMediaQuery, items: ArrayList<Any?>): suspend CoroutineScopeOwner.() -> Unit? = {
    host.appender?.addMedias(items)
}
