/*
 * Passes the list to the listener's addMedias, returning null when no listener is set.
 */
package unnamed

suspend fun DispatchOwner.invokeCallback(list: ArrayList<Any?>): Unit? {
    val callback = this.listener ?: return null
    callback.addMedias(list)
    return Unit
}
