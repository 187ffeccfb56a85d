package unnamed

/** The workbench title bar's agent status (ClawWorkbenchStateCombiner picks it, ClawUiCollector shows it). */
enum class HeaderStatus {
    /** Ready for a message. */
    STANDBY,
    /** A reply is running. */
    WORKING,
    /** Restarting, sleeping, waking, releasing or waiting for the plugin. */
    PREPARING,
    /** No agent, or its state could not be read. */
    UNAVAILABLE,
    /** The premium membership is gone, so nothing may be sent. */
    EXPIRED
}
