package unnamed

import android.content.Context

/** Small SharedPreferences helpers. */
object PrefsHelper {

    /** Writes every entry of [values] into the prefs file [name]. */
    @JvmStatic
    fun putStrings(context: Context, name: String, values: Map<String, String?>) {
        val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
        for ((key, value) in values) {
            editor.putString(key, value)
        }
        editor.apply()
    }

    /** Returns the next value of the counter [key] (1 on the first call) and stores it. */
    @JvmStatic
    fun getSequence(context: Context, key: String): Long {
        val prefs = context.getSharedPreferences("sequence_settings", Context.MODE_PRIVATE)
        val next = prefs.getLong(key, 0L) + 1
        prefs.edit().putLong(key, next).apply()
        return next
    }
}
