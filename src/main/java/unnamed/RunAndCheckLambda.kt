package unnamed

/**
 * Runs the settings initialization, then starts the agent refresh when it is enabled.
 */
suspend fun runAndCheckLambda() {
    SettingsInitializer.runInitialize(false)
    // This is checked after initialization finishes, so the refresh never starts before it.
    if (SettingsInitializer.isClawEnabled()) {
        ClawAgentManager.startRefresh()
    }
}
