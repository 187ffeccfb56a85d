package unnamed

/**
 * Outcome of opening a claw conversation (resumeTaskConversation / requestAndSync). The order is
 * relied on: loadAndNavigate reacts to ordinal 1 (success) and 2 (failure) only.
 */
enum class ConversationOpenResult {
    /** Another conversation was opened meanwhile; nothing is shown. */
    Cancelled,
    Success,
    Failed,
    /** The conversation no longer exists on the server. */
    Gone,
}
