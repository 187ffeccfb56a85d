package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * One user's own settings file ("user_prefs_<uid>"), kept open once per uid. ChatDbMigrator keeps
 * its per-user migration state and attempt counter here.
 */
class PrefsCache private constructor(uid: String) {
    private val preferences: SharedPreferences =
        AppGlobalsAccess.getAppContext().getSharedPreferences("user_prefs_$uid", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /** The user's whole settings file (an account deletion clears it). */
    fun getPreferences(): SharedPreferences = preferences

    companion object {
        private val caches = ConcurrentHashMap<String, PrefsCache>()

        @JvmStatic
        fun getOrCreateUser(uid: String): PrefsCache = caches.getOrPut(uid) { PrefsCache(uid) }
    }
}
