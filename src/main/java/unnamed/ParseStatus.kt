package unnamed

/** State of a link parse task as the import dialog shows it. */
enum class ParseStatus {
    PROCESSING,
    SUCCESS,
    FAILED,
    UNKNOWN,
}
