package unnamed

/** What became of a claw conversation write that waits for its conversation row. */
enum class SendOutcome {
    /** The conversation is not stored yet. */
    WAITING,
    /** The write does not apply to this conversation. */
    DROPPED,
    /** The write was made. */
    APPLIED,
}
