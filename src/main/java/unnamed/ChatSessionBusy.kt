package unnamed

/**
 * Whether another model of the home conversation still streams its answer. A finished or failed
 * model clears its own streaming flag before it reports, so this is true only while the others
 * are still busy.
 */
fun ChatSessionData.isBusy(): Boolean = sessions.values.any { it.streaming }
