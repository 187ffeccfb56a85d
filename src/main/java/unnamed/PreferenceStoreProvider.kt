package unnamed

/**
 * The phone-login token store (access/refresh tokens and their expiry). It opens through
 * PhoneLoginHelper's application, so PhoneLoginHelper.init must have run first.
 */
object PreferenceStoreProvider {
    private class LoginTokenStore : PreferenceStore(0) {
        override fun getPreferencesName(): String = "sp_phone_login"
    }

    @get:JvmName("storeLazy")
    private val store: PreferenceStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginTokenStore() }

    @JvmStatic
    fun getStore(): PreferenceStore = store
}
