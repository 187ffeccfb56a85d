package unnamed

/**
 * The app's settings store ([KvStore], "sp_config") under the name the rate dialog's cancel
 * listener reads its lazy instance by.
 */
object AppConfig2 {
    @JvmField
    val lazyInstance: Lazy<KvStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KvStore.getInstance() }
}
