/*
 * Reports voice_auth_show once while the host's sending flag is set, then clears the flag.
 */
package unnamed

internal class VoiceAuthShowJob(
    private val host: HomeFragment2
) {
    suspend fun execute() {
        if (host.sendingFlag.get()) {
            Analytics.trackEventWithDefaults("voice_auth_show", null)
            host.sendingFlag.set(false)
        }
    }
}
