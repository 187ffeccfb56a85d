package unnamed

/**
 * Runs the shared SettingsInitializer's initialize as a suspending call.
 */
class WarmUpLambda() {
    suspend operator fun invoke() {
        SettingsInitializer.instance.initialize()
    }
}
