package unnamed

/** State of a polled server task: finished, failed, still running, or not recognised. */
enum class TaskStatus {
    PROCESSING,
    SUCCESS,
    FAILED,
    UNKNOWN,
}
