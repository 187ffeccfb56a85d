package unnamed

/**
 * The app's own settings file (privacy consent, first-run guide, first-open info). It opens
 * through the app context, so it works from App.onCreate on.
 */
class KvStore(mode: Int) : PreferenceStore(mode) {

    override fun getPreferencesName(): String = "sp_config"

    companion object {
        private val instance: KvStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KvStore(1) }

        @JvmStatic
        fun getInstance(): KvStore = instance
    }
}
