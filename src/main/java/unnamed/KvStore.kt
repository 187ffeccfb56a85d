package unnamed

/**
 * The app's own settings file (privacy consent, first-run guide, first-open info). It opens
 * through the app context, so it works from App.onCreate on.
 */
class KvStore(mode: Int) : PreferenceStore(mode) {

    override fun getPreferencesName(): String = "sp_config"

    /**
     * The pay SDK's user id while nobody is signed in: the device's cached Android id
     * ("k_android_id", cached by PayInitListener); null before it is cached.
     */
    /** The client id stored under "k_client_id"; null until one is stored. */
    fun getClientId(): String? = getString("k_client_id", null)

    fun businessUserId(): String? = getString("k_android_id", null)?.takeIf { it.isNotBlank() }

    companion object {
        @get:JvmName("instanceLazy")
        private val instance: KvStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KvStore(1) }

        @JvmStatic
        fun getInstance(): KvStore = instance

        @JvmStatic
        fun shared(): KvStore = instance

        @JvmStatic
        fun get(): KvStore = instance
    }
}

/** The settings store under the name the lazy factories use. */
typealias SettingsPrefs = KvStore

/** The settings store under the name the pay-init code reads it by (KvStoreProvider.get()). */
typealias KvStoreProvider = KvStore
