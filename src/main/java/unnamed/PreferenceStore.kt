/*
 * Wraps one named SharedPreferences file behind typed get and put methods; the file is opened
 * once, at construction. Subclasses supply the file name through getPreferencesName, which runs
 * during the base constructor, so it must not depend on subclass fields set later. The mode picks
 * the context used to open the file: 0 uses the PhoneLoginHelper application, and any other value
 * uses the app-wide context. Every write goes through apply, so it is queued asynchronously and
 * failures are not reported to the caller.
 */
package unnamed

import android.content.SharedPreferences
import com.callaren.phonelogin.PhoneLoginHelper
import android.content.Context

abstract class PreferenceStore(
    mode: Int
) {
    val mode: Int
    private val preferences: SharedPreferences

    /**
     * mode must be assigned before the next init block, because that block reads it inside
     * createPreferences.
     */
    init {
        this.mode = mode
    }

    init {
        val result: SharedPreferences
        // Both branches call the same method; the choice that depends on mode is made inside
        // createPreferences.
        when (mode) {
            1 -> result = createPreferences()
            else -> result = createPreferences()
        }
        preferences = result
    }

    abstract fun getPreferencesName(): String

    fun putBoolean(key: String?, value: Boolean) {
        getPreferences().edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return getPreferences().getBoolean(key, defValue)
    }

    fun putInt(key: String?, value: Int) {
        getPreferences().edit().putInt(key, value).apply()
    }

    fun getInt(key: String?, defValue: Int): Int {
        return getPreferences().getInt(key, defValue)
    }

    fun putLong(key: String?, value: Long) {
        when (mode) {
            else -> getPreferences().edit().putLong(key, value).apply()
        }
    }

    fun getLong(key: String?, defValue: Long): Long {
        return when (mode) {
            else -> getPreferences().getLong(key, defValue)
        }
    }

    fun putString(key: String?, value: String?) {
        when (mode) {
            else -> getPreferences().edit().putString(key, value).apply()
        }
    }

    fun getString(key: String?, defValue: String?): String? {
        return when (mode) {
            else -> getPreferences().getString(key, defValue)
        }
    }

    fun remove(key: String?) {
        getPreferences().edit().remove(key).apply()
    }

    // The same reads and writes under the names some callers use.
    fun putBoolean2(key: String?, value: Boolean) = putBoolean(key, value)

    fun getBoolean2(key: String?, defValue: Boolean): Boolean = getBoolean(key, defValue)

    fun putLong2(key: String?, value: Long) = putLong(key, value)

    fun getLong2(key: String?, defValue: Long): Long = getLong(key, defValue)

    fun putString2(key: String?, value: String?) = putString(key, value)

    fun getString2(key: String?, defValue: String?): String? = getString(key, defValue)

    fun getInt2(key: String?, defValue: Int): Int = getInt(key, defValue)

    fun putInt2(key: String?, value: Int) = putInt(key, value)

    fun remove2(key: String?) = remove(key)

    fun createPreferences(): SharedPreferences {
        return when (mode) {
            0 -> PhoneLoginHelper.application.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE)
            else -> AppGlobalsAccess.getAppContext().getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE)
        }
    }

    /**
     * Returns the instance cached at construction. It is never reopened, even if
     * getPreferencesName would later return a different name.
     */
    fun getPreferences(): SharedPreferences {
        return preferences
    }
}
