package unnamed

/**
 * Settings of the report SDK (activity, attribution and behaviour events), filled by
 * SubInitManager and kept in [AnalyticsConfig.appConfig].
 */
class AppConfig {
    @JvmField var token: String? = null
    @JvmField var appCode: String? = null
    @JvmField var extra: String? = null
    @JvmField var extraList: List<Pair<String, String>>? = null
    @JvmField var oaid: String? = null
    @JvmField var channel: String? = null
    @JvmField var channelId: String? = null

    /**
     * Host of the report endpoints; empty means the default report host.
     */
    @JvmField var baseUrl: String? = null
    @JvmField var callback: ConfigCallback? = null
    @JvmField var privacyProvider: PrivacyProvider? = null
    @JvmField var autoStart: Boolean = false
    @JvmField var debug: Boolean = false
    @JvmField var enableReport: Boolean = false
    @JvmField var clearCache: Boolean = false
    @JvmField var appLogEnabled: Boolean = false

    /** Whether the ad-conversion SDK (BDConvert) may start once AppLog is up. */
    @JvmField var enableBDConvert: Boolean = false

    /** Whether IbuConfigLoader may fetch the paid-user (ibu) answer of the report server. */
    @JvmField var enableIbu: Boolean = false

    fun getChannel(): String? = channel
}
