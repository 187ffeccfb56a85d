package unnamed

/**
 * Creates an empty list and returns without touching the receiver.
 */
suspend fun CoroutineScopeOwner.ListSuspendAction() {
    ArrayList<Any?>()
}
