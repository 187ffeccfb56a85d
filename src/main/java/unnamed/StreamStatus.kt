package unnamed

/** Progress of a streamed answer summary. */
enum class StreamStatus {
    Idle,
    Streaming,
    Complete,
    Error,
}
