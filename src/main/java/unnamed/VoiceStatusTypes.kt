package unnamed

object Constant {
    /** How many times a reply's voice request may be retried. */
    const val MAX_RETRY_COUNT = 3
}
