package unnamed

/**
 * The hosts the app talks to, read in one place. Each given host stays the default; a system
 * property points it elsewhere, e.g. at the stand-in server on this machine: the host's own key
 * first, else [SERVER] for all of them at once.
 */
object ServerHosts {
    const val SERVER = "kmzs.server"

    /** App API, ending in "/". */
    @JvmStatic
    fun apiBase(): String = host("kmzs.api.base", "https://api.service.example") + "/"

    @JvmStatic
    fun payBase(): String = host("kmzs.pay.base", "https://pay-api.example")

    @JvmStatic
    fun paySandboxBase(): String = host("kmzs.pay.sandbox.base", "https://pay-sandbox.example")

    @JvmStatic
    fun payStrategyBase(): String = host("kmzs.pay.strategy.base", "https://pay-strategy.example")

    @JvmStatic
    fun payCoinBase(): String = host("kmzs.pay.coin.base", "https://pay.example")

    @JvmStatic
    fun payCoinSandboxBase(): String = host("kmzs.pay.coin.sandbox.base", "http://203.0.113.16:8883")

    @JvmStatic
    fun reportBase(): String = host("kmzs.report.base", "https://report.service.example")

    /** Event reporting, ending in "/". */
    @JvmStatic
    fun eventBase(): String = host("kmzs.event.base", "https://event.service.example") + "/"

    private fun host(key: String, given: String): String =
        (System.getProperty(key) ?: System.getProperty(SERVER) ?: given).removeSuffix("/")
}
