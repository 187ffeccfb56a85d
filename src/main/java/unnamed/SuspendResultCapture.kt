package unnamed

/**
 * Returns what the owner's loadValidRows gives for a null argument.
 */
suspend fun SuspendResultCapture(owner: CheckpointSync): Any? {
        return owner.loadValidRows(null)
}
