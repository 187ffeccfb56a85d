/*
 * Hands the list to the owner's appender; returns null when there is no appender.
 */
package unnamed

suspend fun listDispatchSuspend(
    multiTextWatchOwner: MultiTextWatchOwner,
    list: ArrayList<Any?>
): Unit? {
    return multiTextWatchOwner.appender?.addMedias(list)
}
