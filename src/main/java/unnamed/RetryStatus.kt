package unnamed

/**
 * Answer of the retry-failed-pages call: the retry started, the task is still generating
 * (server code 9405), or the server refused it.
 */
enum class RetryStatus {
    STARTED,
    STILL_GENERATING,
    REJECTED,
}
