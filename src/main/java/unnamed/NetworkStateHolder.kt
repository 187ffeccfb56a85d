package unnamed

/**
 * Whether the network is up, as the network callbacks last reported it (NetworkStateCallback2
 * sets [flag]); the login pages log it with their requests.
 */
class NetworkStateHolder {
    /** True while a network is available. */
    @Volatile
    var flag: Boolean = true

    val value: State
        get() = State(flag)

    /** One reading: "available" or "lost". */
    class State(val available: Boolean) {
        val state: String get() = if (available) "available" else "lost"
        val netState: String get() = state
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance: NetworkStateHolder by lazy { NetworkStateHolder() }

        @JvmStatic
        fun getInstance(): NetworkStateHolder = instance
    }
}
