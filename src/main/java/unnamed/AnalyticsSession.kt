package unnamed

/**
 * The carry-video script strategy: remote config, events and sign-in of one script source.
 * (Kotlin form of AnalyticsSession.java, so that implementations can override the suspend members.)
 */
interface AnalyticsSession {
    suspend fun fetchRemoteConfig(featureName: String): Any

    fun getDeviceId(): String

    fun getTransport(): CarryChannel

    /** The category the reports file this source under: its channel. */
    fun categoryId(): CarryChannel = getTransport()

    fun getSessionId(): String

    fun getStorage(): ModeConfig

    suspend fun postEvents(map: Map<String, Any?>): Any

    suspend fun signIn(first: String, second: String): String?

    suspend fun syncUser(): Any

    fun toParams(input: ScriptGenerateInput): Map<String, Any>
}
