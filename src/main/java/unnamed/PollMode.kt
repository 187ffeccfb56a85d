package unnamed

/** How a PPT task's progress arrives: through the chat stream, or by polling the task status. */
enum class PollMode {
    SSE,
    POLL,
}
