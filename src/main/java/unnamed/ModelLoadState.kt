package unnamed

/** Loading of the claw model list (GET /claw/models) as the workbench's model chip follows it. */
enum class ChatState3 {
    IDLE,
    LOADING,
    SUCCESS,
    FAILED
}

/** The workbench state combiner's name for the model list's load state. */
typealias ModelLoadState = ChatState3
