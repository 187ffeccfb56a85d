package unnamed

/** Whether an automation form is being submitted (its save button and sheet lock while SUBMITTING). */
enum class AgentStatus {
    IDLE,
    SUBMITTING
}
