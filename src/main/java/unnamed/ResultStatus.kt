package unnamed

/** Outcome of the debug panel's claw send: sent, the agent not ready, or failed. */
enum class ResultStatus {
    SENT,
    NOT_READY,
    FAILED
}
